package com.df.ui.document;

import com.df.bg.net.request.DocumentRequest;
import com.df.bg.util.parse.FolderListParser;
import com.df.bg.view.model.DocInfo;
import com.df.ui.util.UserSession;

/**
 * Loads the folders a document can be moved to; the folder it lies in (parentId) is chosen at
 * first.
 */
class MoveDocLoadTask extends ApiTask {

	static final String FOLDER_LIST = "https://api.deskapp.example/document/folderlist";

	private final MoveDocumentActvity activity;

	MoveDocLoadTask(MoveDocumentActvity activity) {
		super(activity, true);
		this.activity = activity;
	}

	@Override
	protected String request() {
		return DocumentRequest.getFolderList(UserSession.getToken(), FOLDER_LIST, "", 0, 0, 1000);
	}

	@Override
	protected void onSuccess(String result) {
		activity.folderList = FolderListParser.parse(result);
		activity.folderNames = new String[activity.folderList.size()];
		for (int i = 0; i < activity.folderNames.length; i++) {
			DocInfo folder = (DocInfo) activity.folderList.get(i);
			activity.folderNames[i] = folder.getName();
			if (folder.getId() == activity.parentId) {
				activity.selectedIndex = i;
				activity.targetId = folder.getId();
				activity.folderNameView.setText(folder.getName());
			}
		}
	}
}
