/*
 * Shows the contact list held in the application cache and can act as a multi-select picker that
 * returns the chosen members to its caller. onCreate binds the cached list through getContactList.
 * Pull-to-refresh starts getMember, which fetches pages of 20 one after another. Each page is
 * appended to contactList, and every member gets an index letter. A short page or an empty page
 * replaces the stored MemberInfo rows and the application cache before the list is rebuilt. Any
 * error or failed request stops the spinner and shows the cached list again.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calretor.office.R;
import com.calretor.office.adapter.ContactAdapter;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.bean.SimpleMemberInfo;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.PinyinHelper;
import com.calretor.office.widget.Sidebar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * @Descriptor 联系人列表
 */
public class ContactsActivity extends BaseActivity {


    /**
     * Intent extra key. When it is true, rows toggle checkboxes and the right top button returns
     * the selection instead of opening a detail screen.
     */
    public final static String SHOWCHECKBOX = "showCheckBox";

    private ListView listView;

    private ContactAdapter adapter;

    /**
     * getContactList points this at the cached list. A refresh replaces it with an empty list and
     * then appends each downloaded page to it.
     */
    private List<MemberInfo> contactList = new ArrayList<MemberInfo>();

    /**
     * Members picked in checkbox mode, handed back to the caller under the key "select_at_list".
     */
    private ArrayList<SimpleMemberInfo> selectList = new ArrayList<SimpleMemberInfo>();

    private Sidebar sidebar;

    private Context mContext;

    private TextView tv_total;

    private LayoutInflater infalter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One-based page number sent as PageIndex. It is reset to 1 on each refresh and incremented
     * after every full page.
     */
    private int pageIndex = 1;

    private boolean showCheckBox;

