/*
 * Shows the logged-in user's tribes in a pull-to-refresh list. A tap either opens that tribe's
 * chat or, when the launching intent's type is 1, confirms and forwards the intent's message to
 * the tribe. onCreate builds the view and reads the login id, and only a non-empty id leads to
 * wiring the list and fetching tribes from the server. Each fetch refills mTribes in place, and
 * the adapter is built over that same list. A pull-down repeats the fetch after a short delay
 * through the shared handler, and scroll callbacks tell the adapter when to load asynchronously.
 */
package com.df.ui.openimui.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase.Mode;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase.OnRefreshListener;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.df.ui.main.BaseActivity;
import com.df.ui.openim.helper.TribeServiceProvider;
import com.df.ui.util.LogUtil;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

public class TribeActivitySample extends BaseActivity implements OnScrollListener, OnItemClickListener {
    /**
     * Delay in milliseconds between the pull-down gesture and the server fetch posted by the
     * refresh listener.
     */
    protected static final long POST_DELAYED_TIME = 300;
    /**
     * Bound to the looper of the thread constructing the activity; it posts the delayed fetch and
     * removes any pending cancelRefresh.
     */
    private final Handler handler = new Handler();
    private static final String TAG = TribeActivitySample.class.getSimpleName();
    private ListView mMessageListView;
    private PullToRefreshListView mPullToRefreshListView;
    private View mProgress;
    private TribeAdapterSample adapter;
    /**
     * Largest visibleItemCount reported by onScroll so far; it only grows and is pushed to the
     * adapter on every scroll event.
     */
    private int max_visible_item_count = 0;
    /**
     * The adapter is constructed over this exact instance in init(), so callbacks must mutate it
     * rather than reassign it.
     */
    private List<YWTribe> mTribes = new ArrayList<YWTribe>();
    private Activity mContext;
    private String mUserId;
    /**
     * Message to forward, taken from the intent's "message" extra; forword reads its subtype and
     * content.
     */
    private YWMessage message;
    /**
     * Taken from the intent's "type" extra, defaulting to 0; only the value 1 makes item taps open
     * the forward dialog instead of the chat.
     */
    private int type;
    /**
     * 结束下拉刷新并提示同步失败
     */
    private Runnable cancelRefresh = new Runnable() {
        // The null check matters because the pull list is assigned only in init(), which runs only
        // for a logged-in user.
        public void run() {
            if (null != mPullToRefreshListView) {
                mPullToRefreshListView.onRefreshComplete(
                        false, false,
                        ResourceLoader.getIdByName(mContext, "string", "aliwx_sync_failed"));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView();
        // With an empty login id, list setup and the tribe fetch are skipped, so the progress view
        // stays visible and the adapter and list fields stay null.
        if (!TextUtils.isEmpty(mUserId)) {
            init();
            initMsgListView();
        } else {
            WxLog.i(TAG, "user not login");
        }
        // The extras are read after the list is set up; they are consulted only when the user taps
        // an item.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            message = (YWMessage) getIntent().getSerializableExtra("message");
        }
    }

    public void onCreateView() {
        WxLog.d(TAG, "onCreateView");
        mContext = this;
        // Layout and view ids are resolved by name at runtime through ResourceLoader, not through
        // the generated R class.
        setContentView(ResourceLoader.getIdByName(mContext, "layout", "aliwx_message_group"));
        mProgress = findViewById(ResourceLoader.getIdByName(mContext, "id", "progress"));
        mProgress.setVisibility(View.VISIBLE);
        // Read here so that onCreate can decide whether to build the list.
        mUserId = WXAPI.getInstance().getLoginUserId();
    }

    /**
     * 初始化基本值
     */
    protected void init() {
        mContext.getWindow().setWindowAnimations(0);
        initTitle();
        adapter = new TribeAdapterSample(mContext, mTribes);
        //message listview的父容器，非常关键！
        mPullToRefreshListView = (PullToRefreshListView) findViewById(ResourceLoader.getIdByName(mContext, "id", "message_list"));
        //取出真正的IMListView
        mMessageListView = mPullToRefreshListView.getRefreshableView();
        // Only the pull-down gesture is enabled, so the listener registered below is the only
        // refresh trigger.
        mPullToRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);

        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setDisableScrollingWhileRefreshing(false);

        mPullToRefreshListView.setRefreshingLabel("同步群组");
        mPullToRefreshListView.setReleaseLabel("松开同步群组");
        mPullToRefreshListView.resetHeadLayout();
        mPullToRefreshListView.setDisableRefresh(false);

        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch is posted with POST_DELAYED_TIME instead of being run directly inside
                // onRefresh.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //主动取消
                        handler.removeCallbacks(cancelRefresh);

                        IYWTribeService tribeService = TribeServiceProvider.getTribeService();

                        if (tribeService != null) {

                            tribeService.getAllTribesFromServer(new IWxCallback() {

                                @Override
                                public void onSuccess(Object... result) {
                                    // Clear, then add. This swaps the contents without breaking
                                    // the adapter's reference to mTribes. result[0] is expected to
                                    // be the tribe ArrayList.
                                    mTribes.clear();
                                    mTribes.addAll((ArrayList<YWTribe>) result[0]);
                                    // The refresh completes with the success label before the
                                    // adapter is notified of the new contents.
                                    mPullToRefreshListView.onRefreshComplete(
                                            false, true,
                                            ResourceLoader.getIdByName(mContext, "string", "aliwx_sync_success"));
                                    refreshAdapter();
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(int code, String info) {
                                    // On error, mTribes keeps its previous tribes and only the
                                    // header reports the failure.
                                    mPullToRefreshListView.onRefreshComplete(
                                            false, false,
                                            ResourceLoader.getIdByName(mContext, "string", "aliwx_sync_failed"));
                                }
                            });
                        }


                    }
                }, POST_DELAYED_TIME);
            }
        });
    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(ResourceLoader.getIdByName(mContext, "id", "top_title"));
        TextView iv_left_back = (TextView) findViewById(ResourceLoader.getIdByName(mContext, "id", "top_btn_left"));
        TextView iv_right_profile = (TextView) findViewById(ResourceLoader.getIdByName(mContext, "id", "top_btn_right"));
        tv_title.setText("群组");
        // The right header button is hidden, and the left one finishes the activity.
        iv_right_profile.setVisibility(View.GONE);

        iv_left_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化消息列表
     */
    private void initMsgListView() {
        // Registers this activity as the click and scroll listener, so onItemClick and the scroll
        // callbacks below receive the list's events.
        if (mMessageListView != null) {
            mMessageListView.setAdapter(adapter);
            mMessageListView.setOnItemClickListener(this);
            mMessageListView.setOnScrollListener(this);
        }
        // Initial load: unlike the pull refresh, it runs at once without a delay and hides the
        // progress view on both success and error.
        TribeServiceProvider.getTribeService().getAllTribesFromServer(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                mTribes.clear();
                mTribes.addAll((ArrayList<YWTribe>) result[0]);
                refreshAdapter();
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views such as the pull-to-refresh header, so subtracting them
        // gives an index into mTribes. For example, with one header, position 3 maps to index 2,
        // and position 0 gives -1 and is ignored.
        int index = position - mMessageListView.getHeaderViewsCount();
        if (index < 0 || index >= mTribes.size())
            return;

        final YWTribe tribe = mTribes.get(index);

        if (type == 1) {
            showAlert(tribe);
        } else {
            YWIMKit imKit = IMCoreProvider.getInstance().getIMKit();

            /**
             * 开启群聊界面
             */
            Intent intent = imKit.getTribeChattingActivityIntent(tribe.getTribeId());
            LogUtil.log("cdh", "group id==" + tribe.getTribeId());
            startActivity(intent);
        }

    }

    private void showAlert(final YWTribe tribe) {
        // The dialog is shown first, and then its window content is replaced by the custom layout,
        // whose title, OK and cancel views are wired below.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.forword_alertdialog);

        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("确定发送到: " + tribe.getTribeName());

        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK forwards the message to this tribe and leaves closing the dialog to forword,
                // which closes it on every outcome.
                forword(tribe, dialog);
            }
        });
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void forword(final YWTribe tribe, final AlertDialog dialog) {
        // Creates the tribe's conversation by tribe id; its message sender sends the rebuilt
        // message below.
        com.alibaba.mobileim.conversation.YWConversation conversation = WXAPI.getInstance().getConversationManager().getConversationCreater().createTribeConversation(tribe.getTribeId());
        YWMessage sendMessage = null;
        // The audio, location and image fields are read through this Message view of the same
        // object.
        Message msg = (Message) message;
        // 按消息子类型（0 文本、2 语音、8 位置、1 图片）重新构造待发送的消息
        if (message.getSubType() == 0) {
            sendMessage = YWMessageChannel.createTextMessage(message.getMessageBody().getContent());
        } else if (message.getSubType() == 2) {
            sendMessage = YWMessageChannel.createAudioMessage(msg.getContent(), msg.getPlayTime(), msg.getFileSize(), msg.getMimeType());
        } else if (message.getSubType() == 8) {
            sendMessage = YWMessageChannel.createGeoMessage(msg.getLatitude(), msg.getLongitude(), msg.getContent());
        } else if (message.getSubType() == 1) {
            sendMessage = YWMessageChannel.createImageMessage(msg.getContent(), msg.getImagePreUrl(), msg.getWidth(), msg.getHeight(), msg.getFileSize(), msg.getMimeType());
        }
        // Any other subtype leaves sendMessage null, so the dialog closes with a failure toast and
        // nothing is sent.
        if (sendMessage == null) {
            dialog.cancel();
            ToastUtil.show(mContext, "发送失败!");
            return;
        }
        // 转发
        conversation.getMessageSender().sendMessage(sendMessage, 120L, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                dialog.cancel();
                ToastUtil.show(mContext, "发送成功!");
                Intent intent = IMCoreProvider.getInstance().getIMKit().getTribeChattingActivityIntent(tribe.getTribeId());
                LogUtil.log("cdh", "group id==" + tribe.getTribeId());
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String info) {
                dialog.cancel();
                LogUtil.log("cdh", "errorcode==" + code);
                LogUtil.log("cdh", "error==" + info);
                ToastUtil.show(mContext, "发送失败!");
            }
        });
    }


    private void refreshAdapter() {
        // The adapter is null until init() runs.
        if (adapter != null) {
            adapter.notifyDataSetChangedWithAsyncLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Async loading waits until scrolling stops (SCROLL_STATE_IDLE); the other scroll states
        // do nothing here.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (adapter != null) {
                adapter.loadAsyncTask();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Keeps a running maximum: reports of 5, 8 and 6 leave it at 8.
        max_visible_item_count = visibleItemCount > max_visible_item_count ? visibleItemCount
                : max_visible_item_count;
        if (adapter != null) {
            adapter.setMax_visible_item_count(max_visible_item_count);
        }
    }

}
