/*
 * Downloads the whole member list page by page and caches it. onStartCommand resets the paging
 * state and calls getMember. Its success callback tags each member with an index header and
 * appends the page to infos_all. It then either requests the next page or, on a short or empty
 * page, saves all members with LitePal and hands the list to DFApplication. The service runs in
 * the foreground while paging and leaves it when the last page has been handled.
 */
package com.calretor.office.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PinyinHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class GetContactsService extends Service {
    /**
     * Page number sent as PageIndex, starting at 1 and raised by one after each full page.
     */
    private int pageIndex = 1;
    /**
     * Collects members across pages and is written out only after the last page, so an interrupted
     * download saves nothing.
     */
    private List<MemberInfo> infos_all = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resetting both fields makes a repeated start download from page one into a fresh list,
        // instead of appending to an earlier run.
        pageIndex = 1;
        infos_all = new ArrayList<>();
        getMember();
        // getMember only queues an asynchronous request, so the service enters the foreground
        // before the first page is handled. stopForeground in the callback ends that state.
        startForeground(1, new Notification());
        return super.onStartCommand(intent, flags, startId);
    }

    private void getMember() {
        RequestParams params = new RequestParams();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        params.put("auth", "authentication " + AccountUtils.getToken(this));
        final String url = "https://www.officeserver.example/api/Member/Get";
        HttpHelper.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh", "response==" + response);
                if (!response.optBoolean("IsError")) {
                    String data = response.optString("Data");
                    if (data != null && !data.equals("")) {
                        // The "ID" key in the raw JSON becomes "MemberId" before mapping to
                        // MemberInfo; other keys and values are left as they are.
                        List<MemberInfo> infos = JSONArray.parseArray(data.replaceAll("\"ID\"(\\s*:)", "\"MemberId\"$1"), MemberInfo.class);
                        if (infos != null) {
                            int size = infos.size();
                            if (infos.size() > 0) {
                                for (int i=0; i<size; i++) {
                                    // Header is the index letter. Names that are empty or start with a
                                    // digit get "#", others get the uppercased first letter of the
                                    // pinyin of their first character.
                                    if (TextUtils.isEmpty(infos.get(i).getFullName()) || Character.isDigit(infos.get(i).getFullName().charAt(0))) {
                                        infos.get(i).setHeader("#");
                                    } else {
                                        // The first pinyin result for the first character is used,
                                        // and its first letter is uppercased. For example, a
                                        // character whose pinyin is "li" gives the header "L".
                                        ArrayList<PinyinHelper.PinyinResult> results = PinyinHelper.getInstance().toPinyin(infos.get(i).getFullName().substring(0, 1));
                                        String initials = results.get(0).pinyin.substring(0, 1).toUpperCase();
                                        infos.get(i).setHeader(initials);
                                        int firstChar = infos.get(i).getHeader().toLowerCase().charAt(0);
                                        // 97 to 122 are the codes of 'a' to 'z', so a header
                                        // letter outside the Latin alphabet falls back to "#".
                                        if (firstChar < 97 || firstChar > 122) {
                                            infos.get(i).setHeader("#");
                                        }
                                    }
                                }

                                infos_all.addAll(infos);

                                // Pages hold 20 members, so a page of fewer than 20 means the
                                // server has no more. For example, 45 members arrive as pages of
                                // 20, 20 and 5; the third page ends paging and all 45 are saved.
                                // With exactly 40, a third request returns an empty list and the
                                // else branch below saves them.
                                if (infos.size() < 20) {
                                    stopForeground(true);
                                    DataSupport.saveAll(infos_all);
                                    DFApplication.getInstance().setContactList(infos_all);
                                } else {
                                    pageIndex++;
                                    getMember();
                                }
                            } else {
                                stopForeground(true);
                                DataSupport.saveAll(infos_all);
                                DFApplication.getInstance().setContactList(infos_all);
                            }
                        }
                    }
                }
            }
            // Failures are only logged. Paging stops there, and the members collected so far are
            // not saved or handed to DFApplication.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppLog.logError("cdh", "errorResponse==" + errorResponse);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                AppLog.logError("cdh", "responseString==" + responseString);
            }
        });
    }
}
