package com.df.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.document.DocumentDetailActivity;
import com.df.ui.document.FileExplorerActivity;
import com.df.ui.document.UploadDocActivity;
import com.df.ui.group.*;
import com.df.ui.util.view.ActInvite;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** Groups: made, edited, dissolved, joined, left, their requests, members, invitations and space. */
public class GroupTest extends DfTest {

	private static void confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void myGroupCreatedEditedAndDissolved() throws Exception {
		signIn("FullName", "张三");
		ActGroupInfoList mine = start(ActGroupInfoList.class, null);
		click(mine, R.id.linear_btn_right);
		ActGroupAdd add = start(ActGroupAdd.class, next(ActGroupAdd.class));
		click(add, R.id.linear_btn_right);
		assertEquals("请输入群组名称", toast());
		type(add, R.id.et_group_name, "项目组");
		type(add, R.id.et_group_summary, "新项目");
		((CheckBox) add.findViewById(R.id.cb_group_bChkAdd)).setChecked(true);
		click(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		Map<String, Object> g = server.collection("group").first();
		assertEquals(Arrays.asList("项目组", "新项目", true), Arrays.asList(g.get("Text"), g.get("Summary"), g.get("AllowJoin")));

		ActGroupInfoList list = start(ActGroupInfoList.class, null);
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		waitUntil(() -> rows(rows).size() == 1 && rows(rows).get(0).contains("项目组|新项目|1人"));
		type(list, R.id.select_user, "别的");
		waitUntil(() -> rows(rows).isEmpty());
		type(list, R.id.select_user, "项目");
		waitUntil(() -> rows(rows).size() == 1);
		shadowOf(rows).performItemClick(1);
		ActGroupDetail detail = start(ActGroupDetail.class, next(ActGroupDetail.class));
		waitUntil(() -> "项目组".equals(text(detail, R.id.group_detail_name)));
		assertEquals("解散该群", text(detail, R.id.group_exit));
		click(detail, R.id.linear_btn_right);
		ActGroupAdd edit = start(ActGroupAdd.class, next(ActGroupAdd.class));
		assertEquals("新项目", text(edit, R.id.et_group_summary));
		type(edit, R.id.et_group_name, "项目一组");
		((CheckBox) edit.findViewById(R.id.cb_group_bChkAdd)).setChecked(false);
		click(edit, R.id.linear_btn_right);
		waitUntil(() -> edit.isFinishing());
		assertEquals(Arrays.asList("项目一组", false), Arrays.asList(g.get("Text"), g.get("AllowJoin")));

		click(detail, R.id.group_exit);
		confirm("确定解散该群组吗?");
		waitUntil(() -> "群组已解散".equals(toast()));
		assertTrue(server.collection("group").all().isEmpty());
	}

	@Test
	public void groupsJoinedLeftReviewedAndInvitedTo() throws Exception {
		Map<String, Object> owner = member("FullName", "王总");
		Map<String, Object> open = server.collection("group").add(StandInServer.record("Text", "开放组", "OwnerId", owner.get("ID"),
				"AllowJoin", true, "Members", new java.util.ArrayList<Object>(Arrays.asList(owner.get("ID")))));
		Map<String, Object> closed = server.collection("group").add(StandInServer.record("Text", "审核组", "OwnerId", owner.get("ID"),
				"AllowJoin", false, "Members", new java.util.ArrayList<Object>(Arrays.asList(owner.get("ID")))));
		signIn("FullName", "张三");
		ActGroupInfoAllList all = start(ActGroupInfoAllList.class, null);
		ListView rows = (ListView) all.findViewById(R.id.mListView);
		waitUntil(() -> rows(rows).size() == 2);
		shadowOf(rows).performItemClick(2);
		confirm("确定申请加入该群组吗?");
		waitUntil(() -> "已加入该群组".equals(toast()));
		assertEquals(2, ((List<?>) open.get("Members")).size());
		shadowOf(rows).performItemClick(1);
		confirm("确定申请加入该群组吗?");
		waitUntil(() -> "申请已提交，请等待群主审核".equals(toast()));
		assertEquals(1, ((List<?>) closed.get("Members")).size());

		ActGroupDetail detail = start(ActGroupDetail.class, new Intent().putExtra("id", ((Number) open.get("Id")).intValue()));
		waitUntil(() -> "退出该群".equals(text(detail, R.id.group_exit)));
		click(detail, R.id.group_exit);
		confirm("确定退出该群组吗?");
		waitUntil(() -> "已退出该群组".equals(toast()));
		assertEquals(1, ((List<?>) open.get("Members")).size());

		PrefsUtils.putString2(app, "token", server.login(owner.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) owner.get("ID")).intValue());
		ActGroupApplyList applies = start(ActGroupApplyList.class, new Intent().putExtra("groupid", ((Number) closed.get("Id")).intValue()));
		ListView pending = (ListView) applies.findViewById(R.id.mListView);
		waitUntil(() -> rows(pending).size() == 1 && rows(pending).get(0).startsWith("张三|申请加入 审核组"));
		((ViewGroup) pending.getAdapter().getView(1, null, pending)).findViewById(R.id.df_row_action1).performClick();
		waitUntil(() -> "已同意".equals(toast()) && rows(pending).isEmpty());
		assertEquals(2, ((List<?>) closed.get("Members")).size());

		ActGroupDetail mine = start(ActGroupDetail.class, new Intent().putExtra("id", ((Number) closed.get("Id")).intValue()));
		waitUntil(() -> "2人".equals(text(mine, R.id.group_mumber)));
		click(mine, R.id.tabgroup_mumber);
		ActGroupMemberList members = start(ActGroupMemberList.class, next(ActGroupMemberList.class));
		ListView people = (ListView) members.findViewById(R.id.mListView);
		waitUntil(() -> rows(people).size() == 2);
		assertTrue(rows(people).toString(), rows(people).toString().contains("王总") && rows(people).toString().contains("张三"));

		MemberInfo li = new MemberInfo();
		li.setMemberId(((Number) member("FullName", "李四").get("ID")).intValue());
		li.setFullName("李四");
		li.save();
		click(mine, R.id.select_img);
		Intent invite = next(ActInvite.class);
		assertEquals(3, invite.getIntExtra("classname", 0));
		ActInvite a = start(ActInvite.class, invite);
		ListView choice = (ListView) a.findViewById(R.id.df_staff_list);
		choice.setItemChecked(0, true);
		click(a, R.id.df_invite);
		waitUntil(() -> a.isFinishing());
		assertEquals("邀请已发送", toast());
		start(ActGroupDetail.class, new Intent().putExtra("id", ((Number) closed.get("Id")).intValue()));
		waitUntil(() -> ((List<?>) closed.get("Members")).size() == 3);
	}

