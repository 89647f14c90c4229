package com.df.ui.document;

import android.content.Intent;
import android.view.View;

import com.df.bg.view.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定: answers result 20 with the ticked groups' ids ("groupids", joined by commas, in list
 * order).
 */
class ChooseGroupConfirmListener implements View.OnClickListener {

	private final ChooseMulGroupActivity activity;

	ChooseGroupConfirmListener(ChooseMulGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List ids = new ArrayList();
		for (Object o : activity.groupInfos) {
			int id = ((GroupInfo) o).getId();
			if (activity.groupMap.containsKey(id)) {
				ids.add(id);
			}
		}
		activity.setResult(20, new Intent().putExtra("groupids", ApiTask.ids(ids)));
		activity.finish();
	}
}
