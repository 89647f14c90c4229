package com.df.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.task.ActTaskAdd;
import com.df.ui.task.ActTaskClassify;
import com.df.ui.task.ActTaskPartakeProject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

	/** Clicks the list's row whose item shows the text (toString of the adapter's item or its name). */
	static void pick(final ListView list, final String name) throws Exception {
		waitUntil(() -> find(list, name) >= 0);
		int p = find(list, name);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	static int find(ListView list, String name) throws Exception {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && item.getClass().getMethod("getName").invoke(item).equals(name)) {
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

		add.findViewById(R.id.linear_task_staff).performClick();
		ShareStaffAdrBookListActivity staff = started(add, ShareStaffAdrBookListActivity.class);
		pick((ListView) staff.findViewById(R.id.objInfo_list), "李四");
		pick((ListView) staff.findViewById(R.id.objInfo_list), "王五");
		staff.findViewById(R.id.linear_btn_right).performClick();
		answer(add, 101, staff);
		assertEquals(20, shadowOf(staff).getResultCode());
		add.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> add.isFinishing());
		Map<String, Object> task = server.collection("task").first();
		assertEquals("首页设计", task.get("Title"));
		assertEquals(project.get("Id"), task.get("ProjectId"));
		assertEquals(Arrays.asList(String.valueOf(id(li)), String.valueOf(id(me))), task.get("StaffIds"));
	}
}
