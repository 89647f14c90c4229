package com.df.ui.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The title bar's right button of the document centre: create a folder, or upload documents from
 * the phone.
 */
class DocumentListRightListener implements View.OnClickListener {

	private final DocumentListActivity activity;

	DocumentListRightListener(DocumentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setItems(new String[] { "新建文件夹", "上传文档" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							activity.startActivityForResult(new Intent(activity, AddFolderActivity.class), 100);
						} else {
							activity.startActivity(new Intent(activity, FileExplorerActivity.class).putExtra("type", 0));
						}
					}
				}).show();
	}
}
