package com.df.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.ReplyInfo;
import com.df.ui.trends.ActTrendImagePager;
import com.df.ui.util.FaceUtils;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of a topic: face, name and floor, the content (HTML; faces as img tags whose src is
 * the face's name, see trends.FaceAdapter.toFaceCode), time, and the pictures' count, which opens
 * them full screen.
 */
public class ReplyListAdapter extends BaseListAdapter {

	public ReplyListAdapter(Context context, List replies) {
		super(context, replies);
	}

	void setItems(List replies) {
		items = replies;
		notifyDataSetChanged();
	}

	/** The picture addresses of a reply (its images: comma-joined addresses). */
	public static List getImageUrls(String images) {
		List urls = new ArrayList();
		if (images != null) {
			for (String url : images.split(",")) {
				if (url.trim().length() > 0) {
					urls.add(url.trim());
				}
			}
		}
		return urls;
	}

	/** Reply HTML as text with its faces drawn. */
	static CharSequence toText(final Context context, String html) {
		return Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Integer face = FaceUtils.faceMap.get(source);
				if (face == null) {
					return null;
				}
				Drawable drawable = context.getResources().getDrawable(face);
				drawable.setBounds(0, 0, 45, 45);
				return drawable;
			}
		}, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		final ReplyInfo reply = (ReplyInfo) getItem(position);
		ImageLoader.getInstance().displayImage(reply.getFaceUrl(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.headIconOptions);
		((TextView) row.findViewById(R.id.df_row_title)).setText(reply.getStaffName() + "  " + reply.getStatus());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(toText(context, reply.getContent()));
		TextView info = (TextView) row.findViewById(R.id.df_row_info);
		int pictures = getImageUrls(reply.getImages()).size();
		info.setText(DateFormatter.format(reply.getPostTime()) + (pictures > 0 ? "  图片(" + pictures + ")" : ""));
		info.setOnClickListener(pictures == 0 ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActTrendImagePager.class);
				intent.putExtra("type", "BBSReply");
				intent.putExtra("images", reply.getImages());
				context.startActivity(intent);
			}
		});
		return row;
	}
}
