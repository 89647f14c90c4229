/*
 * Asks the server for an activity id that matches a uuid passed in the start intent.
 * onStartCommand reads the "uuid" extra, and getFeedId sends it with the auth token in a GET
 * request; both success and failure responses are only logged.
 */
package com.calretor.office.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class GetFeedIdService extends Service {
    /**
     * Set in onCreate before any onStartCommand call, so getFeedId can read the token through it.
     */
    private Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY the system may restart the service with a null intent, and such a
        // start sends no request.
        if (intent != null) {
            String uuid = intent.getStringExtra("uuid");
            getFeedId(uuid);
        }
        return Service.START_STICKY;
    }

    private void getFeedId(String uuid) {
        RequestParams params = new RequestParams();
        params.put("auth", "authentication " + AccountUtils.getToken(mContext));
        params.put("uuid", uuid);
        final String url = "https://www.officeserver.example/feedapi/fetchActivityId";
        HttpHelper.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh", "getFeedId response==" + response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                AppLog.logError("cdh", "getFeedId responseString==" + responseString);
            }
        });
    }
}
