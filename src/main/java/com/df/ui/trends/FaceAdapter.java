package com.df.ui.trends;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.df.bg.util.RegexUtil;
import com.df.ui.util.FaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The face panel of the reply forms: one picture per face of FaceUtils.faceMap; an item is the
 * face's "[name]" token. toFaceCode turns typed text into the HTML of forum replies (faces as img
 * tags whose src is the token); toSpannable draws the faces of a feed text.
 */
public class FaceAdapter extends BaseAdapter {

	private static final Pattern FACE = Pattern.compile("\\[[^\\]]*\\]");
	private final Context context;
	private final List<String> faces = new ArrayList<String>(FaceUtils.faceMap.keySet());

	public FaceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		view.setImageResource(FaceUtils.faceMap.get(faces.get(position)));
		return view;
	}

	/** Typed text as reply HTML: &lt; &gt; &amp; escaped, line breaks as br, known faces as img tags. */
	public static String toFaceCode(String text) {
		String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
		for (String face : FaceUtils.faceMap.keySet()) {
			html = html.replace(face, "<img src=\"" + face + "\"/>");
		}
		return html;
	}

	/** A feed text with its known faces drawn. */
	public static SpannableString toSpannable(Context context, String text) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		for (Object o : RegexUtil.findMatches(text, FACE)) {
			Map match = (Map) o;
			Integer face = FaceUtils.faceMap.get(match.get("faceName"));
			if (face != null) {
				Drawable drawable = context.getResources().getDrawable(face);
				drawable.setBounds(0, 0, 45, 45);
				span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), (Integer) match.get("startIndex"),
						(Integer) match.get("endIndex"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
