/*
 * Customizes the IM SDK's chatting page through overridden hooks: bubble backgrounds, image
 * rounding, where images are saved, a custom title bar, and a banner for tribes whose messages are
 * blocked. getCustomTitleView inflates a title layout and picks its text by conversation type: the
 * P2P contact's name, the tribe name, or the shop's short user ID. It then wires the back, call
 * and head buttons to other activities. isUseChattingCustomViewAdvice and
 * getChattingFragmentCustomViewAdvice apply the same test to the "extraTribeId" and
 * "conversationType" intent extras. The latter also requires the tribe's message receive type to
 * be 0 before it returns a clickable hint, whose confirmation dialog leads to receiveTribeMsg
 * unblocking the tribe and hiding the hint.
 */
package com.df.ui.openimui.sample;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.main.ChatGroupSettingActivity;
import com.df.ui.main.ChatSingleSettingActivity;
import com.df.ui.main.MainActivity;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;

public class ChattingUICustomSample extends IMChattingPageUI {
	public ChattingUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * All left-side bubble hooks return 0, as does the right-side image hook; only the right-side
	 * text, geo and custom hooks return app drawables.
	 */
	@Override
	public int getLeftImageMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getLeftTextMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}
	
	

	@Override
	public int getRightImageMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {
		return R.drawable.aliwx_talk_pop_r_bg;
	}

	@Override
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.aliwx_comment_r_bg;
	}

	@Override
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.aliwx_comment_r_bg;
	}

	@Override
	public void modifyRightItemParentViewAfterSetValue(YWMessage message,
			RelativeLayout relativeLayout, Fragment fragment, YWConversation conversation) {
	}

	@Override
	public void modifyLeftItemParentViewAfterSetValue(YWMessage message,
			RelativeLayout relativeLayout, Fragment fragment, YWConversation conversation) {
		
	}

	/**
	 * Rounding is switched on here, while getRoundRadiusDps below returns a radius of 0.
	 */
	@Override
	public boolean needRoundChattingImage() {
		return true;
	}

	@Override
	public float getRoundRadiusDps() {
		return 0;
	}

	@Override
	public int getChattingBackgroundResId() {
		return 0;
	}

	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/**
	 * Builds a new title bar on every call. The throwaway RelativeLayout is passed as parent only
	 * so the inflated root gets RelativeLayout params; attachToRoot is false, so nothing is added
	 * to it.
	 */
	@Override
	public View getCustomTitleView(Fragment fragment, Context context,
			LayoutInflater inflater, YWConversation conversation) {
		RelativeLayout customTitleBar = (RelativeLayout) inflater.inflate(
				R.layout.common_title_with_button, new RelativeLayout(context),
				false);
		
			ImageView callImageView = (ImageView) customTitleBar
					.findViewById(R.id.iv_call);
			ImageView headImageView = (ImageView) customTitleBar
					.findViewById(R.id.iv_right);
			TextView nickNameView = (TextView) customTitleBar
					.findViewById(R.id.tv_title);	 
			
			String nickName = null;
			// Only P2P makes the call icon visible here; other types keep the layout's own
			// visibility and get the default tribe head on the right image.
			if (conversation.getConversationType() == YWConversationType.P2P) {
				YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation
						.getConversationBody();
				
				callImageView.setVisibility(View.VISIBLE);
				// Name lookup order: the contact's show name, then the show name of the contact
				// returned by IMUtility.getContactProfileInfo for the same userId and appKey, then the bare userId.
				if(!TextUtils.isEmpty(conversationBody.getContact().getShowName())){
					nickName = conversationBody.getContact().getShowName();
				}else{
					IYWContact userProfile = IMUtility.getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
					if(userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())){
						nickName = userProfile.getShowName();
					}
				}
				
				if(TextUtils.isEmpty(nickName)){
					//未查到对应的showName信息时使用userId
					nickName = conversationBody.getContact().getUserId();
				}
			} else {
				// Tribe bodies are matched by instanceof before the SHOP type check. A
				// conversation that is neither leaves nickName null when it reaches setText.
				if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
					nickName = ((YWTribeConversationBody) conversation
							.getConversationBody()).getTribe()
							.getTribeName();
					if (TextUtils.isEmpty(nickName)) {
						// Fallback title used when the tribe has an empty name.
						nickName = "自定义的群标题";
					}

				} else if (conversation.getConversationType() == YWConversationType.SHOP) {
					String conversationId = conversation.getConversationId();
					nickName = com.alibaba.mobileim.channel.util.AccountUtils.getShortUserID(conversationId);
				}
				headImageView.setImageResource(R.drawable.aliwx_tribe_head_default);
			}
			nickNameView.setText(nickName);
			
			TextView ivLeft = (TextView) customTitleBar.findViewById(R.id.tv_left);
			// The left text acts as back: it starts MainActivity, finishes the host activity, then
			// applies a slide-from-left transition, which must come after startActivity and finish
			// to take effect.
			ivLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent fanhui = new Intent(fragment.getActivity(),MainActivity.class);
					fragment.getActivity().startActivity(fanhui);
					fragment.getActivity().finish();
					fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				}
			});
			
			// Looks up member info by the P2P contact's userId and dials the mobile number,
			// falling back to the office phone. If the info is null or both numbers are empty,
			// nothing happens.
			callImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String guid = ((YWP2PConversationBody) conversation
							.getConversationBody()).getContact().getUserId();
					MemberInfo info = UserUtil.getMemberInfo(fragment.getActivity(), guid);
					if(info != null){
						String mobile = info.getMobile();
						if(TextUtils.isEmpty(mobile)){
							String tel = info.getOfficeTel();
							if(!TextUtils.isEmpty(tel)){
								call(fragment, tel);
							}
						}else{
							call(fragment, mobile);
						}
					}
				}
			});
			
			// Single chats open ChatSingleSettingActivity with "guid"; tribes open
			// ChatGroupSettingActivity with "groupId". Both also get the current "isTop" flag and
			// the conversation ID.
			headImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = null;
					if (conversation.getConversationType() == YWConversationType.P2P) {
						intent = new Intent(fragment.getActivity(),ChatSingleSettingActivity.class);
						intent.putExtra("guid", ((YWP2PConversationBody) conversation
								.getConversationBody()).getContact()
								.getUserId());
					}else{
						if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
							intent = new Intent(fragment.getActivity(),ChatGroupSettingActivity.class);
							intent.putExtra("groupId", ((YWTribeConversationBody) conversation
									.getConversationBody()).getTribe()
									.getTribeId());
						}						
					}
					// 其他会话类型没有设置页
					if (intent == null) {
						return;
					}
					intent.putExtra("isTop", conversation.isTop());
					intent.putExtra("conversationId", conversation.getConversationId());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fragment.getActivity().startActivity(intent);
				}
			});
		
		
		return customTitleBar;
	}
	
	/**
	 * ACTION_DIAL only opens the dialer prefilled with the number, so the user still confirms the
	 * call; e.g. mobile "12345" gives the URI tel:12345.
	 */
	private void call(Fragment fragment,String mobile){
		Uri uri = Uri.parse( "tel:" + mobile);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		fragment.getActivity().startActivity(intent);
	}
	
	
	@Override
	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage msg) {
		return true;
	}

	@Override
	public String getImageSavePath(Fragment fragment, YWMessage msg) {
		// Resolves to the external storage root plus "/18bg/Pictures", e.g.
		// /storage/emulated/0/18bg/Pictures. The path is only built here; no directory is created.
		return new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/18bg/Pictures").toString();
	}

	@Override
	public int getDefaultHeadImageResId() {
		return 0;
	}

	@Override
	public boolean isNeedRoundRectHead() {
		return false;
	}

	@Override
	public int getRoundRectRadius() {
		return 0;
	}

	@Override
	public View getChattingFragmentCustomViewAdvice(final Fragment fragment,Intent intent) {
		// Both extras must be present. The read defaults of 0 and -1 can never pass the tribeId >
		// 0 and Tribe type test below.
		if (intent != null && intent.hasExtra("extraTribeId") && intent.hasExtra("conversationType")) {			
			long tribeId = intent.getLongExtra("extraTribeId", 0);
			int conversationType = intent.getIntExtra("conversationType", -1);
			if (tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
				final YWTribe Ngtribe = IMCoreProvider.getInstance().getIMKit().getIMCore().getTribeService().getTribe(tribeId);
				// The hint is built only when the tribe is found and its receive type is 0.
				// Otherwise null is returned, even when isUseChattingCustomViewAdvice has answered
				// true for the same intent.
				if(Ngtribe != null && Ngtribe.getMsgRecType() == 0){
					final Activity activity = fragment.getActivity();
					final TextView hintView = new TextView(activity);
					// The height comes from hint_text_view_height, and a top margin of
					// title_bar_height pushes the banner down by the title bar's height.
					ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)activity.getResources().getDimension(R.dimen.hint_text_view_height));
					((ViewGroup.MarginLayoutParams) params).setMargins(0, (int)activity.getResources().getDimension(R.dimen.title_bar_height), 0, 0);
					hintView.setLayoutParams(params);
					hintView.setGravity(Gravity.CENTER);
					hintView.setBackgroundResource(R.color.third_text_color);
					hintView.setText("你屏蔽了本群的消息，点击接收群消息");
					hintView.setTextColor(activity.getResources().getColor(R.color.aliwx_common_bg_white_color));
					hintView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping the banner only asks for confirmation. Cancel just dismisses
							// the dialog, while confirm unblocks the tribe before dismissing.
							new WxAlertDialog.Builder(activity).setTitle("提示")
					    	.setMessage("接收群消息可能会产生较大数据流量，您确定接收吗？")
					    	.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									receiveTribeMsg(Ngtribe, hintView);
									dialog.dismiss();
								}
							}).create().show();
						}
					});
					
					return hintView;
				}
			}
		}
		
		return null;
	}

	/**
	 * Uses the same extras test as getChattingFragmentCustomViewAdvice but skips the tribe lookup
	 * and receive-type check; e.g. extraTribeId 42 with the Tribe type value returns true.
	 */
	@Override
	public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
		if (intent != null && intent.hasExtra("extraTribeId") && intent.hasExtra("conversationType")) {			
			long tribeId = intent.getLongExtra("extraTribeId", 0);
			int conversationType = intent.getIntExtra("conversationType", -1);
			if (tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unblocks the tribe through the tribe service. On success, hiding the view is posted to the
	 * main looper so it runs on the UI thread whichever thread calls onSuccess. On error nothing
	 * changes and the hint stays visible.
	 */
	private void receiveTribeMsg(YWTribe tribe, final View view){
		IMCoreProvider.getInstance().getIMKit().getIMCore().getTribeService().unblockTribe(tribe, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.GONE); 
					}
				});
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {		
			}
		});
	} 
}
