/*
 * Edits an existing report. A WebView page holds the rich-text body, while native views hold the
 * title, report type, template and head recipient. onCreate loads the editor page and the locally
 * stored report. When the network is up, it then fetches the server copy, stores it and redraws
 * the form. Saving checks the native fields and asks the page script for its HTML; getHtml
 * receives that HTML and hands it to SaveTask, which sends the update, stores it locally and
 * finishes with result code 12. All of these steps share the single reportInfo object.
 */
package com.df.ui.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.api.ReportOperationApi;
import com.df.bg.api.service.ReportApi;
import com.df.bg.db.dao.ReportDao;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.parser.ReportParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.ReportInfo;
import com.df.bg.view.model.TemplateInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.ui.trends.AccessoryAdapter;
import com.df.ui.trends.TrendAccessoryForListView;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.HtmlUtil;
import com.df.ui.util.ImageWebViewClient;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.HeadAdrBookListActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 编辑汇报
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class EditReportActivity extends SwipeBackActivity implements View.OnClickListener {

  private View topBar;

  private LinearLayout leftButton;

  private LinearLayout rightButton;

  private TextView titleView;

  EditText titleEdit;

  /**
   * Templates for the selected type, filled by getTemlistTask and indexed by the position picked
   * in the template dialog.
   */
  List templates = new LinkedList();

  private TrendAccessoryForListView accessoryList;
  private LinkedList accessoryItems;

  TextView typeText;

  TextView templateText;

  private RelativeLayout typeLayout;

  private RelativeLayout templateLayout;

  Context context;

  private TextView mainText;

  private RelativeLayout mainLayout;

  /**
   * Report types filled by getReportTypeList; each entry's state holds the type id and its title
   * holds the label.
   */
  LinkedList reportTypes = new LinkedList();

  /**
   * Which list the report was opened from (0, 1 or 2); it is sent back on save and picks the
   * result class when the server no longer has the report.
   */
  int currentPos = 0;

  int reportId = 0;

  /**
   * Selected type id, read from reportInfo's state; a value at or below zero blocks both saving
   * and the template picker.
   */
  int typeId;

  /**
   * Labels for whichever picker dialog was built last, because the type task and the template task
   * both overwrite this array.
   */
  String typeNames[];

  /**
   * Chosen head recipient, stored in reportInfo's amount; zero means none was chosen and blocks
   * saving.
   */
  private int headId;

  /**
   * Working copy of the report: content holds the title, state the type id, amount the head id,
   * code the head name, title the type name, createTime the body HTML and remark the accessory
   * list.
   */
  ReportInfo reportInfo;

  Dialog loadingDialog;

  private WebView webView;

  /**
   * Builds the editor page URL with the encoded query parameters; empty values are skipped.
   */
  private static String buildUrl(String baseUrl, String accessToken, String type, int id) {
    // Example: token "a b", type "report" and id 5 give base?access_token=a+b&type=report&id=5,
    // though HashMap iteration does not fix the parameter order.
    Map<String, String> map = new HashMap<String, String>();
    map.put("access_token", accessToken);
    map.put("type", type);
    map.put("id", String.valueOf(id));
    StringBuilder builder = new StringBuilder(baseUrl);
    if (!map.isEmpty()) {
      builder.append("?");
      Set<Map.Entry<String, String>> set = map.entrySet();
      try {
        for (Map.Entry<String, String> entry : set) {
          // A value that encodes to an empty string adds no key at all.
          if (!"".equals(URLEncoder.encode(entry.getValue(), "utf-8"))) {
            builder.append(entry.getKey()).append("=")
                .append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
          }
        }
      } catch (Exception e) {
        // If encoding throws, the loop stops; whatever was appended so far is kept and its last
        // separator is removed below.
        e.printStackTrace();
      }
      // drop the trailing "&" (or "?" when nothing was appended)
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Bundle b;
    switch (requestCode) {
    // Request 101 is the head picker started from relativeLayout_main.
    case 101: {
      // Only result code 20 carries a selection: "toid" becomes headId and "tosName" becomes the
      // shown head name.
      if (20 == resultCode) {
        b = data.getExtras();
        if (b != null) {
          headId = b.getInt("toid", 0);
          mainText.setText(b.getString("tosName"));
        }
      }
      break;
    }
    }

  }

  @Override
  public void onClick(View v) {
    Intent intent;
    String title;
    switch (v.getId()) {
    case R.id.linear_btn_left: {
      finish();
      break;
    }
    case R.id.linear_btn_right: {
      title = titleEdit.getText().toString();
      if (title != null && !"".equals(title)) {
        if (reportInfo == null) {
          Toast.makeText(context, "该记录不存在", Toast.LENGTH_SHORT).show();
          return;
        }
        // The title is written into reportInfo before the type and head checks, so a rejected save
        // still leaves the edited title on the in-memory object.
        reportInfo.setContent(title);
        if (typeId <= 0) {
          Toast.makeText(context, "请先选择类型", Toast.LENGTH_SHORT).show();
          return;
        }
        if (headId == 0) {
          Toast.makeText(context, R.string.select_head, Toast.LENGTH_SHORT).show();
          return;
        }
        // Head and type go into the amount and state fields that SaveTask and ReportDao later
        // read.
        reportInfo.setAmount(headId);
        reportInfo.setState(typeId);
        new LoadingDialog();
        loadingDialog = LoadingDialog.create(context, "提交中...");
        loadingDialog.show();
        // The body is not read here; the page script is asked for its HTML, and the save continues
        // in getHtml.
        webView.loadUrl("javascript:getContentHtmlAndroid()");
      } else {
        Toast.makeText(context, R.string.report_title_not_null, Toast.LENGTH_SHORT).show();
      }
      break;
    }
    case R.id.relativeLayout_type: {
      // Types are fetched fresh from the server on every tap instead of being cached.
      new getReportTypeList(this).execute(new Integer[0]);
      break;
    }
    case R.id.relativeLayout_tem: {
      // Templates are listed per type, so the current typeId is passed as the task's only
      // argument.
      if (typeId > 0) {
        new getTemlistTask(this).execute(new Integer[] { typeId });
      } else {
        Toast.makeText(context, "请先选择类型", Toast.LENGTH_SHORT).show();
      }
      break;
    }
    case R.id.relativeLayout_main: {
      // "classSn" tells the picker which screen started it; the result arrives in onActivityResult
      // under request 101.
      Bundle bundle = new Bundle();
      bundle.putString("classSn", "EditReport");
      intent = new Intent();
      intent.setClass(context, HeadAdrBookListActivity.class);
      intent.putExtras(bundle);
      startActivityForResult(intent, 101);
      break;
    }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ExitApplication.getInstance().addActivity(this);
    this.setContentView(R.layout.addreport);
    context = this;
    // currentpos and rowindex are only carried through and returned in the result intents, so the
    // calling list can locate its row.
    currentPos = getIntent().getIntExtra("currentpos", 0);
    reportId = getIntent().getIntExtra("id", 0);
    rowIndex = getIntent().getIntExtra("rowindex", 0);
    topBar = findViewById(R.id.home_top);
    leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
    rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
    titleView = (TextView) topBar.findViewById(R.id.top_title);

    titleView.setText(R.string.edit_report_title);
    titleEdit = (EditText) findViewById(R.id.rep_et_title);
    templateText = (TextView) findViewById(R.id.tv_content_tem);
    typeText = (TextView) findViewById(R.id.tv_content_type);
    typeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_type);
    templateLayout = (RelativeLayout) findViewById(R.id.relativeLayout_tem);
    mainText = (TextView) findViewById(R.id.rep_tv_mian);
    mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout_main);
    typeLayout.setOnClickListener(this);
    templateLayout.setOnClickListener(this);
    leftButton.setOnClickListener(this);
    mainLayout.setOnClickListener(this);
    rightButton.setOnClickListener(this);

    webView = (WebView) findViewById(R.id.webview);
    // Registers this activity with page script under the name "bgapp", which makes the
    // @JavascriptInterface method getHtml callable from the page.
    webView.addJavascriptInterface(this, "bgapp");
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);

    accessoryList = (TrendAccessoryForListView) findViewById(R.id.accessorylist);

    // The editor page receives the access token, the fixed type "report" and this report's id as
    // query parameters.
    String url = buildUrl("https://api.report-service.example/editor/edit",
        currentUser.getAccessToken(), "report", reportId);
    webView.loadUrl(url);

    webView.setWebViewClient(new ImageWebViewClient(context));
    webView.setFocusable(true);
    webView.requestFocus();
    webView.requestFocusFromTouch();
    // On touch down and up the WebView takes focus so the editor can get keyboard input; returning
    // false lets the WebView still handle the event itself.
    webView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
          v.requestFocus();
          v.requestFocusFromTouch();
          break;
        }
        return false;
      }
    });
    // Type 0 means first load: read the local copy and then refresh it from the server.
    loadReport(0);
  }

  int rowIndex = 0;

  /**
   * Fills the form from reportInfo. Type 0 reads it from ReportDao and then starts a server fetch;
   * any other type only redraws the object already set, which is how getOneReportTask avoids
   * starting another fetch.
   */
  private void loadReport(int type) {
    if (type == 0) {
      // If nothing is stored locally, reportInfo stays null and the form stays empty until the
      // server copy arrives.
      reportInfo = ReportDao.getReport(context, reportId);
    }
    if (reportInfo != null) {
      titleEdit.setText(reportInfo.getContent());
      typeText.setText(reportInfo.getTitle());
      // Restores typeId and headId, so a report loaded intact passes the save checks without
      // reselecting them.
      typeId = reportInfo.getState();
      mainText.setText(reportInfo.getCode());
      headId = reportInfo.getAmount();
      loadContent(reportInfo.getCreateTime());
      // The accessory list changes only when remark is non-empty; an empty parse hides it, and an
      // empty remark leaves it as it was.
      if (reportInfo.getRemark() != null && !"".equals(reportInfo.getRemark())) {
        accessoryItems = new LinkedList();
        accessoryItems = ListParser.parseAccessories(reportInfo.getRemark());
        if (accessoryItems.size() > 0) {
          accessoryList.setVisibility(View.VISIBLE);
          AccessoryAdapter accessoryAdapter = new AccessoryAdapter(context, accessoryItems);
          accessoryList.setAdapter(accessoryAdapter);
          accessoryAdapter.notifyDataSetChanged();
        } else {
          accessoryList.setVisibility(View.GONE);
        }
      }
    }
    if (type == 0) {
      if (NetworkUtil.isNetworkAvailable(context)) {
        new getOneReportTask(this).execute(new Integer[] { reportId });
      }
    }
  }

  /**
   * Puts HTML into the editor by calling the page's setContentHtmlAndroid. The text passes through
   * HtmlUtil.encode before it is placed between single quotes in the script call. The same focus
   * touch listener as in onCreate is installed again.
   */
  private void loadContent(String str) {
    String content = HtmlUtil.encode(str);
    webView.loadUrl("javascript:setContentHtmlAndroid('" + content + "')");
    webView.setFocusable(true);
    webView.requestFocus();
    webView.requestFocusFromTouch();
    webView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
          v.requestFocus();
          v.requestFocusFromTouch();
          break;
        }
        return false;
      }
    });
  }

  private String content = "";

  /**
   * Entry point for page script: it receives the editor HTML that the save button asked for.
   */
  @JavascriptInterface
  public void getHtml(String html) {
    content = html;
    // A null or empty body starts no save.
    if (content != null && !"".equals(content)) {
      reportInfo.setCreateTime(content);
      new SaveTask(this).execute(new ReportInfo[] { reportInfo });
    }
  }

  class SaveTask extends AsyncTask {

    final EditReportActivity activity;

    private SaveTask(EditReportActivity activity) {
      this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
      // Sends the title (content), type, body HTML (createTime) and head id (amount) for this
      // reportId; the returned string is the raw server response.
      return ReportOperationApi.updateReport(
          currentUser.getAccessToken(), activity.reportId, activity.reportInfo.getContent(),
          activity.typeId, activity.reportInfo.getCreateTime(), activity.reportInfo.getAmount());
    }

    @Override
    protected void onPostExecute(Object obj) {
      String result = (String) obj;
      // The loading dialog is dismissed before the result is checked, so it closes on success and
      // on failure alike.
      if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
        activity.loadingDialog.dismiss();
      }
      if (ResponseChecker.getInstance().isSuccess(result)) {
        ToastUtil.show(activity.context, R.string.updatesuccess);
        // The saved report is written to local storage under categories 1, 2 and 3, the same three
        // used after a fetch.
        ReportDao.saveReport(activity.context, activity.reportInfo, currentUser.getUserId(), 1);
        ReportDao.saveReport(activity.context, activity.reportInfo, currentUser.getUserId(), 2);
        ReportDao.saveReport(activity.context, activity.reportInfo, currentUser.getUserId(), 3);
        Intent intent = new Intent(activity.context, EditReportActivity.class);
        intent.putExtra("currentpos", activity.currentPos);
        intent.putExtra("id", activity.reportId);
        intent.putExtra("rowindex", activity.rowIndex);
        // Result code 12 with currentpos, id and rowindex tells the caller which row was edited.
        activity.setResult(12, intent);
        activity.finish();
      } else {
        // On failure the screen stays open with the user's edits and shows the server's error
        // text.
        result = ResponseChecker.getInstance().getErrorMessage(activity.context, result);
        ToastUtil.show(activity.context, "编辑失败," + result);
      }
    }
  }

  class getReportTypeList extends AsyncTask {

    final EditReportActivity activity;

    private getReportTypeList(EditReportActivity activity) {
      this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
      // Needs no argument; types are fetched for the current user's token.
      return ReportApi.getReportTypes(currentUser.getAccessToken());
    }

    @Override
    protected void onPostExecute(Object obj) {
      String result = (String) obj;
      if (ResponseChecker.getInstance().isSuccess(result)) {
        activity.reportTypes = ReportParser.parseReportTypes(result);
        // An empty or unparsable type list shows no dialog and no message.
        if (activity.reportTypes != null && activity.reportTypes.size() > 0) {
          activity.typeNames = new String[activity.reportTypes.size()];
          for (int i = 0; i < activity.reportTypes.size(); i++) {
            activity.typeNames[i] = ((ReportInfo) activity.reportTypes.get(i)).getTitle();
          }
          new AlertDialog.Builder(activity.context).setTitle("请选择汇报类型:")
              .setItems(activity.typeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // The picked item's state becomes typeId; its title only sets the label shown.
                  activity.typeId = ((ReportInfo) activity.reportTypes.get(which)).getState();
                  activity.typeText.setText(activity.typeNames[which]);
                }
              }).show();
        }
      } else {
        result = ResponseChecker.getInstance().getErrorMessage(activity.context, result);
        ToastUtil.show(activity.context, result);
      }
    }
  }

  class getTemlistTask extends AsyncTask {

    final EditReportActivity activity;

    private getTemlistTask(EditReportActivity activity) {
      this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
      Integer[] arguments = (Integer[]) params;
      // The first argument is the typeId that onClick passed in.
      return ReportApi.getTemplates(currentUser.getAccessToken(), arguments[0]);
    }

    @Override
    protected void onPostExecute(Object obj) {
      String result = (String) obj;
      super.onPostExecute(result);
      if (ResponseChecker.getInstance().isSuccess(result)) {
        activity.templates = ReportParser.parseTemplates(result);

        if (activity.templates != null && activity.templates.size() > 0) {
          // Reuses typeNames for template names; the type dialog rebuilds the array before each
          // use, so this does not upset it.
          activity.typeNames = new String[activity.templates.size()];
          for (int i = 0; i < activity.templates.size(); i++) {
            activity.typeNames[i] = ((TemplateInfo) activity.templates.get(i)).getName();
          }
          new AlertDialog.Builder(activity.context).setTitle("请选择汇报模版:")
              .setItems(activity.typeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Choosing a template replaces the title, the template label and the whole
                  // editor body with the template's contents.
                  activity.titleEdit.setText(((TemplateInfo) activity.templates.get(which)).getTitle());
                  activity.templateText.setText(((TemplateInfo) activity.templates.get(which)).getName());
                  activity.loadContent(((TemplateInfo) activity.templates.get(which)).getContent());
                }
              }).show();
        } else {
          // A successful response with no templates only shows a message.
          Toast.makeText(activity.context, "请先联系管理员设置汇报模版!", Toast.LENGTH_SHORT).show();
        }
      } else {
        result = ResponseChecker.getInstance().getErrorMessage(activity.context, result);
        ToastUtil.show(activity.context, "获取模版列表失败," + result);
      }

    }
  }

  class getOneReportTask extends AsyncTask {

    final EditReportActivity activity;

    private getOneReportTask(EditReportActivity activity) {
      this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
      Integer[] reportIds = (Integer[]) params;
      // Fetches the single report whose id onCreate passed as the only argument.
      return ReportApi.getReport(currentUser.getAccessToken(), reportIds[0].intValue());
    }

    @Override
    protected void onPostExecute(Object obj) {
      String result = (String) obj;
      super.onPostExecute(result);
      // A failed response does nothing, so the locally stored copy stays on screen.
      if (ResponseChecker.getInstance().isSuccess(result)) {
        LinkedList list = ReportParser.parseReports(result);
        if (list != null && list.size() > 0) {
          // The first parsed report replaces the local copy, is stored under all three categories
          // and is redrawn with loadReport(1), which starts no further fetch.
          activity.reportInfo = (ReportInfo) list.get(0);
          ReportDao.saveReport(activity.context, activity.reportInfo, currentUser.getUserId(), 1);
          ReportDao.saveReport(activity.context, activity.reportInfo, currentUser.getUserId(), 2);
          ReportDao.saveReport(activity.context, activity.reportInfo, currentUser.getUserId(), 3);
          activity.loadReport(1);
        } else {
          ToastUtil.show(activity.context, "该记录不存在");
          // An empty list means the server no longer has the report, so the local copy is deleted
          // for this user.
          ReportDao.deleteReport(activity.context, reportId, currentUser.getUserId());
          Intent intent = new Intent();
          // currentPos picks the list class put in the result intent; a value other than 0, 1 or 2
          // leaves the intent without a class.
          if (currentPos == 0) {
            intent.setClass(context, MyReportListFragment.class);
          } else if (currentPos == 1) {
            intent.setClass(context, ReportChkListFragment.class);
          } else if (currentPos == 2) {
            intent.setClass(context, ReportSchListFragment.class);
          }
          Bundle bundle = new Bundle();
          bundle.putInt("rowindex", rowIndex);
          intent.putExtras(bundle);
          // Result code 11 with rowindex tells the caller to drop that row, and the screen closes.
          setResult(11, intent);
          finish();
        }
      }
    }
  }
}
