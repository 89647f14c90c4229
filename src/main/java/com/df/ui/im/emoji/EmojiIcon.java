package com.df.ui.im.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.df.ui.main.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An emoticon: its text in a message ("[微笑]") and its picture, from the table of Location. In the
 * input box and in the message list the text is drawn as the picture.
 */
public class EmojiIcon {

	private static final Pattern TEXT = Pattern.compile("\\[[^\\[\\]]+\\]");

	private final String text;
	private final int resId;

	public EmojiIcon(String text, int resId) {
		this.text = text;
		this.resId = resId;
	}

	public String getText() {
		return text;
	}

	public int getResId() {
		return resId;
	}

	/** Every emoticon, in the table's order. */
	public static List<EmojiIcon> all() {
		List<EmojiIcon> icons = new ArrayList<EmojiIcon>();
		Map emoticons = Location.getInstance().getEmoticons();
		if (emoticons != null) {
			for (Object o : emoticons.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				icons.add(new EmojiIcon((String) e.getKey(), ((Integer) e.getValue()).intValue()));
			}
		}
		return icons;
	}

	/** Writes the emoticon's text at the cursor of the input, shown as its picture. */
	public static void writeEmjoi(Context context, Editable editable, EmojiIcon icon) {
		int start = android.text.Selection.getSelectionStart(editable);
		if (start < 0) {
			start = editable.length();
		}
		editable.insert(start, icon.text);
		editable.setSpan(span(context, icon.resId), start, start + icon.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** The text with every known emoticon drawn as its picture. */
	public static CharSequence toSpannable(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		Map emoticons = Location.getInstance().getEmoticons();
		if (emoticons == null) {
			return spannable;
		}
		Matcher m = TEXT.matcher(text);
		while (m.find()) {
			Object resId = emoticons.get(m.group());
			if (resId != null) {
				spannable.setSpan(span(context, ((Integer) resId).intValue()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	private static ImageSpan span(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable);
	}
}
