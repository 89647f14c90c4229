/*
 * Registers the device with the server each time the service is started. onStartCommand calls
 * bindDevice, which posts the device token, login name, password and lowercased manufacturer. On
 * success it stores the returned CanSwitchAccount flag in preferences. Returning START_STICKY lets
 * the system restart the service, and each start sends one more request.
 */
package com.calretor.office.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.calretor.office.net.HttpHelper;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class BindService extends Service {
    /**
     * Set in onCreate, which runs before onStartCommand, so bindDevice and its callbacks can read
     * account values and preferences through it.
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
        bindDevice();
        return Service.START_STICKY;
    }

    private void bindDevice() {
        String model = Build.MANUFACTURER;
        if (model != null) {
            model = model.toLowerCase();
        }
        RequestParams params = new RequestParams();
        params.put("deviceToken", AccountUtils.getClientId(mContext));
        params.put("username", AccountUtils.getLoginName(mContext));
        params.put("password", AccountUtils.getPassword(mContext));
        params.put("model", model);
        // The clientid value depends on the vendor. When the lowercased manufacturer contains this
        // string, the registration id from AccountUtils.getRegId is sent; otherwise the client id
        // already sent as deviceToken is repeated.
        if (model.contains("xiaomi")) {
            params.put("clientid", AccountUtils.getRegId(mContext));
        } else {
            params.put("clientid", AccountUtils.getClientId(mContext));
        }
        final String url = "https://www.officeserver.example/device/RegisterDevice";
        HttpHelper.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppLog.logError("cdh", "bind response==" + response);
                // A body is used only when IsError is false or absent, since optBoolean yields
                // false for a missing key. Data is a JSON string that fastjson parses a second
                // time, and getBooleanValue yields false when CanSwitchAccount is missing.
                if (!response.optBoolean("IsError")) {
                    String data = response.optString("Data");
                    if (!TextUtils.isEmpty(data)) {
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                        boolean canSwitchAccount = jsonObject.getBooleanValue("CanSwitchAccount");
                        PrefsUtils.putBoolean2(mContext, "CanSwitchAccount", canSwitchAccount);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failures are only logged and nothing is stored, so any earlier CanSwitchAccount
                // value stays as it was.
                AppLog.logError("cdh", "bind responseString==" + responseString);
            }
        });
    }
}
