package com.df.ui.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.ReplyInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The replies of a feed message: face, who, the text (faces drawn), the time. */
class ReplyAdapter extends BaseListAdapter {

	ReplyAdapter(Context context, List replies) {
		super(context, replies);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		ReplyInfo reply = (ReplyInfo) getItem(position);
		ImageLoader.getInstance().displayImage(reply.getFaceUrl(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.headIconOptions);
		((TextView) row.findViewById(R.id.df_row_title)).setText(reply.getStaffName());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(FaceAdapter.toSpannable(context, reply.getContent()));
		((TextView) row.findViewById(R.id.df_row_info)).setText(DateFormatter.format(reply.getPostTime())
				+ (reply.getImages() == null || reply.getImages().length() == 0 ? "" : "  [图片]"));
		return row;
	}
}
