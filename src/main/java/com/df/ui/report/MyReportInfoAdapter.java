/*
 * Binds report items to rows of a ListView. getView inflates a row layout only when no recycled
 * view is passed in, keeps the row's child views in a ViewHolder stored as the view's tag, and
 * then fills in the type, title, sender and submit time, status and attachments from the
 * ReportInfo at that position. Each branch that sets a widget has a matching branch that resets
 * it, so a reused row never keeps values from the item it showed before. Attachments are parsed
 * from the item's attachment string on every bind and shown through a new AccessoryAdapter.
 */
package com.df.ui.report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.df.bg.util.parser.ListParser;
import com.df.bg.view.model.ReportInfo;
import com.df.ui.trends.AccessoryAdapter;
import com.df.ui.trends.TrendAccessoryForListView;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的汇报ListView适配器
 */
public class MyReportInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference as given by the caller. Every element must be a ReportInfo, because
	 * getView casts to that type.
	 */
	private List reportInfos;
	private LayoutInflater inflater;
	/**
	 * Points at the holder of the row being bound and is reassigned on every getView call, so it
	 * only has meaning during that call.
	 */
	private ViewHolder viewHolder;
	private Context context;
	// 附件
	private LinkedList accessoryList;
	
	public MyReportInfoAdapter(Context context, List reportInfos) {
		this.reportInfos = reportInfos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return reportInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return reportInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so item 3 has id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myreportinfo_list_item, null);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.rep_type);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.rep_date);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.rep_curStatus);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.rep_title);
			viewHolder.accessoryView = (TrendAccessoryForListView) convertView.findViewById(R.id.accessorylist);
			// The tag links the holder to the view, so the else branch can skip the findViewById
			// lookups when the ListView hands back a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}	
		
		ReportInfo rptInfo = (ReportInfo) reportInfos.get(position);
		viewHolder.titleView.setText(rptInfo.getContent());
		// Other type values clear the text and background, so a recycled row shows nothing stale.
		if ("月报".equals(rptInfo.getType())) {
			viewHolder.typeView.setText("月报");
			viewHolder.typeView.setBackgroundResource(R.drawable.ic_dairy_yb);
		} else if ("日报".equals(rptInfo.getType())) {
			viewHolder.typeView.setText("日报");
			viewHolder.typeView.setBackgroundResource(R.drawable.ic_dairy_rb);
		} else {
			viewHolder.typeView.setText("");
			viewHolder.typeView.setBackgroundResource(0);
		}
		viewHolder.dateView.setText(rptInfo.getSender().getName() + " 递交时间: "+rptInfo.getSubmitTime());
		int status = rptInfo.getStatus();
		// Status 0, 1 and 2 each get their own text and colour. Any other value clears the
		// recycled row's previous status.
		if (status == 0) {
			viewHolder.statusView.setTextColor(Color.parseColor("#f85851"));
			viewHolder.statusView.setText("待审核");
		} else if (status == 1) {
			viewHolder.statusView.setTextColor(Color.parseColor("#b0c01a"));
			viewHolder.statusView.setText("已审核");
		} else if (status == 2) {
			viewHolder.statusView.setTextColor(Color.GRAY);
			viewHolder.statusView.setText("已取消");
		} else {
			viewHolder.statusView.setText("");
		}
		
		// A null or empty attachment string hides the list. A non-empty string that parses to zero
		// items hides it as well.
		if (rptInfo.getAttachments() != null && !"".equals(rptInfo.getAttachments())) {
			
			// 附件
			accessoryList = new LinkedList();

			accessoryList = ListParser.parseAccessoryList(((ReportInfo) reportInfos.get(position)).getAttachments());
			if (accessoryList.size() > 0) {
				viewHolder.accessoryView.setVisibility(View.VISIBLE);
				// A new adapter is built on every bind from the freshly parsed list.
				AccessoryAdapter aa = new AccessoryAdapter(this.context, accessoryList);
				viewHolder.accessoryView.setAdapter(aa);
				aa.notifyDataSetChanged();
			} else {
				viewHolder.accessoryView.setVisibility(View.GONE);
			}
		} else {
			// 复用的列表项不保留上一条的附件
			viewHolder.accessoryView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, looked up once when that row is inflated.
	 */
	static class ViewHolder {
		TextView typeView; // 类型
		TextView titleView; // 标题
		TextView dateView; // 日期
		TextView statusView;
		TrendAccessoryForListView accessoryView;
	}
}
