package com.calretor.office.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音 (pinyin4j), used for the index letters of the contact list. Each character of the
 * text gives one result: a Chinese character its first reading in lower case without tone (ü
 * written as v, 张 gives "zhang"), any other character itself.
 */
public class PinyinHelper {

	private static PinyinHelper instance;
	private final HanyuPinyinOutputFormat format;

	private PinyinHelper() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public ArrayList<PinyinResult> toPinyin(String text) {
		ArrayList<PinyinResult> results = new ArrayList<PinyinResult>();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String pinyin = String.valueOf(c);
			try {
				String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (readings != null && readings.length > 0) {
					pinyin = readings[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				AppLog.logError("cdh", "pinyin error==" + e.getMessage());
			}
			results.add(new PinyinResult(pinyin));
		}
		return results;
	}

	public ArrayList<PinyinResult> toPinyinResults(String text) {
		return toPinyin(text);
	}

	public static class PinyinResult {
		public String pinyin;

		public PinyinResult(String pinyin) {
			this.pinyin = pinyin;
		}
	}
}
