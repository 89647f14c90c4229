package com.df.ui.document;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.DocInfo;

/**
 * A document of the folder opens its details (with its row index for a delete).
 */
class DocItemClickListener implements AdapterView.OnItemClickListener {

	private final FolderDocListActivity activity;

	DocItemClickListener(FolderDocListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof DocInfo)) {
			return;
		}
		DocInfo doc = (DocInfo) item;
		Intent intent = new Intent(activity, DocumentDetailActivity.class);
		intent.putExtra("info", doc);
		intent.putExtra("id", doc.getId());
		intent.putExtra("rowindex", activity.docList.indexOf(doc));
		activity.startActivityForResult(intent, 100);
	}
}
