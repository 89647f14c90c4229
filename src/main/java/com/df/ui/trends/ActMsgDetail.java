/*
 * Shows the full detail of one trend message and the actions on it. onCreate reads the "infoid"
 * extra and looks the message up through TrendDao. When that lookup finds it, showMsg renders it
 * at once; when it returns null, FetchMsgTask is started instead. showMsg fills a MsgViews holder
 * and builds the quoted message, images, attachments, recipient line, title, summary and post time
 * from msg. The top-right button opens a menu whose collect, uncollect and delete entries are
 * listener classes given this activity, and showCollectDialog, showUncollectDialog and
 * confirmDelete build the matching confirmation dialogs.
 */
package com.df.ui.trends;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActMsgDetail extends BaseActivity implements View.OnClickListener {
    
    private int state = 0;
    
    private View topBar;
    private LinearLayout leftButtonLayout, rightButtonLayout;
    private TextView titleView;
    private Button rightButton;
    
    /**
     * Parsed image items of the current message, set by showMsg only when the message's image
     * string is non-empty; it stays null otherwise.
     */
    public LinkedList msgImages;
    private LinkedList accessoryList;
    
    Context context;
    
    /**
     * Holder for the detail views, created anew on each showMsg call.
     */
    private MsgViews views;
    
    /**
     * The message on display; null until the local lookup or the background fetch supplies one,
     * which is why onClick checks it before opening the menu.
     */
    com.df.bg.view.model.TrendInfo msg;
    
    MsgReplyForListView replyListView;
    
    int flag = 0;
    
    /**
     * Message id from the "infoid" intent extra; 0 when the extra is missing.
     */
    int infoId = 0;
    
    LinearLayout replyLayout;
    
    private LayoutInflater inflater;
    
    /**
     * Author of the current message, set by showMsg. These fields are static, so each showMsg call
     * replaces the values at class level rather than per instance.
     */
    public static com.df.bg.view.model.StaffInfo sender = null;
    
    /**
     * Set only when the message quotes another trend; otherwise it keeps whatever an earlier
     * showMsg call stored, as does quotedMsg below.
     */
    public static com.df.bg.view.model.StaffInfo quotedSender = null;
    
    public static com.df.bg.view.model.TrendInfo quotedMsg = null;
    
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;
    
    LinkedList extraList;
    LinkedList tempList;
    String currentUserId;
    
    Dialog moreDialog;
    
    /**
     * Takes the shared avatar and image display options from ImageOptions and the ImageLoader
     * singleton, so one loader serves every image on this screen.
     */
    public ActMsgDetail() {
        super();
        avatarOptions = ImageOptions.avatar;
        imageOptions = ImageOptions.image;
        imageLoader = ImageLoader.getInstance();
    }
    
    /**
     * 删除动态确认
     */
    void confirmDelete() {
        // The confirm and cancel actions live in DeleteConfirmListener and DeleteCancelListener,
        // each given this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要删除该动态吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", new DeleteCancelListener(this));
        builder.create().show();
    }
    
    /**
     * 顶部按钮点击
     */
    @Override
    public void onClick(View v) {
        // Only the two top-bar layouts register this activity as their click listener in onCreate,
        // so only their ids reach this switch.
        switch (v.getId()) {
        case R.id.linear_btn_right:
            // The menu acts on the message, so it opens only once the message has loaded.
            if (msg == null) {
                break;
            }
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // 注意：必须在show()之后设置，否则布局会被新内容覆盖
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_trend_moreopr);
            // The save entry is always hidden on this screen.
            TextView tv_save = (TextView) window.findViewById(R.id.tv_trend_save);
            tv_save.setVisibility(View.GONE);
            TextView tv_collect = (TextView) window.findViewById(R.id.tv_trend_collect);
            TextView tv_delete = (TextView) window.findViewById(R.id.tv_trend_delete);
            // Delete is offered only when the session's admin flag is exactly 1; any other value
            // hides it.
            if (UserSession.getAdminFlag() == 1) {
                tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv_delete.setVisibility(View.GONE);
            }
            // The label and the listener both follow the collected state, so collecting and
            // uncollecting never share a handler.
            if (!msg.isCollected()) {
                tv_collect.setText("收藏");
                tv_collect.setOnClickListener(new CollectMenuListener(this,dialog));
            } else {
                tv_collect.setText("已收藏");
                tv_collect.setOnClickListener(new UncollectMenuListener(this,dialog));
            }
            // The collect, uncollect and delete listeners all receive the dialog as well as this
            // activity.
            tv_delete.setOnClickListener(new DeleteMenuListener(this,dialog));
            break;
        case R.id.linear_btn_left:
            finish();

            break;
        default:
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        ExitApplication.getInstance().addActivity(this);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_view);
        
        context = this;
        // A missing extra yields 0, which is then looked up like any other id.
        infoId = getIntent().getIntExtra("infoid", 0);
        currentUserId = UserSession.getLoginId();
        inflater = LayoutInflater.from(context);
        topBar = findViewById(R.id.home_top);
        leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        rightButton = (Button) topBar.findViewById(R.id.top_btn_right);
        rightButton.setBackgroundResource(R.drawable.ic_detail_more);
        titleView = (TextView) topBar.findViewById(R.id.top_title);
        titleView.setText("会话详情");
        
        replyLayout = (LinearLayout) findViewById(R.id.linear_replay);
        replyListView = (MsgReplyForListView) findViewById(R.id.replay_lv);
        
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        
        tempList = new LinkedList();
        
        com.df.bg.db.dao.TrendDao.getInstance();
        
        com.df.bg.db.dao.TrendDao msgdao = new com.df.bg.db.dao.TrendDao(context);
        // A null result means the message is not stored locally, so it is fetched in the
        // background instead of being rendered here.
        msg = msgdao.getMsg(infoId, com.df.ui.util.UserSession.getUserId(), 0);
        if (msg == null) {
            new FetchMsgTask(this).execute();
        } else {
            showMsg();
        }
    }
    
    /**
     * 页面设置
     * 
     */
    public void showMsg() {
        
        // Every view is bound first, even when msg is null; all the filling below runs only for a
        // loaded message.
        views = new MsgViews();
        
        views.headIcon = (ImageView) findViewById(R.id.new_headicon);
        views.nick = (TextView) findViewById(R.id.new_nick);
        views.nick1 = (TextView) findViewById(R.id.new_nick1);
        views.nick2 = (TextView) findViewById(R.id.new_nick2);
        views.titleText = (TextView) findViewById(R.id.new_titletext);
        views.summaryText = (TextView) findViewById(R.id.new_summarytext);
        views.image = (ImageView) findViewById(R.id.new_image);
        views.hasImage = (TextView) findViewById(R.id.new_hasimage);
        views.postTime = (TextView) findViewById(R.id.new_posttime);
        views.msgTxtLayout = (LinearLayout) findViewById(R.id.new_layout_msgtxt);
        
        // 回复数、已阅数、转发数
        views.replyCount = (TextView) findViewById(R.id.msg_replay);
        views.useCount = (TextView) findViewById(R.id.msg_use);
        views.forwardCount = (TextView) findViewById(R.id.msg_forward);
        views.replyLayout = (LinearLayout) findViewById(R.id.linear_reply);
        views.zhanLayout = (LinearLayout) findViewById(R.id.linear_zhan);
        views.forwardLayout = (LinearLayout) findViewById(R.id.linear_forward);
        views.fromText = (TextView) findViewById(R.id.msg_from);
        views.toolLayout = (LinearLayout) findViewById(R.id.msg_layout_tool);
        views.msgLayout = (LinearLayout) findViewById(R.id.new_layout_msg);
        views.accessoryListView = (TrendAccessoryForListView) findViewById(R.id.accessorylist);
        
        if (msg != null) {
            
            // Marks the message as read in the background each time its detail is rendered.
            new MarkReadTask(this).execute();
            sender = msg.getSender();
            
            // The avatar loads asynchronously through the shared loader with the avatar options.
            imageLoader.displayImage(sender.getAvatar(), views.headIcon, avatarOptions, null);
            // 点击用户头像
            views.headIcon.setOnClickListener(new AvatarClickListener(this));
            
            // Types 1, 2 and 3 show the reply/use/forward tool bar and may carry a quoted trend.
            // Every other type hides the bar and skips the quote entirely.
            if (msg.getType() == 1 || msg.getType() == 2 || msg.getType() == 3) {
                views.toolLayout.setVisibility(View.VISIBLE);
                // Reply and use counts are written only when above zero, and the forward count
                // only when non-zero. Otherwise the layout's own text stays.
                if (msg.getReplyCount() > 0) {
                    views.replyCount.setText(String.valueOf(msg.getReplyCount()));
                }
                views.replyLayout.setOnClickListener(new ReplyClickListener(this));
                
                if (msg.getUseCount() > 0) {
                    views.useCount.setText(String.valueOf(msg.getUseCount()));
                }
                views.zhanLayout.setOnClickListener(new UseClickListener(this));
                
                if (msg.getForwardCount() != 0) {
                    views.forwardCount.setText(String.valueOf(msg.getForwardCount()));
                }
                views.forwardLayout.setOnClickListener(new ForwardClickListener(this));
                
                views.fromText.setVisibility(View.VISIBLE);
                views.fromText.setText(msg.getSource());
                
                // The quoted trend is kept as a string that TrendParser turns into a TrendInfo.
                // Its author name and content are appended as new TextViews under msgLayout.
                if (msg.getQuotedTrend() != null && !"".equals(msg.getQuotedTrend())) {
                    views.msgLayout.setVisibility(View.VISIBLE);
                    quotedMsg = new com.df.bg.view.model.TrendInfo();
                    quotedMsg = com.df.bg.util.DataParser.TrendParser.parseTrend(msg.getQuotedTrend());
                    quotedSender = quotedMsg.getSender();
                    TextView usernameTxt = new TextView(context);
                    usernameTxt.setTextColor(Color.parseColor("#3377aa"));
                    // 发件人名字
                    usernameTxt.setText(quotedSender.getName());
                    usernameTxt.setTextSize(18);
                    views.msgLayout.addView(usernameTxt);

                    // 发件人内容
                    if (msg.getContent() != null && !"".equals(msg.getContent())) {
                        views.titleText.setVisibility(View.GONE);
                    }
                    TextView contentTxt = new TextView(context);
                    contentTxt.setTextColor(Color.parseColor("#585657"));
                    // The quoted content is filtered first, then the quoted message's at-user list
                    // is applied by buildSpannable.
                    String trendStr = com.df.bg.util.InputValidator.filterContent(quotedMsg.getContent());
                    SpannableString trendSs = com.df.bg.util.InputValidator.buildSpannable(trendStr, quotedMsg.getAtUsers());
                    
                    Map<String, Integer> faceMap = com.df.ui.util.FaceUtils.faceMap;
                    SpannableString ss = new SpannableString(trendSs);
                    // Each bracketed token such as "[abc]" is a face candidate. findMatches
                    // returns maps with faceName, startIndex and endIndex, and only names present
                    // in FaceUtils.faceMap get a 45x45 image span over that text.
                    List list = com.df.bg.util.RegexUtil.findMatches(trendStr, Pattern.compile("(\\[[^\\]]*\\])"));
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Integer> map = (Map<String, Integer>) list.get(i);
                            if (faceMap.containsKey(map.get("faceName"))) {
                                Drawable imgDrawable = context.getResources().getDrawable(faceMap.get(map.get("faceName")));
                                imgDrawable.setBounds(0, 0, 45, 45);
                                ImageSpan span = new ImageSpan(imgDrawable, ImageSpan.ALIGN_BOTTOM);
                                // Offsets are found in trendStr but applied to the spannable built
                                // from it, so they line up only while buildSpannable keeps the
                                // same characters.
                                ss.setSpan(span, map.get("startIndex"), map.get("endIndex"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    contentTxt.setText(ss);

                    // 改变textview中文字的间距
                    contentTxt.setLineSpacing(5f, 1f);
                    contentTxt.setTextSize(18);
                    contentTxt.setPadding(0, 0, 0, 10);
                    views.msgLayout.addView(contentTxt);

                    if (quotedMsg.getImages() != null && !"".equals(quotedMsg.getImages())) {
                        LinearLayout imageLayout = new LinearLayout(context);
                        imageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
                        ImageView imageView = new ImageView(context);
                        LinkedList imageList = new LinkedList();
                        imageList = com.df.bg.util.DataParser.ImageParser.parseImages(quotedMsg.getImages());
                        // Only the first quoted image is shown. With more than one, a label gives
                        // the total, e.g. ">>共3张" for three images.
                        if (imageList.size() > 0) {
                            imageLoader.displayImage(((com.df.bg.view.model.ImageItem) imageList.get(0)).getUrl(), imageView, imageOptions, null);
                            imageView.setOnClickListener(new ReplyImageClickListener(this));
                            imageLayout.addView(imageView);
                        }
                        if (imageList.size() > 1) {
                            TextView countImage = new TextView(context);
                            countImage.setTextColor(Color.parseColor("#3377aa"));
                            countImage.setText(">>共" + imageList.size() + "张");
                            countImage.setPadding(5, 30, 0, 5);
                            imageLayout.addView(countImage);
                        }
                        views.msgLayout.addView(imageLayout);
                    }
                } else {
                    // Without a quoted trend, the quote area is hidden.
                    views.msgLayout.setVisibility(View.GONE);
                }
            } else {
                views.toolLayout.setVisibility(View.GONE);
            }
            
            // 设置消息图片和按钮
            if (msg.getImages().length() > 0) {
                msgImages = new LinkedList();
                msgImages = com.df.bg.util.DataParser.ImageParser.parseImages(msg.getImages());
                
                if (msgImages.size() > 0) {
                    views.msgTxtLayout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(((com.df.bg.view.model.ImageItem) msgImages.get(0)).getUrl(), views.image, imageOptions, null);
                    views.image.setOnClickListener(new MsgImageClickListener(this));
                    if (msgImages.size() > 1) {
                        views.hasImage.setText(">>共" + msgImages.size() + "张");
                    }
                } else {
                    // An image string that parses to no items hides both the image row and the
                    // image.
                    views.msgTxtLayout.setVisibility(View.GONE);
                    views.image.setVisibility(View.GONE);
                }
            }
            
            // 附件列表
            if (msg.getAccessories() != null && !"".equals(msg.getAccessories())) {
                accessoryList = new LinkedList();
                accessoryList = com.df.bg.util.DataParser.ListParser.parseAccessories(msg.getAccessories());
                
                if (accessoryList.size() > 0) {
                    views.accessoryListView.setVisibility(View.VISIBLE);
                    AccessoryAdapter accessoryAdapter = new AccessoryAdapter(context, accessoryList);
                    views.accessoryListView.setAdapter(accessoryAdapter);
                    accessoryAdapter.notifyDataSetChanged();
                } else {
                    views.accessoryListView.setVisibility(View.GONE);
                }
            }
            
            // The recipient line after the sender's name is chosen in order: a single target user,
            // then a group, then a department, then the receiver list. The first id above zero
            // wins.
            LinkedList recipList = com.df.bg.util.DataParser.StaffListParser.parseStaffList(msg.getReceivers());
            com.df.bg.view.model.StaffInfo recip = null;
            views.nick.setText(sender.getName());
            if (msg.getTargetUserId() > 0) {// 对1人
                views.nick1.setText(": 对");
                views.nick2.setText(msg.getTargetUserName());
            } else if (msg.getGroupId() > 0) {
                views.nick1.setText(": 在");
                views.nick2.setText(msg.getGroupName());
            } else if (msg.getDepartmentId() > 0) {
                views.nick1.setText(": 在");
                views.nick2.setText(msg.getDepartmentName());
            } else if (recipList.size() > 0) {// 对多人
                // 当前登录用户
                for (int i = 0; i < recipList.size(); i++) {
                    com.df.bg.view.model.StaffInfo staff = (com.df.bg.view.model.StaffInfo) recipList.get(i);
                    if (staff.getId() == UserSession.getUserId()) {
                        recip = staff;
                    }
                }
                // 自己发的消息，最多显示前三个接收人，超过三个时加“等”
                if (msg.getSender().getId() == com.df.ui.util.UserSession.getUserId()) {
                    views.nick1.setText(": 对");
                    // Each pass appends to the current nick2 text, and the loop stops at index 3,
                    // so only indexes 0 to 2 are used. E.g. receivers A, B, C, D give "A、B、C", and
                    // "等" is added below.
                    for (int i = 0; i < recipList.size(); i++) {
                        if (i == 0) {
                            views.nick2.setText(((com.df.bg.view.model.StaffInfo) recipList.get(0)).getName());
                        } else {
                            if (i == 3) {
                                break;
                            }
                            views.nick2.setText(views.nick2.getText() + "、" + ((com.df.bg.view.model.StaffInfo) recipList.get(i)).getName());
                        }
                    }
                    if (recipList.size() > 3) {
                        views.nick2.setText(views.nick2.getText() + "等");
                    }
                } else {// 别人发的多人会话消息，如果不是自己就不显示对谁讲，
                    
                    // If the viewer is not among the receivers, nick1 and nick2 keep their layout
                    // text.
                    if (recip != null) {
                        views.nick1.setText(": 对");
                        views.nick2.setText(recip.getName());
                    }
                }
                
            }
            
            // 提示信息
            if ("说".equals(msg.getTitle())) {
                views.titleText.setVisibility(View.GONE);
            } else if ("转发了".equals(msg.getTitle())) {
                views.titleText.setVisibility(View.GONE);
            } else {
                views.titleText.setVisibility(View.VISIBLE);
                // 讨论标题中的尖括号标签替换为#
                String title = msg.getTitle();
                // The pattern is non-greedy, and DOTALL lets a tag span lines. E.g. "<b>会议</b>"
                // becomes "#会议#", which the greedy "#.*#" pattern below then finds as one topic
                // for highlightTopics.
                Pattern p = Pattern.compile("<.+?>", Pattern.DOTALL);
                Matcher m = p.matcher(title);
                title = m.replaceAll("#");
                SpannableString spannableString = new SpannableString(title);
                List topicList = com.df.bg.util.RegexUtil.findMatches(title, Pattern.compile("#.*#"));
                context.getResources();
                SpannableString ss = com.df.ui.util.FaceUtils.highlightTopics(spannableString, topicList);
                views.titleText.setText(ss);
            }
            
            // 设置摘要
            String content = msg.getContent();
            // Only an exact empty string hides the summary. Otherwise the same at-user and
            // face-image steps as for the quoted content are applied to the message's own text.
            if ("".equals(content)) {
                views.summaryText.setVisibility(View.GONE);
            } else {
                views.summaryText.setVisibility(View.VISIBLE);
                String trendStr = com.df.bg.util.InputValidator.filterContent(content);
                SpannableString trendSs = com.df.bg.util.InputValidator.buildSpannable(trendStr, msg.getAtUsers());

                Map<String, Integer> faceMap = com.df.ui.util.FaceUtils.faceMap;
                SpannableString ss = new SpannableString(trendSs);
                List list = com.df.bg.util.RegexUtil.findMatches(trendStr, Pattern.compile("(\\[[^\\]]*\\])"));
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Integer> map = (Map<String, Integer>) list.get(i);
                        if (faceMap.containsKey(map.get("faceName"))) {
                            Drawable imgDrawable = context.getResources().getDrawable(faceMap.get(map.get("faceName")));
                            imgDrawable.setBounds(0, 0, 45, 45);
                            ImageSpan span = new ImageSpan(imgDrawable, ImageSpan.ALIGN_BOTTOM);
                            ss.setSpan(span, map.get("startIndex"), map.get("endIndex"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                views.summaryText.setText(ss);
            }
            
            // 发送时间格式化
            views.postTime.setText(com.df.bg.util.DateFormatter.format(msg.getPostTime()));
        }
    }
    
    /**
     * 收藏
     */
    public void showCollectDialog() {
        // Reuses the task dialog layout with its label changed to a collect-tag prompt. The
        // EditText is handed to CollectConfirmListener, so the confirm action has the field
        // holding the entered tag.
        View overview = inflater.inflate(R.layout.task_dialog_over, null);
        ((TextView) overview.findViewById(R.id.tv_task_overtag)).setText("收藏标签:");
        final EditText et = (EditText) overview.findViewById(R.id.task_overtag);
        ((Activity) context).getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_menu_info_details);
        builder.setTitle("收藏");
        builder.setView(overview);
        builder.setPositiveButton(R.string.confirm, new CollectConfirmListener(this,et));
        builder.show();
    }
    
    /**
     * Confirmation for removing a collection. Confirm and cancel are handled by
     * UncollectConfirmListener and UncollectCancelListener, each given this activity.
     */
    public void showUncollectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定取消收藏吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new UncollectConfirmListener(this));
        builder.setNegativeButton("取消", new UncollectCancelListener(this));
        builder.create().show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen and reports it handled. Repeats from a
        // held key, and every other key, go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
