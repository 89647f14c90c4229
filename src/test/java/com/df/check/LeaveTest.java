package com.df.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServer.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.check.ActChkLeaveAdd;
import com.df.ui.check.ActChkLeaveDetail;
import com.df.ui.check.ActChkLeaveMod;
import com.df.ui.check.ActChkLeavecheck;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** df leave requests: the form's rules, then view, edit, review, cancel and delete, against the stand-in. */
public class LeaveTest extends ServerTest {
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	private Object myId;

	@Before
	public void signedIn() {
		Map<String, Object> me = server.collection("member").add(record("LoginName", "zhang", "FullName", "张三"));
		myId = me.get("ID");
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "token", server.login(myId));
		PrefsUtils.putInt2(RuntimeEnvironment.getApplication(), "memberid", ((Number) myId).intValue());
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "loginname", "zhang");
	}

	static void set(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void confirm(Activity activity, String toast) throws Exception {
		confirm(activity, R.id.home_top, toast);
	}

	/** Taps the right button of the title bar `bar` (the review screens use home_top1) and waits for the toast. */
	static void confirm(Activity activity, int bar, String toast) throws Exception {
		ShadowToast.reset();
		activity.findViewById(bar).findViewById(R.id.linear_btn_right).performClick();
		try {
			waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Taps item `which` of the list dialog that the view opens. */
	static void choose(Activity activity, int id, int which) {
		activity.findViewById(id).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void leaveFormRefusesDaysAgainstDatesNoAnnualLeaveAndTooMuchLieuThenSubmits() throws Exception {
		server.collection("overtime").add(record("MemberId", myId, "ApproverId", myId, "Status", 1, "Days", "1",
				"StartDate", "2026-11-07 09:00", "EndDate", "2026-11-07 18:00", "ReqDate", "2026-11-06"));
		ActChkLeaveAdd form = Robolectric.buildActivity(ActChkLeaveAdd.class).setup().get();
		confirm(form, "请输入天数");
		set(form, R.id.tv_leave_days, "两天");
		confirm(form, "天数必须为数字类型");
		set(form, R.id.tv_leave_datestart, "2026-12-21 09:00");
		set(form, R.id.tv_leave_dateend, "2026-12-22 18:00");
		set(form, R.id.tv_leave_days, "5");
		confirm(form, "请假时间与请假天数不符！");

		set(form, R.id.tv_leave_days, "2");
		choose(form, R.id.linear_leave_leavetype, 4);
		assertEquals(View.VISIBLE, form.findViewById(R.id.linear_leave_yeardate).getVisibility());
		confirm(form, "请先选择调休的年份！");
		choose(form, R.id.tv_leave_year, 1);
		waitUntil(() -> "0".equals(((TextView) form.findViewById(R.id.tv_leave_yearday)).getText().toString()));
		confirm(form, "该年没有年休假！");

		choose(form, R.id.linear_leave_leavetype, 9);
		ViewGroup slots = (ViewGroup) form.findViewById(R.id.listView_leave_overtime_add);
		waitUntil(() -> slots.getChildCount() == 1);
		confirm(form, "请输入可用调休天数！");
		View slot = slots.getChildAt(0);
		assertEquals("剩余1天", ((TextView) slot.findViewById(R.id.check_lieu_left)).getText().toString());
		((EditText) slot.findViewById(R.id.check_lieu_days)).setText("2");
		confirm(form, "调休使用天数与该时段剩余天数不符！");

		server.collection("annualleave").add(record("MemberId", myId, "Year", YEAR, "Days", "5"));
		choose(form, R.id.linear_leave_leavetype, 4);
		choose(form, R.id.tv_leave_year, 1);
		waitUntil(() -> "5".equals(((TextView) form.findViewById(R.id.tv_leave_yearday)).getText().toString()));
		set(form, R.id.ck_leave_reqremark, "回家");
		confirm(form, "提交成功");
		Map<String, Object> leave = server.collection("leave").first();
		assertEquals("年休假", leave.get("Type"));
		assertEquals(YEAR, leave.get("Year"));
		assertEquals("2", leave.get("Days"));
		assertEquals("2026-12-21 09:00", leave.get("StartDate"));
		assertEquals(0, leave.get("Status"));
	}

	@Test
	public void lieuLeaveOpensForEditingWithTheOvertimeItTakes() throws Exception {
		Map<String, Object> overtime = server.collection("overtime").add(record("MemberId", myId, "ApproverId", myId, "Status", 1, "Days", "1",
				"StartDate", "2026-11-07 09:00", "EndDate", "2026-11-07 18:00", "ReqDate", "2026-11-06"));
		Map<String, Object> leave = server.collection("leave").add(record("MemberId", myId, "ApproverId", myId, "Status", 0,
				"Type", "调休", "Days", "1", "ReqDate", "2026-12-18", "StartDate", "2026-12-21 09:00", "EndDate", "2026-12-21 18:00",
				"Remark", "休息", "Year", "", "Details", overtime.get("Id") + ",1", "CheckTime", "", "CheckRemark", ""));
		ActChkLeaveMod mod = open(detail(leave.get("Id")), R.id.ck_leave_edit, ActChkLeaveMod.class);
		ViewGroup slots = (ViewGroup) mod.findViewById(R.id.listView_leave_overtime_mod);
		waitUntil(() -> slots.getChildCount() == 1);
		set(mod, R.id.ck_leave_reqremark, "休息一天");
		confirm(mod, "修改成功");
		assertEquals("休息一天", leave.get("Remark"));
	}

	static ActChkLeaveDetail detail(Object id) throws Exception {
		ActChkLeaveDetail detail = Robolectric.buildActivity(ActChkLeaveDetail.class,
				new Intent().putExtra("id", ((Number) id).intValue())).setup().get();
		waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_leave_curstate)).getText().length() > 0);
		return detail;
	}

	static TextView menu(Activity detail, int item) {
		detail.findViewById(R.id.linear_btn_right).performClick();
		return (TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(item);
	}

	/** Opens the screen the detail's menu item starts, with the detail's intent. */
	static <T extends Activity> T open(Activity detail, int item, Class<T> type) {
		menu(detail, item).performClick();
		Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	static void answer(Activity detail, int item, String question) {
		menu(detail, item).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void leaveIsViewedEditedReviewedCancelledAndDeleted() throws Exception {
		Map<String, Object> leave = server.collection("leave").add(record("MemberId", myId, "ApproverId", myId, "Status", 0,
				"Type", "事假", "Days", "1", "ReqDate", "2026-12-18", "StartDate", "2026-12-21 09:00", "EndDate", "2026-12-21 18:00",
				"Remark", "看病", "Year", "", "Details", "", "CheckTime", "", "CheckRemark", ""));
		Map<String, Object> li = server.collection("member").add(record("LoginName", "li", "FullName", "李四"));
		Map<String, Object> his = server.collection("leave").add(record("MemberId", li.get("ID"), "ApproverId", li.get("ID"), "Status", 0,
				"Type", "事假", "Days", "1", "ReqDate", "2026-12-18", "StartDate", "2026-12-24 09:00", "EndDate", "2026-12-24 18:00",
				"Remark", "搬家", "Year", "", "Details", "", "CheckTime", "", "CheckRemark", ""));
		// his own leave, which he approves himself: nothing to do for me
		assertEquals(View.GONE, menu(detail(his.get("Id")), R.id.ck_leave_approve).getVisibility());
		ActChkLeaveDetail detail = detail(leave.get("Id"));
		assertEquals("待审核", ((TextView) detail.findViewById(R.id.tv_leave_curstate)).getText().toString());
		assertEquals("看病", ((TextView) detail.findViewById(R.id.ck_leave_reqremark)).getText().toString());
		assertEquals("事假", ((TextView) detail.findViewById(R.id.tv_leave_leavetype)).getText().toString());

		ActChkLeaveMod mod = open(detail, R.id.ck_leave_edit, ActChkLeaveMod.class);
		assertEquals("1", ((TextView) mod.findViewById(R.id.tv_leave_days)).getText().toString());
		set(mod, R.id.tv_leave_dateend, "2026-12-22 18:00");
		set(mod, R.id.tv_leave_days, "2");
		set(mod, R.id.ck_leave_reqremark, "看病复诊");
		confirm(mod, "修改成功");
		assertEquals("2", leave.get("Days"));
		assertEquals("看病复诊", leave.get("Remark"));

		ActChkLeavecheck review = open(detail(leave.get("Id")), R.id.ck_leave_approve, ActChkLeavecheck.class);
		set(review, R.id.ck_leave_chkremark1, "同意");
		confirm(review, R.id.home_top1, "审核成功");
		assertEquals(1, leave.get("Status"));
		assertEquals("同意", leave.get("CheckRemark"));
		ActChkLeaveDetail approved = detail(leave.get("Id"));
		assertEquals("已批准", ((TextView) approved.findViewById(R.id.tv_leave_curstate)).getText().toString());
		review = open(approved, R.id.ck_leave_disapprove, ActChkLeavecheck.class);
		set(review, R.id.ck_leave_chkremark1, "重新安排");
		confirm(review, R.id.home_top1, "驳回成功");
		assertEquals(2, leave.get("Status"));
		assertEquals("重新安排", leave.get("CheckRemark"));

		Map<String, Object> other = server.collection("leave").add(record("MemberId", myId, "ApproverId", myId, "Status", 0,
				"Type", "病假", "Days", "1", "ReqDate", "2026-12-18", "StartDate", "2026-12-23 09:00", "EndDate", "2026-12-23 18:00",
				"Remark", "感冒", "Year", "", "Details", "", "CheckTime", "", "CheckRemark", ""));
		ActChkLeaveDetail mine = detail(other.get("Id"));
		answer(mine, R.id.ck_leave_cancel, "确定取消吗?");
		waitUntil(() -> "被取消".equals(((TextView) mine.findViewById(R.id.tv_leave_curstate)).getText().toString()));
		assertEquals(3, other.get("Status"));
		answer(mine, R.id.ck_leave_delete, "确定删除吗?");
		waitUntil(() -> mine.isFinishing());
		assertTrue(server.collection("leave").get(other.get("Id")) == null);
	}
}