	@Test
	public void groupSpaceShowsItsTalkTopicsQuestionsAndUploadedDocument() throws Exception {
		signIn("FullName", "张三");
		Map<String, Object> g = server.collection("group").add(StandInServer.record("Text", "项目组", "OwnerId", me.get("ID"),
				"Members", new java.util.ArrayList<Object>(Arrays.asList(me.get("ID")))));
		server.collection("feed").add(StandInServer.record("MemberId", me.get("ID"), "content", "大家好", "CreateTime", 1000L,
				"visibility", StandInServer.record("Scope", 2, "GroupId", g.get("Id"))));
		server.collection("feed").add(StandInServer.record("MemberId", me.get("ID"), "content", "公开的", "CreateTime", 2000L));
		server.collection("topic").add(StandInServer.record("GroupId", g.get("Id"), "MemberId", me.get("ID"), "Title", "周报讨论"));
		server.collection("qanda").add(StandInServer.record("GroupId", g.get("Id"), "MemberId", me.get("ID"), "Title", "怎么报销"));
		server.collection("qanda").add(StandInServer.record("GroupId", 99, "MemberId", me.get("ID"), "Title", "别组的"));
		Intent open = new Intent().putExtra("groupid", ((Number) g.get("Id")).intValue()).putExtra("groupName", "项目组");
		ActgroupType space = start(ActgroupType.class, open.putExtra("dailylogSn", 1));
		ListView chat = (ListView) page(space, ChatFragment.class).findViewById(R.id.df_page_list);
		ListView bbs = (ListView) page(space, BbsFragment.class).findViewById(R.id.df_page_list);
		ListView qa = (ListView) page(space, QaFragment.class).findViewById(R.id.df_page_list);
		waitUntil(() -> rows(chat).size() == 1 && rows(bbs).size() == 1 && rows(qa).size() == 1);
		assertTrue(rows(chat).get(0).startsWith("大家好|张三"));
		assertEquals("周报讨论|张三", rows(bbs).get(0));
		assertEquals("怎么报销|张三", rows(qa).get(0));

		((ViewPager) space.findViewById(R.id.mViewPager)).setCurrentItem(3); // 文档
		click(space, R.id.linear_btn_right);
		click(start(UploadDocActivity.class, next(UploadDocActivity.class)), R.id.linear_select_doc);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "方案.txt").toPath(), "x".getBytes());
		FileExplorerActivity explorer = start(FileExplorerActivity.class, next(FileExplorerActivity.class));
		ListView files = (ListView) explorer.findViewById(R.id.listview);
		((CheckBox) ((ViewGroup) files.getAdapter().getView(0, null, files)).getChildAt(2)).setChecked(true);
		explorer.sendfiles(null);
		UploadDocActivity form = start(UploadDocActivity.class, next(UploadDocActivity.class));
		click(form, R.id.linear_btn_right);
		waitUntil(() -> form.isFinishing());
		assertEquals("上传成功", toast());
		ActgroupType again = start(ActgroupType.class, open.putExtra("dailylogSn", 3));
		ListView doc = (ListView) page(again, DocFragment.class).findViewById(R.id.df_page_list);
		waitUntil(() -> rows(doc).size() == 1);
		assertTrue(rows(doc).get(0).startsWith("方案|张三"));

		// another member of the group opens it from the 文档 page
		Map<String, Object> li = member("FullName", "李四");
		((List<Object>) g.get("Members")).add(li.get("ID"));
		PrefsUtils.putString2(app, "token", server.login(li.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) li.get("ID")).intValue());
		ListView his = (ListView) page(start(ActgroupType.class, open), DocFragment.class).findViewById(R.id.df_page_list);
		waitUntil(() -> rows(his).size() == 1);
		shadowOf(his).performItemClick(0);
		DocumentDetailActivity read = start(DocumentDetailActivity.class, next(DocumentDetailActivity.class));
		waitUntil(() -> read.isFinishing() || text(read, R.id.doc_download).length() > 0);
		assertFalse(read.isFinishing());
	}
}
