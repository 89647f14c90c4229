package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.util.DateUtils;
import com.calretor.office.widget.CircleImageView;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Shows one row per CustomMessage: a title and icon chosen by entity type, that type's unread
 * count, the summary and a formatted time.
 */
public class MsgAdapter extends BaseAdapter {

	private List<CustomMessage> mList;
	private Context mContext;

	public MsgAdapter(List<CustomMessage> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder holder;
		// A row is inflated only when no recycled view is offered. Otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new MsgViewHolder();
			convertView = inflater.inflate(R.layout.item_msg, parent, false);
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.head);
			holder.unreadText = (TextView) convertView.findViewById(R.id.unread);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (MsgViewHolder) convertView.getTag();
		}
		CustomMessage message = mList.get(position);
		String title = "";
		String content = message.getSummary();
		String entityType = message.getEntityType();
		// Switching on a String throws NullPointerException when entityType is null. Types not
		// listed keep an empty title and leave the icon as the view already had it.
		switch (entityType) {
		case "Feed":
			title = "动态";
			holder.headImage.setImageResource(R.drawable.add_icon_dynamic);
			break;
		case "Report":
			title = "工作汇报";
			holder.headImage.setImageResource(R.drawable.add_icon_report);
			break;
		case "LeaveApply":
			title = "请假";
			holder.headImage.setImageResource(R.drawable.add_icon_leave);
			break;
		case "OvertimeApply":
			title = "加班";
			holder.headImage.setImageResource(R.drawable.add_icon_overtime);
			break;
		case "Workflow":
			title = "流程审批";
			holder.headImage.setImageResource(R.drawable.add_icon_process);
			break;
		case "Task":
			title = "任务";
			holder.headImage.setImageResource(R.drawable.add_icon_task);

			break;
		case "Document":
			title = "文档";
			holder.headImage.setImageResource(R.drawable.add_icon_wendang);
			break;
		case "Bbs":
			title = "论坛";
			holder.headImage.setImageResource(R.drawable.add_icon_bbs);
			break;
		case "Wenda":
			title = "问答";
			holder.headImage.setImageResource(R.drawable.add_icon_wenda);
			break;
		case "File":
			title = "文件";
			holder.headImage.setImageResource(R.drawable.add_icon_file);
			break;
		case "Bookmark":
			title = "书签";
			holder.headImage.setImageResource(R.drawable.add_icon_bookmark);
			break;
		case "Announcement":
			title = "公告";
			holder.headImage.setImageResource(R.drawable.add_icon_notice);
			break;
		case "Schedule":
			title = "日程";
			holder.headImage.setImageResource(R.drawable.add_icon_schedule);
			break;
		case "Notepad":
			title = "记事本";
			holder.headImage.setImageResource(R.drawable.add_icon_note);
			break;
		}
		// 查询该类型的未读消息数
		int unreadCount = DataSupport.where("entitytype  = ? and isread  = ?", entityType, "0").count(CustomMessage.class);
		// The count above covers every stored CustomMessage of this entity type whose isread is
		// "0", not just this row. The query runs again on each bind.
		if (unreadCount > 0) {
			holder.unreadText.setVisibility(View.VISIBLE);
			holder.unreadText.setText(unreadCount + "");
		} else {
			// Hidden explicitly because a recycled row may still show an earlier count.
			holder.unreadText.setVisibility(View.GONE);
		}
		holder.nameText.setText(title);
		holder.contentText.setText(content);
		holder.timeText.setText(DateUtils.formatDateWithWeekday(Long.parseLong(message
				.getDateTimeUtc())));

		return convertView;
	}

	public class MsgViewHolder {
		CircleImageView headImage;
		TextView unreadText;
		TextView nameText;
		TextView timeText;
		TextView contentText;
	}

}
