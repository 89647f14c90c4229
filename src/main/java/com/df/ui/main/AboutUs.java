/*
 * Shows the app's "about" screen. It sets the shared top bar's title and hides its right button,
 * then fills the version label from the installed package's versionName. A single onClick handles
 * all three clickable views: the back button closes the screen, the phone row places a call to the
 * shown number, and the QQ row copies the shown QQ text to the clipboard through copy() and
 * confirms with a toast.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

public class AboutUs extends BaseActivity implements OnClickListener {
	private TextView top_btn_left;
	private TextView top_btn_right;
	private View top_panel;
	private TextView top_title;
	private TextView tv_version;
	private LinearLayout ll_qq_text,ll_moblie_text;
	private TextView qq_text;
	private TextView moblie_text;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		setUpView();
	}

	/**
	 * Must run after setContentView, because every findViewById here looks up views in the
	 * about_us layout that onCreate has just inflated.
	 */
	private void setUpView() {
		tv_version = (TextView)findViewById(R.id.tv_version);
		top_panel = findViewById(R.id.home_top_about);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText("关于我们");
		top_btn_left.setOnClickListener(this);
		ll_qq_text = (LinearLayout)findViewById(R.id.ll_us_qq);
		ll_moblie_text = (LinearLayout)findViewById(R.id.ll_us_phone);
		qq_text = (TextView)findViewById(R.id.qq_text);
		moblie_text = (TextView)findViewById(R.id.mobile_text);
		PackageInfo info;
		try {
			// If this package name is not installed, NameNotFoundException is caught and only
			// logged, so the version label keeps whatever text the layout gives it.
			info = AboutUs.this.getPackageManager().getPackageInfo("com.calretor.office", PackageManager.GET_CONFIGURATIONS);
			String version = info.versionName;
			// A versionName of "2.1", for example, is shown as "V2.1" followed by the fixed build
			// suffix written here.
			tv_version.setText("V"+version+" (build 201602281630)");
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		ll_qq_text.setOnClickListener(this);
		ll_moblie_text.setOnClickListener(this);
	}
	//复制QQ到剪切板
		@SuppressWarnings("deprecation")
		public static void copy(String content, Context context) {
		    // 得到剪贴板管理器
		    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		    // Leading and trailing whitespace is trimmed before the text goes to the clipboard;
		    // the older android.text ClipboardManager is used, which is why the method suppresses
		    // deprecation warnings.
		    cmb.setText(content.trim());
		}
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.top_btn_left:
				finish();
				break;
			case R.id.ll_us_phone:
				// An empty number shows a toast instead of starting a call with a bare "tel:" URI.
				if("".equals(moblie_text.getText().toString()))
				{
					ToastUtil.showToast(this, "号码为空！");
				}else{
					Intent intent=new Intent();
					// ACTION_CALL places the call at once instead of opening the dialer, so the
					// app must hold the call-phone permission for this to work.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + moblie_text.getText().toString()));
					startActivity(intent);
				}
				break;
			case R.id.ll_us_qq:
				copy(qq_text.getText().toString(), this);
				Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_LONG).show();
				break;
			}
		}

}
