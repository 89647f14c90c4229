/*
 * Shows the current user's bookmarks in a pull-to-refresh list with a search box. It runs either
 * as a standalone page with a back button (intent extra type 1) or inside the menu layout.
 * onCreate wires the views and listeners, then submits a BookmarkLoader to a four-thread pool.
 * loadData chooses between a full reload and a load-more step: it fetches from the server with
 * loadBookmarks, which stores results in the local database, and then reads pages back with
 * queryBookmarks. Pages pass between these steps through the static currentBookmarks list and the
 * bookmarks field, and child pages report back through onActivityResult.
 */
package com.df.ui.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.df.bg.db.BookmarkDao;
import com.df.bg.db.DataTableDao;
import com.df.bg.db.helper.BookmarkDbHelper;
import com.df.bg.net.BookmarkApi;
import com.df.bg.util.json.BookmarkJsonParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.BookmarkInfo;
import com.df.ui.main.MenuActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseListAdapter;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 书签管理
 *
 */
@SuppressLint({"ResourceAsColor", "UseValueOf"})
public class ActBookmark extends MenuActivity {
    private View topBar;

    /**
     * topbar按钮
     */
    private LinearLayout leftButtonLayout;
    private LinearLayout rightButtonLayout;
    private Button leftButton;

    /**
     * topbar标题
     */
    TextView titleText;
    private ImageView titleImage;

    /**
     * 布局
     */
    LinearLayout textImageLayout;
    CustomListView listView;

    /**
     * 数据适配器
     */
    BaseListAdapter adapter;
    BookmarkAdapter bookmarkAdapter;

    /**
     * 程序界面刷新控制
     */
    Handler handler;

    /**
     * 加载信息布局
     */
    LinearLayout loadingLayout;
    private LinearLayout contentLayout;

    /**
     * 搜索
     */
    EditText searchInput;

    // Sizes the pool below. The pool runs the first load and every reload requested from
    // onActivityResult, and onDestroy shuts it down.
    private int threadCount = 4; // 线程池数目
    ExecutorService executor = Executors.newFixedThreadPool(threadCount);

    /**
     * 书签列表
     */
    LinkedList bookmarks = new LinkedList(); // 书签列表

    LinkedList pendingBookmarks;
    // With 0, bookmarks are filtered by user only and fetched with getBookmarkList. Any other
    // value also filters on classId and uses getClassBookmarkList, which takes a page index.
    int dataFlag = 0;
    // In loadBookmarks, modes 0 and 2 clear the stored rows before saving new ones. Only mode 1
    // marks the page offline when there is no network.
    int loadMode = 0;                   // 加载模式（0、2：重新加载，1：加载更多）
    // Set to 1 only when the network is missing during load-more, and reset to 0 whenever a fetch
    // is attempted with the network available.
    int offlineFlag = 0;                // 离线状态

    /**
     * 加载控制
     */
    static LinkedList currentBookmarks; // 书签列表
    int totalCount;
    boolean hasMore = true;
    // Cleared at the start of every loadBookmarks call, and filled from ResponseChecker when the
    // server response is not a success.
    String errorMessage;
    String loadingText = "正在加载....";
    Context context;
    Dialog dialog;

    // Used both in the local LIKE filter and as a parameter sent to the server.
    String keyword = ""; // 搜索关键字
    List itemList = new ArrayList();
    private int pageType = 0;// 1：独立页面，显示返回按钮

    /**
     * 书签分类编号
     */
    int classId = 0;

