package com.df.ui.document;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.util.parse.FolderListParser;
import com.df.bg.view.model.DocInfo;
import com.df.ui.util.UserSession;

/**
 * Loads the folders a document can be released into; the folder it lies in is chosen at first.
 */
class ReleaseDocLoadTask extends ApiTask {

	private final ReleaseDocumentActvity activity;

	ReleaseDocLoadTask(ReleaseDocumentActvity activity) {
		super(activity, true);
		this.activity = activity;
	}

	@Override
	protected String request() {
		return DocumentRequest.getFolderList(UserSession.getToken(), MoveDocLoadTask.FOLDER_LIST, "", 0, 0, 1000);
	}

	@Override
	protected void onSuccess(String result) {
		activity.selectedFolders = FolderListParser.parse(result);
		activity.folderNames = new String[activity.selectedFolders.size()];
		for (int i = 0; i < activity.folderNames.length; i++) {
			DocInfo folder = (DocInfo) activity.selectedFolders.get(i);
			activity.folderNames[i] = folder.getName();
			if (folder.getId() == activity.folderId) {
				activity.folderIndex = i;
				activity.selectedName = folder.getName();
				activity.folderNameView.setText(folder.getName());
			}
		}
	}
}
