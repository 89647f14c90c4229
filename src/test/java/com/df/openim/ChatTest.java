package com.df.openim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.main.ChatGroupSettingActivity;
import com.df.ui.main.ChatSingleSettingActivity;
import com.df.ui.main.CreatChatRoomActivity;
import com.df.ui.main.CustomMsgActivity;
import com.df.ui.main.ContactsActivity;
import com.df.ui.main.MainActivity;
import com.calretor.office.ui.PersonInfo;
import com.df.ui.map.BaiduMapActivity;
import com.df.ui.map.GaodeMapActivity;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.openimui.sample.UserProfileSampleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import java.util.Arrays;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The df OpenIM chat screens: title bar, chat settings, links, locations, the message menu, names and heads. */
public class ChatTest extends ServerTest {
	static final String KEY = IMCoreProvider.APP_KEY;
	final Application app = RuntimeEnvironment.getApplication();
	YWIMKit me;
	YWIMKit li;

	/** zhang signs in as the df login does (IM kit, contact callbacks from the stored members); li is online too. */
	@Before
	public void signIn() throws Exception {
		Map<String, Object> m = server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三", "Guid", "g-zhang"));
		PrefsUtils.putString2(app, "token", server.login(m.get("ID")));
		member("g-zhang", "张三", "");
		member("g-li", "李四", "13800000000");
		member("g-wang", "王五", "");
		member("g-zhao", "赵六", "");
		li = login("g-li");
		me = login("g-zhang");
		UserProfileSampleHelper.setupContactCallbacks();
	}

	@After
	public void forgetIM() {
		StandInIMServer.reset();
	}

	static void member(String guid, String name, String mobile) {
		MemberInfo info = new MemberInfo();
		info.setGuid(guid);
		info.setFullName(name);
		info.setMobile(mobile);
		info.save();
	}

	static YWIMKit login(String guid) throws Exception {
		final boolean[] in = new boolean[1];
		IMCoreProvider.getInstance().login(guid, "", new IWxCallback() {
			public void onSuccess(Object... result) { in[0] = true; }
			public void onProgress(int progress) { }
			public void onError(int code, String info) { }
		});
		waitUntil(() -> in[0]);
		return IMCoreProvider.getInstance().getIMKit();
	}

	static YWConversation p2p(YWIMKit kit, String peer) {
		return kit.getConversationService().getConversationCreater().createConversationIfNotExist(YWContactFactory.createAPPContact(peer, KEY));
	}

	static void send(YWConversation c, YWMessage m) throws Exception {
		final boolean[] sent = new boolean[1];
		c.getMessageSender().sendMessage(m, 10, new IWxCallback() {
			public void onSuccess(Object... result) { sent[0] = true; }
			public void onProgress(int progress) { }
			public void onError(int code, String info) { }
		});
		waitUntil(() -> sent[0]);
	}

