/*
 * Shows one IM conversation whose messages carry JSON payloads, rendered as cards with a title,
 * summary, avatar and time, and opens a message's link when it is tapped. onCreate calls init,
 * which wires the views, reads the intent in initData, then finds or creates the conversation and
 * loads its latest 20 messages. The activity and its ChattingAdapter share one message list, so a
 * tapped row position indexes the same list the adapter draws. Pull-down refresh and
 * incoming-message events hop onto the main looper before redrawing, and the message listener
 * added in init is removed in onDestroy.
 */
package com.df.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.YWPullToRefreshListView;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.df.ui.bean.CustomInfo;
import com.df.ui.bean.CustomMsg;
import com.df.ui.bean.Event;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.ChatResources;
import com.calretor.office.widget.CircleImageView;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.openimui.sample.IMCoreProvider;
import com.df.ui.util.LogUtil;
import com.df.ui.util.StringUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 自定义消息界面
 */

public class CustomMsgActivity extends BaseActivity {

    /**
     * Intent extra keys read by initData; CVS_TYPE chooses which of the other keys matter.
     */
    public static final String CVS_ID = "cvsId";
    public static final String CVS_TYPE = "cvsType";
    public static final String TARGET_ID = "targetId";
    public static final String APP_KEY = "appKey";
    public static final String TRIBE_ID = "tribeId";
    private TextView tv_left,tv_title;

    private String mAppKey;
    private int mCvsType;
    private String mTargetId;
    private long mTribeId;
    private ListView mListView;
    private ChattingAdapter mAdapter;

    private YWIMCore mIMCore;
    private IYWConversationService mConversationService;
    private com.alibaba.mobileim.conversation.YWConversation mConversation;
    private String mCvsId;

    private YWPullToRefreshListView mPullToRefreshListView;

    /**
     * The same list object is handed to ChattingAdapter, so click positions and drawn rows refer
     * to the same messages.
     */
    private List<YWMessage> mMessageList;

    /**
     * Bound to the main looper so that IM callbacks can post view updates from any thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        init();
    }

    /**
     * Must run after mIMCore and tv_title are set, because it falls back to the core's app key and
     * may set the title. Only the extras for the chosen conversation type are read; P2P is the
     * default when CVS_TYPE is absent.
     */
    private void initData() {
        mCvsType = getIntent().getIntExtra(CVS_TYPE, YWConversationType.P2P.getValue());
        if (mCvsType == YWConversationType.P2P.getValue()) {
            mTargetId = getIntent().getStringExtra(TARGET_ID);
            mAppKey = getIntent().getStringExtra(APP_KEY);
            if (TextUtils.isEmpty(mAppKey)) {
                mAppKey = mIMCore.getAppKey();
            }
            if (!TextUtils.isEmpty(mTargetId)) {
                LogUtil.debug("devlog", "mTargetId==" + mTargetId);
                // The id is normalised before matching, so " System-Task " becomes "system-task"
                // and sets the title to 任务; any other id leaves the layout's title text as it was.
                mTargetId = mTargetId.toLowerCase().trim();
                if ("system-task".equals(mTargetId)) {
                    tv_title.setText("任务");
                } else if ("system-workflow".equals(mTargetId)) {
                    tv_title.setText("流程审批");
                } else if ("system-question".equals(mTargetId)) {
                    tv_title.setText("问答");
                } else if ("system-18secretary".equals(mTargetId)) {
                    tv_title.setText("18小秘书");

                }
            }
        } else if (mCvsType == YWConversationType.Tribe.getValue()) {
            // A missing tribe id reads as 0.
            mTribeId = getIntent().getLongExtra(TRIBE_ID, 0);
        } else if (mCvsType == YWConversationType.Custom.getValue()) {
            mCvsId = getIntent().getStringExtra(CVS_ID);
        }
    }

    /**
     * Order matters here: the IM core must exist before initData runs, and initData must fill in
     * the type and ids before the conversation lookup below uses them.
     */
    private void init() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshListView = (YWPullToRefreshListView) findViewById(R.id.message_list);
        //设置下拉刷新模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);

