package com.df.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.view.model.DocInfo;
import com.df.ui.document.DocumentDetailActivity;
import com.df.ui.document.DocumentListActivity;
import com.df.ui.document.FileExplorerActivity;
import com.df.ui.document.UploadDocActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

		// D-DOC-UPLOAD: pick both documents on the card, upload them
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
}
