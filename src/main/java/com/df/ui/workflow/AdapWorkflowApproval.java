/*
 * Binds a LinkedList of approval records to rows showing checker name, date, state text and an
 * optional remark. Rows are reused through convertView, and their views are looked up again on
 * each bind.
 */
package com.df.ui.workflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.df.bg.view.model.ApprovalRecord;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * Lists approval records. Each element in items must be an ApprovalRecord, or the cast in getView fails.
 */
@SuppressLint("ResourceAsColor")
public class AdapWorkflowApproval extends BaseAdapter {
	private Context context;

	/**
	 * The list is kept by reference, so getCount reflects its size at each call.
	 */
	LinkedList items;

	LayoutInflater inflater;

	public AdapWorkflowApproval(Context context, LinkedList items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout's own root layout params are not applied.
			convertView = inflater.inflate(R.layout.workflow_approvallist_item,
					null);
		}
		// A new holder is made on every call and never stored as a tag. It only groups the views
		// for this bind.
		ViewHolder holder = new ViewHolder();
		ApprovalRecord checkEvent = (ApprovalRecord) items.get(position);

		holder.nameView = (TextView) convertView
				.findViewById(R.id.approval_checkName);
		holder.dateView = (TextView) convertView
				.findViewById(R.id.approval_checkDate);
		holder.stateView = (TextView) convertView
				.findViewById(R.id.approval_checkcurstate);
		holder.remarkView = (TextView) convertView
				.findViewById(R.id.approval_checkRemark);

		holder.nameView.setText(checkEvent.getCheckName());
		holder.dateView.setText(checkEvent.getCheckDate());
		String state = null;
		// 0 maps to "通过", 1 to "驳回到发起人" and 2 to "驳回到其他节点"; any other value leaves state null.
		int mstate = checkEvent.getCheckState();
		if (mstate == 0)
			state = "通过";
		else if (mstate == 1)
			state = "驳回到发起人";
		else if (mstate == 2)
			state = "驳回到其他节点";
		holder.stateView.setText(state);
		// The remark view is changed only when the remark is non-null. With a null remark it keeps
		// the visibility and text it already had.
		if (checkEvent.getCheckRemark() != null) {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(checkEvent.getCheckRemark());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;

		TextView dateView;

		TextView stateView;

		TextView remarkView;

	}
}
