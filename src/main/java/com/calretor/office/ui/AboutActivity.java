/*
 * Shows the about screen. setUpView binds the header bar, shows the installed version name, and
 * wires the back button and the two contact rows to onClick. Tapping the first row copies its text
 * to the clipboard, and tapping the second starts a phone call to its number. joinQQGroup opens a
 * chat-group join link built from a key.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calretor.office.R;
import com.calretor.office.util.ToastUtils;

/**
 * 关于我们页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**top*/
    private View top_panel;
    /**
     * top_btn_right is hidden, and only top_btn_left gets a click listener; it closes the screen.
     */
    private TextView top_btn_left, top_btn_right,  top_title;
    /**版本号*/
    private TextView tv_version;
    private LinearLayout ll_qq_text,ll_moblie_text;
    private TextView qq_text, moblie_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us);

        setUpView();
    }

    /**
     * 获取View
     */
    private void setUpView() {
        tv_version= (TextView) findViewById(R.id.tv_version);

        top_panel = findViewById(R.id.home_top_about);
        top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
        top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
        top_title = (TextView) top_panel.findViewById(R.id.top_title);
        top_btn_right.setVisibility(View.GONE);
        top_title.setText("关于我们");
        top_btn_left.setOnClickListener(this);
        ll_qq_text = (LinearLayout) findViewById(R.id.ll_us_qq);
        ll_moblie_text = (LinearLayout) findViewById(R.id.ll_us_phone);
        qq_text = (TextView) findViewById(R.id.qq_text);
        moblie_text = (TextView) findViewById(R.id.mobile_text);

        // 获取packageInfo
        PackageInfo packageInfo = null;
        try {
            // Looks up this package's own PackageInfo by name. The version name is shown with a
            // "V" prefix and a fixed build suffix, so versionName "2.1" starts the text with
            // "V2.1". When the lookup fails, the stack trace is printed and the version text is
            // left as the layout sets it.
            packageInfo = getPackageManager().getPackageInfo("com.calretor.office", PackageManager.GET_CONFIGURATIONS);
            String versionName = packageInfo.versionName;
            // 更新版本号
            tv_version.setText("V" + versionName + " (build 201702061200)");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ll_qq_text.setOnClickListener(this);
        ll_moblie_text.setOnClickListener(this);

    }
    /**
     * Uses the older android.text.ClipboardManager API. The text is trimmed before it goes to the
     * clipboard, so leading and trailing spaces are not copied.
     */
    public static void copy(String content,Context context)   {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;

            case R.id.ll_us_qq:
                copy(qq_text.getText().toString(),this);
                Toast.makeText(this,"已复制到剪切板",Toast.LENGTH_LONG).show();
                break;

            case R.id.ll_us_phone:
                // An empty number shows a toast instead of dialing. ACTION_CALL places the call
                // directly rather than opening the dialer, which needs the call-phone permission.
                if("".equals(moblie_text.getText().toString())){
                    ToastUtils.showToast(this,"号码为空！");
                }else{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+moblie_text.getText().toString()));
                    startActivity(intent);
                }
                break;

            default:
                break;

        }

    }
    /****************
     *
     * 发起手Q客户端申请加群流程
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is to a link that is already URL-encoded, so it should contain no
        // characters that would need encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this URI scheme. The catch turns
            // that into a toast and a false result.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showToast(this,"未安装手机QQ或安装的版本不支持");
            return false;
        }
    }

}
