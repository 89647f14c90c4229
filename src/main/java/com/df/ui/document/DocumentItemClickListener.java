package com.df.ui.document;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.DocInfo;

/**
 * A row of the document centre: a folder opens its documents, a document its details (with its
 * row index, which the details hand back when the document is deleted).
 */
class DocumentItemClickListener implements AdapterView.OnItemClickListener {

	private final DocumentListActivity activity;

	DocumentItemClickListener(DocumentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof DocInfo)) {
			return;
		}
		DocInfo doc = (DocInfo) item;
		Intent intent = new Intent();
		intent.putExtra("info", doc);
		if (doc.getDocType() == 0) {
			intent.setClass(activity, FolderDocListActivity.class);
		} else {
			intent.setClass(activity, DocumentDetailActivity.class);
			intent.putExtra("id", doc.getId());
			intent.putExtra("rowindex", activity.folderList.indexOf(doc));
		}
		activity.startActivityForResult(intent, 100);
	}
}
