package com.calretor.office.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.ChatResources;
import com.calretor.office.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录列表: avatar and name per member, the index letter above the first member of each letter,
 * and in pick mode a checkbox whose state is kept by list position in getIsSelected().
 */
public class ContactAdapter extends BaseAdapter {

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<MemberInfo> mList;
	private Context mContext;
	private boolean showCheckBox;
	private DisplayImageOptions options = ChatResources.defaultAvatarOptions();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ContactAdapter(Context context, List<MemberInfo> list, boolean showCheckBox) {
		this.mContext = context;
		this.mList = list;
		this.showCheckBox = showCheckBox;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new ContactViewHolder();
			convertView = inflater.inflate(R.layout.item_contact, parent, false);
			holder.headerText = (TextView) convertView.findViewById(R.id.tv_header);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		MemberInfo info = mList.get(position);
		String header = info.getHeader();
		// The letter shows only where it changes from the row above.
		if (header != null && (position == 0 || !header.equals(mList.get(position - 1).getHeader()))) {
			holder.headerText.setVisibility(View.VISIBLE);
			holder.headerText.setText(header);
		} else {
			holder.headerText.setVisibility(View.GONE);
		}
		imageLoader.displayImage(info.getFacePic(), holder.avatar, options, null);
		holder.nameText.setText(info.getFullName());
		if (showCheckBox) {
			holder.checkBox.setVisibility(View.VISIBLE);
			Boolean checked = isSelected.get(position);
			holder.checkBox.setChecked(checked != null && checked);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ContactViewHolder {
		TextView headerText;
		CircleImageView avatar;
		TextView nameText;
		public CheckBox checkBox;
	}
}
