/*
 * Shows the settings screen for a one-to-one chat: the other user's name and head image, a pin
 * switch, a link to that user's profile, and a button that clears the conversation's messages.
 * onCreate reads the user id, pin flag and conversation id from the intent, looks up the user's
 * stored name and head image URL, and fetches the conversation from the IM kit. initView then
 * finds the widgets, and initData fills them and attaches listeners. onClick dispatches each tap
 * by view id.
 */
package com.df.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.util.ImageOptions;
import com.calretor.office.ui.PersonInfo;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatSingleSettingActivity extends BaseActivity implements View.OnClickListener {
  private ImageView iv_switch_chattotop, iv_switch_unchattotop;
  private RelativeLayout rl_user_info, rl_switch_chattotop;
  private Button btn_clear;
  
  private Context mContext;
  /**
   * guid and conversationId come from the intent. userNick and faceurl come from UserUtil and stay
   * null when no MemberInfo is found.
   */
  private String guid, conversationId, userNick, faceurl, userIntro;
  private ProgressDialog progressDialog;
  
  private ImageView iv_head;
  private TextView tv_left;
  
  private DisplayImageOptions options = ImageOptions.headIconOptions;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  
  private YWIMKit imKit;
  private IYWConversationService conversationService;
  private YWConversation conversation;
  private boolean isTop;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_singlechat_setting);
    
    mContext = this;
    // The themed ProgressDialog constructor exists only from API 11, so older devices get the
    // default dialog.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
    } else // 低于
    {
      progressDialog = new ProgressDialog(this);
    }
    if (getIntent() != null) {
      guid = getIntent().getStringExtra("guid");
      isTop = getIntent().getBooleanExtra("isTop", false);
      conversationId = getIntent().getStringExtra("conversationId");
      MemberInfo info = UserUtil.getMemberInfo(mContext, guid);
      // The name and head URL are read only when a MemberInfo comes back. Otherwise the name label
      // gets null text and the default head stays.
      if (info != null && !"".equals(info)) {
        userNick = info.getFullName();
        faceurl = info.getFacePic();
      }
    }
    
    imKit = IMCoreProvider.getInstance().getIMKit();
    conversationService = imKit.getConversationService();
    // Looked up once. The pin switch and the clear button both act on this conversation.
    conversation = conversationService.getConversationByConversationId(conversationId);
    initView();
    initData();
  }
  
  private void initView() {
    tv_left = (TextView) findViewById(R.id.tv_left);
    iv_head = (ImageView) findViewById(R.id.iv_head);
    rl_user_info = (RelativeLayout) findViewById(R.id.rl_user_info);
    rl_switch_chattotop = (RelativeLayout) findViewById(R.id.rl_switch_chattotop);
    btn_clear = (Button) findViewById(R.id.btn_clear);
    iv_switch_chattotop = (ImageView) findViewById(R.id.iv_switch_chattotop);
    iv_switch_unchattotop = (ImageView) findViewById(R.id.iv_switch_unchattotop);
    if (!isTop) {
      iv_switch_chattotop.setVisibility(View.INVISIBLE);
      iv_switch_unchattotop.setVisibility(View.VISIBLE);
    } else {
      iv_switch_chattotop.setVisibility(View.VISIBLE);
      iv_switch_unchattotop.setVisibility(View.INVISIBLE);
    }
  }
  
  private void initData() {
    tv_left.setOnClickListener(this);
    rl_user_info.setOnClickListener(this);
    rl_switch_chattotop.setOnClickListener(this);
    btn_clear.setOnClickListener(this);
    
    TextView tv_username = (TextView) findViewById(R.id.tv_username);
    tv_username.setText(userNick);
    TextView tv_user_intro = (TextView) findViewById(R.id.tv_user_intro);
    tv_user_intro.setText("个人介绍:无");
    // The default head is set first, so it shows while a remote image loads or when no URL is
    // given.
    iv_head.setImageResource(R.drawable.aliwx_head_default);
    if (!TextUtils.isEmpty(faceurl)) {
      // The IM kit's head loader draws faceurl into iv_head, with the default head resource passed
      // along.
      YWContactHeadLoadHelper headLoadHelper = new YWContactHeadLoadHelper(this, null);
      headLoadHelper.setCustomHeadView(iv_head, R.drawable.aliwx_head_default, faceurl);
    } else {
      iv_head.setImageResource(R.drawable.aliwx_head_default);
    }
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
      finish();
      break;
    // 置顶(true／false)
      case R.id.rl_switch_chattotop:
      // The visible pin image is the current state. A tap swaps the images and pins or unpins the
      // conversation to match.
      if (iv_switch_chattotop.getVisibility() == ImageView.VISIBLE) {
        iv_switch_chattotop.setVisibility(ImageView.INVISIBLE);
        iv_switch_unchattotop.setVisibility(ImageView.VISIBLE);
        conversationService.removeTopConversation(conversation);
      } else {
        iv_switch_chattotop.setVisibility(ImageView.VISIBLE);
        iv_switch_unchattotop.setVisibility(ImageView.INVISIBLE);
        conversationService.setTopConversation(conversation);
      }
      break;
    
    // 个人详情界面
      case R.id.rl_user_info:
      // 进入详情
      Intent intent = new Intent(this, PersonInfo.class);
      intent.putExtra("guid", guid);
      startActivity(intent);
      break;
    
    // 清空聊天记录
      case R.id.btn_clear:
      progressDialog.setMessage("正在清空聊天记录...");
      progressDialog.show();
      // Deletion runs 500 ms later so the spinner is drawn first. The dialog is dismissed once
      // deleteAllMessage returns.
      new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // aliyun 提供
            conversation.getMessageLoader().deleteAllMessage();
            progressDialog.dismiss();
          }
        }, 500L);
      break;
      
    default:
      break;
    }
    
  }
  
  @Override
  protected void onDestroy() {
    // A dialog still showing is dismissed before the activity's window is torn down.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }
}
