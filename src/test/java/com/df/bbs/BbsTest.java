package com.df.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.db.base.DatabaseManager;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.bbs.BBSForumAddActivity;
import com.df.ui.bbs.BBSForumListActvity;
import com.df.ui.bbs.BBSTopicAddActvity;
import com.df.ui.bbs.BBSTopicAddScoreActivity;
import com.df.ui.bbs.BBSTopicDetailActivity;
import com.df.ui.bbs.BBSTopicReplyAddActivity;
import com.df.ui.bbs.BBSTopicReplyListActivity;
import com.df.ui.bbs.BBSTopicShareActvity;
import com.df.ui.bbs.MoveTopicActivity;
import com.df.ui.bbs.OuterBBSTopicDetailActivity;
import com.df.ui.trends.MsgAddUserContacts;
import com.df.ui.bbs.BBSTopicListActivity;
import com.df.task.TaskTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** The df forum: boards, topics of every type, votes, sides, scores, replies, sharing, moving and pinning. */
public class BbsTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("FullName", "王五", "Score", 50));
		li = server.collection("member").add(StandInServer.record("FullName", "李四"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", id(me));
		emptyStore(app);
		MemberInfo row = new MemberInfo();
		row.setMemberId(id(li));
		row.setFullName("李四");
		row.save();
	}

	/** The df store is held open across tests (a static helper): each test starts from an empty one. */
	static void emptyStore(Application app) {
		SQLiteDatabase db = DatabaseManager.getDatabase(app);
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'"
				+ " AND name <> 'android_metadata'", null);
		while (tables.moveToNext()) {
			db.delete(tables.getString(0), null, null);
		}
		tables.close();
	}

	static int id(Map<String, Object> record) {
		return ((Number) (record.containsKey("ID") ? record.get("ID") : record.get("Id"))).intValue();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void refused(Activity a, int button, String toast) {
		click(a, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static File image(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void addABoardWithManagersAndIconThenBrowseIt() throws Exception {
		final BBSForumListActvity boards = Robolectric.buildActivity(BBSForumListActvity.class,
				new Intent().putExtra("type", 1)).setup().get();
		final ListView list = (ListView) boards.findViewById(R.id.forummain_lv);
		waitUntil(() -> list.getAdapter() != null);
		click(boards, R.id.linear_btn_right);
		Intent addIntent = shadowOf(boards).getNextStartedActivityForResult().intent;
		final BBSForumAddActivity add = Robolectric.buildActivity(BBSForumAddActivity.class, addIntent).setup().get();
		refused(add, R.id.linear_btn_right, "板块名称不能为空");
		type(add, R.id.forum_name, "技术交流");
		refused(add, R.id.linear_btn_right, "请输入排序字段,数字越小，排列越靠前");
		type(add, R.id.et_order, "3");
		type(add, R.id.forum_intro, "说说技术");
		refused(add, R.id.linear_btn_right, "请选择板块显示图标~");

		click(add, R.id.rl_select_forum_manager);
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(100, pick.requestCode);
		shadowOf(add).receiveResult(pick.intent, 20, new Intent().putExtra("staffs", "" + id(li)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(add, R.id.btn_upload);
		pick = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), "pic.png")))));
		IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(200, crop.intent.getIntExtra("outputX", 0));
		image(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, null);
		final ImageView face = (ImageView) add.findViewById(R.id.FacePic);
		waitUntil(() -> face.getDrawable() instanceof BitmapDrawable);
		click(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		Map<String, Object> forum = server.collection("bbsforum").all().get(0);
		assertEquals("技术交流", forum.get("Name"));
		assertEquals("说说技术", forum.get("Intro"));
		assertEquals(3L, ((Number) forum.get("OrderNum")).longValue());
		assertEquals("[" + id(li) + "]", String.valueOf(forum.get("Managers")));
		assertTrue(String.valueOf(forum.get("IconUrl")).length() > 0);

		shadowOf(boards).receiveResult(addIntent, 12, null);
		waitUntil(() -> list.getAdapter().getCount() > 2);
		ForumInfo shown = (ForumInfo) list.getItemAtPosition(1);
		assertEquals("技术交流", shown.getForumName());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("帖子:0", ((TextView) row.findViewById(R.id.df_row_info)).getText().toString());
	}

	static void choose(Activity a, int id, int which) {
		click(a, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	Map<String, Object> board() {
		return server.collection("bbsforum").add(StandInServer.record("Name", "技术交流", "Managers", new java.util.ArrayList<Object>()));
	}

	static void submitted(final Activity form) throws Exception {
		click(form, R.id.linear_btn_right);
		waitUntil(() -> form.isFinishing());
	}

	@Test
	public void postTopicsOfEveryTypeAndFindThem() throws Exception {
		Map<String, Object> forum = board();
		final BBSTopicListActivity topics = Robolectric.buildActivity(BBSTopicListActivity.class, new Intent()
				.putExtra("forumid", id(forum)).putExtra("forumName", "技术交流")).setup().get();
		final ListView list = (ListView) topics.findViewById(R.id.mListView);
		click(topics, R.id.linear_btn_right);
		Intent postIntent = shadowOf(topics).getNextStartedActivityForResult().intent;
		final BBSTopicAddActvity normal = Robolectric.buildActivity(BBSTopicAddActvity.class, postIntent).setup().get();
		waitUntil(() -> "可用积分:50".equals(((TextView) normal.findViewById(R.id.myscore)).getText().toString()));
		refused(normal, R.id.linear_btn_right, app.getString(R.string.title_not_null));
		type(normal, R.id.topic_et_title, "周五聚餐");
		type(normal, R.id.topic_et_score, "51");
		refused(normal, R.id.linear_btn_right, "输入的悬赏分不能大于可以用积分！");
		type(normal, R.id.topic_et_score, "99999999999");
		refused(normal, R.id.linear_btn_right, "悬赏分请输入有效的整数！");
		type(normal, R.id.topic_et_score, "20");
		refused(normal, R.id.linear_btn_right, app.getString(R.string.content_not_null));
		type(normal, R.id.topic_et_content, "去哪里吃？");
		TaskTest.pickOne(normal, R.id.linearlayout_involved, 101, "李四");
		submitted(normal);

		BBSTopicAddActvity vote = Robolectric.buildActivity(BBSTopicAddActvity.class, postIntent).setup().get();
		choose(vote, R.id.rl_topic_type, 1);
		type(vote, R.id.topic_et_title, "选语言");
		type(vote, R.id.topic_et_content, "投一票");
		refused(vote, R.id.linear_btn_right, app.getString(R.string.endtime_not_null));
		type(vote, R.id.et_end_time, "2099-01-01 10:00");
		refused(vote, R.id.linear_btn_right, "选项1不能为空");
		type(vote, R.id.et_voting_item1, "Java");
		refused(vote, R.id.linear_btn_right, "选项2不能为空");
		type(vote, R.id.et_voting_item2, "Go");
		click(vote, R.id.button_item);
		refused(vote, R.id.linear_btn_right, "选项3不能为空");
		LinearLayout items = (LinearLayout) vote.findViewById(R.id.linearLayout_item);
		((EditText) items.getChildAt(0).findViewById(R.id.et_voting_item3)).setText("Rust");
		choose(vote, R.id.ll_voting_type, 1);
		type(vote, R.id.voting_must, "2");
		submitted(vote);

		BBSTopicAddActvity pk = Robolectric.buildActivity(BBSTopicAddActvity.class, postIntent).setup().get();
		choose(pk, R.id.rl_topic_type, 2);
		type(pk, R.id.topic_et_title, "甜粽咸粽");
		type(pk, R.id.topic_et_content, "站队");
		type(pk, R.id.et_end_time, "2099-01-01 10:00");
		refused(pk, R.id.linear_btn_right, "红方不能为空");
		type(pk, R.id.et_pk_red, "甜");
		refused(pk, R.id.linear_btn_right, "蓝方不能为空");
		type(pk, R.id.et_pk_blue, "咸");
		submitted(pk);

		BBSTopicAddActvity score = Robolectric.buildActivity(BBSTopicAddActvity.class, postIntent).setup().get();
		choose(score, R.id.rl_topic_type, 3);
		type(score, R.id.topic_et_title, "食堂打分");
		type(score, R.id.topic_et_content, "打个分");
		type(score, R.id.et_end_time, "2099-01-01 10:00");
		refused(score, R.id.linear_btn_right, "最低分不能为空");
		type(score, R.id.et_scorestart, "x");
		refused(score, R.id.linear_btn_right, app.getString(R.string.topic_score_is_num));
		type(score, R.id.et_scorestart, "6");
		refused(score, R.id.linear_btn_right, "最高分不能为空");
		type(score, R.id.et_scoreend, "5");
		refused(score, R.id.linear_btn_right, "最低分不能大于最高分");
		type(score, R.id.et_scoreend, "10");
		submitted(score);

		List<Map<String, Object>> stored = server.collection("topic").all();
		assertEquals(4, stored.size());
		assertEquals(20L, ((Number) stored.get(0).get("Reward")).longValue());
		assertEquals(String.valueOf(id(li)), stored.get(0).get("StaffIds"));
		assertEquals("[Java, Go, Rust]", String.valueOf(stored.get(1).get("Options")));
		assertEquals(1L, ((Number) stored.get(1).get("SelType")).longValue());
		assertEquals(2L, ((Number) stored.get(1).get("MinSelect")).longValue());
		assertEquals("甜|咸", stored.get(2).get("RedSide") + "|" + stored.get(2).get("BlueSide"));
		assertEquals(6.0, ((Number) stored.get(3).get("ScoreStart")).doubleValue(), 0);
		assertEquals(10.0, ((Number) stored.get(3).get("ScoreEnd")).doubleValue(), 0);

		shadowOf(topics).receiveResult(postIntent, 12, null);
		waitUntil(() -> list.getAdapter().getCount() >= 6);
		assertEquals("回复:0 浏览:0", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.df_row_info))
				.getText().toString());
		type(topics, R.id.select_user, "粽");
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("甜粽咸粽", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.df_row_title)).getText()
				.toString());
	}

	Map<String, Object> topic(Map<String, Object> forum, int type) {
		long now = System.currentTimeMillis() + 8 * 3600000L;
		return server.collection("topic").add(StandInServer.record("ForumId", id(forum), "MemberId", li.get("ID"), "Title", "题" + type,
				"Content", "<p>内容</p>", "Type", type, "EndTime", "2099-01-01 10:00", "ScoreMode", 0, "SelType", 1, "MinSelect", 2,
				"Options", java.util.Arrays.asList("Java", "Go", "Rust"), "RedSide", "甜", "BlueSide", "咸", "ScoreStart", 6.0,
				"ScoreEnd", 10.0, "Hits", 0, "Top", 0, "CreateTime", now, "LastTime", now));
	}

	static BBSTopicDetailActivity detail(Intent intent) {
		return Robolectric.buildActivity(BBSTopicDetailActivity.class, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void voteTakeASideScoreAndReply() throws Exception {
		Map<String, Object> forum = board();
		final BBSTopicDetailActivity vote = detail(new Intent().putExtra("id", id(topic(forum, 1))).putExtra("forumid", id(forum)));
		final LinearLayout options = (LinearLayout) vote.findViewById(R.id.linearlayoutitem);
		waitUntil(() -> options.getChildCount() == 3);
		assertEquals("题1", text(vote, R.id.tv_topic_title));
		click(vote, R.id.btn_voting);
		assertEquals("请选择投票项", text(vote, R.id.msg));
		((CheckBox) options.getChildAt(0)).setChecked(true);
		click(vote, R.id.btn_voting);
		assertEquals("最少选择2项", text(vote, R.id.msg));
		((CheckBox) options.getChildAt(2)).setChecked(true);
		click(vote, R.id.btn_voting);
		waitUntil(() -> vote.isFinishing());
		assertEquals("1|3", server.collection("bbsvote").all().get(0).get("Options"));
		final BBSTopicDetailActivity voted = detail(shadowOf(vote).getNextStartedActivity());
		final LinearLayout results = (LinearLayout) voted.findViewById(R.id.linearlayoutitem);
		waitUntil(() -> results.getChildCount() == 3);
		assertEquals("1票 (50%)", ((TextView) results.getChildAt(2).findViewById(R.id.df_row_info)).getText().toString());
		assertEquals("0票 (0%)", ((TextView) results.getChildAt(1).findViewById(R.id.df_row_info)).getText().toString());

		final BBSTopicDetailActivity pk = detail(new Intent().putExtra("id", id(topic(forum, 2))));
		waitUntil(() -> "红方:甜".equals(text(pk, R.id.tv_redTitle)) && pk.findViewById(R.id.linearlayout_supportok).isShown());
		click(pk, R.id.btn_red);
		waitUntil(() -> pk.isFinishing());
		assertEquals(1L, ((Number) server.collection("bbspk").all().get(0).get("Side")).longValue());
		final BBSTopicDetailActivity sided = detail(shadowOf(pk).getNextStartedActivity());
		waitUntil(() -> "红方1票".equals(text(sided, R.id.tv_redCount)));
		assertEquals("蓝方0票", text(sided, R.id.tv_blueCount));

		final BBSTopicDetailActivity score = detail(new Intent().putExtra("id", id(topic(forum, 3))));
		waitUntil(() -> score.findViewById(R.id.btn_scoreon).isShown());
		click(score, R.id.btn_scoreon);
		IntentForResult scoring = shadowOf(score).getNextStartedActivityForResult();
		final BBSTopicAddScoreActivity form = Robolectric.buildActivity(BBSTopicAddScoreActivity.class, scoring.intent).setup().get();
		refused(form, R.id.linear_btn_right, app.getString(R.string.topic_score_not_null));
		type(form, R.id.topic_et_score, "11");
		refused(form, R.id.linear_btn_right, app.getString(R.string.topic_score_big_scoreend));
		type(form, R.id.topic_et_score, "5");
		refused(form, R.id.linear_btn_right, app.getString(R.string.topic_score_smaller_scorestart));
		type(form, R.id.topic_et_score, "8");
		refused(form, R.id.linear_btn_right, app.getString(R.string.topic_score_msg));
		type(form, R.id.group_et_Content, "还行");
		submitted(form);
		assertEquals(8.0, ((Number) server.collection("bbsscore").all().get(0).get("Score")).doubleValue(), 0);
		shadowOf(score).receiveResult(scoring.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		waitUntil(() -> text(score, R.id.tv_Score_content).startsWith("8"));
		assertEquals(1, ((LinearLayout) score.findViewById(R.id.mTopicScoreResultListView)).getChildCount());

		refused(score, R.id.iv_topic_reply, "请输入要发表的内容...");
		type(score, R.id.et_topic_reply, "同意");
		click(score, R.id.iv_topic_reply);
		waitUntil(() -> "回复:1".equals(text(score, R.id.tvreplaycount)));
		assertEquals("同意", server.collection("bbsreply").all().get(0).get("Content"));
		click(score, R.id.linear_btn_right);
		BBSTopicReplyListActivity replies = Robolectric.buildActivity(BBSTopicReplyListActivity.class,
				shadowOf(score).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) replies.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王五  1楼", ((TextView) row.findViewById(R.id.df_row_title)).getText().toString());
		assertEquals("同意", ((TextView) row.findViewById(R.id.df_row_sub)).getText().toString());

		click(replies, R.id.linear_btn_right);
		IntentForResult full = shadowOf(replies).getNextStartedActivityForResult();
		final BBSTopicReplyAddActivity reply = Robolectric.buildActivity(BBSTopicReplyAddActivity.class, full.intent).setup().get();
		refused(reply, R.id.linear_btn_right, "请输入要发表的内容...");
		type(reply, R.id.etContent, "赞");
		click(reply, R.id.reply_imgface);
		GridView faces = (GridView) reply.findViewById(R.id.reply_pub_faces);
		faces.performItemClick(null, 0, 0);
		String face = (String) faces.getAdapter().getItem(0);
		assertEquals(face + "赞", ((EditText) reply.findViewById(R.id.etContent)).getText().toString());
		click(reply, R.id.linear_btn_right);
		waitUntil(() -> reply.isFinishing());
		String sent = (String) server.collection("bbsreply").all().get(1).get("Content");
		assertTrue(sent, sent.startsWith("<img") && sent.endsWith("赞"));
		shadowOf(replies).receiveResult(full.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
		waitUntil(() -> list.getAdapter().getCount() > 3);
	}

	static void menu(Activity topic, int item) {
		click(topic, R.id.linear_btn_right);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(item).performClick();
	}

	@Test
	public void aManagerPinsMovesAndSharesATopic() throws Exception {
		me.put("OwnerFlag", 1);
		PrefsUtils.putString2(app, "logininfo", "{\"Member\":{\"OwnerFlag\":1}}");
		Map<String, Object> from = board(), to = board();
		to.put("Name", "闲聊");
		final ListView boards = (ListView) Robolectric.buildActivity(BBSForumListActvity.class, new Intent().putExtra("type", 1))
				.setup().get().findViewById(R.id.forummain_lv);
		waitUntil(() -> boards.getAdapter().getCount() > 3);
		final Map<String, Object> topic = topic(from, 0);
		final BBSTopicDetailActivity page = detail(new Intent().putExtra("id", id(topic)));
		waitUntil(() -> "题0".equals(text(page, R.id.tv_topic_title)));
		menu(page, R.id.tv_top);
		waitUntil(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1L, ((Number) topic.get("Top")).longValue());
		click(page, R.id.linear_btn_right);
		assertEquals("取消置顶", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_top)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_top).performClick();
		waitUntil(() -> "已取消置顶".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0L, ((Number) topic.get("Top")).longValue());

		menu(page, R.id.tv_move);
		final MoveTopicActivity move = Robolectric.buildActivity(MoveTopicActivity.class, shadowOf(page).getNextStartedActivity())
				.setup().get();
		refused(move, R.id.linear_btn_right, "请选择板块名称");
		click(move, R.id.select_folder_name);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("闲聊", text(move, R.id.select_folder_name));
		submitted(move);
		assertEquals((long) id(to), ((Number) topic.get("ForumId")).longValue());

		click(page, R.id.iv_topic_share);
		final BBSTopicShareActvity share = Robolectric.buildActivity(BBSTopicShareActvity.class, shadowOf(page).getNextStartedActivity())
				.setup().get();
		click(share, R.id.ll_userContacts);
		IntentForResult target = shadowOf(share).getNextStartedActivityForResult();
		MsgAddUserContacts targets = Robolectric.buildActivity(MsgAddUserContacts.class, target.intent).setup().get();
		click(targets, R.id.text1);
		shadowOf(share).receiveResult(target.intent, 20, shadowOf(targets).getResultIntent());
		assertEquals("关注我的人", text(share, R.id.userContacts));
		type(share, R.id.etContent, "看看这个");
		submitted(share);
		Map<String, Object> feed = server.collection("feed").all().get(0);
		assertEquals("看看这个 《题0》", feed.get("content"));
		assertEquals(topic.get("Id"), feed.get("ShareTopicId"));

		WebView outer = (WebView) Robolectric.buildActivity(OuterBBSTopicDetailActivity.class, new Intent().putExtra("id", 7))
				.setup().get().findViewById(R.id.webview);
		assertTrue(shadowOf(outer).getLastLoadedUrl().endsWith("/outerbbs/topic/?id=7"));
	}
}
