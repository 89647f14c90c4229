package com.df.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.df.bg.view.model.CorpInfo;
import com.df.ui.util.widget.BaseListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Business units: name, type and contact person, phone.
 */
class CorpInfoAdapter extends BaseListAdapter {

	CorpInfoAdapter(Context context, LinkedList corps) {
		super(context, corps);
	}

	void setList(List corps) {
		items = corps;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CorpInfo corp = (CorpInfo) items.get(position);
		return ListRow.bind(context, convertView, null, corp.getCorpName(),
				corp.getTypeName() + "  " + corp.getLinkman(), corp.getTel());
	}
}
