/*
 * Customizes the IM chat page by overriding hooks of IMChattingPageOperateion. Link clicks open
 * SimpleWebViewActivity. The reply bar offers a location item for P2P and Tribe chats and a second
 * item for Tribe chats; location items and geo-message clicks open a map activity chosen by the
 * "map_checked" preference. Custom JSON messages typed "Message" are rendered with the sender's
 * name and avatar, and long presses open a shared dialog for copy, forward, delete or audio-mode
 * switching. The only instance state is mUserInCallMode, which the audio dialog flips and
 * useInCallMode reports; the static count numbers tribe custom messages across all instances.
 */
package com.df.ui.openimui.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.df.ui.main.ContactsActivity;
import com.calretor.office.ui.DFApplication;
import com.df.ui.map.BaiduMapActivity;
import com.df.ui.map.GaodeMapActivity;
import com.df.ui.map.TencentMapActivity;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面自定义实现示例
 */
public class ChattingOperationCustomSample extends IMChattingPageOperateion {
    /**
     * 文本
     */
    public static final int TYPE_TEXT = 1;
    /**
     * 音频
     */
    public static final int TYPE_AUDIO = 2;
    /**
     * 其他
     */
    public static final int TYPE_OTHER = 3;
    /**
     * Reply-bar item ids; getReplybarItems assigns them and onReplyBarItemClick dispatches on
     * them, so both methods must keep the same values.
     */
    private static int ITEM_ID_1 = 1;
    private static int ITEM_ID_2 = 2;
    /**
     * Post-incremented by createTribeCustomMessage, so the first tribe message carries "自定义数据1",
     * the next "自定义数据2"; being static, the sequence is shared by every instance for the life of
     * the process.
     */
    public static int count = 1;

    /**
     * Read once from the "CallMode" preference (default false) when the instance is built; the
     * dialog toggle changes only this field, and nothing in this class writes the preference back.
     */
    private boolean mUserInCallMode = PrefUtil.getBoolean(DFApplication.getInstance(), "CallMode", false);

    public ChattingOperationCustomSample(Pointcut cutpoint) {
        super(cutpoint);
    }

    /**
     * 场景1:点击连接回调 接口方法
     *
     */
    @Override
    public boolean onUrlClick(Fragment context, YWMessage message, String url,
                              com.alibaba.mobileim.conversation.YWConversation conversation) {
        // Every clicked URL goes to SimpleWebViewActivity with an empty title; returning true
        // marks the click as handled here.
        Intent intent = new Intent(context.getActivity(), SimpleWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "");
        context.getActivity().startActivity(intent);
        return true;
    }

    @Override
    public View getCustomUrlView(Fragment context, YWMessage message, String url,
                                 com.alibaba.mobileim.conversation.YWConversation conversation) {
        return null;
    }

    @Override
    public GoodsInfo getGoodsInfoFromUrl(Fragment context, YWMessage message, String url,
                                         com.alibaba.mobileim.conversation.YWConversation conversation) {
        return null;
    }

