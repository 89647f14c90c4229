/*
 * Keeps the signed-in account's values as keys in the preferences read through PrefsUtils, looks
 * members up in the local LitePal tables, and tears the whole session down on logout. The getters
 * only read, and logout is the one method here that changes state. Logout runs in a fixed order:
 * UI teardown first, then stored credentials, WebView files and cookies, local tables and push
 * registration, and finally the login screen is started. clearWebViewData and deleteTree serve
 * logout only.
 */
package com.calretor.office.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.LoginActivity;
import com.calretor.office.ui.MainActivity;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AccountUtils {

    /**
     * Each getter returns its default (empty string, false or 0) when the key was never stored, so
     * an unset value looks the same as an empty one.
     */
    public static String getClientId(Context context) {
        return PrefsUtils.getString2(context, "clientid", "");
    }

    public static String getRegId(Context context) {
        return PrefsUtils.getString2(context, "RegId", "");
    }

    public static boolean canSwitchAccount(Context context) {
        return PrefsUtils.getBoolean2(context, "CanSwitchAccount", false);
    }

    public static String getFacePic(Context context) {
        return PrefsUtils.getString2(context, "facepic", "");
    }

    public static String getFullName(Context context) {
        return PrefsUtils.getString2(context, "fullname", "");
    }

    public static String getLoginName(Context context) {
        return PrefsUtils.getString2(context, "loginname", "");
    }

    public static String getPassword(Context context) {
        return PrefsUtils.getString2(context, "password", "");
    }

    public static int getMemberId(Context context) {
        return PrefsUtils.getInt2(context, "memberid", 0);
    }

    public static String getSex(Context context) {
        return PrefsUtils.getString2(context, "sex", "");
    }

    public static String getMobile(Context context) {
        return PrefsUtils.getString2(context, "mobile", "");
    }

    public static String getEmail(Context context) {
        return PrefsUtils.getString2(context, "email", "");
    }

    public static String getToken(Context context) {
        return PrefsUtils.getString2(context, "token", "");
    }

    public static String getDescription(Context context) {
        return PrefsUtils.getString2(context, "description", "");
    }

    public static String getLoginInfo(Context context) {
        return PrefsUtils.getString2(context, "logininfo", "");
    }

    public static MemberInfo findMemberById(Context context, int memberId) {
        // The id is turned into a string for the placeholder; findFirst yields null when no row
        // matches.
        return DataSupport.where("memberid = ? ", "" + memberId).findFirst(MemberInfo.class);
    }

    public static MemberInfo findMemberByGuid(Context context, String guid) {
        List<MemberInfo> list = DataSupport.where("guid = ? ", guid).find(MemberInfo.class);
        // A null or empty result gives null, otherwise the first match, with no ordering applied.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static void logout(Context context) {//退出时清除该帐号的所有信息
        ToastUtils.showToast(context, context.getResources().getString(R.string.token_time_out));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // The current activity is only taken off AppManager's stack here, not finished.
        Activity current = AppManager.getInstance().getCurrentActivity();
        AppLog.logError("cdh", "activity==" + current);
        if (null != current)
            AppManager.activityStack.remove(current);
        Activity mainActivity = AppManager.getInstance().getActivity(MainActivity.class);
        if (null != mainActivity) {
            if (!mainActivity.isFinishing())
                mainActivity.finish();
        }

        AppManager.getInstance().finishAllActivities();

        // Only password and token are blanked; login name, member id and profile keys stay, so the
        // getters still return them after logout.
        PrefsUtils.putString2(context, "password", "");
        PrefsUtils.putString2(context, "token", "");
        clearWebViewData(context);
        // createInstance has to run first, since CookieSyncManager.getInstance throws if no
        // instance exists.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        // Every row of both tables goes, not just this member's.
        DataSupport.deleteAll(MemberInfo.class);
        DataSupport.deleteAll(CustomMessage.class);
        DFApplication.getInstance().setContactList(null);
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is lowercased, so any casing of the name matches; PushManager is
        // stopped on every device.
        if(null!=manufacturer&&manufacturer.toLowerCase().contains("xiaomi")){
            MiPushClient.unregisterPush(context);
        }
        PushManager.getInstance().stopService(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    /**
     * 清除ＷeＢＶｉｅｗ缓存
     *
     * @param context 上下文对象
     */
    private static void clearWebViewData(Context context) {

        // The folder sits next to the files directory, inside the app's data directory.
        File webviewDir = new File(context.getFilesDir().getParentFile().getPath() + "/app_webview");
        AppLog.logError("cdh", "webviewpath=" + webviewDir.getAbsolutePath());
        if (null != webviewDir && webviewDir.exists() && webviewDir.isDirectory()) {
            // The folder goes with everything in it, nested folders too.
            deleteTree(webviewDir);
        }
        // deleteDatabase returns false for a name that doesn't exist, so a missing file doesn't
        // stop the remaining deletions.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webview.db-shm");
        context.deleteDatabase("webview.db-wal");
        context.deleteDatabase("webviewCache.db");
        context.deleteDatabase("webviewCache.db-shm");
        context.deleteDatabase("webviewCache.db-wal");
        context.deleteDatabase("webviewCookiesChromium.db");
        context.deleteDatabase("webviewCookiesChromium.db-shm");
        context.deleteDatabase("webviewCookiesChromium.db-wal");
        context.deleteDatabase("webviewCookiesChromiumPrivate.db");
        context.deleteDatabase("webviewCookiesChromiumPrivate.db-shm");
        context.deleteDatabase("webviewCookiesChromiumPrivate.db-wal");
    }

    /** Deletes a file, or a folder with everything in it. */
    private static void deleteTree(File file) {
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
