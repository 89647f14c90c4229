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
		PrefsUtils.putString2(app, "logininfo", "{\"Member\":{\"Role\":1}}");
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
}
