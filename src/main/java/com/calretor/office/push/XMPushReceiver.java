/*
 * Receives MiPush SDK callbacks. When a notification arrives, its JSON content becomes a
 * CustomMessage, which is saved and signalled to the application handler. Tapping a notification
 * opens WebViewActivity on the URL from PushUrlBuilder, with the "push" extra set. A successful
 * register command stores the registration id in preferences. Messages whose entityId is "Logout"
 * are neither saved nor opened.
 */
package com.calretor.office.push;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.ui.LoginActivity;
import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushReceiver extends PushMessageReceiver {
    /**
     * Holds the registration id from the last successful register command seen by this instance.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("PushLog", "onReceivePassThroughMessage is called. " + message.toString());
        // 文字消息先不弹出
        String content = message.getContent();
        CustomMessage customMessage = JSON.parseObject(content, CustomMessage.class);
        String entityId = customMessage.getEntityId();
        if (entityId != null && entityId.equals("Logout")) {
        }
    }

    private void showAlert(final Context context, String loginTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog loginAlert = builder.create();
        loginAlert.show();
        Window window = loginAlert.getWindow();
        // 为确认对话框设置内容
        window.setContentView(R.layout.dialog_kick_off);
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) window.findViewById(R.id.tv_ok);
        TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
        tvContent.setText("你的帐号于" + loginTime + "在另外一台手机上登录。如非本人操作，则密码可能已经泄漏，建议立即修改密码。");
        // 取消按钮的单击事件
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(context);
            }
        });
        // 确认按钮的单击事件
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(context);
            }
        });
    }

    private void start(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageClicked(Context context, final MiPushMessage message) {
        AppLog.logError("PushLog", "onNotificationMessageClicked is called. " + message.toString());

        AppLog.logError("PushLog", "content==" + message.getContent());

        // Parsed from the notification content itself, so the URL does not depend on the earlier
        // save.
        CustomMessage customMessage = JSON.parseObject(message.getContent(), CustomMessage.class);
        String entityId = customMessage.getEntityId();
        // A null entityId passes the check and is opened like any other message.
        if (entityId != null && entityId.equals("Logout")) {
            // Logout messages open nothing
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", PushUrlBuilder.buildUrl(customMessage));
            intent.putExtra("push", true);
            // NEW_TASK is required because a receiver's context is not an Activity; setFlags also
            // replaces any other flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e("PushLog", "onNotificationMessageArrived is called. " + message.toString());

        CustomMessage customMessage = JSON.parseObject(message.getContent(), CustomMessage.class);
        String entityId = customMessage.getEntityId();
        if (entityId != null && entityId.equals("Logout")) {
            // Logout messages are not stored
        } else {
            // The empty Message (what 0) is sent only after the save has run.
            customMessage.save();

            Message msg = Message.obtain();
            DFApplication.getHandler().sendMessage(msg);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        AppLog.logError("PushLog", "小米 onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Holds the first command argument, or null when there are none; for register this is the
        // registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; any other code is only logged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;

                // The id is stored only when the lowercased manufacturer contains the checked
                // name. This is the same check the other push receiver uses to skip its payload
                // path on those devices.
                String brand = Build.MANUFACTURER;
                if (brand != null) {
                    brand = brand.toLowerCase();
                }
                if (brand != null && brand.contains("xiaomi")) {
                    PrefsUtils.putString2(context, "RegId", mRegId);
                    AppLog.logError("PushLog", "小米 mRegId==" + mRegId);
                    AppLog.logError("PushLog", "小米 注册成功");
                }
            } else {
                AppLog.logError("PushLog", "小米 注册失败");
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        AppLog.logError("PushLog", "onReceiveRegisterResult is called. " + message.toString());
    }
}
