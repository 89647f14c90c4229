/*
 * Shows one list row per entity type, each holding that type's newest message, read from a local
 * LitePal table of CustomMessage rows filled from the server. On first display an empty table
 * triggers pullMessages, which fetches pages of 20 and chains further requests while full pages
 * arrive, saving each one. When a short page arrives, the adapter is rebuilt from
 * loadMessagesFromDb. Swipe-to-refresh resets pageIndex to 1 and sets refreshing, which makes the
 * page-1 response wipe the table before saving. Tapping a row marks its type read locally and on
 * the server, then opens the detail screen.
 */
package com.calretor.office.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.adapter.MsgAdapter;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.AddFeedActivity;
import com.calretor.office.ui.CustomMsgActivity;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.MyInfoActivity;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.widget.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class FragmentMsg extends BaseFragment implements View.OnClickListener {
    private CircleImageView avatarView;
    private ImageView addButton;

    /**
     * Backs the adapter and is replaced, not mutated, on each load; the item click listener
     * indexes it by position, so it must be the list the current adapter holds.
     */
    private List<CustomMessage> messages = new ArrayList<CustomMessage>();
    private MsgAdapter adapter;
    private ListView listView;

    private DisplayImageOptions displayOptions = DFApplication.initOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SwipeRefreshLayout swipeLayout;

    /**
     * 1-based page sent by pullMessages; it is incremented after each full page and reset to 1 by
     * swipe refresh.
     */
    private int pageIndex = 1;
    /**
     * Set by swipe refresh; while true, each finished pull stops the spinner and a page-1 response
     * clears the table first.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        AppLog.logError("cdh", " msg onCreateView==");
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * 更新头像
     */
    public void updateAvatar() {

        // Falls back to the bundled default head image when no avatar URL is stored.
        String avatarUrl = AccountUtils.getFacePic(getActivity());
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageLoader.displayImage(avatarUrl, avatarView, displayOptions, null);
        } else {
            avatarView.setImageResource(R.drawable.head_default);
        }

    }

    private void initViews() {
        avatarView = (CircleImageView) getView().findViewById(R.id.iv_left);
        addButton = (ImageView) getView().findViewById(R.id.iv_right);
        listView = (ListView) getView().findViewById(R.id.list);
        swipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Loading runs before the adapter exists; if it starts a network pull, the response later
        // replaces this adapter with a new one.
        messages = loadMessages();
        adapter = new MsgAdapter(messages, getActivity());
        listView.setAdapter(adapter);
        avatarView.setOnClickListener(this);
        updateAvatar();
        addButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are grouped per entity type, so a tap resolves to a type. Marking runs only
                // when the table still holds unread rows of that type, so types that are already
                // read cause no server call.
                String entityType = messages.get(position).getEntityType();
                if (DataSupport.where("entitytype  = ? and isread  = ?", entityType, "0").count(CustomMessage.class) > 0) {
                    // The local flag is set before the server request completes, and markAllRead's
                    // failure handler only logs, so a failed request still leaves the local rows
                    // marked read.
                    markMessageRead(entityType);
                    markAllRead(entityType);
                }
                startActivity(new Intent(getActivity(), CustomMsgActivity.class)
                        .putExtra("entityType", entityType));
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onRefresh runs on the main thread, so this Handler posts to the main looper; the
                // pull starts 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageIndex = 1;
                        refreshing = true;
                        pullMessages();
                    }
                }, 100);
            }
        });
    }

    /**
     * Sets isread to "1" on every row of the type that is still "0"; the flag is stored as a
     * string, matching the count query in the item click listener.
     */
    protected void markMessageRead(String entityType) {
        ContentValues values = new ContentValues();
        values.put("isread", "1");
        DataSupport.updateAll(CustomMessage.class, values, "entitytype  = ? and isread  = ?", entityType, "0");
    }

    protected void markAllRead(String entityType) {
        RequestParams params = new RequestParams();
        // The token travels as a form parameter prefixed with "authentication ", not as an HTTP
        // header.
        params.put("auth", "authentication " + AccountUtils.getToken(getActivity()));
        params.put("entityType", entityType);
        HttpHelper.post("https://www.app.example/message/setallread", params,
                new JsonHttpResponseHandler() {
                    // The response is only logged; nothing in the list changes from it.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        AppLog.logError("cdh", "set msg read response==" + response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        AppLog.logError("cdh", "set msg read responseString==" + responseString);
                    }
                });

    }

    private List<CustomMessage> loadMessages() {

        // Only a fully empty table triggers a network pull; otherwise the stored messages are
        // shown without contacting the server.
        List<CustomMessage> all = DataSupport.findAll(CustomMessage.class);
        messages = new ArrayList<CustomMessage>();
        if (all == null || all.size() == 0) {
            // The pull is asynchronous, so this path returns an empty list, and the list fills
            // when the response arrives.
            pullMessages();
        } else {
            messages = loadMessagesFromDb();
        }

        return messages;
    }

    private void pullMessages() {
        RequestParams params = new RequestParams();
        params.put("n", 20);  //分页每页20
        params.put("auth", "authentication " + AccountUtils.getToken(getActivity()));
        params.put("pageIndex", pageIndex);
        HttpHelper.post("https://www.app.example/message/pull", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        AppLog.logError("cdh", "消息 res===" + response);
                        // IsError true or an empty Data string ends the pull without saving;
                        // during a refresh the spinner is stopped.
                        boolean isError = response.optBoolean("IsError");
                        if (!isError) {
                            String string = response.optString("Data");
                            if (!TextUtils.isEmpty(string)) {
                                com.alibaba.fastjson.JSONArray array = JSON.parseArray(string);
                                for (int k = 0; k < array.size(); k++) {
                                    com.alibaba.fastjson.JSONObject item = array.getJSONObject(k);
                                    // An item carrying the sender under "From" has it renamed to
                                    // "FromId", unless FromId is already present, so it lands in
                                    // CustomMessage's fromId when parsed.
                                    if (item != null && item.containsKey("From") && !item.containsKey("FromId")) {
                                        item.put("FromId", item.remove("From"));
                                    }
                                }
                                String json = array.toJSONString();
                                List<CustomMessage> pardList = new ArrayList<CustomMessage>();
                                pardList = JSON.parseArray(json, CustomMessage.class);
                                // The wipe happens only after a successful page-1 response, so a
                                // refresh that fails keeps the old rows.
                                if (refreshing && pageIndex == 1) {
                                    DataSupport.deleteAll(CustomMessage.class);
                                }
                                // A page shorter than 20 counts as the last. For example, 45
                                // messages arrive as pages of 20, 20 and 5 while pageIndex goes 1,
                                // 2, 3, and only the 5-item response rebuilds the list.
                                if (pardList.size() < 20) {
                                    DataSupport.saveAll(pardList);

                                    if (refreshing) {
                                        swipeLayout.setRefreshing(false);
                                    }
                                    messages = loadMessagesFromDb();
                                    AppLog.logError("cdh", "get msg size==" + messages.size());
                                    adapter = new MsgAdapter(messages, FragmentMsg.this.getActivity());
                                    listView.setAdapter(adapter);
                                    // Sends an empty message with what 0 to the application
                                    // handler after the list has been rebuilt.
                                    DFApplication.getHandler().sendEmptyMessage(0);
                                } else {
                                    // A full page is saved and the next page is requested at once,
                                    // so the pages chain through nested callbacks.
                                    pageIndex++;
                                    DataSupport.saveAll(pardList);
                                    pullMessages();
                                }

                            } else if (refreshing) {
                                swipeLayout.setRefreshing(false);
                            }
                        } else if (refreshing) {
                            swipeLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        AppLog.logError("cdh", "消息 responseString===" + responseString);
                        // A transport failure saves nothing; it only stops the spinner when a
                        // refresh is in progress.
                        if (refreshing) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });

    }

    private List<CustomMessage> loadMessagesFromDb() {
        // Groups rows by entitytype. Under SQLite's bare-column rule for max(), the other columns
        // come from the row with the newest datetimeutc, so each type yields its latest message,
        // and the newest type comes first.
        Cursor custommessage = DataSupport.findBySQL("select * ,max(datetimeutc) from custommessage group by entitytype having count(*) >0  order by datetimeutc desc");
        CustomMessage message;
        List<CustomMessage> list = new ArrayList<CustomMessage>();
        while (custommessage.moveToNext()) {
            message = new CustomMessage();
            // Columns are looked up by the lowercase names the query uses; isread is not copied
            // onto the list items.
            int fromid = custommessage.getInt(custommessage.getColumnIndex("fromid"));
            message.setFromId(fromid);
            String link = custommessage.getString(custommessage.getColumnIndex("link"));
            message.setLink(link);
            String title = custommessage.getString(custommessage.getColumnIndex("title"));
            message.setTitle(title);
            String summary = custommessage.getString(custommessage.getColumnIndex("summary"));
            message.setSummary(summary);
            String datetimeutc = custommessage.getString(custommessage.getColumnIndex("datetimeutc"));
            message.setDateTimeUtc(datetimeutc);
            String entityid = custommessage.getString(custommessage.getColumnIndex("entityid"));
            message.setEntityId(entityid);
            String entitytype = custommessage.getString(custommessage.getColumnIndex("entitytype"));
            message.setEntityType(entitytype);
            list.add(message);
        }
        // Closed once all rows have been copied, so the list owns no cursor.
        custommessage.close();
        return list;

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The avatar opens MyInfoActivity, and the right-hand button opens AddFeedActivity.
            case R.id.iv_left:
                Intent myInfo = new Intent(getActivity(), MyInfoActivity.class);
                getActivity().startActivity(myInfo);
                break;
            case R.id.iv_right:
                Intent addFeeed = new Intent(getActivity(), AddFeedActivity.class);
                getActivity().startActivity(addFeeed);

                break;

        }

    }

    /**
     * Rebuilds from the local table alone, with no network call. messages and the adapter are
     * replaced together so item clicks index the list on screen.
     */
    public void refreshMessages() {
        messages = loadMessagesFromDb();
        adapter = new MsgAdapter(messages, getActivity());
        listView.setAdapter(adapter);
    }
}
