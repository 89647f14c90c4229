package com.df.ui.openimui.sample;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.calretor.office.R;

import java.util.List;

/**
 * Rows of the tribe list (TribeActivitySample): the tribe head, its name and member count. The list object is the
 * activity's own, refilled in place.
 */
public class TribeAdapterSample extends YWAsyncBaseAdapter {

	private final LayoutInflater inflater;
	private final List<YWTribe> tribes;
	private int maxVisibleItemCount;

	public TribeAdapterSample(Activity context, List<YWTribe> tribes) {
		this.inflater = LayoutInflater.from(context);
		this.tribes = tribes;
	}

	public void setMax_visible_item_count(int count) {
		maxVisibleItemCount = count;
	}

	/** Tribes have no pictures of their own: every row shows the default tribe head, nothing is fetched. */
	@Override
	public void loadAsyncTask() {
	}

	@Override
	public int getCount() {
		return tribes.size();
	}

	@Override
	public Object getItem(int position) {
		return tribes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return tribes.get(position).getTribeId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.df_openim_tribe_item, parent, false);
		}
		YWTribe tribe = tribes.get(position);
		((ImageView) convertView.findViewById(R.id.iv_tribe_head)).setImageResource(R.drawable.aliwx_tribe_head_default);
		((TextView) convertView.findViewById(R.id.tv_tribe_name)).setText(tribe.getTribeName());
		((TextView) convertView.findViewById(R.id.tv_tribe_count)).setText(tribe.getMemberCount() + "人");
		return convertView;
	}
}