	static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
	}

	@Test
	public void chatTitleBarCallsAndOpensSettingsThatPinClearAndShowProfile() throws Exception {
		send(p2p(li, "g-zhang"), YWMessageChannel.createTextMessage("你好"));
		Activity chat = Robolectric.buildActivity(ChattingActivity.class, me.getChattingActivityIntent("g-li", KEY)).setup().get();
		assertEquals("李四", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		chat.findViewById(R.id.iv_call).performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:13800000000", next(chat));
		chat.findViewById(R.id.iv_right).performClick();
		Intent settings = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatSingleSettingActivity.class.getName(), settings.getComponent().getClassName());

		ChatSingleSettingActivity set = Robolectric.buildActivity(ChatSingleSettingActivity.class, settings).setup().get();
		assertEquals("李四", ((TextView) set.findViewById(R.id.tv_username)).getText().toString());
		YWConversation c = me.getConversationService().getConversationByConversationId(settings.getStringExtra("conversationId"));
		set.findViewById(R.id.rl_switch_chattotop).performClick();
		assertTrue(c.isTop());
		set.findViewById(R.id.rl_switch_chattotop).performClick();
		assertFalse(c.isTop());
		set.findViewById(R.id.rl_user_info).performClick();
		Intent profile = shadowOf(set).getNextStartedActivity();
		assertEquals(PersonInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("g-li", profile.getStringExtra("guid"));
		set.findViewById(R.id.btn_clear).performClick();
		waitUntil(() -> c.getMessageLoader().loadMessage(20, null).isEmpty());

		chat.findViewById(R.id.tv_left).performClick();
		assertEquals(MainActivity.class.getName(), next(chat));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void chatMessagesOpenLinksAndMapsAndTheirMenuCopiesForwardsDeletes() throws Exception {
		YWConversation toMe = p2p(li, "g-zhang");
		send(toMe, YWMessageChannel.createTextMessage("看看 http://example.com/a"));
		send(toMe, YWMessageChannel.createGeoMessage(39.9, 116.4, "望京"));
		com.alibaba.mobileim.conversation.YWMessageBody custom = new com.alibaba.mobileim.conversation.YWMessageBody();
		custom.setContent("{\"type\":\"Message\"}");
		send(toMe, YWMessageChannel.createCustomMessage(custom));
		Activity chat = Robolectric.buildActivity(ChattingActivity.class, me.getChattingActivityIntent("g-li", KEY)).setup().get();
		ListView list = find(chat.getWindow().getDecorView(), ListView.class, null);

		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/a", web.getStringExtra("url"));

		// the other's head opens the profile
		((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(PersonInfo.class.getName(), profile.getComponent().getClassName());
		assertEquals("g-li", profile.getStringExtra("guid"));

		// location: the geo message opens the chosen map engine; the reply bar item sends from the map
		list.performItemClick(null, 1, 1);
		Intent map = shadowOf(chat).getNextStartedActivity();
		assertEquals(GaodeMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("望京", map.getStringExtra("address"));
		PrefsUtils.putInt2(app, "map_checked", 1);
		find(chat.getWindow().getDecorView(), android.widget.Button.class, "位置").performClick();
		map = shadowOf(chat).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(p2p(me, "g-li").getConversationId(), map.getStringExtra("conversationId"));

		// a custom message: a tap answers, a long press deletes it
		list.performItemClick(null, 2, 2);
		assertEquals("你点击了自定义消息", ShadowToast.getTextOfLatestToast());
		AdapterView.OnItemLongClickListener longPress = list.getOnItemLongClickListener();
		longPress.onItemLongClick(list, null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, p2p(me, "g-li").getMessageLoader().loadMessage(20, null).size());

		// long press on the text: copy, forward, delete
		longPress.onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content1).performClick();
		assertEquals("已复制!", ShadowToast.getTextOfLatestToast());
		assertEquals("看看 http://example.com/a", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		longPress.onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content2).performClick();
		assertEquals(ContactsActivity.class.getName(), next(chat));
		longPress.onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<YWMessage> left = p2p(me, "g-li").getMessageLoader().loadMessage(20, null);
		assertEquals(1, left.size());
		assertEquals("望京", ((com.alibaba.mobileim.conversation.YWGeoMessageBody) left.get(0).getMessageBody()).getAddress());
	}

	/** li (master) makes a tribe with zhang and wang; li writes in it. Returns the tribe id. */
	long tribe() throws Exception {
		final long[] id = new long[1];
		li.getTribeService().createTribe(new IWxCallback() {
			public void onSuccess(Object... result) { id[0] = ((com.alibaba.mobileim.gingko.model.tribe.YWTribe) result[0]).getTribeId(); }
			public void onProgress(int progress) { }
			public void onError(int code, String info) { }
		}, "项目组", "", Arrays.asList("g-zhang", "g-wang"));
		waitUntil(() -> id[0] > 0);
		send(li.getConversationService().getConversationCreater().createTribeConversation(id[0]), YWMessageChannel.createTextMessage("大家好"));
		return id[0];
	}

	ChatGroupSettingActivity groupSettings(YWIMKit kit, long id, int tiles) throws Exception {
		Intent i = new Intent(app, ChatGroupSettingActivity.class).putExtra("groupId", id)
				.putExtra("conversationId", kit.getConversationService().getTribeConversation(id).getConversationId());
		final ChatGroupSettingActivity set = Robolectric.buildActivity(ChatGroupSettingActivity.class, i).setup().get();
		waitUntil(() -> "项目组".equals(((TextView) set.findViewById(R.id.tv_groupname)).getText().toString())
				&& ((GridView) set.findViewById(R.id.gridview)).getAdapter() != null
				&& ((GridView) set.findViewById(R.id.gridview)).getAdapter().getCount() == tiles);
		return set;
	}

	static View tile(Activity set, int position) {
		GridView grid = (GridView) set.findViewById(R.id.gridview);
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_avatar);
	}

	static void rename(Activity set, String name) {
		set.findViewById(R.id.re_change_groupname).performClick();
		android.view.Window w = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		((EditText) w.findViewById(R.id.ed_name)).setText(name);
		w.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void tribeMemberPinsIsRefusedARenameInvitesClearsAndLeaves() throws Exception {
		long id = tribe();
		ChatGroupSettingActivity set = groupSettings(me, id, 4);
		YWConversation c = me.getConversationService().getTribeConversation(id);
		set.findViewById(R.id.rl_switch_chattotop).performClick();
		assertTrue(c.isTop());

		// blank names are ignored; a member's new name is refused (the master alone sends it)
		ShadowToast.reset();
		rename(set, "  ");
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		rename(set, "新名字");
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		assertEquals("项目组", ((TextView) set.findViewById(R.id.tv_groupname)).getText().toString());
		assertEquals("项目组", StandInIMServer.tribe(id).name);

		GridView grid = (GridView) set.findViewById(R.id.gridview);
		assertEquals("王五", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_username)).getText().toString());
		tile(set, 2).performClick();
		assertEquals("g-wang", shadowOf(set).getNextStartedActivity().getStringExtra("guid"));
		tile(set, 3).performClick();
		Intent add = shadowOf(set).getNextStartedActivity();
		assertEquals(CreatChatRoomActivity.class.getName(), add.getComponent().getClassName());

		// invite: nothing chosen is refused; members already in are locked; 赵六 joins and the tribe chat opens
		CreatChatRoomActivity pick = Robolectric.buildActivity(CreatChatRoomActivity.class, add).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		pick.findViewById(R.id.tv_checked).performClick();
		assertEquals("请选择用户", ShadowToast.getTextOfLatestToast());
		ListView people = (ListView) pick.findViewById(R.id.list);
		android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) people.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, people);
			String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
			CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
			if (name.equals("王五")) {
				box.toggle();
				assertTrue(box.isChecked());
			} else if (name.equals("赵六")) {
				box.toggle();
			}
		}
		pick.findViewById(R.id.tv_checked).performClick();
		final long tid = id;
		waitUntil(() -> StandInIMServer.tribe(tid).members.contains("g-zhao"));
		waitUntil(() -> shadowOf(pick).peekNextStartedActivity() != null);
		assertEquals(id, shadowOf(pick).getNextStartedActivity().getLongExtra("extraTribeId", 0));
		assertEquals(4, StandInIMServer.tribe(id).members.size());

		// a new group: a tribe is made with the picked member, named after him, and its chat opens
		CreatChatRoomActivity create = Robolectric.buildActivity(CreatChatRoomActivity.class).setup().get();
		ListView all = (ListView) create.findViewById(R.id.list);
		android.widget.ListAdapter allRows = ((android.widget.HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < allRows.getCount(); i++) {
			View row = allRows.getView(i, null, all);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("赵六")) {
				((CheckBox) row.findViewById(R.id.checkbox)).toggle();
			}
		}
		create.findViewById(R.id.tv_checked).performClick();
		waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
		long made = shadowOf(create).getNextStartedActivity().getLongExtra("extraTribeId", 0);
		assertEquals("赵六", StandInIMServer.tribe(made).name);
		assertEquals(Arrays.asList("g-zhang", "g-zhao"), StandInIMServer.tribe(made).members);

		set.findViewById(R.id.re_clear).performClick();
		waitUntil(() -> c.getMessageLoader().loadMessage(20, null).isEmpty());
		set.findViewById(R.id.btn_exit_grp).performClick();
		waitUntil(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(set.isFinishing());
		assertFalse(StandInIMServer.tribe(id).members.contains("g-zhang"));
	}

	@Test
	public void tribeMasterRenamesAndRemovesOthersButNotHimself() throws Exception {
		long id = tribe();
		YWIMKit master = login("g-li");
		ChatGroupSettingActivity set = groupSettings(master, id, 5);
		rename(set, "新名字");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> "新名字".equals(StandInIMServer.tribe(id).name));

		tile(set, 4).performClick();
		tile(set, 0).performClick();
		assertEquals("不能删除自己", ShadowToast.getTextOfLatestToast());
		tile(set, 2).performClick();
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
		// the master's exit is answered: the spinner closes
		set.findViewById(R.id.btn_exit_grp).performClick();
		waitUntil(() -> "退出失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void conversationListCountsUnreadAndRoutesSystemMessages() throws Exception {
		YWIMKit task = login("system-task");
		com.alibaba.mobileim.conversation.YWMessageBody body = new com.alibaba.mobileim.conversation.YWMessageBody();
		body.setContent(com.alibaba.fastjson.JSON.toJSONString(StandInServer.record("From", "1",
				"Info", com.alibaba.fastjson.JSON.toJSONString(StandInServer.record("Title", "新任务", "Summary", "写周报")),
				"Events", com.alibaba.fastjson.JSON.toJSONString(Arrays.asList(StandInServer.record("Action", "查看", "Link", "/task/view.html?id=7"))))));
		body.setSummary("新任务");
		send(p2p(task, "g-zhang"), YWMessageChannel.createCustomMessage(body));
		send(p2p(li, "g-zhang"), YWMessageChannel.createTextMessage("你好"));
		me = login("g-zhang");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_chat).getView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, me.getConversationService().getAllUnreadCount());
		int row = ((YWConversation) list.getAdapter().getItem(0)).getConversationId().contains("system-task") ? 0 : 1;
		list.performItemClick(null, row, row);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomMsgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("system-task", open.getStringExtra("targetId"));
		assertEquals(1, me.getConversationService().getAllUnreadCount());
		// the notices screen lists the notice; tapping it opens its page
		CustomMsgActivity notices = Robolectric.buildActivity(CustomMsgActivity.class, open).setup().get();
		assertEquals("任务", ((TextView) notices.findViewById(R.id.tv_title)).getText().toString());
		ListView rows = find(notices.findViewById(R.id.message_list), ListView.class, null);
		View notice = rows.getAdapter().getView(0, null, rows);
		assertEquals("新任务", ((TextView) notice.findViewById(R.id.name)).getText().toString());
		assertEquals("写周报", ((TextView) notice.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_show).getVisibility());
		rows.performItemClick(notice, 0, 0);
		assertEquals("file:///android_asset/public/task/view.html?id=7", shadowOf(notices).getNextStartedActivity().getStringExtra("url"));
		// an ordinary conversation opens the chat
		list.performItemClick(null, 1 - row, 1 - row);
		assertEquals("g-li", shadowOf(main).getNextStartedActivity().getStringExtra("extraUserId"));
	}

	@Test
	public void tribesListOpensChatsAndForwardsAndBlockedTribeBannerReceivesAgain() throws Exception {
		long id = tribe();
		com.df.ui.openimui.sample.TribeActivitySample tribes = Robolectric.buildActivity(com.df.ui.openimui.sample.TribeActivitySample.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = find(tribes.getWindow().getDecorView(), ListView.class, null);
		int header = list.getHeaderViewsCount();
		list.performItemClick(null, header, header);
		assertEquals(id, shadowOf(tribes).getNextStartedActivity().getLongExtra("extraTribeId", 0));

		// forwarding (type 1): confirm, the message goes to the tribe and its chat opens
		YWMessage text = YWMessageChannel.createTextMessage("转发的话");
		Intent forward = new Intent(app, com.df.ui.openimui.sample.TribeActivitySample.class).putExtra("type", 1).putExtra("message", text);
		tribes = Robolectric.buildActivity(com.df.ui.openimui.sample.TribeActivitySample.class, forward).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list = find(tribes.getWindow().getDecorView(), ListView.class, null);
		list.performItemClick(null, header, header);
		android.view.Window w = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		assertEquals("确定发送到: 项目组", ((TextView) w.findViewById(R.id.title)).getText().toString());
		w.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
		final com.df.ui.openimui.sample.TribeActivitySample t = tribes;
		assertEquals(id, shadowOf(t).getNextStartedActivity().getLongExtra("extraTribeId", 0));
		List<YWMessage> got = li.getConversationService().getTribeConversation(id).getMessageLoader().loadMessage(20, null);
		assertEquals("转发的话", got.get(got.size() - 1).getMessageBody().getContent());

		// zhang blocks the tribe: its chat shows the banner; accepting receives the messages again
		StandInIMServer.tribe(id).recTypes.put("g-zhang", 0);
		Activity chat = Robolectric.buildActivity(ChattingActivity.class, me.getTribeChattingActivityIntent(id)).setup().get();
		TextView banner = find(chat.getWindow().getDecorView(), TextView.class, "你屏蔽了本群的消息，点击接收群消息");
		banner.performClick();
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("接收群消息可能会产生较大数据流量，您确定接收吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> banner.getVisibility() == View.GONE);
		assertEquals(Integer.valueOf(2), StandInIMServer.tribe(id).recTypes.get("g-zhang"));
	}
}
