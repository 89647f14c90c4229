package com.df.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.task.ActTaskAdd;
import com.df.ui.util.view.ActInvite;
import com.df.ui.task.ActTaskDetail;
import com.df.ui.task.ActTaskHistory;
import com.df.ui.task.ActTasking;
import com.df.ui.task.ActTaskClassify;
import com.df.ui.task.ActTaskPartakeProject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** df tasks: add with its pickers, the lists, the detail screen's actions and comments. */
public class TaskTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = member("王五");
		li = member("李四");
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", id(me));
	}

	/** A member on the stand-in and, as GetContactsService stores them, in the program's MemberInfo rows. */
	private Map<String, Object> member(String name) {
		Map<String, Object> m = server.collection("member").add(StandInServer.record("FullName", name));
		MemberInfo info = new MemberInfo();
		info.setMemberId(id(m));
		info.setFullName(name);
		info.save();
		return m;
	}

	static int id(Map<String, Object> m) {
		return ((Number) (m.containsKey("ID") ? m.get("ID") : m.get("Id"))).intValue();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the list's row whose item's getName() (getter, for other models) gives the text. */
	static void pick(final ListView list, final String name) throws Exception {
		pick(list, "getName", name);
	}

	static void pick(final ListView list, final String getter, final String name) throws Exception {
		waitUntil(() -> find(list, getter, name) >= 0);
		int p = find(list, getter, name);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	static int find(ListView list, String name) throws Exception {
		return find(list, "getName", name);
	}

	/** The items' texts (through the getter), in list order. */
	static String shown(ListView list, String getter) throws Exception {
		String out = "";
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && !(item instanceof String)) {
				out += (out.isEmpty() ? "" : ",") + item.getClass().getMethod(getter).invoke(item);
			}
		}
		return out;
	}

	static int find(ListView list, String getter, String name) throws Exception {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && !(item instanceof String) && name.equals(item.getClass().getMethod(getter).invoke(item))) {
				return i;
			}
		}
		return -1;
	}

	/** Starts the activity the screen asked for, lets the test act on it, and hands its result back. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static void answer(Activity from, int request, Activity picker) {
		shadowOf(from).receiveResult(new Intent(from, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void addTaskWithProjectCategoryAndStaff() throws Exception {
		Map<String, Object> project = server.collection("taskproject").add(StandInServer.record("Name", "官网改版"));
		server.collection("taskproject").add(StandInServer.record("Name", "别人的项目", "Members", Arrays.asList(li.get("ID"))));
		server.collection("taskclassify").add(StandInServer.record("Name", "设计", "ProjectId", project.get("Id")));
		ActTaskAdd add = Robolectric.buildActivity(ActTaskAdd.class).setup().get();
		add.findViewById(R.id.linear_btn_right).performClick();
		assertEquals("请输入任务标题！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.task_title)).setText("首页设计");
		add.findViewById(R.id.linear_btn_right).performClick();
		assertEquals("请输入任务内容！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.task_context)).setText("三天内出稿");
		add.findViewById(R.id.linear_btn_right).performClick();
		assertEquals("请选择执行人！", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.linear_task_type).performClick();
		assertEquals("请先选择项目！", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.linear_task_project).performClick();
		ActTaskPartakeProject projects = started(add, ActTaskPartakeProject.class);
		ListView list = (ListView) projects.findViewById(R.id.mListView);
		pick(list, "官网改版");
		assertEquals(-1, find(list, "别人的项目"));
		answer(add, 102, projects);
		assertEquals("官网改版", text(add, R.id.task_project));

		add.findViewById(R.id.linear_task_type).performClick();
		ActTaskClassify classes = started(add, ActTaskClassify.class);
		pick((ListView) classes.findViewById(R.id.mListView), "设计");
		answer(add, 103, classes);
		assertEquals("设计", text(add, R.id.task_type));

		pickUnderTwoSearches(add, R.id.linear_task_staff, 101, "Li", "李四", "wang", "王五"); // D-STAFF-PICK: by pinyin, of either case
		assertEquals("李四,王五,", text(add, R.id.task_staff)); // D-STAFF-PICK: ticked before the search too
		// executors and participants picked again: only the new choice is sent
		pickOne(add, R.id.linear_task_staff, 101, "李四");
		assertEquals("李四,", text(add, R.id.task_staff));
		pickOne(add, R.id.linear_task_invite, 104, "李四");
		pickOne(add, R.id.linear_task_invite, 104, "王五");
		add.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> add.isFinishing());
		Map<String, Object> task = server.collection("task").first();
		assertEquals("首页设计", task.get("Title"));
		assertEquals(project.get("Id"), task.get("ProjectId"));
		assertEquals(Arrays.asList(String.valueOf(id(li))), task.get("StaffIds"));
		assertEquals(Arrays.asList(String.valueOf(id(me))), task.get("InviteIds"));
	}

	/** Picks one colleague in the staff picker that the button opens. */
	public static void pickOne(Activity add, int button, int request, String name) throws Exception {
		add.findViewById(button).performClick();
		ShareStaffAdrBookListActivity picker = started(add, ShareStaffAdrBookListActivity.class);
		pick((ListView) picker.findViewById(R.id.objInfo_list), name);
		picker.findViewById(R.id.linear_btn_right).performClick();
		answer(add, request, picker);
	}

	/** D-STAFF-PICK: the first name ticked under the first search, the second under the second, then answered to the form. */
	public static void pickUnderTwoSearches(Activity add, int button, int request, String search1, final String name1, String search2,
			final String name2) throws Exception {
		add.findViewById(button).performClick();
		ShareStaffAdrBookListActivity picker = started(add, ShareStaffAdrBookListActivity.class);
		final ListView list = (ListView) picker.findViewById(R.id.objInfo_list);
		waitUntil(() -> find(list, name2) >= 0);
		((EditText) picker.findViewById(R.id.select_user)).setText(search1);
		waitUntil(() -> find(list, name2) < 0);
		pick(list, name1);
		((EditText) picker.findViewById(R.id.select_user)).setText(search2);
		waitUntil(() -> find(list, name1) < 0);
		pick(list, name2);
		picker.findViewById(R.id.linear_btn_right).performClick();
		answer(add, request, picker);
	}

	private Map<String, Object> task(String title, Map<String, Object> poster, int type, List<?> staff, List<?> invited) {
		List<String> ids = new ArrayList<String>(), inviteIds = new ArrayList<String>();
		for (Object m : staff) {
			ids.add(String.valueOf(id((Map<String, Object>) m)));
		}
		for (Object m : invited) {
			inviteIds.add(String.valueOf(id((Map<String, Object>) m)));
		}
		return server.collection("task").add(StandInServer.record("Title", title, "Content", "<p>" + title + "</p>", "ProjectId", 0,
				"ClassifyId", 0, "EndDate", "2026-12-31 18:00", "PosterId", poster.get("ID"), "StaffIds", ids, "InviteIds", inviteIds,
				"Type", type, "Progress", 0, "Tag", "", "PostTime", "2026-12-01 09:00:00", "FinishTime", "", "FinishRemark", "",
				"ConfirmTime", "", "ConfirmRemark", ""));
	}

	/** The tab's task titles (TaskInfo carries the title in endDate). */
	private static String tab(FragmentActivity screen, int i) throws Exception {
		((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		Field f = screen.getClass().getDeclaredField("fragments");
		f.setAccessible(true);
		final ListView list = (ListView) ((Fragment) ((List<?>) f.get(screen)).get(i)).getView().findViewById(R.id.df_list);
		waitUntil(() -> !shown(list, "getEndDate").isEmpty());
		return shown(list, "getEndDate");
	}

	@Test
	public void ongoingAndHistoryTabsOpenATask() throws Exception {
		List<Object> none = new ArrayList<Object>();
		task("我派的", me, 1, Arrays.asList(li), none);
		task("派给我的", li, 0, Arrays.asList(me), none);
		task("邀我参与", li, 1, Arrays.asList(li), Arrays.asList(me));
		task("别人的", li, 1, Arrays.asList(li), none);
		task("已确认的", me, 5, Arrays.asList(li), none);
		task("取消的", li, 3, Arrays.asList(me), none);
		ActTasking tasking = Robolectric.buildActivity(ActTasking.class).setup().get();
		assertEquals("进行中任务", text(tasking, R.id.top_title));
		assertEquals("邀我参与,派给我的,我派的", tab(tasking, 0));
		assertEquals("我派的", tab(tasking, 1));
		assertEquals("派给我的", tab(tasking, 2));
		assertEquals("邀我参与", tab(tasking, 3));
		ActTaskHistory history = Robolectric.buildActivity(ActTaskHistory.class).setup().get();
		assertEquals("历史任务", text(history, R.id.top_title));
		assertEquals("取消的,已确认的", tab(history, 0));
		assertEquals("已确认的", tab(history, 1));
		assertEquals("取消的", tab(history, 2));

		((ViewPager) tasking.findViewById(R.id.mViewPager)).setCurrentItem(2);
		Field f = ActTasking.class.getDeclaredField("fragments");
		f.setAccessible(true);
		pick((ListView) ((Fragment) ((List<?>) f.get(tasking)).get(2)).getView().findViewById(R.id.df_list), "getEndDate", "派给我的");
		final ActTaskDetail detail = started(tasking, ActTaskDetail.class);
		waitUntil(() -> text(detail, R.id.tvtitle).equals("派给我的"));
		assertEquals("待接受", text(detail, R.id.tvcurStatus));
		assertEquals("李四", text(detail, R.id.tvPostName));
		assertEquals("截止时间：2026-12-31 18:00", text(detail, R.id.tv_dateend));
	}

	/** Opens the detail's menu and taps the entry, which must be offered. */
	private static void menu(ActTaskDetail detail, int entry) {
		detail.findViewById(R.id.linear_btn_right).performClick();
		View v = ShadowDialog.getLatestDialog().getWindow().findViewById(entry);
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
	}

	/** Fills the latest dialog's field (if any) and confirms it. */
	private static void confirm(int field, String value) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (field != 0) {
			((TextView) dialog.findViewById(field)).setText(value);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Callable<Boolean> stored(final Map<String, Object> task, final String key, final Object value) {
		return () -> String.valueOf(value).equals(String.valueOf(task.get(key)));
	}

	@Test
	public void acceptProgressDelayInviteFinishConfirmAndComment() throws Exception {
		Map<String, Object> t = task("写周报", me, 0, Arrays.asList(me, li), new ArrayList<Object>());
		final ActTaskDetail detail = Robolectric.buildActivity(ActTaskDetail.class, new Intent().putExtra("id", id(t))).setup().get();
		waitUntil(() -> text(detail, R.id.tvtitle).equals("写周报"));
		menu(detail, R.id.task_accept);
		waitUntil(stored(t, "Type", 1));
		waitUntil(() -> text(detail, R.id.tvcurStatus).equals("进行中"));

		menu(detail, R.id.task_gorate);
		confirm(R.id.edit_goratetag, "初稿");
		confirm(R.id.edit_gorat, "60");
		waitUntil(stored(t, "Progress", 60));
		assertEquals("初稿", t.get("Tag"));
		waitUntil(() -> text(detail, R.id.GoRate).equals("60%"));

		menu(detail, R.id.task_delay);
		confirm(R.id.task_delaydateend, "2027-01-15 18:00");
		waitUntil(stored(t, "EndDate", "2027-01-15 18:00"));
		waitUntil(() -> text(detail, R.id.tv_dateend).equals("截止时间：2027-01-15 18:00"));

		menu(detail, R.id.task_invite);
		Intent next = shadowOf(detail).getNextStartedActivity();
		ActInvite invite = Robolectric.buildActivity(ActInvite.class, next).setup().get();
		ListView staff = (ListView) invite.findViewById(R.id.df_staff_list);
		staff.performItemClick(staff.getChildAt(1), 1, 1);
		invite.findViewById(R.id.df_invite).performClick();
		waitUntil(() -> invite.isFinishing());
		assertEquals("," + id(li) + ",", server.collection("invite").first().get("StaffIds"));

		menu(detail, R.id.task_over);
		confirm(R.id.task_overtag, "已交");
		waitUntil(stored(t, "Type", 2));
		assertEquals("已交", t.get("FinishRemark"));
		waitUntil(() -> text(detail, R.id.tvcurStatus).equals("已完成"));
		menu(detail, R.id.task_overconfirm);
		confirm(R.id.task_overtag, "好");
		waitUntil(stored(t, "Type", 5));
		waitUntil(() -> text(detail, R.id.tvcurStatus).equals("已确认"));
		assertEquals("好", t.get("ConfirmRemark"));

		detail.findViewById(R.id.iv_topic_reply).performClick();
		assertEquals("请输入要发表的内容...", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_topic_reply)).setText("辛苦了");
		detail.findViewById(R.id.iv_topic_reply).performClick();
		waitUntil(() -> server.collection("taskrecord").find("Kind", "reply").size() == 1);
		assertEquals("辛苦了", server.collection("taskrecord").find("Kind", "reply").get(0).get("Content"));
		waitUntil(() -> text(detail, R.id.et_topic_reply).isEmpty());
		ViewGroup replies = (ViewGroup) detail.findViewById(R.id.replay_lv);
		waitUntil(() -> replies.getChildCount() == 1);
	}

	@Test
	public void cancelThenDeleteATask() throws Exception {
		Map<String, Object> t = task("搬家", me, 0, Arrays.asList(li), new ArrayList<Object>());
		final ActTaskDetail detail = Robolectric.buildActivity(ActTaskDetail.class, new Intent().putExtra("id", id(t))).setup().get();
		waitUntil(() -> text(detail, R.id.tvtitle).equals("搬家"));
		menu(detail, R.id.task_cancel);
		assertEquals("确定取消该任务吗?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		confirm(0, null);
		waitUntil(stored(t, "Type", 3));
		waitUntil(() -> text(detail, R.id.tvcurStatus).equals("被取消"));
		menu(detail, R.id.task_delete);
		assertEquals("确定删除该任务吗?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		confirm(0, null);
		waitUntil(() -> detail.isFinishing());
		assertEquals(0, server.collection("task").size());
		// opened again from a list not yet refreshed: a tap on the poster's face opens nothing
		ActTaskDetail gone = Robolectric.buildActivity(ActTaskDetail.class, new Intent().putExtra("id", id(t))).setup().get();
		gone.findViewById(R.id.imgFace).performClick();
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void anExecutorListedBeforeAnotherAcceptsATask() throws Exception {
		Map<String, Object> t = task("修打印机", li, 0, Arrays.asList(me, li), new ArrayList<Object>());
		final ActTaskDetail detail = Robolectric.buildActivity(ActTaskDetail.class, new Intent().putExtra("id", id(t))).setup().get();
		waitUntil(() -> text(detail, R.id.tvtitle).equals("修打印机"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.top_btn_right).getVisibility());
		detail.findViewById(R.id.top_btn_right).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.task_accept).performClick();
		waitUntil(stored(t, "Type", 1));
	}
}