    View.OnClickListener clickListener = new BookmarkClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new BookmarkItemClickListener(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ExitApplication.getInstance().addActivity(this);
        // The type extra is read before any layout is set: type 1 sets the layout directly, while
        // other values let MenuActivity.initViews place it.
        pageType = getIntent().getIntExtra("type", 0);
        if (pageType == 1) {
            setContentView(R.layout.pulltorefreshlistselecthead);
        } else {
            super.initViews(R.layout.pulltorefreshlistselecthead);
        }

        context = this;
        topBar = this.findViewById(R.id.home_top);
        leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
        titleText = (TextView) topBar.findViewById(R.id.top_title);
        titleImage = (ImageView) topBar.findViewById(R.id.img);
        titleImage.setVisibility(View.VISIBLE);
        textImageLayout = (LinearLayout) topBar.findViewById(R.id.linear_text_img);

        titleText.setText("最近浏览");
        if(pageType == 1)
        {
            leftButton.setBackgroundResource(R.drawable.btn_back);
            leftButtonLayout.setOnClickListener(new BookmarkBackListener(this));
        }
        rightButtonLayout.setOnClickListener(new BookmarkRightListener(this));

        new BookmarkInitTask(this).execute();
        listView = (CustomListView) this.findViewById(R.id.mListView);
        loadingLayout = (LinearLayout) this.findViewById(R.id.loading);
        contentLayout = (LinearLayout) this.findViewById(R.id.linear);
        contentLayout.setVisibility(View.VISIBLE);

        searchInput = (EditText) this.findViewById(R.id.select_user);
        searchInput.addTextChangedListener(new BookmarkSearchWatcher(this));

        listView.setOnItemClickListener(new BookmarkItemListener(this));

        // 列表加载与下拉刷新监听
        listView.setOnLoadListener(new BookmarkScrollListener(this));
        listView.setOnRefreshListener(new BookmarkRefreshListener(this));

        // The handler is assigned before the first BookmarkLoader is submitted below, so it is set
        // before that background task starts.
        handler = new BookmarkHandler(this);

        // 首次加载
        executor.submit(new BookmarkLoader(this));
    }

    /**
     * 处理返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In standalone mode the back key finishes the page and is consumed.
        if (pageType == 1 && keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);

    }

    // Only asks for confirmation. The url is handed to BookmarkOpenOkListener, and opening happens
    // there when the user confirms.
    public final void confirmOpen(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要打开该书签吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new BookmarkOpenOkListener(this, url));
        builder.setNegativeButton("取消", new BookmarkOpenCancelListener(this));
        builder.create().show();
    }

    // Builds a SQL where clause for BookmarkDbHelper, sorted by a.bookmarkid descending. loadData
    // passes 0 or bookmarks.size() as pageNo, so there it works as a row offset. Example: dataFlag
    // 2, classId 5 and keyword a'b give "a.dataIflag=2 and a.userid = <id> and a.bookmarkclassid =
    // 5 and (a.bookmarkname like '%a''b%' or a.bookmarkurl like '%a''b%')".
    final LinkedList queryBookmarks(final int pageNo) {
        String filterString = "";
        if (dataFlag == 0) {
            filterString = "a.dataIflag=" + dataFlag
                    + " and a.userid = "
                    + UserSession.getUserId();
        } else {
            filterString = "a.dataIflag=" + dataFlag
                    + " and a.userid = "
                    + UserSession.getUserId()
                    + " and a.bookmarkclassid = " + classId;
        }
        // Trimming only decides whether a filter is added, so a keyword of spaces adds none. A
        // non-blank keyword is used untrimmed.
        if (!keyword.trim().equals("")) {
            // 转义单引号，避免关键字破坏查询条件
            String escapedKeyword = keyword.replace("'", "''");
            filterString = filterString + " and (a.bookmarkname like '%"
                    + escapedKeyword + "%' " + "or " + "a.bookmarkurl like '%"
                    + escapedKeyword + "%')";
        }

        return BookmarkDbHelper.queryBookmarkList(context, filterString, "a.bookmarkid",
                "desc", pageNo);
    }

    // Reads the first local page, the same as queryBookmarks(0).
    static LinkedList queryFirstPage(ActBookmark activity) {
        return activity.queryBookmarks(0);
    }

    /**
     * 按加载模式重新加载或追加书签列表
     */
    static void loadData(ActBookmark activity) {
        // A full reload fetches from the server at page index 0. bookmarks is replaced by the
        // first local page only when the server returned items. When offline, or when the response
        // fails or is empty, currentBookmarks stays empty and the list keeps its old contents.
        if (activity.loadMode == 0 || activity.loadMode == 2) {
            activity.loadBookmarks(0);
            if (currentBookmarks.size() > 0) {
                activity.bookmarks = activity.queryBookmarks(0);
            }
        }
        // Load more reads the next local page, starting at offset bookmarks.size(). It goes to the
        // server only when that page is empty, after the last item (from 0 when there is none).
        if (activity.loadMode == 1) {
            currentBookmarks = activity.queryBookmarks(activity.bookmarks.size());
            if (currentBookmarks.size() > 0) {
                activity.bookmarks.addAll(currentBookmarks);
            } else {
                // 本地没有更多数据时，从服务器获取最后一条之后的数据
                activity.loadBookmarks(activity.bookmarks.isEmpty() ? 0 : ((BookmarkInfo) activity.bookmarks
                        .get(activity.bookmarks.size() - 1)).getBookmarkId());
                // The server results were appended to the local table without clearing it, so the
                // same offset is read again to pick them up. Example: 20 items shown and an empty
                // local page at offset 20 lead to a fetch after the last item's id, then a second
                // read at offset 20.
                currentBookmarks = activity.queryBookmarks(activity.bookmarks.size());
                if (currentBookmarks.size() > 0) {
                    activity.bookmarks.addAll(currentBookmarks);
                }
            }
        }
    }

