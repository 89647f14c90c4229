package com.df.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.notepad.AddNotepadActivity;
import com.df.ui.notepad.EditMyNotepadActivity;
import com.df.ui.notepad.NotepadDetailsActvitiy;
import com.df.ui.notepad.NotepadViewActivity;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** df notes: write one shared with colleagues, the two lists, read, edit and delete. */
public class NotepadTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li, zhang;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = member("王五");
		li = member("李四");
		zhang = member("张三");
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", TaskTest.id(me));
	}

	private Map<String, Object> member(String name) {
		Map<String, Object> m = server.collection("member").add(StandInServer.record("FullName", name));
		MemberInfo info = new MemberInfo();
		info.setMemberId(TaskTest.id(m));
		info.setFullName(name);
		info.save();
		return m;
	}

	private Map<String, Object> note(Map<String, Object> owner, String title, Map<String, Object>... shared) {
		List<String> ids = new java.util.ArrayList<String>();
		for (Map<String, Object> m : shared) {
			ids.add(String.valueOf(m.get("ID")));
		}
		return server.collection("notepad").add(StandInServer.record("MemberId", owner.get("ID"), "Title", title, "Content", title + "的内容",
				"CreateTime", "2026-12-01 09:00:00", "UpdateTime", "2026-12-01 09:00:00", "StaffIds", ids));
	}

	private static String tab(NotepadViewActivity screen, int i) throws Exception {
		((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(i);
		shadowOf(Looper.getMainLooper()).idle();
		Field f = NotepadViewActivity.class.getDeclaredField("fragments");
		f.setAccessible(true);
		final ListView list = (ListView) ((Fragment) ((List<?>) f.get(screen)).get(i)).getView().findViewById(R.id.df_list);
		waitUntil(() -> !TaskTest.shown(list, "getTitle").isEmpty());
		return TaskTest.shown(list, "getTitle");
	}

	@Test
	public void writeASharedNoteAndBrowseTheLists() throws Exception {
		note(li, "李四的共享", me);
		note(li, "李四的私事");
		AddNotepadActivity add = Robolectric.buildActivity(AddNotepadActivity.class).setup().get();
		add.findViewById(R.id.linear_btn_right).performClick();
		assertEquals("记事内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.not_et_title)).setText("采购");
		((TextView) add.findViewById(R.id.not_et_Content)).setText("买打印纸");
		((CheckBox) add.findViewById(R.id.cb_share)).setChecked(true);
		add.findViewById(R.id.img_add_share_staff).performClick();
		ShareStaffAdrBookListActivity staff = TaskTest.started(add, ShareStaffAdrBookListActivity.class);
		ListView staffList = (ListView) staff.findViewById(R.id.objInfo_list);
		TaskTest.pick(staffList, "李四");
		TaskTest.pick(staffList, "张三");
		staff.findViewById(R.id.linear_btn_right).performClick();
		TaskTest.answer(add, 101, staff);
		GridView grid = (GridView) add.findViewById(R.id.gridview_note);
		assertEquals(2, grid.getAdapter().getCount());
		int zhangAt = ((com.df.bg.view.model.StaffInfo) grid.getAdapter().getItem(0)).getName().equals("张三") ? 0 : 1;
		grid.performItemClick(grid.getAdapter().getView(zhangAt, null, grid), zhangAt, zhangAt);
		AlertDialog remove = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定删除该转发者？", shadowOf(remove).getMessage());
		remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getAdapter().getCount());
		add.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> add.isFinishing());
		assertEquals("记事保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(20, shadowOf(add).getResultCode());
		Map<String, Object> n = server.collection("notepad").find("Title", "采购").get(0);
		assertEquals("买打印纸", n.get("Content"));
		assertEquals(Arrays.asList(String.valueOf(li.get("ID"))), n.get("StaffIds"));

		NotepadViewActivity notes = Robolectric.buildActivity(NotepadViewActivity.class).setup().get();
		assertEquals("采购", tab(notes, 0));
		assertEquals("李四的共享", tab(notes, 1));
	}

	private static void menu(NotepadDetailsActvitiy detail, int entry) {
		detail.findViewById(R.id.linear_btn_right).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(entry).performClick();
	}

	@Test
	public void readEditAndDeleteMyNote() throws Exception {
		final Map<String, Object> n = note(me, "周报", li);
		final NotepadDetailsActvitiy detail = Robolectric.buildActivity(NotepadDetailsActvitiy.class,
				new Intent().putExtra("id", TaskTest.id(n))).setup().get();
		waitUntil(() -> TaskTest.text(detail, R.id.note_title).equals("周报"));
		assertEquals("周报的内容", TaskTest.text(detail, R.id.note_text));
		assertEquals("创建者:王五 | ", TaskTest.text(detail, R.id.staff_name));

		menu(detail, R.id.tv_edit);
		Intent editing = shadowOf(detail).getNextStartedActivity();
		EditMyNotepadActivity edit = Robolectric.buildActivity(EditMyNotepadActivity.class, editing).setup().get();
		assertEquals("周报", TaskTest.text(edit, R.id.not_et_title));
		((TextView) edit.findViewById(R.id.not_et_title)).setText("");
		edit.findViewById(R.id.linear_btn_right).performClick();
		assertEquals("记事标题不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) edit.findViewById(R.id.not_et_Content)).setText("");
		edit.findViewById(R.id.linear_btn_right).performClick();
		assertEquals("记事内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) edit.findViewById(R.id.not_et_title)).setText("第50周周报");
		((TextView) edit.findViewById(R.id.not_et_Content)).setText("上线完成");
		edit.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> edit.isFinishing());
		assertEquals(1, shadowOf(edit).getResultCode());
		assertEquals("第50周周报", n.get("Title"));
		assertEquals("上线完成", n.get("Content"));
		assertEquals(Arrays.asList(String.valueOf(li.get("ID"))), n.get("StaffIds"));
		shadowOf(detail).receiveResult(editing, 1, shadowOf(edit).getResultIntent());
		waitUntil(() -> TaskTest.text(detail, R.id.note_title).equals("第50周周报"));

		// a note that is neither stored nor on the server: tapping the avatar opens nothing
		NotepadDetailsActvitiy none = Robolectric.buildActivity(NotepadDetailsActvitiy.class, new Intent().putExtra("id", 9999)).setup().get();
		tasksDone();
		none.findViewById(R.id.note_headicon).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());

		// a delete the server refuses (the note is gone there) keeps the screen and tells the list nothing
		final Map<String, Object> gone = note(me, "旧事");
		final NotepadDetailsActvitiy stale = Robolectric.buildActivity(NotepadDetailsActvitiy.class,
				new Intent().putExtra("id", TaskTest.id(gone))).setup().get();
		waitUntil(() -> TaskTest.text(stale, R.id.note_title).equals("旧事"));
		server.collection("notepad").remove(gone.get("Id"));
		menu(stale, R.id.tv_delete);
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, stale.isFinishing());
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(stale).getResultCode());

		menu(detail, R.id.tv_delete);
		assertEquals("确定删除？", ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_message)).getText().toString());
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> detail.isFinishing());
		assertEquals(0, server.collection("notepad").size());
		assertEquals("记事已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(detail).getResultCode()); // the list is told which row went
	}
}
