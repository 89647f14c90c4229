package com.df.ui.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calretor.office.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The faces that messages carry as "[name]" tokens: faceMap gives each token its picture, in the
 * order of the face panels. highlightTopics colours the "#topic#" matches of a title (maps of
 * RegexUtil.findMatches).
 */
public class FaceUtils {

	public static final Map<String, Integer> faceMap = new LinkedHashMap<String, Integer>();

	static {
		faceMap.put("[微笑]", R.drawable.df_face_smile);
		faceMap.put("[大笑]", R.drawable.df_face_laugh);
		faceMap.put("[害羞]", R.drawable.df_face_shy);
		faceMap.put("[流泪]", R.drawable.df_face_cry);
		faceMap.put("[生气]", R.drawable.df_face_angry);
		faceMap.put("[惊讶]", R.drawable.df_face_surprise);
		faceMap.put("[爱心]", R.drawable.df_face_heart);
		faceMap.put("[赞]", R.drawable.df_face_good);
	}

	public static SpannableString highlightTopics(SpannableString text, List matches) {
		if (matches != null) {
			for (int i = 0; i < matches.size(); i++) {
				Map match = (Map) matches.get(i);
				text.setSpan(new ForegroundColorSpan(Color.parseColor("#3377aa")), (Integer) match.get("startIndex"),
						(Integer) match.get("endIndex"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}
}
