/*
 * Shows the signed-in member's profile (avatar, full name, sex icon and self-introduction), all
 * read through AccountUtils. It routes taps to the editing, settings, account-security,
 * introduction, QR-code and local web-page screens. setUpView binds views and listeners once in
 * onCreate, while initData runs in every onResume, so values changed on the opened screens show up
 * when the user returns. iv_big is an enlarged photo view that any tap hides.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.photoview.PhotoView;
import com.calretor.office.photoview.PhotoViewAttacher;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/***
 * 查看个人信息页面
 *
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private CircleImageView headicon;
	private TextView top_btn_left;
	private TextView NickName,intro;
	private RelativeLayout rl_set;
	private ImageView iv_qr_code;
 	private ImageView iv_sex;
	private LinearLayout linear_accountSafe,linear_personcenter;
    /**
     * Display options from DFApplication.initOptions, used for each avatar load on this screen.
     */
    private DisplayImageOptions optionface = DFApplication.initOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private PhotoView iv_big;
    private ImageView iv_setting;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypersonsetting);
		mContext = this;
		setUpView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		//头像
		String facePic = AccountUtils.getFacePic(mContext);
		// An empty or null avatar URL shows the bundled default drawable instead of starting a
		// load.
		if (TextUtils.isEmpty(facePic)) {
			headicon.setImageResource(R.drawable.head_default);
		} else {
			imageLoader.displayImage(facePic, headicon , optionface, null);
		}
		//用户名
		String fullName = AccountUtils.getFullName(mContext);
		NickName.setText(fullName);
		//性别
		String sex = AccountUtils.getSex(mContext);
		// Only the exact value "男" picks the boy icon and any other non-empty value picks the girl
		// icon. An empty value leaves whatever icon the view already has.
		if(!TextUtils.isEmpty(sex)){
			if("男".equals(sex)){
				iv_sex.setImageResource(R.drawable.person_icon_boy);
			}else {
				iv_sex.setImageResource(R.drawable.person_icon_girl);
			}
		}
		//个人介绍
		String description = AccountUtils.getDescription(mContext);
			// Without a description a placeholder prompt is shown; either way, tapping the text
			// opens PersonIntro through onClick.
			if(TextUtils.isEmpty(description)){
				intro.setText("编辑个人介绍");
			}else {
				intro.setText(description);
			}
			intro.setOnClickListener(this);
	}

	private void setUpView() {
		iv_big = (PhotoView) findViewById(R.id.iv_big);
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);

		iv_sex = (ImageView) findViewById(R.id.iv_person_sex);
		headicon = (CircleImageView) findViewById(R.id.headicon);
		NickName = (TextView) findViewById(R.id.NickName);
		intro = (TextView) findViewById(R.id.intro);
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);
		
		iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);//二维码
		iv_qr_code.setOnClickListener(this);
		
		linear_accountSafe = (LinearLayout) findViewById(R.id.linear_accountSafe);
		linear_personcenter = (LinearLayout) findViewById(R.id.linear_personcenter);

		linear_accountSafe.setOnClickListener(this);
		linear_personcenter.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		top_btn_left.setOnClickListener(this);
		headicon.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		iv_big.setOnClickListener(this);

		// Both tap listeners only hide the enlarged photo, so a tap either on the image or beside
		// it closes the view.
		iv_big.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});
		iv_big.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			finish();
			break;
		case R.id.iv_qr_code:
			//弹出二维码的dialog
			showMyQrCode();
			break;
		case R.id.iv_big:
			iv_big.setVisibility(View.GONE);
			break;
		case R.id.rl_set:
			// rl_set and headicon both open the same PersonUpdateDetail screen.
			startActivity(new Intent(mContext,PersonUpdateDetail.class));//转到这一页面编辑个人信息
			break;
		case R.id.iv_setting:
			startActivity(new Intent(mContext,SettingActivity.class));//转到这一页面设置详情
			break;
		case R.id.headicon:
			startActivity(new Intent(mContext,PersonUpdateDetail.class));//转到这一页面编辑个人信息
			break;
		case R.id.intro://跳转到个人介绍的页面
			startActivity(new Intent(mContext, PersonIntro.class));
			break;
		case R.id.linear_accountSafe:
			startActivity(new Intent(mContext, AccountSafeActivity.class));//转到账号与安全页面
			break;
		case R.id.linear_personcenter://转到Appweb 个人中心页面
			Intent appweb = new Intent(mContext,WebViewActivity.class);
			// The member id comes from preferences (0 if unset) and is appended to the hash route
			// of a page bundled in the app's assets; for example id 42 gives
			// "...index.html#member/info/42".
			int memberid = PrefsUtils.getInt2(mContext, "memberid", 0);
			String url = "file:///android_asset/public/app/index.html#member/info/"+memberid;
			AppLog.logError("cdh", "myurl=="+url);
			appweb.putExtra("url", url);
			startActivity(appweb);
			break;
		default:
			break;
		}
	}

	/**
	 * 生成二维码  弹出二维码的dialog
	 */
	private void showMyQrCode() {
		// A new dialog is built on each tap, so the QR code reflects the account data at that
		// moment.
		MyQrodeDialog dialog = new MyQrodeDialog(this);
		dialog.show();
	}
	
}
