package com.df.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.view.model.DocInfo;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.document.AddFolderActivity;
import com.df.ui.document.ChooseMulGroupActivity;
import com.df.ui.document.DocumentDetailActivity;
import com.df.ui.document.FolderDocListActivity;
import com.df.ui.document.MoveDocumentActvity;
import com.df.ui.document.ReleaseDocumentActvity;
import com.df.ui.document.ShareDocumentActvity;
import com.df.ui.document.DocumentListActivity;
import com.df.ui.document.FileExplorerActivity;
import com.df.ui.document.UploadDocActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.server.StandInServer;

/** The df document centre: upload from the phone, list, details, download/open, preview, move, release, share, edit, delete. */
public class DocumentTest extends ServerTest {
	private Application app;
	private Map<String, Object> me;
	private Map<String, Object> li;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		me = server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三"));
		li = server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
	}

	static File file(File dir, String name, String text) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	static void top(android.app.Activity a, int id) {
		a.findViewById(R.id.home_top).findViewById(id).performClick();
	}

	@Test
	public void uploadListViewDownloadOpenAndPreview() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		file(sd, "report.pdf", "%PDF-1.4 report");
		file(sd, "page.html", "<html><body>hello</body></html>");
		file(sd, "notes.bin", "x");
		server.collection("doc").add(StandInServer.record("DocType", 0, "Name", "财务", "FolderId", 0, "CreatorId", me.get("ID"),
				"HideFlag", 1, "Permission", 1, "Managers", ",", "Readers", ",", "Groups", ",", "UpdateTime", 0L, "CreateTime", 0L));

		// D-DOC-UPLOAD: a card that can't be read is told; pick both documents on the card, upload them
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(FileExplorerActivity.class, new Intent(app, FileExplorerActivity.class).putExtra("type", 0)).setup();
		assertEquals("SDCard有问题，或者写保护！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class,
				new Intent(app, FileExplorerActivity.class).putExtra("type", 0)).setup().get();
		ListView files = (ListView) explorer.findViewById(R.id.listview);
		assertEquals(2, files.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			LinearLayout row = (LinearLayout) files.getAdapter().getView(i, null, files);
			((CheckBox) row.getChildAt(2)).setChecked(true);
		}
		explorer.sendfiles(null);
		Intent upload = shadowOf(explorer).getNextStartedActivity();
		UploadDocActivity form = Robolectric.buildActivity(UploadDocActivity.class, upload).setup().get();
		top(form, R.id.linear_btn_right);
		waitUntil(() -> form.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.collection("doc").find("DocType", 1).size());
		Map<String, Object> pdf = server.collection("doc").find("Extension", ".pdf").get(0);
		assertEquals("report", pdf.get("Name"));
		assertEquals(me.get("ID"), pdf.get("CreatorId"));
		new File(sd, "合同").mkdirs();
		FileExplorerActivity browse = Robolectric.buildActivity(FileExplorerActivity.class,
				new Intent(app, FileExplorerActivity.class).putExtra("type", 0)).setup().get();
		((ListView) browse.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		browse.back(null);
		browse.back(null);
		assertTrue(browse.isFinishing());

		// D-DOC-CENTER: folders first, then the documents
		DocumentListActivity center = Robolectric.buildActivity(DocumentListActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		int first = list.getHeaderViewsCount();
		assertEquals("财务", ((DocInfo) list.getItemAtPosition(first)).getName());
		int at = first;
		while (!"report".equals(((DocInfo) list.getItemAtPosition(at)).getName())) {
			at++;
		}
		list.performItemClick(null, at, 0);
		Intent open = shadowOf(center).getNextStartedActivity();
		((EditText) center.findViewById(R.id.select_user)).setText("rep");
		waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals("report", ((DocInfo) list.getItemAtPosition(first)).getName());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(DocumentListActivity.class).setup();
		assertEquals("网络连接异常，请检查网络配置", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertEquals(DocumentDetailActivity.class.getName(), open.getComponent().getClassName());

		// D-DOC-VIEW / D-DOC-DOWNLOAD: the creator sees the footer; download, then open with the pdf viewer
		DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, open).setup().get();
		Button download = (Button) detail.findViewById(R.id.doc_download);
		assertEquals("下载", download.getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.doc_footer).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.doc_release).getVisibility());
		download.performClick();
		waitUntil(() -> "打开".equals(download.getText().toString()));
		File local = new File(sd, "deskapp/docs/" + pdf.get("Id") + "report.pdf");
		assertEquals("%PDF-1.4 report", new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8"));
		download.performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		assertEquals(Uri.fromFile(local), viewer.getData());

		// D-DOC-PREVIEW: a pdf can't be previewed, the html page is shown in the web view
		detail.findViewById(R.id.doc_preview).performClick();
		assertEquals("暂不支持除.html格式的文档预览,可以下载到本地用第三方软件打开！",
				((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_message)).getText().toString());
		Map<String, Object> html = server.collection("doc").find("Extension", ".html").get(0);
		DocumentDetailActivity page = Robolectric.buildActivity(DocumentDetailActivity.class,
				new Intent(app, DocumentDetailActivity.class).putExtra("id", ((Number) html.get("Id")).intValue())).setup().get();
		waitUntil(() -> page.findViewById(R.id.doc_download).getVisibility() == View.VISIBLE && ((TextView) page.findViewById(R.id.doc_download)).getText().length() > 0);
		page.findViewById(R.id.doc_preview).performClick();
		WebView web = (WebView) page.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("hello"));
	}
	static void shown(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until the screen's waiting dialog (the latest one) has closed. */
	static void settled() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	private MemberInfo stored(Map<String, Object> m) {
		MemberInfo info = new MemberInfo();
		info.setMemberId(((Number) m.get("ID")).intValue());
		info.setFullName((String) m.get("FullName"));
		info.save();
		return info;
	}

	private Map<String, Object> doc(String name, Object folderId, int hideFlag) {
		return server.collection("doc").add(StandInServer.record("DocType", folderId == null ? 0 : 1, "Name", name, "Extension",
				folderId == null ? "" : ".txt", "FolderId", folderId == null ? 0 : folderId, "CreatorId", me.get("ID"), "HideFlag",
				hideFlag, "Permission", 1, "Managers", ",", "Readers", ",", "Groups", ",", "UpdateTime", System.currentTimeMillis(),
				"CreateTime", System.currentTimeMillis(), "Size", 1));
	}

	private DocumentDetailActivity detail(Object id) throws Exception {
		DocumentDetailActivity d = Robolectric.buildActivity(DocumentDetailActivity.class,
				new Intent(app, DocumentDetailActivity.class).putExtra("id", ((Number) id).intValue()).putExtra("rowindex", 3)).setup().get();
		waitUntil(() -> ((TextView) d.findViewById(R.id.doc_download)).getText().length() > 0);
		tasksDone();
		return d;
	}

	private static Intent started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void foldersGroupsShareReleaseMoveEditAndDelete() throws Exception {
		stored(li);
		Map<String, Object> group = server.collection("group").add(StandInServer.record("Text", "销售群", "Summary", "s",
				"OwnerId", me.get("ID"), "Members", java.util.Arrays.asList(me.get("ID"))));
		server.collection("group").add(StandInServer.record("Text", "别人的群", "Summary", "s", "OwnerId", li.get("ID"),
				"Members", java.util.Arrays.asList(li.get("ID"))));

		// D-DOC-FOLDER-EDIT (new folder): a name is needed; a picked manager is kept
		AddFolderActivity add = Robolectric.buildActivity(AddFolderActivity.class).setup().get();
		top(add, R.id.linear_btn_right);
		assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.folder_name)).setText("合同");
		shown(add, R.id.select_doc_manager);
		shadowOf(add).receiveResult(started(add), 20, new Intent().putExtra("staffs", "" + li.get("ID")));
		top(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		Map<String, Object> folder = server.collection("doc").find("Name", "合同").get(0);
		assertEquals("," + li.get("ID") + ",", folder.get("Managers"));
		Map<String, Object> other = doc("档案", null, 1);
		Map<String, Object> d = doc("plan", 0, 0);

		// D-DOC-SHARE: a receiver is needed
		DocumentDetailActivity view = detail(d.get("Id"));
		assertEquals(View.GONE, view.findViewById(R.id.doc_mov).getVisibility());
		shown(view, R.id.doc_share);
		ShareDocumentActvity share = Robolectric.buildActivity(ShareDocumentActvity.class, started(view)).setup().get();
		top(share, R.id.linear_btn_right);
		assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
		shown(share, R.id.rl_receiver);
		shadowOf(share).receiveResult(started(share), 20, new Intent().putExtra("toid", ((Number) li.get("ID")).intValue())
				.putExtra("tosName", "李四"));
		((EditText) share.findViewById(R.id.et_content)).setText("请看");
		top(share, R.id.linear_btn_right);
		waitUntil(() -> share.isFinishing());
		assertEquals("已转给李四", ShadowToast.getTextOfLatestToast());
		Map<String, Object> sent = server.collection("docshare").first();
		assertEquals(li.get("ID"), sent.get("ToId"));
		assertEquals("请看", sent.get("Content"));

		// D-DOC-RELEASE with D-PICK-GROUPS: a folder is needed; private, a reader, my group
		shown(view, R.id.doc_release);
		ReleaseDocumentActvity release = Robolectric.buildActivity(ReleaseDocumentActvity.class, started(view)).setup().get();
		settled();
		top(release, R.id.linear_btn_right);
		assertEquals("请选择文件夹", ShadowToast.getTextOfLatestToast());
		shown(release, R.id.select_folder_name);
		ShadowAlertDialog folders = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("选择文件夹名称:", folders.getTitle().toString());
		folders.clickOnItem(1);
		assertEquals("合同", ((TextView) release.findViewById(R.id.select_folder_name)).getText().toString());
		shown(release, R.id.private_permission);
		shown(release, R.id.select_doc_reader);
		shadowOf(release).receiveResult(started(release), 20, new Intent().putExtra("staffs", "" + li.get("ID")));
		shown(release, R.id.select_doc_group);
		Intent pickGroups = started(release);
		ChooseMulGroupActivity groups = Robolectric.buildActivity(ChooseMulGroupActivity.class, pickGroups).setup().get();
		ListView rows = (ListView) groups.findViewById(R.id.mListView);
		waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
		ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		LinearLayout row = (LinearLayout) adapter.getView(0, null, rows);
		assertEquals("销售群", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(0)).getText().toString());
		((CheckBox) row.getChildAt(1)).setChecked(true);
		top(groups, R.id.linear_btn_right);
		assertEquals("" + group.get("Id"), shadowOf(groups).getResultIntent().getStringExtra("groupids"));
		shadowOf(release).receiveResult(pickGroups, 20, shadowOf(groups).getResultIntent());
		top(release, R.id.linear_btn_right);
		waitUntil(() -> n(d.get("HideFlag")) == 1);
		assertEquals(n(folder.get("Id")), n(d.get("FolderId")));
		assertEquals(0, ((Number) d.get("Permission")).intValue());
		assertEquals("," + li.get("ID") + ",", d.get("Readers"));
		assertEquals("," + group.get("Id") + ",", d.get("Groups"));

		// D-DOC-MOVE: the released document moves to the other folder
		DocumentDetailActivity released = detail(d.get("Id"));
		waitUntil(() -> released.findViewById(R.id.doc_share).getVisibility() == View.GONE);
		shown(released, R.id.doc_mov);
		MoveDocumentActvity move = Robolectric.buildActivity(MoveDocumentActvity.class, started(released)).setup().get();
		settled();
		TextView target = (TextView) move.findViewById(R.id.select_folder_name);
		assertEquals("合同", target.getText().toString());
		shown(move, R.id.select_folder_name);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("档案", target.getText().toString());
		top(move, R.id.linear_btn_right);
		waitUntil(() -> n(d.get("FolderId")) == n(other.get("Id")));

		// D-DOC-FOLDER: the folder lists it
		FolderDocListActivity inFolder = Robolectric.buildActivity(FolderDocListActivity.class,
				new Intent(app, FolderDocListActivity.class).putExtra("info", docInfo(other))).setup().get();
		ListView docs = (ListView) inFolder.findViewById(R.id.mListView);
		waitUntil(() -> docs.getAdapter().getCount() - docs.getHeaderViewsCount() - docs.getFooterViewsCount() == 1);
		assertEquals("plan", ((DocInfo) docs.getItemAtPosition(docs.getHeaderViewsCount())).getName());

		// D-DOC-FOLDER-EDIT (a document's rights): renamed
		DocumentDetailActivity moved = detail(d.get("Id"));
		shown(moved, R.id.doc_edit);
		AddFolderActivity rights = Robolectric.buildActivity(AddFolderActivity.class, started(moved)).setup().get();
		assertEquals("修改权限", ((TextView) rights.findViewById(R.id.top_title)).getText().toString());
		EditText name = (EditText) rights.findViewById(R.id.folder_name);
		assertEquals("plan", name.getText().toString());
		name.setText("plan2");
		top(rights, R.id.linear_btn_right);
		waitUntil(() -> "plan2".equals(d.get("Name")));
		assertEquals("," + li.get("ID") + ",", d.get("Readers"));

		// D-DOC-DELETE: the document, then a folder with what it holds
		shown(moved, R.id.doc_delete);
		assertEquals("确定要删除该文档？", dialogText());
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> moved.isFinishing());
		assertEquals(11, shadowOf(moved).getResultCode());
		assertEquals(3, shadowOf(moved).getResultIntent().getIntExtra("rowindex", 0));
		assertEquals(null, server.collection("doc").get(d.get("Id")));
		doc("x", folder.get("Id"), 1);
		DocumentDetailActivity ofFolder = detail(folder.get("Id"));
		shown(ofFolder, R.id.doc_delete);
		assertEquals("确定要删除该文件夹?如果确定将同时删除文件夹下的所有文件！", dialogText());
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> server.collection("doc").size() == 1);

		// someone else's document: no footer
		PrefsUtils.putString2(app, "token", server.login(li.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) li.get("ID")).intValue());
		assertEquals(View.GONE, detail(other.get("Id")).findViewById(R.id.doc_footer).getVisibility());
	}

	private static long n(Object v) {
		return ((Number) v).longValue();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_message)).getText().toString();
	}

	private static DocInfo docInfo(Map<String, Object> folder) {
		DocInfo info = new DocInfo();
		info.setId(((Number) folder.get("Id")).intValue());
		info.setName((String) folder.get("Name"));
		info.setFolderId(info.getId());
		return info;
	}
}
