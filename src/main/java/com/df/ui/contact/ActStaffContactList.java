/*
 * Shows a paged, searchable list of corporate contacts (CorpInfo) for the signed-in user. onCreate
 * builds the top bar, attaches load-more, refresh and search listeners and a handler, then submits
 * an initial load to a fixed thread pool. loadData fetches a page from the server, parses it and
 * saves it to a local store. queryStaff reads rows back from that store, filtered by user and
 * keyword. loadPage combines the two: pageMode 0 reloads from the network, and other modes page
 * through local rows and fall back to the network when those run out.
 */
package com.df.ui.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.data.CorpInfoStore;
import com.df.bg.data.tool.CorpInfoTool;
import com.df.bg.db.dao.DataCounter;
import com.df.bg.net.RequestBuilder;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.CorpInfoParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.CorpInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.view.LetterSelectListener;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ActStaffContactList extends MenuActivity  implements LetterSelectListener{
    Context context;
    private int userId;
    /**
     * 0 means a full reload from the network in loadPage; any other value means append the next
     * page.
     */
    int pageMode = 0;
    int pageIndex = 0;
    /**
     * Set to 1 by loadData when there is no network while pageMode is 1.
     */
    int offline = 0;
    /**
     * corpId of the last row in staffList, sent to the server by loadPage when local rows run out.
     */
    int lastId = 0;
    private int filterType = 0;
    private String filter = "";
    String searchKeyword = "";

    CorpInfoAdapter adapter;

    LinkedList staffList;
    /**
     * Holds the most recent page, either parsed from the server or read from the local store;
     * loadPage reuses it in both roles.
     */
    List currentPage = new LinkedList();
    LinearLayout loadingLayout;
    CustomListView listView;
    ExecutorService executor;
    private static int threadCount = 4; // 4个底层处理线程
    Handler handler;
    String errorMessage;
    EditText searchInput;
    private int type = 0;
    private View topBar;
    private LinearLayout leftButtonLayout;
    private LinearLayout rightButtonLayout;
    private Button leftButton;
    private ImageView image;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra("type", 0);
        context = this;
        // Type 1 sets the layout directly and handles Back itself. Any other type goes through
        // MenuActivity.initViews.
        if(type == 1){
            setContentView(R.layout.staff_contact_list);
        }else{
            super.initViews(R.layout.staff_contact_list);
        }
        // The session user id is both the owner recorded on saved rows and the filter in
        // queryStaff, so the two must agree.
        userId = BaseActivity.userSession.getUserId();
        pageMode = 0;

        topBar = findViewById(R.id.home_top);
        leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButtonLayout = (LinearLayout) topBar
                .findViewById(R.id.linear_btn_right);
        leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
        rightButtonLayout.setVisibility(View.GONE);

        image = (ImageView) findViewById(R.id.img);
        image.setVisibility(View.GONE);
        titleView = (TextView) topBar.findViewById(R.id.top_title);
        titleView.setText(R.string.menu_view_corpinfo);
        // Only type 1 gets the back drawable and a left button that closes the screen.
        if(type == 1){
            leftButton.setBackgroundResource(R.drawable.btn_back);
           leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        listView = (CustomListView) findViewById(R.id.mListView);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);

        // Both listeners, and the handler below, get this activity, so they work on the fields
        // declared above.
        listView.setOnLoadMoreListener(new ContactLoadMoreListener(this));
        listView.setOnRefreshListener(new ContactRefreshListener(this));

        staffList = new LinkedList();
        adapter = new CorpInfoAdapter(context,
                staffList);
        listView.setListAdapter(adapter);
        // 联系人等待加载更新创建线程
        executor = Executors.newFixedThreadPool(threadCount);

        listView.setOnItemClickListener(itemClickListener);
        handler = new ContactListHandler(this);
        // The first load is submitted only after the handler and adapter exist.
        executor.submit(new InitialLoadTask(this));

        searchInput = (EditText)findViewById(R.id.select_user);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    final void loadData(int pageIndex, int lastId) {
        // With no network the method returns before touching currentPage, so callers see whatever
        // page it held before.
        if (NetworkUtil.isAvailable(this) == false) {
            if (pageMode == 1) {
                offline = 1;
            }
            return;
        }
        String sessionKey = BaseActivity.userSession.getSessionKey();
        String responseText = RequestBuilder.getCorpList(sessionKey,
                pageIndex, lastId, this.filterType, this.filter);
        // On failure only errorMessage is set and currentPage keeps its previous contents.
        if (ResponseChecker.isSuccess(responseText)) {
            currentPage = CorpInfoParser
                    .parse(responseText);
            if (currentPage != null) {
                // The data counter for "CorpInfo" is updated only on a full reload (mode 0), not
                // when pages are appended.
                if(pageMode == 0) {
                    DataCounter.update(this.context, "CorpInfo", userId);
                }
                // Rows are saved under userId so that queryStaff's "userid = " filter finds them.
                new CorpInfoStore(this.context).save(currentPage, userId);
            }
        } else {
            errorMessage = ResponseChecker.getInstance().getErrorMessage(this.context,
                    responseText);
        }
    }

    /**
     * Callers pass the number of rows already shown (0 for the first page), and CorpInfoTool.query
     * gets it with "corpid" in descending order. For user 7 and keyword "Li", the clause becomes
     * "userid = 7 and ( corpname like '%Li%' or linkman like '%Li%' ... or pycode like '%Li%' )".
     * A blank or all-space keyword leaves only the user filter.
     */
    final LinkedList queryStaff(int lastId) {
        String where = "userid = " + userId;
        if (searchKeyword.trim().equals("") == false) {
            // 转义单引号，避免关键字破坏SQL语句
            String keyword = searchKeyword.replace("'", "''");
            where += " and " + "( corpname like '%" + keyword
                    + "%' or linkman like '%" + keyword + "%' " +
                    "or typename like '%" + keyword + "%' or tel like '%"
                    + keyword + "%' or qq like '%" + keyword
                    + "%' " + " or pycode like '%" + keyword
                    + "%' )";
        }
        return CorpInfoTool.query(
                this.context, where, "corpid",
                "desc", lastId);
    }

    LinkedList queryFirstPage() {
        return queryStaff(0);
    }

    // 模式0从网络重新加载第一页；其他模式先取本地下一页，本地没有时按最后一条的corpid从网络补取后再取
    void loadPage() {
        if (pageMode == 0) {
            loadData(pageIndex, lastId);
            // staffList is replaced only when the network returned a non-empty page; otherwise the
            // old list stays.
            if (currentPage != null && currentPage.size() > 0) {
                staffList = queryStaff(0);
            }
        } else {
            // The current list size is the offset, so a list of 20 rows asks the store for rows
            // after the first 20.
            currentPage = queryStaff(staffList.size());
            if (currentPage.size() > 0) {
                staffList.addAll(currentPage);
            } else {
                // With 20 rows, lastId becomes the corpId of the 20th. loadData(0, lastId) then
                // fetches from the server after that record, and the store is read again at offset
                // 20.
                if (staffList.size() > 0) {
                    lastId = ((CorpInfo) staffList.get(staffList.size() - 1)).getCorpId();
                }
                loadData(0, lastId);
                currentPage = queryStaff(staffList.size());
                if (currentPage.size() > 0) {
                    staffList.addAll(currentPage);
                }
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The row position is shifted down by one before indexing staffList, so row 1 opens
            // the first entry.
            CorpInfo corp = (CorpInfo) staffList.get(position - 1);
            Intent intent = new Intent(ActStaffContactList.this, CorpDetailActivity.class);
            intent.putExtra("corp", corp);
            ActStaffContactList.this.startActivity(intent);
        }
    };

    @Override
    public final void onCallback(String letter) {

    }

    @Override
    protected void onDestroy() {
        if (executor != null) {
            // shutdownNow drops queued loads and interrupts running ones when the screen goes
            // away.
            executor.shutdownNow();
        }
        super.onDestroy();
    }

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // With type 1 (without the menu layout), Back closes the screen and other keys get the plain
    // default handling.
    boolean result = true;
    if(type ==1){
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        else
            result = false;
    }else{
        // Other types leave key handling to MenuActivity.
        result = super.onKeyDown(keyCode, event);
    }
    return result;
}
}
