/*
 * Shows a forced-logout notice saying the account was signed in on another phone, stamped with the
 * current local time. Both buttons do the same thing: start LoginActivity in a new task with the
 * extra type set to 1. The activity registers itself with AppManager and does not finish itself
 * when a button is pressed.
 */
package com.calretor.office.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.AppManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 在另一台设备上登录 强制下线
 */
public class KickOffActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.dialog_kick_off,null);
        setContentView(R.layout.dialog_kick_off);
        AppManager.getInstance().addActivity(this);
        AppLog.logError("cdh","dialog_kick_off");
        popView.setClickable(false);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // The time shown is when this screen is created, written as year-month-day hour:minute in
        // the device locale.
        tv_content.setText("你的帐号于"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault())
                .format(new Date(System.currentTimeMillis()))
                + "在另外一台手机上登录。如非本人操作，则密码可能已经泄漏，建议立即修改密码。");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });



    }

    /**
     * Both buttons end here. The screen is not finished, so it stays behind the login screen.
     */
    private void start() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",1);
        startActivity(intent);
    }
}
