package com.df.ui.qanda;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.util.DateFormatter;
import com.df.bg.view.model.QandaAllInfo;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The questions, read as the question page reads them: the asker's face, the title (createTime)
 * after its status, asker and time (answer), reward (status) and answers (views).
 */
class QandaListAdapter extends BaseListAdapter {

	private static final String[] STATUS = { "[待解决]", "[已解决]", "[已关闭]" };

	QandaListAdapter(Activity activity, List items, int dataFlag, int groupId) {
		super(activity, items);
	}

	void setItems(List questions) {
		items = questions;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.df_bbs_row, parent, false);
		QandaAllInfo info = (QandaAllInfo) getItem(position);
		ImageLoader.getInstance().displayImage(info.getUser().getFaceUrl(), (ImageView) row.findViewById(R.id.df_row_icon),
				ImageOptions.headIconOptions);
		int status = info.getCurStatus();
		((TextView) row.findViewById(R.id.df_row_title)).setText((status >= 0 && status < STATUS.length ? STATUS[status] : "")
				+ info.getCreateTime());
		((TextView) row.findViewById(R.id.df_row_sub)).setText(info.getUser().getName() + "  "
				+ DateFormatter.format(info.getAnswer()));
		((TextView) row.findViewById(R.id.df_row_info)).setText("悬赏:" + info.getStatus() + " 回答:" + info.getViews());
		return row;
	}
}
