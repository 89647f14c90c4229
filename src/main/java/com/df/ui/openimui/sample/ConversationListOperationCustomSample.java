/*
 * Customizes the IM SDK's conversation list: the head image and name of custom conversations,
 * click routing, and a long-press dialog for pinning or deleting. onItemClick claims
 * CustomViewConversation items, plus items whose latest message has subtype 66 and comes from one
 * of four system user IDs; those are marked read and open CustomMsgActivity. The long-press
 * handler resolves a display name by conversation type and passes it to showMyDialog. That dialog
 * toggles the top flag or deletes the conversation through the kit's conversation service.
 */
package com.df.ui.openimui.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.df.ui.main.CustomMsgActivity;
import com.calretor.office.R;

import java.util.ArrayList;

public class ConversationListOperationCustomSample extends
		IMConversationListOperation {

	public ConversationListOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Only Custom conversations get a fixed head image URL; every other type gets an empty string.
	 */
	@Override
	public String getConversationHeadPath(Fragment fragment,
			YWConversation conversation) {
		if (conversation.getConversationType() == YWConversationType.Custom) {
			return "https://images.example/head/0";
		}
		return "";
	}

	/**
	 * Custom conversations fall back to aliwx_head_default, and all others return 0.
	 */
	@Override
	public int getConversationDefaultHead(Fragment fragment,
			YWConversation conversation) {
		if (conversation.getConversationType() == YWConversationType.Custom) {
			return R.drawable.aliwx_head_default;
		}
		return 0;
	}

	@Override
	public String getConversationName(Fragment fragment, YWConversation conversation) {
		// A fixed name is returned only for a custom body whose identity equals "myconversation";
		// every other conversation gets null.
		if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
			YWCustomConversationBody conversationBody = (YWCustomConversationBody) conversation
					.getConversationBody();
			if (conversationBody.getIdentity().equals("myconversation")) {
				return "我的自定义会话";
			}
		}

		return null;
	}

	/**
	 * Shows a toast, then marks the conversation read through WXAPI's conversation manager.
	 */
	@Override
	public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
		Toast.makeText(fragment.getActivity(), "onConversationItemClick",
				Toast.LENGTH_SHORT).show();
        WXAPI.getInstance().getConversationManager().markReaded(conversation);
	}

	@Override
	public ArrayList<String> getLongClickMenuList(Fragment fragment,
			YWConversation conversation) {
		ArrayList<String> arrayList = new ArrayList<String>();
        return arrayList;
	}

	@Override
	public void onConversationItemLongClick(Fragment fragment,
			YWConversation conversation, String clickItem) {

	}

	/**
	 * The return value tells the caller whether this code handled the click.
	 * CustomViewConversation items are claimed without any further action.
	 */
	@Override
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		boolean isHandle = false;
		if (conversation.getConversationType() == YWConversationType.CustomViewConversation) {
			isHandle = true;
		} else {
			YWMessage lastMessage = conversation.getLatestMessage();
			// Needs a latest message with subtype 66. The body is then cast straight to
			// YWP2PConversationBody to get the contact.
			if (lastMessage != null
					&& lastMessage.getSubType() == 66) {
				// The conversation is marked read before the userId test, so a subtype-66 message
				// from any other user is still marked read, yet the method returns false.
				IMCoreProvider.getInstance().getIMKit().getConversationService().markReaded(conversation);
				IYWContact contact = ((YWP2PConversationBody) conversation
						.getConversationBody()).getContact();
				String userId = contact.getUserId();
				// Only these four system accounts open CustomMsgActivity, carrying "targetId" and
				// "appKey".
				if ("system-task".equals(userId)
						|| "system-question".equals(userId)
						|| "system-workflow".equals(userId)
						||"system-18secretary".equals(userId)) {
					String appkey = contact.getAppKey();
					Intent customMsgIntent = new Intent(fragment.getActivity(),
							CustomMsgActivity.class);
					customMsgIntent.putExtra("targetId", userId);
					customMsgIntent.putExtra("appKey", appkey);
					fragment.getActivity().startActivity(customMsgIntent);
					isHandle = true;
				}

			}
		}
		return isHandle;
	}

	@Override
	public boolean onConversationItemLongClick(Fragment fragment,
			final YWConversation conversation) {
		String nickName = "";
		// The name shown as the dialog title comes from the contact's show name, then the profile
		// callback, then the userId. Tribes use their name or a fixed fallback, and shops use the
		// short user ID of the conversation ID.
		if (conversation.getConversationType() == YWConversationType.P2P) {
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation
					.getConversationBody();
			if(!TextUtils.isEmpty(conversationBody.getContact().getShowName())){
				nickName = conversationBody.getContact().getShowName();
			}else{
				//如果没有传入昵称，通过联系人资料回调获取
				IYWContactProfileCallback contactProfileCallback = WXAPI.getInstance().getContactProfileCallback();
				if (contactProfileCallback != null) {
					IYWContact userProfile = contactProfileCallback.onFetchContactInfo(conversationBody.getContact().getUserId());
					if(userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())){
						nickName = userProfile.getShowName();
					}
				}
			}
			if(TextUtils.isEmpty(nickName)){
				//未查到对应的showName信息时使用userId
				nickName = conversationBody.getContact().getUserId();
			}			
		} else {
			if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
				nickName = ((YWTribeConversationBody) conversation
						.getConversationBody()).getTribe()
						.getTribeName();
				if (TextUtils.isEmpty(nickName)) {
					nickName = "自定义的群标题";
				}
			} else if (conversation.getConversationType() == YWConversationType.SHOP) {
				String conversationId = conversation.getConversationId();
				nickName = com.alibaba.mobileim.channel.util.AccountUtils.getShortUserID(conversationId);
			}
		}
		// Always reports the long click as handled once the dialog is shown.
		showMyDialog(fragment.getActivity(), nickName, conversation);
		return true;
	}

	/**
	 * The AlertDialog builds its default content when first shown, so the custom layout is set on
	 * its window after show() to avoid being replaced.
	 */
	private void showMyDialog(Context context, String name, final YWConversation conversation) {
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
				context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog);
		View rl = window
				.findViewById(R.id.ll_title);
		rl.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) window.findViewById(R.id.tv_title);
		titleView.setText(name);

		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		// The label reflects the pin state when the dialog opens. The click handler re-reads
		// isTop, so it toggles whatever the current state is.
		if (conversation.isTop())
			tv_content1.setText("取消置顶");
		else
			tv_content1.setText("置顶聊天");
		final IYWConversationService conversationService = IMCoreProvider.getInstance().getIMKit()
				.getConversationService();
		tv_content1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (conversation.isTop()) {
					conversationService.removeTopConversation(conversation);
				} else {
					conversationService.setTopConversation(conversation);
				}
				dialog.cancel();
			}
		});

		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("删除该聊天");
		tv_content2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both actions cancel the dialog after calling the conversation service.
				conversationService.deleteConversation(conversation);
				dialog.cancel();
			}
		});
	}

}
