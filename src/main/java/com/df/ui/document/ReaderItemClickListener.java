package com.df.ui.document;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A tap on a picked reader takes them off the list.
 */
class ReaderItemClickListener implements AdapterView.OnItemClickListener {

	private final List staffs;

	ReaderItemClickListener(AddFolderActivity activity) {
		this.staffs = activity.readerList;
	}

	ReaderItemClickListener(ReleaseDocumentActvity activity) {
		this.staffs = activity.readers;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		staffs.remove(position);
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