        mPullToRefreshListView.setRefreshingLabel("下拉刷新");
        mPullToRefreshListView.setReleaseLabel("释放立即刷新");
        mPullToRefreshListView.setDisableRefresh(false);
        //设置下拉刷新监听器
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载更多消息
                loadMoreMessages();
            }
        });
        // The inner ListView holds the rows; the pull-to-refresh wrapper only drives loading of
        // older messages.
        mListView = mPullToRefreshListView.getRefreshableView();
        mIMCore = IMCoreProvider.getInstance().getIMKit().getIMCore();
        initData();
        //开始初始化会话
        //根据获取IMCore获取会话服务IYWConversationService
        mConversationService = mIMCore.getConversationService();

        // Each of the three supported types first looks up an existing conversation and creates
        // one only when the lookup returns null.
        if (mCvsType == YWConversationType.P2P.getValue()) {
            mConversation = mConversationService.getConversationByUserId(mTargetId, mAppKey);
            if (mConversation == null) {
                IYWContact contact = YWContactFactory.createAPPContact(mTargetId, mAppKey);
                mConversation = mConversationService.getConversationCreater().createConversationIfNotExist(contact);

            }
        } else if (mCvsType == YWConversationType.Tribe.getValue()) {
            mConversation = mConversationService.getTribeConversation(mTribeId);
            if (mConversation == null) {
                mConversation = mConversationService.getConversationCreater().createTribeConversation(mTribeId);
            }
        } else if (mCvsType == YWConversationType.Custom.getValue()) {
            mConversation = mConversationService.getConversationByConversationId(mCvsId);
            if (mConversation == null) {
                mConversation = mConversationService.getConversationCreater().createCustomConversation(mCvsId,
                        YWConversationType.Custom);
            }
        }
        //加载最近的20条聊天记录
        mMessageList = mConversation.getMessageLoader().loadMessage(20, null);
        mAdapter = new ChattingAdapter(mMessageList, this);
        mListView.setAdapter(mAdapter);
        // Delayed by 100 ms so the list has laid out its rows before it jumps to the newest (last)
        // message.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }, 100);
        // Registered only after the adapter exists, since the listener calls mAdapter when a
        // message arrives.
        mConversation.getMessageLoader().addMessageListener(mMessageListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include header views, so with one header a tap at position 1 maps
                // to message 0; taps on headers or past the end are ignored.
                int pos = position - mListView.getHeaderViewsCount();
                if (pos < 0 || pos >= mMessageList.size()) {
                    return;
                }
                YWMessage message = mMessageList.get(pos);

                String content = message.getMessageBody().getContent();

                List<Event> event;
                // The body is parsed as a CustomMsg whose events field is itself a JSON array
                // string; any parse failure ends the tap silently.
                try {
                    CustomMsg customMsg = JSONObject.parseObject(content, CustomMsg.class);
                    String events = customMsg.getEvents();

                    event = JSONArray.parseArray(events, Event.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (event == null || "".equals(event)) return;
                String action;
                String link = "";
                // Only the first event whose action is 查看 or 查看日程 is used, and the loop stops
                // there; if that event has no link, the tap does nothing.
                for (Event event1 : event) {
                    action = event1.getAction();
                    if ("查看".equals(action) || "查看日程".equals(action)) {
                        link = event1.getLink();
                        break;
                    } else {
                        link = "";
                    }
                }
                if (TextUtils.isEmpty(link)) {
                    return;
                } else {
                    if (link.startsWith("http://") || link.startsWith("https://")) {
                        viewUrlInSimpleWebView(CustomMsgActivity.this, link);
                    } else if (link.startsWith("/")) {
                        String prefix = "file:///android_asset/public";
                        String url = prefix + link;
                        LogUtil.debug("devlog", "url==" + url);
                        int queryStart = url.lastIndexOf("?");
                        String string = queryStart >= 0 ? url.substring(0, queryStart) : url;
                        LogUtil.debug("devlog", "string==" + string);
                        viewUrlInSimpleWebView(CustomMsgActivity.this, url);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Hands the URL to SimpleWebViewActivity under the "url" extra.
     */
    private void viewUrlInSimpleWebView(Activity context, String link) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("url", link);
        /**
         * 新部署activity任务栈
         */
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the loader for older messages and redraws from the shared list. The callbacks may
     * arrive off the main thread, so both outcomes post to mUIHandler, and both end the refresh
     * spinner, differing only in the last flag passed.
     */
    private void loadMoreMessages() {
        mConversation.getMessageLoader().loadMoreMessage(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChangedWithAsyncLoad();
                        mPullToRefreshListView.onRefreshComplete(false, true);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int errCode, String description) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete(false, false);
                    }
                });
            }
        });
    }

    /**
     * Only new arrivals trigger a redraw; updates to existing items and typing-status events are
     * ignored.
     */
    IYWMessageListener mMessageListener = new IYWMessageListener() {

        @Override
        public void onItemUpdated() {
        }

        @Override
        public void onItemComing() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChangedWithAsyncLoad();
                }
            });

        }

        @Override
        public void onInputStatus(byte type) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy can run even when init never assigned a conversation.
        if (mConversation != null) {
            //退出聊天界面时删除监听器
            mConversation.getMessageLoader().removeMessageListener(mMessageListener);
        }
    }


    /**
     * Turns each message's JSON body into a card. A failure while parsing one row is caught so the
     * rest of the list still draws.
     */
    public class ChattingAdapter extends YWAsyncBaseAdapter {

        private List<YWMessage> mList;

        private Context mContext;
        private YWIMKit imKit;
        /**
         * Avatar display options and the shared image loader are created once per adapter and
         * reused for every row.
         */
        private DisplayImageOptions options = ChatResources.defaultAvatarOptions();
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public ChattingAdapter(List<YWMessage> list, Context context) {
            mList = list;
            mContext = context;
            imKit = IMCoreProvider.getInstance().getIMKit();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when no recycled view is given;
         * otherwise the holder cached in the view's tag is reused. Every field is rewritten on
         * each call so a recycled row shows none of its old message's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.demo_custom_conversation_item_1, parent, false);
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.head);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.showTimeView = (TextView) convertView.findViewById(R.id.show_time);
                holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            YWMessage message = mList.get(position);
            String customBody = message.getMessageBody().getContent();
            // Start empty so that a row whose parsing fails early shows blank title and summary
            // rather than an earlier message's text.
            String title = "", summary = "";

            LogUtil.debug("devlog", "content==" + customBody);

            try {
                CustomMsg customMsg = JSONObject.parseObject(customBody, CustomMsg.class);
                List<Event> event = null;
                String events = customMsg.getEvents();
                event = JSONArray.parseArray(events, Event.class);
                String from;
                String info;
                String action;
                // The action area is shown only when the events contain a first 查看 or 查看日程 action
                // with a non-empty link, the same rule the click handler uses to decide whether a
                // tap opens anything.
                if (event == null || "".equals(event)) {
                    holder.showLayout.setVisibility(View.GONE);
                } else {
                    String link = "";
                    for (Event event1 : event) {
                        action = event1.getAction();
                        if (action.equals("查看") || action.equals("查看日程")) {
                            link = event1.getLink();
                            break;
                        } else {
                            link = "";
                        }
                    }
                    if (TextUtils.isEmpty(link)) {
                        holder.showLayout.setVisibility(View.GONE);
                    } else {
                        holder.showLayout.setVisibility(View.VISIBLE);
                    }
                }

                // info is a nested JSON string that is parsed again into CustomInfo below.
                info = customMsg.getInfo();
                from = customMsg.getFrom();
                // from must hold a decimal member id; a non-numeric value throws here and lands in
                // the catch below, which leaves the title and summary empty.
                MemberInfo memberInfo = UserUtil.getMemberInfo(mContext, Integer.parseInt(from));


                CustomInfo customInfo = JSONObject.parseObject(info, CustomInfo.class);
                LogUtil.debug("devlog", "customInfo==" + customInfo);
                // The avatar is loaded only when info parsed to an object; otherwise the row keeps
                // whatever image its recycled view last showed.
                if (customInfo != null) {
                    title = customInfo.getTitle();
                    summary = customInfo.getSummary();
                    imageLoader.displayImage(memberInfo.getFacePic(), holder.avatarView, options, null);
                } else {
                    title = "";
                    summary = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(title);
            holder.contentView.setText(summary);
            // Both time fields receive the same text, formatted relative to the IM server's clock
            // rather than the device's clock.
            holder.showTimeView.setText(StringUtil.formatTime(message.getTimeInMillisecond(), imKit.getIMCore().getServerTime()));
            holder.timeView.setText(StringUtil.formatTime(message.getTimeInMillisecond(), imKit.getIMCore().getServerTime()));
            return convertView;
        }

        /**
         * Left empty; this adapter starts no background work of its own.
         */
        @Override
        public void loadAsyncTask() {
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        public class ViewHolder {
            TextView timeView;
            TextView nameView;
            TextView contentView;
            CircleImageView avatarView;
            TextView showTimeView;
            LinearLayout showLayout;
        }
    }

}
