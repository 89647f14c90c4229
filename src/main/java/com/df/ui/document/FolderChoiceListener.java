package com.df.ui.document;

import android.content.DialogInterface;

import com.df.bg.view.model.DocInfo;

/**
 * A folder chosen in "选择文件夹名称:" becomes the one the document is released into.
 */
class FolderChoiceListener implements DialogInterface.OnClickListener {

	private final ReleaseDocumentActvity activity;

	FolderChoiceListener(ReleaseDocumentActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.folderIndex = which;
		activity.folderId = ((DocInfo) activity.selectedFolders.get(which)).getId();
		activity.selectedName = activity.folderNames[which];
		activity.folderNameView.setText(activity.selectedName);
		dialog.dismiss();
	}
}
