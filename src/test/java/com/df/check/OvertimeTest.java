package com.df.check;

import static com.df.check.LeaveTest.answer;
import static com.df.check.LeaveTest.confirm;
import static com.df.check.LeaveTest.menu;
import static com.df.check.LeaveTest.open;
import static com.df.check.LeaveTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServer.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.check.ActChkOvertimeAdd;
import com.df.ui.check.ActChkOvertimeDetail;
import com.df.ui.check.ActChkOvertimeMod;
import com.df.ui.check.ActChkOvertimecheck;
import com.df.ui.util.view.HeadAdrBookListActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** df overtime requests: apply with the form's checks, view, edit, approve, revoke, reject, cancel, delete. */
public class OvertimeTest extends ServerTest {
	private Object myId;
	private Object bossId;

	@Before
	public void signedIn() {
		myId = server.collection("member").add(record("LoginName", "zhang", "FullName", "张三")).get("ID");
		bossId = server.collection("member").add(record("LoginName", "li", "FullName", "李四")).get("ID");
		MemberInfo boss = new MemberInfo();
		boss.setMemberId(((Number) bossId).intValue());
		boss.setFullName("李四");
		boss.save();
		as(myId);
	}

	private void as(Object id) {
		Context app = RuntimeEnvironment.getApplication();
		PrefsUtils.putString2(app, "token", server.login(id));
		PrefsUtils.putInt2(app, "memberid", ((Number) id).intValue());
	}

	private static ActChkOvertimeDetail detail(Object id, String state) throws Exception {
		ActChkOvertimeDetail detail = Robolectric.buildActivity(ActChkOvertimeDetail.class,
				new Intent().putExtra("id", ((Number) id).intValue())).setup().get();
		waitUntil(() -> state.equals(((TextView) detail.findViewById(R.id.tv_leave_curstate)).getText().toString()));
		return detail;
	}

	private Map<String, Object> overtime(String start) {
		return server.collection("overtime").add(record("MemberId", myId, "ApproverId", bossId, "Status", 0, "Days", "1",
				"ReqDate", "2026-12-18", "StartDate", start + " 09:00", "EndDate", start + " 18:00", "Content", "上线",
				"CheckTime", "", "CheckRemark", ""));
	}

	@Test
	public void overtimeFormChecksThenAppliesAndIsEditedApprovedAndRevoked() throws Exception {
		ActChkOvertimeAdd form = Robolectric.buildActivity(ActChkOvertimeAdd.class).setup().get();
		confirm(form, "请选择开始加班时间");
		set(form, R.id.tv_ot_datestart, "2026-12-19 09:00");
		set(form, R.id.tv_ot_dateend, "2026-12-19 18:00");
		set(form, R.id.et_ot_days, "3");
		confirm(form, "加班时间与加班天数不符！");
		set(form, R.id.et_ot_days, "");
		confirm(form, form.getString(R.string.select_head));
		assertEquals("1", ((TextView) form.findViewById(R.id.et_ot_days)).getText().toString());

		form.findViewById(R.id.linear_ot_invite).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(HeadAdrBookListActivity.class, started.intent).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.df_staff_list)).performItemClick(0);
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("李四", ((TextView) form.findViewById(R.id.tv_ot_chkstaffname)).getText().toString());
		set(form, R.id.et_leave_content, "周末上线");
		confirm(form, "提交成功");
		Map<String, Object> overtime = server.collection("overtime").first();
		assertEquals("1", overtime.get("Days"));
		assertEquals("周末上线", overtime.get("Content"));
		assertEquals(((Number) bossId).longValue(), overtime.get("ApproverId"));

		ActChkOvertimeMod mod = open(detail(overtime.get("Id"), "待审核"), R.id.ck_leave_edit, ActChkOvertimeMod.class);
		assertEquals("周末上线", ((TextView) mod.findViewById(R.id.et_leave_content)).getText().toString());
		set(mod, R.id.tv_ot_dateend, "2026-12-20 18:00");
		set(mod, R.id.et_ot_days, "2");
		confirm(mod, "修改成功");
		assertEquals("2", overtime.get("Days"));
		assertEquals("2026-12-20 18:00", overtime.get("EndDate"));

		as(bossId);
		ActChkOvertimecheck review = open(detail(overtime.get("Id"), "待审核"), R.id.ck_leave_approve, ActChkOvertimecheck.class);
		set(review, R.id.ck_leave_chkremark1, "同意");
		confirm(review, R.id.home_top1, "审核成功");
		assertEquals(1, overtime.get("Status"));
		review = open(detail(overtime.get("Id"), "已批准"), R.id.ck_leave_disapprove, ActChkOvertimecheck.class);
		confirm(review, R.id.home_top1, "驳回成功");
		assertEquals(3, overtime.get("Status"));
	}

	@Test
	public void overtimeIsRejectedOrCancelledAndDeleted() throws Exception {
		Map<String, Object> first = overtime("2026-12-19");
		Map<String, Object> second = overtime("2026-12-26");
		as(bossId);
		ActChkOvertimecheck review = open(detail(first.get("Id"), "待审核"), R.id.ck_leave_disLeave, ActChkOvertimecheck.class);
		set(review, R.id.ck_leave_chkremark1, "不需要");
		confirm(review, R.id.home_top1, "驳回成功");
		assertEquals(3, first.get("Status"));
		assertEquals("不需要", first.get("CheckRemark"));

		as(myId);
		ActChkOvertimeDetail mine = detail(second.get("Id"), "待审核");
		answer(mine, R.id.ck_leave_cancel, "确定取消吗?");
		waitUntil(() -> "被取消".equals(((TextView) mine.findViewById(R.id.tv_leave_curstate)).getText().toString()));
		assertEquals(2, second.get("Status"));
		answer(mine, R.id.ck_leave_delete, "确定删除吗?");
		waitUntil(() -> mine.isFinishing());
		assertNull(server.collection("overtime").get(second.get("Id")));

		// his own overtime, which he approves himself: nothing to do for me
		Map<String, Object> his = server.collection("overtime").add(record("MemberId", bossId, "ApproverId", bossId, "Status", 0,
				"Days", "1", "ReqDate", "2026-12-18", "StartDate", "2026-12-27 09:00", "EndDate", "2026-12-27 18:00", "Content", "值班",
				"CheckTime", "", "CheckRemark", ""));
		assertEquals(View.GONE, menu(detail(his.get("Id"), "待审核"), R.id.ck_leave_approve).getVisibility());
	}
}
