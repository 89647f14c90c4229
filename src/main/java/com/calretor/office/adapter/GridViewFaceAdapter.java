package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calretor.office.R;
import com.calretor.office.util.ChatResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情面板: one cell per face of ChatResources. A cell's tag is the face's id text "[fNN]" (its
 * index) that goes into the edit box, and getItemId gives its picture. getNameById turns the id
 * texts of a message into the face names "[微笑]" that are sent.
 */
public class GridViewFaceAdapter extends BaseAdapter {

	private static final Pattern FACE_ID = Pattern.compile("\\[f(\\d{2})\\]");
	private Context mContext;

	public GridViewFaceAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return ChatResources.FACE_IMAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return ChatResources.FACE_NAMES[position];
	}

	/**
	 * 表情图片的资源id
	 */
	@Override
	public long getItemId(int position) {
		return ChatResources.FACE_IMAGES[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_face, parent, false);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(ChatResources.FACE_IMAGES[position]);
		imageView.setTag(String.format("[f%02d]", position));
		return imageView;
	}

	/**
	 * 把内容中的表情id换成表情名，例如"[f00]"变为"[微笑]"；不认识的id原样保留
	 */
	public String getNameById(String content) {
		Matcher matcher = FACE_ID.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			int index = Integer.parseInt(matcher.group(1));
			String replacement = index < ChatResources.FACE_NAMES.length
					? "[" + ChatResources.FACE_NAMES[index] + "]" : matcher.group();
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