    // pageIndex reaches the server only in the class API. In load-more it carries the last
    // bookmark's id rather than a page number. errorMessage and currentBookmarks are reset first,
    // so when offline or on failure the caller always sees an empty list.
    final void loadBookmarks(int pageIndex) {
        errorMessage = "";
        currentBookmarks = new LinkedList();

        boolean isNetworkIn = com.df.bg.util.NetworkUtil.isNetworkAvailable(context);
        if (!isNetworkIn) {
            if (loadMode == 1) {
                offlineFlag = 1;
            }
        } else {
            offlineFlag = 0;
            String response = "";
            if (dataFlag == 0) {
                response = BookmarkApi.getBookmarkList(UserSession.getUserKey(), this.keyword);
            } else {
                response = BookmarkApi.getClassBookmarkList(
                        UserSession.getUserKey(),
                        this.classId, this.keyword, pageIndex);
            }

            // An empty parsed list returns before anything is cleared, so a reload that yields
            // nothing keeps the stored bookmarks.
            if (ResponseChecker.isSuccess(response)) {
                if (response != null && !"".equals(response)) {
                    currentBookmarks = BookmarkJsonParser.parseBookmarks(response);
                    if (currentBookmarks.size() <= 0)
                        return;

                    // A full reload clears the stored BookmarkInfo rows for this dataFlag and user
                    // before saving. Load-more skips this and appends.
                    if (loadMode == 0 || loadMode == 2) {
                        new DataTableDao(context);
                        DataTableDao.clearData("BookmarkInfo",
                                dataFlag,
                                UserSession.getUserId());
                    }
                    BookmarkDao dao = new BookmarkDao(context);
                    dao.saveBookmarks(currentBookmarks, this.dataFlag, UserSession.getUserId());
                }
            } else {
                errorMessage = ResponseChecker.getInstance().getErrorMessage(
                        context, response);
            }
        }
    }

    /**
     * 子页面返回后的回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回标记
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // requestCode is ignored, and only the result code matters. Code 11 needs data with a
        // rowindex extra and removes that row from bookmarks in place. Codes 12 and 13 both submit
        // a fresh loader.
        switch (resultCode) { // resultCode为回传的标记
            case 11:
                Bundle b = data.getExtras();
                // 列表行号
                int rowIndex = b.getInt("rowindex");
                bookmarks.remove(rowIndex);
                bookmarkAdapter.notifyDataSetChanged();
                break;

            case 12:
                // 刷新列表
                executor.submit(new BookmarkLoader(this));
                break;
            case 13:
                // 刷新列表
                executor.submit(new BookmarkLoader(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown lets tasks already submitted finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

}