    /**
     * 场景1:获取输入面板上面的自定义扩展条目的信息
     *
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment context,
                                               com.alibaba.mobileim.conversation.YWConversation conversation) {
        // Items depend on conversation type: P2P gets one location item, Tribe gets location plus
        // the ITEM_ID_2 item, and any other type (SHOP, for instance) gets an empty list.
        List<ReplyBarItem> items = new ArrayList<ReplyBarItem>();
        if (conversation.getConversationType() == YWConversationType.P2P) {
            ReplyBarItem item1 = new ReplyBarItem();
            item1.setItemId(ITEM_ID_1);
            item1.setItemImageRes(R.drawable.aliwx_reply_bar_location_nor);
            item1.setItemLabel("位置");
            items.add(item1);
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            ReplyBarItem item1 = new ReplyBarItem();
            item1.setItemId(ITEM_ID_1);
            item1.setItemImageRes(R.drawable.aliwx_reply_bar_location_nor);
            item1.setItemLabel("位置");
            items.add(item1);

            ReplyBarItem item2 = new ReplyBarItem();
            item2.setItemId(ITEM_ID_2);
            item2.setItemImageRes(R.drawable.demo_input_plug_ico_hi_nor);
            item2.setItemLabel("名片");
            items.add(item2);
        }
        return items;
    }

    /**
     * 场景1:在输入面板上点击自定义扩展条目后续步骤的实现 接口方法
     *
     */
    @Override
    public void onReplyBarItemClick(Fragment context, ReplyBarItem item,
                                    com.alibaba.mobileim.conversation.YWConversation conversation) {
        // Location (ITEM_ID_1) behaves the same for P2P and Tribe; only a Tribe conversation sends
        // the numbered custom message for ITEM_ID_2.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            if (item.getItemId() == ITEM_ID_1) {
                sendGeoMessage(context, conversation);
            } else if (item.getItemId() == ITEM_ID_2) {
            }
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            if (item.getItemId() == ITEM_ID_1) {
                sendGeoMessage(context, conversation);
            }
            if (item.getItemId() == ITEM_ID_2) {
                sendTribeCustomMessage(conversation);
            }
        }
    }

    /**
     * 场景1:自定义快捷短语按钮的资源id
     */
    @Override
    public int getFastReplyResId(com.alibaba.mobileim.conversation.YWConversation conversation) {
        // Same drawable for every conversation, regardless of type.
        return R.drawable.aliwx_reply_bar_face_bg;
    }

    /**
     * 场景1:点击了输入面板上消息快捷短语条目后的回调函数
     *
     * @return true 替代默认Activity跳转； false 仍旧使用默认的Activity跳转
     */
    @Override
    public boolean onFastReplyClick(Fragment context,
                                    com.alibaba.mobileim.conversation.YWConversation conversation) {
        return false;
    }

    /**
     * 场景1:自定义录音条目的资源id，0为不自定义
     */
    @Override
    public int getRecordResId(com.alibaba.mobileim.conversation.YWConversation conversation) {
        return 0;
    }

    /**
     * 场景1:点击了输入面板上录音条目后的回调函数
     *
     * @return true 替代默认Activity跳转； false 仍旧使用默认的Activity跳转
     */
    @Override
    public boolean onRecordItemClick(Fragment context,
                                     com.alibaba.mobileim.conversation.YWConversation conversation) {
        return false;
    }

    private boolean isP2PChat(com.alibaba.mobileim.conversation.YWConversation conversation) {
        return (conversation.getConversationType() == YWConversationType.P2P);
    }

    private boolean isShopChat(com.alibaba.mobileim.conversation.YWConversation conversation) {
        return (conversation.getConversationType() == YWConversationType.SHOP);
    }

    /**
     * Produces content such as {"myData1":"自定义数据3","type":1} when count is 3; put with a literal
     * key and a string or int value does not raise JSONException, so the empty catch is not
     * reached in practice.
     */
    public static YWMessage createTribeCustomMessage() {
        YWMessageBody body = new YWMessageBody();
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("myData1", "自定义数据" + (count++));
            contentJson.put("type", TYPE_TEXT);
        } catch (JSONException e) {
        }
        body.setContent(contentJson.toString());
        body.setSummary("群消息摘要");
        return YWMessageChannel.createTribeCustomMessage(body);
    }

    public static void sendTribeCustomMessage(com.alibaba.mobileim.conversation.YWConversation conversation) {
        YWMessage message = createTribeCustomMessage();
        // Passes 120L as the second argument and a null callback, so the outcome of the send is
        // not reported back to this class.
        conversation.getMessageSender().sendMessage(message, 120L, null);
    }

    /**
     * The "type":"Message" and "from" keys built here are exactly what
     * getCustomMessageViewWithoutHead requires before it renders a custom view.
     */
    public void sendP2PCustomMessage(com.alibaba.mobileim.conversation.YWConversation conversation) {
        // 构造消息体
        YWMessageBody body = new YWMessageBody();
        body.setSummary("自定义消息");
        JSONObject json = new JSONObject();
        try {
            json.put("type", "Message");
            json.put("body", "你有一条新消息，点击查看");
            json.put("from", "来自18测试圈");
        } catch (JSONException e) {
        }
        body.setContent(json.toString());
        // 构造消息
        YWMessage message = YWMessageChannel.createCustomMessage(body);
        // 发送消息
        conversation.getMessageSender().sendMessage(message, 120L, null);
    }

    /**
     * Map screen choice: "map_checked" in the "AccessToken" preferences, 0 (also the default)
     * selects GaodeMapActivity, 1 BaiduMapActivity, 2 TencentMapActivity; the conversation id is
     * passed so the map screen is given the target conversation.
     */
    private void sendGeoMessage(Fragment context,
                                com.alibaba.mobileim.conversation.YWConversation conversation) {
        Intent intent = null;
        int mapChecked = context.getActivity()
                .getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
                .getInt("map_checked", 0);
        switch (mapChecked) {
            case 0:
                intent = new Intent(context.getActivity(), GaodeMapActivity.class);// 高德
                break;
            case 1:
                intent = new Intent(context.getActivity(), BaiduMapActivity.class);// 百度
                break;
            case 2:
                intent = new Intent(context.getActivity(), TencentMapActivity.class);// 腾讯
                break;
        }
        intent.putExtra("conversationId", conversation.getConversationId());
        context.getActivity().startActivity(intent);
    }

    /**
     * 不使用自定义消息视图
     */
    @Override
    public View getCustomMessageView(Fragment context, YWMessage message) {
        return null;
    }

    /**
     * 解析Type为Message的自定义消息，显示发送者的头像和名称
     */
    @Override
    public View getCustomMessageViewWithoutHead(final Fragment context, YWMessage message,
                                                com.alibaba.mobileim.conversation.YWConversation conversation) {
        // layout stays null unless parsing succeeds and the type is "Message", so null is returned
        // for all other custom content.
        RelativeLayout layout = null;
        String body = null, from = null;
        // 自定义数据内容解析
        try {
            // getString throws when a key is missing, so a type key ("Type" or "type") and "from"
            // must be present. Any parse failure clears from, and the method then returns null.
            JSONObject messageContent = new JSONObject(message.getMessageBody().getContent());
            body = messageContent.has("Type") ? messageContent.getString("Type")
                    : messageContent.getString("type");
            from = messageContent.getString("from");
        } catch (Exception e) {
            from = null;
        }

        // Example: content {"type":"Message","from":"u1"} passes, inflates the layout and first
        // shows "u1"; content with "type":"Other" or no "from" returns null.
        if (!TextUtils.isEmpty(body) && body.equals("Message")
                && !TextUtils.isEmpty(from)) {
            // 可以自己定制布局显示
            layout = (RelativeLayout) View.inflate(context.getActivity(),
                    R.layout.demo_custom_msg_layout_without_head, null);
            ImageView headImageView = (ImageView) layout.findViewById(R.id.head);
            TextView nickName = (TextView) layout.findViewById(R.id.name);
            nickName.setText(from);
            // The profile is looked up by the raw "from" value and the kit's app key; when no
            // contact comes back, the nickname keeps the raw value and the head view keeps
            // whatever the layout provides.
            IYWContact contact = com.alibaba.mobileim.kit.common.IMUtility.getContactProfileInfo(from,
                    IMCoreProvider.getInstance().getIMKit().getIMCore().getAppKey());
            if (contact != null) {
                String showName = contact.getShowName();
                if (!TextUtils.isEmpty(showName)) {
                    nickName.setText(showName);
                }
                String url = contact.getAvatarPath();
                // The avatar is loaded only when a path exists, with aliwx_head_default supplied
                // as the fallback image.
                if (url != null) {
                    new YWContactHeadLoadHelper(context.getActivity(), null)
                            .setCustomHeadView(headImageView,
                                    R.drawable.aliwx_head_default, url);
                }
            }
        }
        return layout;
    }

    /**
     * 点击自定义消息时给出提示
     *
     * @param context
     * @param message
     */
    @Override
    public void onCustomMessageClick(Fragment context, YWMessage message) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        Toast.makeText(DFApplication.getInstance(), "你点击了自定义消息",  Toast.LENGTH_SHORT).show();
    }

    /**
     * 长按自定义消息时删除该消息
     */
    @Override
    public void onCustomMessageLongClick(final Fragment context, final YWMessage message) {
        // Deletes at once, with no confirmation step.
        deleteOneMessage(message);
        return;
    }

    // POI定位自定义消息

    @Override
    public View getCustomGeoMessageView(Fragment context, YWMessage message) {
        // Assumes the body is a YWGeoMessageBody; only the address text is shown, inflated with
        // the application context.
        YWGeoMessageBody messageBody = (YWGeoMessageBody) message.getMessageBody();
        String address = messageBody.getAddress();
        LinearLayout layout = (LinearLayout) View.inflate(
                DFApplication.getInstance(), R.layout.demo_geo_message_layout, null);
        TextView markTextView = (TextView) layout.findViewById(R.id.msg_content);
        markTextView.setText(address);
        return layout;
    }

    @Override
    public void onGeoMessageClick(Fragment context, YWMessage message) {
        // Same map-activity choice as sendGeoMessage, but the extras carry the message's latitude,
        // longitude and address rather than a conversation id.
        YWGeoMessageBody messageBody = (YWGeoMessageBody) message.getMessageBody();

        Intent intent = null;
        int mapChecked = context.getActivity()
                .getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
                .getInt("map_checked", 0);
        switch (mapChecked) {
            case 0:
                intent = new Intent(context.getActivity(), GaodeMapActivity.class);// 高德
                break;
            case 1:
                intent = new Intent(context.getActivity(), BaiduMapActivity.class);// 百度
                break;
            case 2:
                intent = new Intent(context.getActivity(), TencentMapActivity.class);// 腾讯
                break;
        }
        intent.putExtra("latitude", messageBody.getLatitude());
        intent.putExtra("longitude", messageBody.getLongitude());
        intent.putExtra("address", messageBody.getAddress());
        context.getActivity().startActivity(intent);
    }

    @Override
    public void onGeoMessageLongClick(Fragment context, YWMessage message) {
        // Geo messages get the TYPE_OTHER dialog, offering forward and delete.
        showMyDialog(TYPE_OTHER, context, message);
    }

    @Override
    public boolean onMessageClick(Fragment context, YWMessage message) {
        // Returns false, so a plain click is left to the kit.
        return false;

    }

    @Override
    public boolean onMessageLongClick(final Fragment context, final YWMessage message) {
        // Sub-type 0 opens the text dialog, sub-type 2 (equal to TYPE_AUDIO) the audio dialog,
        // anything else the generic one; TYPE_TEXT and TYPE_OTHER are dialog modes here, not
        // message sub-types. Returning true consumes the long press.
        if (message.getSubType() == 0) {
            showMyDialog(TYPE_TEXT, context, message);
        } else if (message.getSubType() == TYPE_AUDIO) {
            showMyDialog(TYPE_AUDIO, context, message);
        } else {
            showMyDialog(TYPE_OTHER, context, message);
        }

        return true;

    }

    private void showMyDialog(final int type, final Fragment context, final YWMessage message) {
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown; replacing the window content afterwards keeps the custom layout.
        final AlertDialog dialog = new AlertDialog.Builder(context.getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.alertdialog);
        // The third row is made visible only for text messages, the only mode that assigns it an
        // action label.
        if (type == TYPE_TEXT) {
            View ll = window.findViewById(R.id.ll_content3);
            ll.setVisibility(View.VISIBLE);
        }
        TextView tv1 = (TextView) window.findViewById(R.id.tv_content1);
        TextView tv2 = (TextView) window.findViewById(R.id.tv_content2);
        TextView tv3 = (TextView) window.findViewById(R.id.tv_content3);
        if (type == TYPE_TEXT) {
            tv1.setText("复制");
            tv2.setText("转发");
            tv3.setText("删除");
        } else if (type == TYPE_AUDIO) {
            // The label names the mode to switch to: while in call mode it offers speaker mode,
            // otherwise earpiece mode.
            if (useInCallMode(context, message)) {
                tv1.setText("使用扬声器模式");
            } else
                tv1.setText("使用听筒模式");
            tv2.setText("删除");
        } else {
            tv1.setText("转发");
            tv2.setText("删除");
        }

        // First option: text copies the raw body content to the clipboard, audio flips the
        // call-mode flag, other types forward the message.
        tv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (type == TYPE_TEXT) {
                    ClipboardManager clipboard = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.getMessageBody().getContent());
                    ToastUtil.show(context.getActivity(), "已复制!");
                } else if (type == TYPE_AUDIO) {// 语音消息
                    // Only the in-memory flag changes; useInCallMode returns the new value from
                    // the next call on.
                    if (mUserInCallMode)
                        mUserInCallMode = false;
                    else
                        mUserInCallMode = true;

                } else {
                    // 转发
                    forword(context, message);
                }

            }
        });
        // Second option: forward for text messages, delete for audio and other types.
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (type == TYPE_TEXT) {
                    // 转发
                    forword(context, message);
                } else
                    deleteOneMessage(message);

            }
        });
        // Third option, reachable through the row shown for text messages: deletes the message,
        // then closes the dialog.
        tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除
                deleteOneMessage(message);
                dialog.cancel();

            }
        });
    }

    private void forword(Fragment context, YWMessage message) {

        // Forwarding hands the whole message to ContactsActivity as the "message" extra; the
        // NEW_TASK flag is added to the launch intent.
        Intent intent = new Intent(context.getActivity(), ContactsActivity.class);
        // 需要传递的数据为一条消息
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getActivity().startActivity(intent);
    }

    private void deleteOneMessage(YWMessage message) {
        // Resolves the owning conversation through the WXAPI singleton by the message's
        // conversation id and deletes through that conversation's message loader.
        WXAPI.getInstance().getConversationManager().getConversationByConversationId(message.getConversationId()).getMessageLoader().deleteMessage(message);
    }

    /**
     * Resolution order: null conversation gives "", Tribe gives the tribe name, and any other type
     * is treated as P2P. For P2P, a registered cross-contact callback is asked with user id and
     * app key; only when none is registered is the plain callback asked. If the callback gives no
     * non-empty name, the WX contact's show name is used, and failing that the raw user id.
     */
    public String getShowName(com.alibaba.mobileim.conversation.YWConversation conversation) {
        String showName = "";
        if (conversation == null) {
            return showName;
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            showName = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
        } else {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
            String userId = contact.getUserId();
            String appId = contact.getAppKey();
            IYWCrossContactProfileCallback mCrossContactInfoCallback = WXAPI.getInstance()
                                                                            .getCrossContactProfileCallback();
            // When a cross-contact callback exists but returns nothing usable, the plain callback
            // is skipped and control falls through to the WX contact lookup.
            if (mCrossContactInfoCallback != null) {
                IYWContact userProfile = mCrossContactInfoCallback.onFetchContactInfo(userId, appId);
                if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                    return userProfile.getShowName();
                }
            } else {
                IYWContactProfileCallback mContactInfoCallback = WXAPI.getInstance().getContactProfileCallback();
                if (mContactInfoCallback != null) {
                    IYWContact userProfile = mContactInfoCallback.onFetchContactInfo(userId);
                    if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                        return userProfile.getShowName();
                    }
                }
            }
            IYWContact wxContact = WXAPI.getInstance().getWXIMContact(userId);
            if (wxContact != null && !TextUtils.isEmpty(wxContact.getShowName())) {
                showName = wxContact.getShowName();
            } else
                showName = userId;
        }

        return showName;
    }

    @Override
    public boolean useInCallMode(Fragment context, YWMessage message) {
        // Reports the field that the audio dialog toggles, so the dialog label and this answer
        // always agree.
        return mUserInCallMode;
    }

}
