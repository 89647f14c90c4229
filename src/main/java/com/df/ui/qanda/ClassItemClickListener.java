package com.df.ui.qanda;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.QandaClassInfo;

/** A class opens its questions. */
class ClassItemClickListener implements AdapterView.OnItemClickListener {

	private final ActQandaClassInfoList activity;

	ClassItemClickListener(ActQandaClassInfoList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof QandaClassInfo)) {
			return;
		}
		QandaClassInfo info = (QandaClassInfo) item;
		Intent intent = new Intent(activity, ActQandaList.class);
		intent.putExtra("classid", info.getClassId());
		intent.putExtra("classname", info.getClassName());
		activity.startActivityForResult(intent, 106);
	}
}
