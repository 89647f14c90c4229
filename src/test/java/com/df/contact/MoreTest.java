package com.df.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calretor.office.R;
import com.df.bg.view.model.AnnouncementInfo;
import com.df.ui.more.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import standin.server.StandInServer;

/** Announcements, bookmarks with their classes, and the back office. */
public class MoreTest extends DfTest {

	private static void confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void announcementsPublishedEditedAndRead() throws Exception {
		signInWithFlags("FullName", "张三", "Role", 1);
		server.collection("announcement").add(StandInServer.record("title", "放假通知", "content", "<p>国庆放假</p>",
				"PublisherId", me.get("ID"), "PublishTime", 1000L, "LastUpdateTime", 1000L, "ReadCount", 4, "Status", 1));
		ActAnnouncement a = start(ActAnnouncement.class, null);
		ListView list = (ListView) a.findViewById(R.id.mListView);
		waitUntil(() -> rows(list).size() == 1);
		click(a, R.id.linear_btn_right);
		ActAnnouncementAdd add = start(ActAnnouncementAdd.class, next(ActAnnouncementAdd.class));
		click(add, R.id.linear_btn_right);
		assertEquals("请输入公告标题！", toast());
		type(add, R.id.gg_title, "开会");
		click(add, R.id.linear_btn_right);
		assertEquals("请输入公告内容！", toast());
		type(add, R.id.gg_content, "周一开会");
		click(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		assertEquals("保存成功", toast());
		Map<String, Object> meeting = server.collection("announcement").find("title", "开会").get(0);

		ActAnnouncement again = start(ActAnnouncement.class, null);
		ListView all = (ListView) again.findViewById(R.id.mListView);
		waitUntil(() -> rows(all).size() == 2);
		Object first = all.getAdapter().getItem(1);
		assertEquals("开会", ((AnnouncementInfo) first).getTitle());
		type(again, R.id.select_user, "放假");
		waitUntil(() -> rows(all).size() == 1 && rows(all).get(0).contains("放假通知"));
		shadowOf(all).performItemClick(1);
		ActAnnouncementDetail d = start(ActAnnouncementDetail.class, next(ActAnnouncementDetail.class));
		waitUntil(() -> "浏览 ：5".equals(text(d, R.id.clickcount)));
		assertEquals("放假通知", text(d, R.id.title));
		assertEquals("张三", text(d, R.id.poststaffname));

		Intent edit = new Intent().putExtra("class", 1).putExtra("mOneAnnou", (AnnouncementInfo) first);
		ActAnnouncementAdd change = start(ActAnnouncementAdd.class, edit);
		waitUntil(() -> "周一开会".equals(text(change, R.id.gg_content)));
		type(change, R.id.gg_content, "周二开会");
		click(change, R.id.linear_btn_right);
		waitUntil(() -> change.isFinishing());
		assertEquals("周二开会", meeting.get("content"));
	}

	@Test
	public void bookmarkClassesAndBookmarksAddedEditedAndOpened() throws Exception {
		signInWithFlags("FullName", "张三", "UserLevel", 1);
		ActBackManager back = start(ActBackManager.class, null);
		waitUntil(() -> back.findViewById(R.id.table_bookmark).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, back.findViewById(R.id.jz_position_row).getVisibility());
		click(back, R.id.table_bookmark);
		ActBookmarkClass classes = start(ActBookmarkClass.class, next(ActBookmarkClass.class));
		click(classes, R.id.linear_btn_right);
		ActBookmarkClassAdd addClass = start(ActBookmarkClassAdd.class, next(ActBookmarkClassAdd.class));
		click(addClass, R.id.linear_btn_right);
		assertEquals("请输入分类名称！", toast());
		type(addClass, R.id.sq_classname, "常用");
		type(addClass, R.id.sq_classdesc, "一");
		click(addClass, R.id.linear_btn_right);
		assertEquals("序号必须是数字！", toast());
		type(addClass, R.id.sq_classdesc, "2");
		click(addClass, R.id.linear_btn_right);
		waitUntil(() -> addClass.isFinishing());
		Map<String, Object> common = server.collection("bookmarkclass").first();
		assertEquals(Arrays.asList("常用", 2L), Arrays.asList(common.get("Name"), common.get("Count")));

		ActBookmarkClass list = start(ActBookmarkClass.class, null);
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		waitUntil(() -> rows(rows).size() == 1 && rows(rows).get(0).startsWith("常用|序号 2"));
		((ViewGroup) rows.getAdapter().getView(1, null, rows)).findViewById(R.id.df_row_action1).performClick();
		ActBookmarkClassAdd editClass = start(ActBookmarkClassAdd.class, next(ActBookmarkClassAdd.class));
		assertEquals("常用", text(editClass, R.id.sq_classname));
		type(editClass, R.id.sq_classname, "工作");
		click(editClass, R.id.linear_btn_right);
		waitUntil(() -> editClass.isFinishing());
		assertEquals("工作", common.get("Name"));

		ActBookmark marks = start(ActBookmark.class, null);
		click(marks, R.id.linear_btn_right);
		ActbookmarkAdd add = start(ActbookmarkAdd.class, next(ActbookmarkAdd.class));
		click(add, R.id.linear_btn_right);
		assertEquals("请选择工作分类！", toast());
		click(add, R.id.linear_sq_class);
		ListView choice = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.selectnode_list);
		waitUntil(() -> choice.getAdapter().getCount() == 1);
		shadowOf(choice).performItemClick(0);
		assertEquals("工作", text(add, R.id.sq_class));
		click(add, R.id.linear_btn_right);
		assertEquals("请输入书签名称！", toast());
		type(add, R.id.sq_name, "官网");
		click(add, R.id.linear_btn_right);
		assertEquals("请输入书签地址！", toast());
		type(add, R.id.sq_url, "www.example.com");
		type(add, R.id.sq_remark, "公司主页");
		click(add, R.id.img_add_share_staff); // the picker confirmed with nobody ticked
		Intent none = shadowOf(add).getNextStartedActivityForResult().intent;
		next(com.df.ui.notepad.ShareStaffAdrBookListActivity.class);
		com.df.ui.notepad.ShareStaffAdrBookListActivity picker = start(com.df.ui.notepad.ShareStaffAdrBookListActivity.class, none);
		click(picker, R.id.linear_btn_right);
		shadowOf(add).receiveResult(none, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(0, ((android.widget.GridView) add.findViewById(R.id.gridview_note)).getAdapter().getCount());
		member("FullName", "李四"); // a colleague who joined after the sign-in, listed by the picker
		com.df.task.TaskTest.pickOne(add, R.id.img_add_share_staff, 201, "李四");
		next(com.df.ui.notepad.ShareStaffAdrBookListActivity.class);
		assertEquals(1, ((android.widget.GridView) add.findViewById(R.id.gridview_note)).getAdapter().getCount());
		assertTrue(((android.widget.CheckBox) add.findViewById(R.id.sq_share)).isChecked()); // shown as the code starts: shared
		click(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		Map<String, Object> site = server.collection("bookmark").first();
		assertEquals(Arrays.asList("官网", "www.example.com", "公司主页", common.get("Id"), 1),
				Arrays.asList(site.get("Title"), site.get("Url"), site.get("Remark"), site.get("ClassId"), site.get("ShareType")));

		site.put("ShareType", 0);
		ActBookmark again = start(ActBookmark.class, null);
		ListView bookmarks = (ListView) again.findViewById(R.id.mListView);
		waitUntil(() -> rows(bookmarks).size() == 1 && rows(bookmarks).get(0).startsWith("官网|www.example.com|工作"));
		((ViewGroup) bookmarks.getAdapter().getView(1, null, bookmarks)).findViewById(R.id.df_row_action1).performClick();
		confirm("确定要打开该书签吗？");
		assertEquals(Intent.ACTION_VIEW, next().getAction());
		shadowOf(bookmarks).performItemClick(1);
		Intent detailIntent = next(ActBookmarkDetail.class);
		ActBookmarkDetail detail = start(ActBookmarkDetail.class, detailIntent);
		assertEquals("公司主页", text(detail, R.id.remark));
		click(detail, R.id.bookmarkurl);
		confirm("确定要打开该书签吗？");
		assertTrue(next().getDataString().contains("www.example.com"));

		ActbookmarkAdd edit = start(ActbookmarkAdd.class, new Intent().putExtra("class", 1)
				.putExtra("mOneBook", (android.os.Parcelable) detailIntent.getParcelableExtra("mOneBook")));
		assertEquals("官网", text(edit, R.id.sq_name));
		assertFalse(((android.widget.CheckBox) edit.findViewById(R.id.sq_share)).isChecked()); // an unshared one shows so
		type(edit, R.id.sq_name, "公司官网");
		click(edit, R.id.linear_btn_right);
		waitUntil(() -> edit.isFinishing());
		assertEquals(Arrays.asList("公司官网", 0), Arrays.asList(site.get("Title"), site.get("ShareType")));
	}
}