    private TextView top_btn_left, top_btn_right, top_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contactlist);
        mContext = this;
        // Read before initView, because the title and the right button's visibility depend on it.
        showCheckBox = getIntent().getBooleanExtra(SHOWCHECKBOX, false);
        initView();
        initFooter();
        contactList = new ArrayList<MemberInfo>();
        // onCreate already runs on the UI thread, so this runnable executes at once and not later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getContactList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the footer row has no contact behind it
                if (position >= contactList.size()) {
                    return;
                }
                // No header view is added, so position indexes contactList directly.
                MemberInfo info = contactList.get(position);
                if (showCheckBox) {
                    // Uses the holder that the adapter stored as the row's tag to reach its
                    // checkbox.
                    ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) view.getTag();
                    holder.checkBox.toggle();
                    // Records the new checked state by position in the adapter's static selection
                    // map.
                    ContactAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
                    if (holder.checkBox.isChecked())
                        selectList.add(new SimpleMemberInfo(info.getMemberId(), info.getFullName()));
                    else
                        selectList.remove(new SimpleMemberInfo(info.getMemberId(), info.getFullName()));

                } else {
                    // In plain mode the member's guid is what identifies the person to the detail
                    // screen.
                    Intent intent = new Intent(mContext, PersonInfo.class);
                    intent.putExtra("guid", info.getGuid());
                    startActivity(intent);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh downloads every page again from page 1. The local table and the
                // application cache are replaced once the last page has arrived.
                contactList = new ArrayList<MemberInfo>();
                pageIndex = 1;
                getMember();
            }
        });

    }


    /**
     * Adds the footer that shows the count and links the sidebar to the list. It must run after
     * initView, which sets listView, and before getContactList, which writes tv_total.
     */
    private void initFooter() {
        infalter = LayoutInflater.from(this);
        View footView = infalter.inflate(R.layout.item_contact_list_footer,
                null);
        // The footer is added before getContactList sets the adapter.
        listView.addFooterView(footView);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        tv_total = (TextView) footView.findViewById(R.id.tv_total);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_title = (TextView) findViewById(R.id.top_title);

        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        if (showCheckBox) {
            top_title.setText("选择提醒的人");
            top_btn_right.setVisibility(View.VISIBLE);
        } else {
            top_title.setText("通讯录");
            top_btn_right.setVisibility(View.GONE);
        }

        top_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ContactsActivity.this.finish();
            }
        });
        // Returns selectList with RESULT_OK and closes. The intent only carries the result data
        // back to whichever activity started this one.
        top_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("select_at_list", selectList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Rebinds the list to the application's contact list. Each call creates a new adapter and
     * updates the footer count, so it is also the common exit of every refresh path.
     */
    private void getContactList() {
        contactList = new ArrayList<>();
        contactList = DFApplication.getInstance().getContactList();
        adapter = new ContactAdapter(this, contactList, showCheckBox);
        listView.setAdapter(adapter);
        // For example, 35 cached members give "35位联系人".
        tv_total.setText(String.valueOf(contactList.size()) + "位联系人");
    }


    /**
     * Requests one page, pageIndex of size 20, with the account token. A full page calls getMember
     * again from inside the response handler, so pages are fetched strictly one after another.
     */
    private void getMember() {
        RequestParams params = new RequestParams();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        params.put("auth", "authentication " + AccountUtils.getToken(this));

        HttpHelper.get("https://www.office-api.example/api/Member/Get", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logInfo("cdh", "response==" + response);
                // optBoolean returns false when IsError is missing, so a response without that key
                // is handled as a success.
                if (!response.optBoolean("IsError")) {
                    String data = response.optString("Data");
                    // An empty Data string ends the refresh without saving. getContactList then
                    // replaces contactList, which drops any pages already gathered.
                    if (data != null && !data.equals("")) {
                        // Renames the "ID" key in the raw JSON text to "MemberId" before parsing.
                        // Other keys and values are left as they are.
                        data = data.replaceAll("\"ID\"(\\s*:)", "\"MemberId\"$1");
                        List<MemberInfo> memberList = new ArrayList<MemberInfo>();
                        memberList = JSONArray.parseArray(data, MemberInfo.class);
                        int size = memberList.size();
                        if (memberList.size() > 0) {
                            for (int i = 0; i < size; i++) {
                                // The index letter is "#" for a leading digit. Otherwise it is the
                                // first pinyin letter in upper case, for example 张 gives "zhang"
                                // and so "Z". An empty FullName gets "#" too.
                                String fullName = memberList.get(i).getFullName();
                                // An empty name counts as a digit here, which keeps charAt(0) from
                                // running on an empty string.
                                boolean isDigit = TextUtils.isEmpty(fullName) || Character.isDigit(fullName.charAt(0));
                                if (isDigit) {
                                    memberList.get(i).setHeader("#");
                                } else {
                                    // Only the first character is converted. The first pinyin
                                    // result is taken and its first letter upper-cased.
                                    memberList.get(i).setHeader(PinyinHelper.getInstance()
                                            .toPinyinResults(memberList.get(i).getFullName().substring(0, 1))
                                            .get(0).pinyin.substring(0, 1).toUpperCase());
                                    char header = memberList.get(i).getHeader().toLowerCase()
                                            .charAt(0);
                                    // A converted letter outside a–z falls back to "#".
                                    if (header < 'a' || header > 'z') {
                                        memberList.get(i).setHeader("#");
                                    }
                                }
                            }
                            // Pages accumulate in contactList until the last page has arrived.
                            contactList.addAll(memberList);
                            // A page shorter than 20 is treated as the last one. For 45 members
                            // the pages are 20, 20 and 5, and the third page triggers the save.
                            if (memberList.size() < 20) {
                                // The whole table is deleted and then rewritten from the
                                // accumulated list, so rows missing from the server disappear.
                                DataSupport.deleteAll(MemberInfo.class);
                                DataSupport.saveAll(contactList);

                                DFApplication.getInstance().setContactList(contactList);
                                swipeRefreshLayout.setRefreshing(false);
                                getContactList();

                            } else {
                                // A full page means more may follow, so the next page is
                                // requested.
                                pageIndex++;
                                getMember();
                            }
                        } else {
                            // Reached when the member total is a multiple of 20, for example 40.
                            // The third page comes back empty, and the pages gathered so far are
                            // saved here.
                            DataSupport.deleteAll(MemberInfo.class);
                            DataSupport.saveAll(contactList);
                            DFApplication.getInstance().setContactList(contactList);
                            swipeRefreshLayout.setRefreshing(false);
                            getContactList();
                        }

                    } else {
                        // Data was empty.
                        swipeRefreshLayout.setRefreshing(false);
                        getContactList();
                    }
                } else {
                    // The server set IsError. Nothing is stored, and the cached list is shown
                    // again.
                    swipeRefreshLayout.setRefreshing(false);
                    getContactList();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
                AppLog.logInfo("cdh", "responseString==" + responseString);
                // Pages already appended to contactList are dropped; the stored list is shown again.
                swipeRefreshLayout.setRefreshing(false);
                getContactList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    Throwable throwable, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppLog.logInfo("cdh", "errorResponse==" + errorResponse);
                // Handled the same way as the plain-text failure.
                swipeRefreshLayout.setRefreshing(false);
                getContactList();
            }

        });
    }

}
