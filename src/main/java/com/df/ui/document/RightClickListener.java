package com.df.ui.document;

import android.view.View;

import com.df.bg.net.request.DocumentRequest;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserSession;

/**
 * 确定 of AddFolderActivity: saves the new folder, the folder ("folder_info") or the document's
 * rights ("info", which wins when both came). Managers, readers and groups that were not picked
 * anew stay as they were. Then closes with result 12 (the lists load again).
 */
class RightClickListener implements View.OnClickListener {

	private final AddFolderActivity activity;

	RightClickListener(AddFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String name = activity.folderNameEdit.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.show(activity, activity.permissionInfo != null ? "名称不能为空" : "文件夹名称不能为空");
			return;
		}
		final String managers = activity.managerList.isEmpty() ? null : ApiTask.ids(activity.managerList);
		final String readers = activity.readerList.isEmpty() ? null : ApiTask.ids(activity.readerList);
		final String groups = activity.groupList.isEmpty() ? activity.groupIds : ApiTask.ids(activity.groupList);
		new ApiTask(activity, true) {
			@Override
			protected String request() {
				String token = UserSession.getToken();
				if (activity.permissionInfo != null) {
					return DocumentRequest.updateDocument(token, activity.permissionInfo.getId(), name, activity.permissionType,
							managers != null ? managers : activity.managerIds, readers != null ? readers : activity.readerIds, groups);
				} else if (activity.folderInfo != null) {
					return DocumentRequest.updateDocument(token, activity.folderInfo.getId(), name, activity.folderType,
							managers != null ? managers : activity.folderManagerIds,
							readers != null ? readers : activity.folderReaderIds, null);
				}
				return DocumentRequest.addFolder(token, name, activity.publicFlag, managers != null ? managers : "",
						readers != null ? readers : "");
			}

			@Override
			protected void onSuccess(String result) {
				ToastUtil.show(activity, "保存成功");
				activity.setResult(12);
				activity.finish();
			}
		}.execute();
	}
}
