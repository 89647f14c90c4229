package com.df.ui.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.df.bg.view.model.DocInfo;
import com.df.ui.util.ToastUtil;

/**
 * The folder row: choose the folder to move the document to.
 */
class MoveFolderClickListener implements View.OnClickListener {

	private final MoveDocumentActvity activity;

	MoveFolderClickListener(MoveDocumentActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.folderNames == null || activity.folderNames.length == 0) {
			ToastUtil.show(activity, "没有可选择的文件夹");
			return;
		}
		new AlertDialog.Builder(activity).setTitle("选择文件夹名称:")
				.setSingleChoiceItems(activity.folderNames, activity.selectedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.selectedIndex = which;
						activity.targetId = ((DocInfo) activity.folderList.get(which)).getId();
						activity.folderNameView.setText(activity.folderNames[which]);
						dialog.dismiss();
					}
				}).show();
	}
}
