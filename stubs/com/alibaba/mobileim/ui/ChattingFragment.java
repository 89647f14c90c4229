// Stand-in for the OpenIM SDK's chat fragment: a plain chat screen of the current kit for the conversation the
// activity's intent names (see YWIMKit). Top to bottom: the title (the app's IMChattingPageUI title view, or the
// conversation's name), the app's extra view, the messages (newest last, marked read while shown), the reply bar
// items of the app's IMChattingPageOperateion, and a text box with a send button. Taps and long presses on messages,
// links, location and custom messages go to the app's advice, as in the SDK.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChattingFragment extends Fragment {

	private static final Pattern URL = Pattern.compile("https?://\\S+");

	private YWIMKit kit;
	private YWConversation conversation;
	private List<YWMessage> messages;
	private IMChattingPageUI ui;
	private IMChattingPageOperateion operation;
	private MessageAdapter adapter;

	private final IYWMessageListener messageListener = new IYWMessageListener() {
		@Override
		public void onItemUpdated() {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onItemComing() {
			adapter.notifyDataSetChanged();
			kit.getConversationService().markReaded(conversation);
		}

		@Override
		public void onInputStatus(byte status) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		Intent intent = activity.getIntent();
		kit = YWAPI.getIMKitInstance();
		if (kit == null) {
			Toast.makeText(activity, "未登录", Toast.LENGTH_SHORT).show();
			activity.finish();
			return new View(activity);
		}
		conversation = conversationOf(intent);
		ui = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
		if (ui == null) {
			ui = new IMChattingPageUI(new Pointcut(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT)) {
			};
		}
		operation = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);
		if (operation == null) {
			operation = new IMChattingPageOperateion(new Pointcut(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT)) {
			};
		}

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		if (!ui.needHideTitleView(this, conversation)) {
			View title = ui.getCustomTitleView(this, activity, inflater, conversation);
			if (title == null) {
				TextView text = new TextView(activity);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(18);
				text.setPadding(0, dp(12), 0, dp(12));
				text.setText(nameOf(conversation));
				title = text;
			}
			root.addView(title);
		}
		if (ui.isUseChattingCustomViewAdvice(this, intent)) {
			View extra = ui.getChattingFragmentCustomViewAdvice(this, intent);
			if (extra != null) {
				root.addView(extra);
			}
		}

		ListView list = new ListView(activity);
		messages = conversation.getMessageLoader().loadMessage(20, null);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMessageClick(messages.get(position));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onMessageLongClick(messages.get(position));
				return true;
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(activity);
		for (final ReplyBarItem item : operation.getReplybarItems(this, conversation)) {
			Button button = new Button(activity);
			button.setText(item.getItemLabel());
			if (item.getItemImageRes() != 0) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					operation.onReplyBarItemClick(ChattingFragment.this, item, conversation);
				}
			});
			bar.addView(button);
		}
		root.addView(bar);

		LinearLayout input = new LinearLayout(activity);
		final EditText text = new EditText(activity);
		input.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(activity);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = text.getText().toString();
				if (content.trim().length() > 0) {
					conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(content), 120L, null);
					text.setText("");
				}
			}
		});
		input.addView(send);
		root.addView(input);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (conversation != null) {
			conversation.getMessageLoader().addMessageListener(messageListener);
			kit.getConversationService().markReaded(conversation);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (conversation != null) {
			conversation.getMessageLoader().removeMessageListener(messageListener);
		}
	}

	public YWConversation getConversation() {
		return conversation;
	}

	private YWConversation conversationOf(Intent intent) {
		int type = intent.getIntExtra(YWIMKit.EXTRA_CONVERSATION_TYPE, YWConversationType.P2P.getValue());
		if (type == YWConversationType.Tribe.getValue()) {
			return kit.getConversationService().getConversationCreater()
					.createTribeConversation(intent.getLongExtra(YWIMKit.EXTRA_TRIBE_ID, 0));
		}
		String appKey = intent.getStringExtra(YWIMKit.EXTRA_APP_KEY);
		IYWContact contact = YWContactFactory.createAPPContact(intent.getStringExtra(YWIMKit.EXTRA_USER_ID),
				appKey == null ? kit.getIMCore().getAppKey() : appKey);
		return kit.getConversationService().getConversationCreater().createConversationIfNotExist(contact);
	}

	static String nameOf(YWConversation c) {
		if (c.getConversationType() == YWConversationType.Tribe) {
			com.alibaba.mobileim.conversation.YWTribeConversationBody body = (com.alibaba.mobileim.conversation.YWTribeConversationBody) c.getConversationBody();
			return TextUtils.isEmpty(body.getTribe().getTribeName()) ? String.valueOf(body.getTribe().getTribeId()) : body.getTribe().getTribeName();
		}
		if (c.getConversationType() == YWConversationType.P2P) {
			IYWContact contact = ((com.alibaba.mobileim.conversation.YWP2PConversationBody) c.getConversationBody()).getContact();
			return showName(contact.getUserId(), contact.getAppKey());
		}
		return c.getConversationId();
	}

	static String showName(String userId, String appKey) {
		IYWContact profile = IMUtility.getContactProfileInfo(userId, appKey);
		return profile != null && !TextUtils.isEmpty(profile.getShowName()) ? profile.getShowName() : userId;
	}

	/** The text of a message in a list: its content, or its summary for media and custom messages. */
	static String summaryOf(YWMessage m) {
		if (m.getSubType() == Message.SUB_TYPE_TEXT) {
			return m.getMessageBody().getContent();
		}
		if (m.getSubType() == Message.SUB_TYPE_GEO) {
			return "[位置] " + ((YWGeoMessageBody) m.getMessageBody()).getAddress();
		}
		String summary = m.getMessageBody().getSummary();
		return TextUtils.isEmpty(summary) ? m.getMessageBody().getContent() : summary;
	}

	private boolean isCustom(YWMessage m) {
		return m.getSubType() == Message.SUB_TYPE_CUSTOM || m.getSubType() == Message.SUB_TYPE_TRIBE_CUSTOM;
	}

	private void onMessageClick(YWMessage m) {
		if (m.getSubType() == Message.SUB_TYPE_GEO) {
			operation.onGeoMessageClick(this, m);
		} else if (isCustom(m)) {
			operation.onCustomMessageClick(this, m);
		} else if (!operation.onMessageClick(this, m) && m.getSubType() == Message.SUB_TYPE_TEXT) {
			Matcher url = URL.matcher(String.valueOf(m.getMessageBody().getContent()));
			if (url.find() && !operation.onUrlClick(this, m, url.group(), conversation)) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.group())));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "未检测到浏览器", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void onMessageLongClick(YWMessage m) {
		if (m.getSubType() == Message.SUB_TYPE_GEO) {
			operation.onGeoMessageLongClick(this, m);
		} else if (isCustom(m)) {
			operation.onCustomMessageLongClick(this, m);
		} else {
			operation.onMessageLongClick(this, m);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = getActivity();
			final YWMessage m = messages.get(position);
			boolean mine = kit.getIMCore().getLoginUserId().equals(m.getAuthorUserId());
			LinearLayout row = new LinearLayout(activity);
			row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			row.setPadding(dp(8), dp(4), dp(8), dp(4));

			ImageView head = new ImageView(activity);
			head.setImageDrawable(new ColorDrawable(0xFFB0BEC5));
			IYWContact author = IMUtility.getContactProfileInfo(m.getAuthorUserId(), kit.getIMCore().getAppKey());
			if (author != null && !TextUtils.isEmpty(author.getAvatarPath()) && ui.getDefaultHeadImageResId() != 0) {
				new YWContactHeadLoadHelper(activity, this).setCustomHeadView(head, ui.getDefaultHeadImageResId(), author.getAvatarPath());
			}
			head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IYWContactHeadClickCallback callback = kit.getIMCore().getContactManager().getContactHeadClickCallback();
					if (callback != null) {
						Intent profile = callback.onShowProfileActivity(m.getAuthorUserId(), kit.getIMCore().getAppKey());
						if (profile != null) {
							startActivity(profile);
						}
					}
				}
			});

			View content = null;
			if (m.getSubType() == Message.SUB_TYPE_GEO) {
				content = operation.getCustomGeoMessageView(ChattingFragment.this, m);
			} else if (isCustom(m)) {
				content = operation.getCustomMessageViewWithoutHead(ChattingFragment.this, m, conversation);
				if (content == null) {
					content = operation.getCustomMessageView(ChattingFragment.this, m);
				}
			}
			if (content == null) {
				TextView text = new TextView(activity);
				text.setText((mine ? "" : showName(m.getAuthorUserId(), kit.getIMCore().getAppKey()) + ": ") + summaryOf(m));
				int bubble = mine ? ui.getRightTextMsgBackgroundResId() : ui.getLeftTextMsgBackgroundResId();
				if (bubble != 0) {
					text.setBackgroundResource(bubble);
				}
				text.setPadding(dp(8), dp(6), dp(8), dp(6));
				content = text;
			}
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			LinearLayout.LayoutParams headSize = new LinearLayout.LayoutParams(dp(40), dp(40));
			if (mine) {
				row.addView(content);
				row.addView(head, headSize);
			} else {
				row.addView(head, headSize);
				row.addView(content);
			}
			return row;
		}
	}
}
