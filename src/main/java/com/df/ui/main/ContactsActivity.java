package com.df.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.openimui.sample.TribeActivitySample;
import com.df.ui.util.ToastUtil;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwarding a chat message (extra "message", from the chat's long-press menu): pick a colleague, confirm
 * "确定发送到: <name>", and the message, rebuilt by its kind as TribeActivitySample does for tribes, is sent to
 * that colleague's one-to-one conversation, which then opens. The "群组" row forwards to a tribe instead.
 */
public class ContactsActivity extends BaseActivity {

	private YWMessage message;
	private final List<MemberInfo> members = new ArrayList<MemberInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.df_openim_forward_contacts);
		message = (YWMessage) getIntent().getSerializableExtra("message");
		((TextView) findViewById(R.id.top_title)).setText("选择联系人");
		findViewById(R.id.top_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		YWIMKit kit = IMCoreProvider.getInstance().getIMKit();
		String me = kit == null ? "" : kit.getIMCore().getLoginUserId();
		List<String> names = new ArrayList<String>();
		for (MemberInfo info : DataSupport.findAll(MemberInfo.class)) {
			if (!TextUtils.isEmpty(info.getGuid()) && !info.getGuid().equals(me)) {
				members.add(info);
				names.add(info.getFullName());
			}
		}
		ListView list = (ListView) findViewById(R.id.list);
		TextView tribes = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
		tribes.setText("群组");
		list.addHeaderView(tribes);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - 1;
				if (index < 0) {
					startActivity(new Intent(ContactsActivity.this, TribeActivitySample.class).putExtra("type", 1)
							.putExtra("message", message));
					finish();
				} else if (index < members.size()) {
					confirm(members.get(index));
				}
			}
		});
	}

	private void confirm(final MemberInfo member) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.forword_alertdialog);
		((TextView) window.findViewById(R.id.title)).setText("确定发送到: " + member.getFullName());
		((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(member, dialog);
			}
		});
		((Button) window.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void forward(final MemberInfo member, final AlertDialog dialog) {
		final YWIMKit kit = IMCoreProvider.getInstance().getIMKit();
		final String appKey = kit.getIMCore().getAppKey();
		YWConversation conversation = kit.getConversationService().getConversationCreater()
				.createConversationIfNotExist(YWContactFactory.createAPPContact(member.getGuid(), appKey));
		YWMessage copy = null;
		if (message instanceof Message) {
			Message msg = (Message) message;
			if (message.getSubType() == 0) {
				copy = YWMessageChannel.createTextMessage(message.getMessageBody().getContent());
			} else if (message.getSubType() == 2) {
				copy = YWMessageChannel.createAudioMessage(msg.getContent(), msg.getPlayTime(), msg.getFileSize(), msg.getMimeType());
			} else if (message.getSubType() == 8) {
				copy = YWMessageChannel.createGeoMessage(msg.getLatitude(), msg.getLongitude(), msg.getContent());
			} else if (message.getSubType() == 1) {
				copy = YWMessageChannel.createImageMessage(msg.getContent(), msg.getImagePreUrl(), msg.getWidth(), msg.getHeight(), msg.getFileSize(), msg.getMimeType());
			}
		}
		if (copy == null) {
			dialog.cancel();
			ToastUtil.show(ContactsActivity.this, "发送失败!");
			return;
		}
		conversation.getMessageSender().sendMessage(copy, 120L, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				dialog.cancel();
				ToastUtil.show(ContactsActivity.this, "发送成功!");
				startActivity(kit.getChattingActivityIntent(member.getGuid(), appKey));
				finish();
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int code, String info) {
				dialog.cancel();
				ToastUtil.show(ContactsActivity.this, "发送失败!");
			}
		});
	}
}
