package com.df.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.schedule.AddScheduleViewActivity;
import com.df.ui.schedule.EditScheduleViewActivity;
import com.df.ui.schedule.FocussScheduleCalendarActivity;
import com.df.ui.schedule.MyScheduleCalendarActivity;
import com.df.ui.schedule.ScheduleDetailsActvitiy;
import com.df.ui.schedule.ScheduleViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** df schedules: add with its reminder, the calendars, the lists, view, edit, cancel and delete. */
public class ScheduleTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li;
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("FullName", "王五"));
		li = server.collection("member").add(StandInServer.record("FullName", "李四"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", TaskTest.id(me));
	}

	private Map<String, Object> schedule(Map<String, Object> owner, String summary) {
		return server.collection("schedule").add(StandInServer.record("MemberId", owner.get("ID"), "TypeName", "会议", "Summary", summary,
				"BeginTime", today + " 10:00", "EndTime", today + " 11:00", "Status", 0, "RemindType", 3, "AheadMinId", 0,
				"AheadMinutes", 0, "Phone", "", "Email", ""));
	}

	private static void save(AddScheduleViewActivity add, String toast) {
		add.findViewById(R.id.linear_btn_right).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void set(android.app.Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void addAScheduleWithReminder() throws Exception {
		server.collection("scheduletype").add(StandInServer.record("Name", "会议"));
		AddScheduleViewActivity add = Robolectric.buildActivity(AddScheduleViewActivity.class).setup().get();
		save(add, "请选择开始时间");
		add.findViewById(R.id.iv_schedule_remind_switch).performClick();
		save(add, "输入的手机号码不正确");
		set(add, R.id.schedule_select_remind_type1, "");
		save(add, "手机号码不能为空");
		add.findViewById(R.id.rb_remind_email).performClick();
		add.findViewById(R.id.iv_schedule_remind_switch).performClick(); // off, and on again: SMS, as the radio shows
		add.findViewById(R.id.iv_schedule_remind_switch).performClick();
		assertTrue(((RadioButton) add.findViewById(R.id.rb_remind_message)).isChecked());
		add.findViewById(R.id.rb_remind_email).performClick();
		save(add, "邮箱地址不能为空");
		set(add, R.id.schedule_select_remind_type1, "wang@");
		save(add, "输入的邮箱格式不正确");
		set(add, R.id.schedule_select_remind_type1, "wang@example.com");
		set(add, R.id.start_yMd, today + " 10:00");
		save(add, "请选择结束时间");
		set(add, R.id.finish_yMd, today + " 09:00");
		save(add, "请输入日程内容");
		set(add, R.id.et_content, "周会");
		save(add, "结束时间不能早于开始时间");
		set(add, R.id.finish_yMd, today + " 11:00");
		add.findViewById(R.id.schedule_select_type).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 1);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		add.findViewById(R.id.schedule_select_min).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals("15分钟", ((TextView) add.findViewById(R.id.schedule_select_min)).getText().toString());
		add.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> add.isFinishing());
		Map<String, Object> s = server.collection("schedule").first();
		assertEquals("周会", s.get("Summary"));
		assertEquals("会议", s.get("TypeName"));
		assertEquals(today + " 10:00", s.get("BeginTime"));
		assertEquals("wang@example.com", s.get("Email"));
		assertEquals(2L, ((Number) s.get("RemindType")).longValue());
		assertEquals(15L, ((Number) s.get("AheadMinutes")).longValue());
	}

	/** The calendar cell of the day, once the month's marks are in. */
	private static TextView cell(final GridView grid, String date) throws Exception {
		int day = Integer.parseInt(date.substring(8));
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			if (date.equals(grid.getAdapter().getItem(p))) {
				return (TextView) grid.getAdapter().getView(p, null, grid);
			}
		}
		throw new AssertionError(date + " " + day);
	}

	private static GridView grid(android.app.Activity calendar) throws Exception {
		Field f = calendar.getClass().getDeclaredField("calendarGrid");
		f.setAccessible(true);
		return (GridView) f.get(calendar);
	}

	@Test
	public void calendarsMarkDaysAndListTheDay() throws Exception {
		schedule(me, "我的周会");
		schedule(li, "李四出差");
		MyScheduleCalendarActivity mine = Robolectric.buildActivity(MyScheduleCalendarActivity.class).setup().get();
		waitUntil(() -> (cell(grid(mine), today).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		final ListView notes = (ListView) mine.findViewById(R.id.lv_notes);
		waitUntil(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 1);
		assertEquals("我的周会", ((com.df.bg.view.model.ScheduleInfo) notes.getAdapter().getItem(0)).getSummary());
		String title = ((TextView) mine.findViewById(R.id.toptext)).getText().toString();
		mine.findViewById(R.id.btn_next_month).performClick();
		waitUntil(() -> !((TextView) mine.findViewById(R.id.toptext)).getText().toString().equals(title));
		mine.findViewById(R.id.btn_today).performClick();
		waitUntil(() -> ((TextView) mine.findViewById(R.id.toptext)).getText().toString().equals(title));

		FocussScheduleCalendarActivity focus = Robolectric.buildActivity(FocussScheduleCalendarActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, cell(grid(focus), today).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
		server.collection("follow").add(StandInServer.record("MemberId", me.get("ID"), "FollowId", li.get("ID")));
		FocussScheduleCalendarActivity focus2 = Robolectric.buildActivity(FocussScheduleCalendarActivity.class).setup().get();
		final ListView focusNotes = (ListView) focus2.findViewById(R.id.lv_notes);
		waitUntil(() -> focusNotes.getAdapter() != null && focusNotes.getAdapter().getCount() == 1);
		assertEquals("李四出差", ((com.df.bg.view.model.ScheduleInfo) focusNotes.getAdapter().getItem(0)).getSummary());

		mine.findViewById(R.id.btn_list).performClick();
		ScheduleViewActivity list = Robolectric.buildActivity(ScheduleViewActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("我的周会", tab(list, 0));
		assertEquals("李四出差", tab(list, 1));
	}

	private static String tab(ScheduleViewActivity screen, int i) throws Exception {
		((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Field f = ScheduleViewActivity.class.getDeclaredField("fragments");
		f.setAccessible(true);
		final ListView list = (ListView) ((Fragment) ((List<?>) f.get(screen)).get(i)).getView().findViewById(R.id.df_list);
		waitUntil(() -> !TaskTest.shown(list, "getSummary").isEmpty());
		return TaskTest.shown(list, "getSummary");
	}

	private static void menu(ScheduleDetailsActvitiy detail, int entry) {
		detail.findViewById(R.id.linear_btn_right).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(entry).performClick();
	}

	@Test
	public void viewEditCancelAndDeleteASchedule() throws Exception {
		final Map<String, Object> s = schedule(me, "周会");
		final ScheduleDetailsActvitiy detail = Robolectric.buildActivity(ScheduleDetailsActvitiy.class,
				new Intent().putExtra("id", TaskTest.id(s))).setup().get();
		waitUntil(() -> TaskTest.text(detail, R.id.summarytext).equals("周会"));
		assertEquals("王五", TaskTest.text(detail, R.id.name));
		assertEquals("正常", TaskTest.text(detail, R.id.tv_schedule_detail_status));
		assertEquals("系统提醒", TaskTest.text(detail, R.id.tv_schedule_remind_type));

		menu(detail, R.id.tv_edit);
		EditScheduleViewActivity edit = TaskTest.started(detail, EditScheduleViewActivity.class);
		assertEquals("周会", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
		set(edit, R.id.et_content, "周会改期");
		set(edit, R.id.finish_yMd, today + " 12:00");
		edit.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals("周会改期", s.get("Summary"));
		assertEquals(today + " 12:00", s.get("EndTime"));
		TaskTest.answer(detail, 100, edit);
		assertTrue(detail.isFinishing());

		final ScheduleDetailsActvitiy again = Robolectric.buildActivity(ScheduleDetailsActvitiy.class,
				new Intent().putExtra("id", TaskTest.id(s))).setup().get();
		waitUntil(() -> TaskTest.text(again, R.id.summarytext).equals("周会改期"));
		menu(again, R.id.tv_add);
		assertEquals("确定取消?", ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_message)).getText().toString());
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> TaskTest.text(again, R.id.tv_schedule_detail_status).equals("取消"));
		assertEquals(1L, ((Number) s.get("Status")).longValue());
		menu(again, R.id.tv_delete);
		assertEquals("确定删除?", ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_message)).getText().toString());
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> again.isFinishing());
		assertEquals(0, server.collection("schedule").size());
	}
}
