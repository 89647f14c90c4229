package com.df.bbs;

import static com.df.bbs.BbsTest.click;
import static com.df.bbs.BbsTest.id;
import static com.df.bbs.BbsTest.refused;
import static com.df.bbs.BbsTest.submitted;
import static com.df.bbs.BbsTest.text;
import static com.df.bbs.BbsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.qanda.ActQandaAdd;
import com.df.ui.qanda.ActQandaClassInfoList;
import com.df.ui.qanda.ActQandaDetail;
import com.df.ui.qanda.ActQandaList;
import com.df.ui.qanda.ActQandaReward;
import com.df.ui.util.view.ActInvite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;

/** df questions and answers: categories, asking with a reward and invitations, answering and managing my question. */
public class QandaTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li, tech;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("FullName", "王五", "Score", 50));
		li = server.collection("member").add(StandInServer.record("FullName", "李四"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", id(me));
		BbsTest.emptyStore(app);
		PrefsUtils.putString2(app, "logininfo", "{\"Member\":{\"Role\":1}}");
		me.put("Role", 1);
		MemberInfo row = new MemberInfo();
		row.setMemberId(id(li));
		row.setFullName("李四");
		row.save();
		tech = server.collection("qandaclass").add(StandInServer.record("className", "技术"));
	}

	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void askInACategoryWithRewardAndInvitationThenFindIt() throws Exception {
		ActQandaClassInfoList classes = Robolectric.buildActivity(ActQandaClassInfoList.class, new Intent().putExtra("type", 1))
				.setup().get();
		final ListView classList = (ListView) classes.findViewById(R.id.mListView);
		waitUntil(() -> classList.getAdapter().getCount() > 2);
		classList.performItemClick(null, 1, 0);
		ActQandaList questions = Robolectric.buildActivity(ActQandaList.class, shadowOf(classes).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) questions.findViewById(R.id.mListView);
		click(questions, R.id.linear_btn_right);
		Intent askIntent = shadowOf(questions).getNextStartedActivityForResult().intent;

		refused(Robolectric.buildActivity(ActQandaAdd.class).setup().get(), R.id.linear_btn_right, "请选择问题分类！");
		ActQandaAdd inGroup = Robolectric.buildActivity(ActQandaAdd.class, new Intent().putExtra("groupid", 3).putExtra("groupname", "技术群"))
				.setup().get();
		assertEquals(android.view.View.GONE, inGroup.findViewById(R.id.linear_qa_class).getVisibility());
		assertEquals(android.view.View.GONE, inGroup.findViewById(R.id.linear_invite).getVisibility());
		final ActQandaAdd ask = Robolectric.buildActivity(ActQandaAdd.class, askIntent).setup().get();
		assertEquals("技术", text(ask, R.id.tv_qa_class));
		waitUntil(() -> "可用积分:50".equals(text(ask, R.id.qa_allreward)));
		refused(ask, R.id.linear_btn_right, "请输入标题！");
		type(ask, R.id.et_qa_title, "内存泄漏怎么查");
		refused(ask, R.id.linear_btn_right, "请输入内容！");
		type(ask, R.id.et_qa_content, "应用越来越慢");
		type(ask, R.id.tv_qa_reward, "51");
		refused(ask, R.id.linear_btn_right, "积分不够！");
		type(ask, R.id.tv_qa_reward, "10");
		click(ask, R.id.img_qa_invite);
		IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
		shadowOf(ask).receiveResult(pick.intent, 20, new Intent().putExtra("staffs", "" + id(li)));
		shadowOf(ask).receiveResult(pick.intent, 20, new Intent().putExtra("staffs", id(li) + ",")); // D-QA-ASK: picked again
		assertEquals("李四,", text(ask, R.id.qa_invitstaff));
		submitted(ask);
		Map<String, Object> asked = server.collection("qanda").all().get(0);
		assertEquals(10L, ((Number) asked.get("Reward")).longValue());
		assertEquals("[" + id(li) + "]", String.valueOf(asked.get("StaffIds")));
		assertEquals((long) id(tech), ((Number) asked.get("ClassId")).longValue());

		shadowOf(questions).receiveResult(askIntent, 12, null);
		waitUntil(() -> list.getAdapter().getCount() > 2);
		assertTrue(row(list, 1, R.id.df_row_title).endsWith("内存泄漏怎么查"));
		assertEquals("悬赏:10 回答:0", row(list, 1, R.id.df_row_info));
		type(questions, R.id.select_user, "网络");
		waitUntil(() -> list.getAdapter().getCount() == 2);
		type(questions, R.id.select_user, "待解决");
		waitUntil(() -> list.getAdapter().getCount() == 3);
	}

	ActQandaDetail open(Map<String, Object> question) throws Exception {
		final ActQandaDetail page = Robolectric.buildActivity(ActQandaDetail.class, new Intent().putExtra("id", id(question)))
				.setup().get();
		waitUntil(() -> "怎么查".equals(text(page, R.id.Title)));
		return page;
	}

	static void menu(ActQandaDetail page, int item) {
		click(page, R.id.linear_btn_right);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(item).performClick();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void answerAndManageMyQuestion() throws Exception {
		final Map<String, Object> question = server.collection("qanda").add(StandInServer.record("ClassId", id(tech), "GroupId", 0,
				"MemberId", me.get("ID"), "Title", "怎么查", "Content", "<p>慢</p>", "Reward", 10, "Supplement", "", "Common", 0,
				"Status", 0, "Views", 0, "CreateTime", System.currentTimeMillis(), "LastTime", System.currentTimeMillis()));
		final ActQandaDetail page = open(question);
		assertEquals("10悬赏分", text(page, R.id.tvReward));
		assertEquals("技术", text(page, R.id.tvQaClass));
		refused(page, R.id.iv_topic_reply, "请输入要发表的内容...");
		type(page, R.id.et_topic_reply, "用MAT");
		click(page, R.id.iv_topic_reply);
		waitUntil(() -> "回答:1".equals(text(page, R.id.tvReplay)));
		assertEquals("用MAT", server.collection("qandareply").all().get(0).get("Content"));

		menu(page, R.id.tv_qa_supplement);
		AlertDialog supplement = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) supplement.findViewById(R.id.dialog_qanda_supcontent)).setText("安卓6");
		confirm();
		waitUntil(() -> "安卓6".equals(text(page, R.id.question_append)));
		menu(page, R.id.tv_qa_common);
		waitUntil(() -> "已设为常见问题".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1L, ((Number) question.get("Common")).longValue());

		menu(page, R.id.tv_qa_invite);
		IntentForResult inviting = shadowOf(page).getNextStartedActivityForResult();
		final ActInvite invite = Robolectric.buildActivity(ActInvite.class, inviting.intent).setup().get();
		((ListView) invite.findViewById(R.id.df_staff_list)).setItemChecked(0, true);
		click(invite, R.id.df_invite);
		waitUntil(() -> invite.isFinishing());
		assertEquals("," + id(li) + ",", server.collection("invite").all().get(0).get("StaffIds"));

		final ActQandaDetail again = open(question);
		menu(again, R.id.tv_qa_reward);
		IntentForResult raising = shadowOf(again).getNextStartedActivityForResult();
		final ActQandaReward reward = Robolectric.buildActivity(ActQandaReward.class, raising.intent).setup().get();
		waitUntil(() -> "可用积分:40".equals(text(reward, R.id.qa_allreward)));
		refused(reward, R.id.sure, app.getString(R.string.qa_mumeber));
		type(reward, R.id.tv_qa_reward, "41");
		refused(reward, R.id.sure, "追加积分超过剩余可用积分，请重新输入");
		type(reward, R.id.tv_qa_reward, "5");
		click(reward, R.id.sure);
		waitUntil(() -> reward.isFinishing());
		shadowOf(again).receiveResult(raising.intent, 12, null);
		assertTrue(again.isFinishing());
		assertEquals("15悬赏分", text(open(question), R.id.tvReward));

		final ActQandaDetail closing = open(question);
		menu(closing, R.id.tv_qa_colse);
		confirm();
		waitUntil(() -> closing.isFinishing());
		assertEquals(2L, ((Number) question.get("Status")).longValue());
		final ActQandaDetail deleting = open(question);
		menu(deleting, R.id.tv_qa_delete);
		confirm();
		waitUntil(() -> deleting.isFinishing());
		assertEquals(0, server.collection("qanda").all().size());
	}
}
