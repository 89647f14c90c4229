/*
 * Shows the messages stored locally for one entityType in a list ordered oldest at the top and
 * newest at the bottom. On create it loads the newest 20 rows, reverses them and scrolls to the
 * end. Pull-to-refresh loads the next 20 older rows by offset and inserts them above the existing
 * rows. Tapping a row builds a link from that message and opens it in WebViewActivity. The inner
 * adapter draws each row and picks the avatar by comparing the sender with the logged-in member.
 */
package com.calretor.office.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.push.PushUrlBuilder;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CustomMsgActivity extends BaseActivity {
    public static final String CONTENT = "content";
    /**
     * Intent extra key. Its value filters the query and chooses the title.
     */
    public static final String ENTITYTYPE = "entityType";

    private CustomMsgAdapter mAdapter;
    private List<CustomMessage> mMessageList;
    private Context mContext;
    private ListView mListView;
    private String entityType;
    private TextView top_btn_left, top_btn_right, top_title;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Number of messages loaded per page, both at start and on each refresh.
     */
    private int pagesize = 20;

    /**
     * Row offset of the next older page. It starts at one page because onCreate has already loaded
     * the newest 20, and it grows by 20 per successful query, for example 60 after two refreshes.
     */
    private int mOffset = pagesize;

    /**
     * Cleared once a query returns fewer than a full page, after which refresh only shows a toast.
     */
    private boolean haveMoreData = true;
    private boolean isloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        mContext = this;
        // Runs first so that top_title and mListView exist before setTitle and setAdapter use
        // them.
        init();
        Intent intent = getIntent();
        if (intent != null) {
            entityType = intent.getStringExtra(ENTITYTYPE);
            setTitle(entityType);
            // The query takes the newest rows, and the reverse puts the oldest first so the newest
            // ends up at the bottom.
            mMessageList = DataSupport.where("entityType = ?", entityType)
                    .order("datetimeutc desc").limit(pagesize).find(CustomMessage.class);
            Collections.reverse(mMessageList);
            mAdapter = new CustomMsgAdapter(mMessageList, this);
            mListView.setAdapter(mAdapter);
            // After 100 ms the list jumps to the last, newest row.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mAdapter.getCount() - 1);
                }
            }, 100);
        }

    }

    private void setTitle(String entityType) {
        String title = "";
        // A type not listed leaves the title as an empty string.
        switch (entityType) {
            case "Notepad":
                title = "记事本";
                break;
            case "Schedule":
                title = "日程";
                break;
            case "Announcement":
                title = "公告";
                break;
            case "Bookmark":
                title = "书签";
                break;
            case "File":
                title = "文件";
                break;
            case "Wenda":
                title = "问答";
                break;
            case "Bbs":
                title = "论坛";
                break;
            case "Document":
                title = "文档";
                break;
            case "Task":
                title = "任务";
                break;
            case "Workflow":
                title = "流程审批";
                break;
            case "OvertimeApply":
                title = "加班";
                break;
            case "LeaveApply":
                title = "请假";
                break;
            case "Report":
                title = "工作汇报";
                break;
            case "Feed":
                title = "动态";
                break;

        }

        top_title.setText(title
        );

    }

    private void init() {
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);

        top_btn_right = (TextView) findViewById(R.id.top_btn_right);

        top_btn_right.setVisibility(View.GONE);
        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomMsgActivity.this.finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_msgs);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The check and the load run 100 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loads only when the top row is visible and more data remains. Otherwise
                        // it shows the "no more messages" toast.
                        if (mListView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                            List<CustomMessage> newMsgs = new ArrayList<>();
                            try {
                                newMsgs = DataSupport.where("entityType = ?", entityType)
                                        .order("datetimeutc desc").limit(pagesize).offset(mOffset).find(CustomMessage.class);
                                // The offset advances only after the query succeeds. On an
                                // exception it stays put, and the spinner is stopped.
                                mOffset = mOffset + pagesize;
                            } catch (Exception e) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            if (newMsgs.size() > 0) {
                                // The page is reversed to oldest-first and inserted at index 0,
                                // which keeps the whole list in ascending time order.
                                Collections.reverse(newMsgs);
                                mMessageList.addAll(0, newMsgs);
                                mAdapter.notifyDataSetChanged();
                                mListView.setSelection(0);
                                // A short page, for example 7 rows, means the oldest message has
                                // been reached.
                                if (newMsgs.size() != pagesize) {
                                    haveMoreData = false;
                                }
                            } else {
                                haveMoreData = false;
                            }
                            isloading = false;
                        } else {
                            ToastUtils.show(mContext, "没有更多消息了");
                        }
                        // Stops the spinner on every path except the exception return, which stops
                        // it itself.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 100);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto mMessageList, so position selects the tapped message.
                String link = PushUrlBuilder.buildUrl(mMessageList.get(position));
                AppLog.logInfo("cdh", "link===" + link);
                viewUrlInWebView(CustomMsgActivity.this, link);
            }
        });
        // Starts with an empty list and adapter. onCreate replaces both when an intent is present.
        mMessageList = new ArrayList<>();
        mAdapter = new CustomMsgAdapter(mMessageList, this);
        mListView.setAdapter(mAdapter);
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        }, 100);
    }

    private void viewUrlInWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Binds each CustomMessage to a row showing avatar, title, summary and time. It reads the same
     * list object that the activity prepends to.
     */
    public class CustomMsgAdapter extends BaseAdapter {
        private List<CustomMessage> mList;
        private Context mContext;
        private ImageLoader imageLoader = ImageLoader
                .getInstance();
        private DisplayImageOptions options = DFApplication
                .initOptions();

        public CustomMsgAdapter(List<CustomMessage> list, Context context) {
            super();
            this.mList = list;
            this.mContext = context;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle, and its views are
            // cached in a ViewHolder tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_custom_msg, parent, false);
                holder.head = (CircleImageView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.showTime = (TextView) convertView.findViewById(R.id.show_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CustomMessage message = mList.get(position);
            int fromId = message.getFromId();
            // Your own messages use the account's face picture. Others use the looked-up member's
            // picture, and an unknown sender leaves the URL empty.
            int memberId = AccountUtils.getMemberId(mContext);
            String headUrl = "";
            if (memberId == fromId) {
                headUrl = AccountUtils.getFacePic(mContext);
            } else {
                MemberInfo member = AccountUtils.findMemberById(mContext,fromId);
                if(member!=null){
                    headUrl = member.getFacePic();
                }
            }
            imageLoader.displayImage(headUrl, holder.head, options, null);
            holder.name.setText(message.getTitle());
            holder.content.setText(message.getSummary());
            // Both time views receive the same raw datetime string.
            holder.showTime.setText(message.getDateTimeUtc());
            holder.time.setText(message.getDateTimeUtc());
            return convertView;
        }

        public class ViewHolder {
            CircleImageView head;
            TextView name;
            TextView content;
            TextView time;
            TextView showTime;
        }
    }
}
