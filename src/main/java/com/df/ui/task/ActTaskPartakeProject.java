/*
 * Lists projects for the signed-in user, reading them from a local table and topping it up from
 * the server on a fixed pool of four threads. onCreate wires up the header, the pull-to-refresh
 * list and the search box, then submits the first load task. loadProjects builds a SQL filter from
 * the search keyword and, depending on loadMode, either reloads from the first row or appends the
 * next page. It calls fetchProjects to pull server rows into the local table when needed.
 * fetchProjects reports its outcome through errorMessage, offlineFlag and noDataFlag.
 */
package com.df.ui.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.TaskProjectDbHelper;
import com.df.bg.db.dao.RecordCountDao;
import com.df.bg.db.dao.TaskProjectDao;
import com.df.bg.net.TaskProjectRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parse.TaskProjectParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.TaskProjectInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.load.CustomListView;
import com.df.ui.util.widget.BaseActivity;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint ("UseValueOf") public class ActTaskPartakeProject extends
    BaseActivity {
    private static int        threadPoolSize = 4;
    ExecutorService           executor;
    int userId;
    private String               token;
    // Last list parsed from a server response. It is static, so every instance shares it and it
    // outlives the activity.
    public static LinkedList   projects;
    PartakeProjectAdapter adapter;
    LinkedList                items;
    Context                   context;
    Handler                   handler;
    String     errorMessage;
    CustomListView            listView;
    LinearLayout              loadingView;
    TextView                  loadMoreText;
    // 0 reloads the list from the top. Any other value appends the next page below the rows
    // already in items.
    int loadMode = 0;
    // Set to 1 when the network is down during a load-more. fetchProjects never resets it.
    public int offlineFlag = 0;
    // Bounds sent to the server. startId is the highest local projectid and lastId the projectid
    // of the last row shown; each is 0 when unused.
    int startId; int lastId = 0;
    private View        home_top;
    private LinearLayout linear_btn_left;
    private LinearLayout linear_btn_right;
    private Button       top_btn_left;
    private TextView     top_title;
    private View         footerView;
    EditText             userSearchInput;
    // Row count for the current filter, refreshed on each reload. It is static, like projects.
    public static int totalCount;
    int                  hasSearchFilter;
    // Search text. Only a non-blank value adds the project-name filter.
    String               searchKeyword = "";    public int noDataFlag  = 0;

    String               classSn;

    @Override protected void onCreate (
        Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        context = this;
        setContentView(com.calretor.office.R.layout.pulltorefreshlistselecthead);

        userId = UserSession.getUserId();
        token = UserSession.getToken();
        Intent inIntent = getIntent();
        classSn = inIntent.getStringExtra("classSn");

        loadMode = 0;

        /* Header */
        home_top = this.findViewById(com.calretor.office.R.id.home_top);
        linear_btn_left = (LinearLayout) home_top
            .findViewById(com.calretor.office.R.id.linear_btn_left);
        linear_btn_right = (LinearLayout) home_top
            .findViewById(com.calretor.office.R.id.linear_btn_right);
        top_btn_left = (Button) home_top
            .findViewById(com.calretor.office.R.id.top_btn_left);
        top_title = (TextView) home_top.findViewById(com.calretor.office.R.id.top_title);
        top_btn_left.setBackgroundResource(com.calretor.office.R.drawable.btn_back);
        linear_btn_right.setVisibility(View.GONE);
        top_title.setText("项目");

        linear_btn_left.setOnClickListener(new PartakeProjectBackListener(this));

        /* View Content */
        listView = (CustomListView) findViewById(com.calretor.office.R.id.mListView);
        loadingView = (LinearLayout) findViewById(com.calretor.office.R.id.loading);
        /* Listen ActTask pull down event */
        listView.setOnRefreshListener(new PartakeProjectRefreshListener(this));

        /* Handle Footer */
        footerView = LayoutInflater.from(context).inflate(
            com.calretor.office.R.layout.pull_reflesh_listfooter_more, null);
        loadMoreText = (TextView) footerView.findViewById(com.calretor.office.R.id.load_more);
        // The footer view is added before setAdapter, which older ListView versions require for
        // header views.
        listView.addHeaderView(footerView);

        // In mode 0, loadProjects assigns a new list to items instead of refilling this one, so
        // the adapter keeps holding the list it is given here.
        items = new LinkedList();
        adapter = new PartakeProjectAdapter(this, context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PartakeProjectItemClickListener(this));

        executor = Executors.newFixedThreadPool(threadPoolSize);
        /*
         * Handle the requests from child threads
         */
        handler = new PartakeProjectHandler(this);

        userSearchInput = (EditText) this.findViewById(com.calretor.office.R.id.select_user);
        userSearchInput.addTextChangedListener(new PartakeProjectSearchWatcher(this));

        executor.submit(new PartakeProjectLoadTask(this));
    }

    @Override protected void onDestroy () {
        // shutdown refuses new submissions but lets queued and running loads finish.
        executor.shutdown();
        super.onDestroy();
    }

    // Pulls one batch from the server and saves it to the local table under userId. When offline,
    // it changes nothing except setting offlineFlag in load-more mode. A failed response stores
    // its message and leaves projects as it was. noDataFlag becomes 1 only when the server sends
    // no rows during a load-more.
    final void fetchProjects (int startId, int lastId) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (loadMode == 1) {
                offlineFlag = 1;
            }
            return;
        }
        String responseInfo = TaskProjectRequest.getProjects(token, startId, lastId);
        if (!ResponseChecker.getInstance().isSuccess(responseInfo)) {
            errorMessage = ResponseChecker.getInstance().getErrorMessage(context, responseInfo);
            return;
        }
        projects = TaskProjectParser.parseProjectList(responseInfo);
        if (projects.size() > 0) {
            new TaskProjectDbHelper(context).saveProjects(projects, userId);
            noDataFlag = 0;
        } else if (projects.size() == 0 && loadMode == 1) {
            noDataFlag = 1;
        } else {
            noDataFlag = 0;
        }
    }

    // Attaches the load-more listener to the list. The method is static and takes the activity as
    // a parameter.
    static void setupLoadMore (ActTaskPartakeProject project) {
        project.listView.setOnLoadListener(new PartakeProjectLoadMoreListener(project));
    }

    // Fills items on the calling thread from the local table, using the server only to add rows to
    // that table. Example: userId 7 with keyword O'Brien gives " userid = 7 and ( projectname like
    // '%O''Brien%')". queryProjects sorts by projectid descending and is passed either 0 or
    // items.size(), the number of rows already shown.
    static void loadProjects (ActTaskPartakeProject project) {
        int i = 0;
        String where = " userid = " + project.userId;
        if (!project.searchKeyword.trim().equals("")) {
            project.hasSearchFilter = 1;
            // quotes are doubled so the keyword stays inside the SQL literal
            where = where + " and ( projectname like '%"
                + project.searchKeyword.replace("'", "''") + "%')";
        }
        if (project.loadMode == 0) {
            // The first count and query only serve to find startId, which is the highest matching
            // local projectid because rows are sorted descending. It is 0 when no row matches.
            totalCount = RecordCountDao.getInstance().count(project.context, "TaskProjectInfo", where);
            project.items = TaskProjectDao.getInstance().queryProjects(project.context, where, "projectid", "desc", 0);
            if (totalCount > 0) {
                project.startId = ((TaskProjectInfo) project.items.get(0)).getProjectId();
            } else {
                project.startId = 0;
            }
            project.lastId = 0;
            project.fetchProjects(project.startId, project.lastId);
            // Counts and queries again so that rows just saved by fetchProjects show up in the
            // list.
            totalCount = RecordCountDao.getInstance().count(project.context, "TaskProjectInfo", where);
            project.items = TaskProjectDao.getInstance().queryProjects(project.context, where, "projectid", "desc", 0);
        } else {
            // Reads the rows after those already shown. A non-empty result is appended without
            // contacting the server.
            LinkedList list = TaskProjectDao.getInstance().queryProjects(project.context, where, "projectid", "desc", project.items.size());
            if (list.size() > 0) {
                project.noDataFlag = 0;
                for (int j = 0; j < list.size(); j++) {
                    project.items.add(list.get(j));
                }
            } else {
                // Once the local rows run out, it fetches projects older than the last shown one
                // (from the start, lastId 0, when none is shown).
                project.startId = 0;
                project.lastId = project.items.isEmpty() ? 0 : ((TaskProjectInfo) project.items.get(project.items.size() - 1)).getProjectId();
                project.fetchProjects(project.startId, project.lastId);
                // Queries again from the same offset, so rows just saved get appended. If the
                // fetch saved nothing, the list stays as it was.
                LinkedList moreList = TaskProjectDao.getInstance().queryProjects(project.context, where, "projectid", "desc", project.items.size());
                for (; i < moreList.size(); i++) {
                    project.items.add(moreList.get(i));
                }
            }
        }
    }
}
