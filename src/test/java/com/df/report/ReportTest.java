package com.df.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.report.AddReportActivity;
import com.df.ui.report.EditReportActivity;
import com.df.ui.report.MyReportListFragment;
import com.df.ui.report.ReportChkListFragment;
import com.df.ui.report.ReportApproveActivity;
import com.df.ui.report.ReportDetailsActvitiy;
import com.df.ui.report.ReportFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

import standin.server.StandInServer;

/** df reports: write, browse, read, edit, review, cancel and delete, each from its screen. */
public class ReportTest extends ServerTest {
	Object me, boss;

	@Before
	public void signIn() {
		boss = server.collection("member").add(StandInServer.record("LoginName", "wang", "FullName", "王主管")).get("ID");
		me = server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四", "HeadId", boss)).get("ID");
		server.collection("reporttype").add(StandInServer.record("Name", "日报"));
		as(me);
	}

	void as(Object id) {
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "token", server.login(id));
		PrefsUtils.putInt2(RuntimeEnvironment.getApplication(), "memberid", ((Number) id).intValue());
	}

	public static String str(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	public static void toastIs(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Object bridge(Activity a, int webViewId) {
		return shadowOf((WebView) a.findViewById(webViewId)).getJavascriptInterface("bgapp");
	}

	static void callHtml(Activity a, String html) throws Exception {
		Object js = bridge(a, R.id.webview);
		Method m = js.getClass().getMethod("getHtml", String.class);
		m.invoke(js, html);
	}

	static void pick(int item) throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
		ShadowAlertDialog.reset();
	}

	public static void right(Activity a) {
		a.findViewById(R.id.home_top).findViewById(R.id.linear_btn_right).performClick();
	}

	public static void dialogClick(int id) throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
	}

	public static ListView listOf(android.support.v4.app.FragmentActivity a, Class<?> page) {
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == page) {
				return (ListView) f.getView().findViewById(R.id.df_report_listview);
			}
		}
		throw new AssertionError(page);
	}

	public static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void writeBrowseEditReport() throws Exception {
		// D-REPORT-HOME: three tabs, "+" opens the add screen
		ReportFragmentActivity home = Robolectric.buildActivity(ReportFragmentActivity.class).setup().get();
		right(home);
		assertEquals(AddReportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// D-REPORT-ADD: the checks, the type dialog, recipient defaulting to my superior, body through bgapp.getHtml
		AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class).setup().get();
		final TextView main = (TextView) add.findViewById(R.id.rep_tv_mian);
		waitUntil(() -> "王主管".equals(main.getText().toString()));
		right(add);
		toastIs(str(R.string.report_title_not_null));
		((TextView) add.findViewById(R.id.rep_et_title)).setText("本周工作");
		right(add);
		toastIs("请先选择类型");
		add.findViewById(R.id.relativeLayout_tem).performClick();
		add.findViewById(R.id.relativeLayout_type).performClick();
		pick(0);
		assertEquals("日报", ((TextView) add.findViewById(R.id.tv_content_type)).getText().toString());
		add.findViewById(R.id.relativeLayout_tem).performClick();
		toastIs("请先联系管理员设置汇报模版!");
		right(add);
		assertEquals("javascript:getContentHtmlAndroid()", shadowOf((WebView) add.findViewById(R.id.webview)).getLastLoadedUrl());
		callHtml(add, "<p>完成了登录页</p>");
		toastIs(str(R.string.addsuccess));
		assertTrue(add.isFinishing());
		Map<String, Object> r = server.collection("report").all().get(0);
		assertEquals("本周工作", r.get("Title"));
		assertEquals("<p>完成了登录页</p>", r.get("Html"));
		assertEquals(boss, r.get("ToId"));

		// the list shows it
		home = Robolectric.buildActivity(ReportFragmentActivity.class).setup().get();
		final ListView list = listOf(home, MyReportListFragment.class);
		waitUntil(() -> rows(list) == 1);

		// D-REPORT-VIEW: my waiting report, menu → 编辑
		Object id = r.get("Id");
		Intent open = new Intent().putExtra("id", ((Number) id).intValue()).putExtra("currentpos", 0);
		ReportDetailsActvitiy view = Robolectric.buildActivity(ReportDetailsActvitiy.class, open).setup().get();
		final TextView title = (TextView) view.findViewById(R.id.rep_title);
		waitUntil(() -> "本周工作".equals(title.getText().toString()));
		assertEquals("分  类:日报", ((TextView) view.findViewById(R.id.rep_type)).getText().toString());
		right(view);
		dialogClick(R.id.tv_edit);
		Intent edit = shadowOf(view).getNextStartedActivity();
		assertEquals(EditReportActivity.class.getName(), edit.getComponent().getClassName());

		// D-REPORT-EDIT: new title and body through bgapp.getHtml
		EditReportActivity ed = Robolectric.buildActivity(EditReportActivity.class, edit).setup().get();
		final TextView et = (TextView) ed.findViewById(R.id.rep_et_title);
		waitUntil(() -> "本周工作".equals(et.getText().toString()));
		tasksDone(); // the server's copy, fetched after the stored one is shown, is on screen too
		et.setText("");
		right(ed);
		toastIs(str(R.string.report_title_not_null));
		et.setText("本周工作(改)");
		right(ed);
		callHtml(ed, "<p>改过</p>");
		toastIs(str(R.string.updatesuccess));
		assertEquals(12, shadowOf(ed).getResultCode());
		assertEquals("本周工作(改)", r.get("Title"));
		assertEquals("<p>改过</p>", r.get("Html"));
	}

	Map<String, Object> report(String title) {
		return server.collection("report").add(StandInServer.record("Title", title, "TypeId", 1, "Html", "<p>x</p>", "WriterId", me,
				"ToId", boss, "Level", 0, "Score", 0, "CheckRemark", "", "CheckTime", "", "Time", "2026-12-01 09:00:00"));
	}

	ReportDetailsActvitiy details(Map<String, Object> r, int pos) throws Exception {
		Intent open = new Intent().putExtra("id", ((Number) r.get("Id")).intValue()).putExtra("currentpos", pos);
		ReportDetailsActvitiy view = Robolectric.buildActivity(ReportDetailsActvitiy.class, open).setup().get();
		final TextView title = (TextView) view.findViewById(R.id.rep_title);
		waitUntil(() -> r.get("Title").equals(title.getText().toString()));
		return view;
	}

	@Test
	public void approveCancelDeleteReport() throws Exception {
		Map<String, Object> a = report("周报一"), b = report("周报二");
		// D-REPORT-CANCEL: menu → 取消 → confirm
		ReportDetailsActvitiy view = details(a, 0);
		right(view);
		dialogClick(R.id.tv_delete);
		dialogClick(R.id.tv_ok);
		toastIs("取消成功");
		assertEquals(12, shadowOf(view).getResultCode());
		assertEquals(2L, ((Number) a.get("Level")).longValue());

		// D-REPORT-DELETE: a cancelled report offers 删除
		view = details(a, 0);
		assertEquals("删除", ((TextView) view.findViewById(R.id.top_btn_right)).getText().toString());
		right(view);
		dialogClick(R.id.tv_ok);
		toastIs("删除成功");
		assertEquals(11, shadowOf(view).getResultCode());
		assertNull(server.collection("report").get(a.get("Id")));
		view = Robolectric.buildActivity(ReportDetailsActvitiy.class, new Intent().putExtra("id", ((Number) a.get("Id")).intValue())).setup().get();
		toastIs("该记录不存在");
		assertEquals(11, shadowOf(view).getResultCode());

		// D-REPORT-APPROVE: the superior sees it under 汇报审核, scores it
		as(boss);
		// a writer with no superior must pick the recipient
		AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class).setup().get();
		toastIs("未设置直属主管");
		((TextView) add.findViewById(R.id.rep_et_title)).setText("月报");
		add.findViewById(R.id.relativeLayout_type).performClick();
		pick(0);
		right(add);
		toastIs(str(R.string.select_head));
		ReportFragmentActivity home = Robolectric.buildActivity(ReportFragmentActivity.class, new Intent().putExtra("currentpos", 1)).setup().get();
		final ListView list = listOf(home, ReportChkListFragment.class);
		waitUntil(() -> rows(list) == 1);
		view = details(b, 1);
		assertEquals("审核", ((TextView) view.findViewById(R.id.top_btn_right)).getText().toString());
		right(view);
		Intent chk = shadowOf(view).getNextStartedActivity();
		ReportApproveActivity approve = Robolectric.buildActivity(ReportApproveActivity.class, chk).setup().get();
		((TextView) approve.findViewById(R.id.report_chk_score)).setText("8");
		((TextView) approve.findViewById(R.id.report_chk_remark)).setText("不错");
		right(approve);
		toastIs("审核成功");
		shadowOf(view).receiveResult(chk, shadowOf(approve).getResultCode(), null);
		assertTrue(view.isFinishing()); // the details screen doesn't stay on the unreviewed report
		assertEquals(1L, ((Number) b.get("Level")).longValue());
		assertEquals("不错", b.get("CheckRemark"));
		assertEquals(8.0, ((Number) b.get("Score")).doubleValue(), 0);
		// reviewed once: a second review is refused
		approve = Robolectric.buildActivity(ReportApproveActivity.class, chk).setup().get();
		right(approve);
		toastIs("审核失败 该汇报已审核或已取消");
		home = Robolectric.buildActivity(ReportFragmentActivity.class, new Intent().putExtra("currentpos", 1)).setup().get();
		final ListView list2 = listOf(home, ReportChkListFragment.class);
		waitUntil(() -> server.collection("request").find("Path", "/bg/report/list").size() >= 6);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, rows(list2));
	}
}
