/*
 * Shows the signed-in user's own profile hub: avatar, name, sex icon and self-introduction, with
 * entry points to the detail editor, the intro editor, account security, settings, a QR-code
 * dialog and a web personal-center page. setUpView binds views and most click handlers once in
 * onCreate. onResume reloads the login info from UserUtil and repaints through initData, so the
 * screen redraws from current stored values whenever it comes back into view. Every click is
 * routed through the single onClick switch on view id.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.ui.bean.LoginInfo;
import com.df.ui.openim.SimpleWebViewActivity;
import com.calretor.office.photoview.PhotoView;
import com.calretor.office.photoview.PhotoViewAttacher;
import com.calretor.office.ui.MyQrodeDialog;
import com.calretor.office.ui.PersonIntro;
import com.calretor.office.ui.PersonUpdateDetail;
import com.calretor.office.util.ChatResources;
import com.calretor.office.widget.CircleImageView;
import com.df.ui.util.LogUtil;
import com.df.ui.util.PrefUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonInfoSettingView extends BaseActivity implements
		View.OnClickListener {
	private TextView top_btn_left, NickName, intro;
	private ImageView  iv_setting, iv_sex, iv_qr_code;
	private LinearLayout linear_personcenter, linear_accountSafe;
	private RelativeLayout rl_set;
	private PhotoView iv_big;
	private CircleImageView headicon;
	private Context mContext;
	private DisplayImageOptions optionface = ChatResources.defaultAvatarOptions();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Replaced on every resume; initData reads it without a null check, so it must be assigned
	 * before initData runs.
	 */
	private LoginInfo info;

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
		// Loaded on every resume rather than once in onCreate, so the screen repaints from
		// whatever UserUtil returns each time it returns to the foreground.
		info = UserUtil.getLoginInfo(mContext);
		initData();
	}

	private void initData() {
		// An empty face URL uses the bundled default head image instead of handing ImageLoader an
		// empty address.
		if (TextUtils.isEmpty(info.getFacePic())) {
			headicon.setImageResource(R.drawable.aliwx_head_default);
		} else {
			imageLoader.displayImage(info.getFacePic(),
					headicon, optionface, null);
		}
		NickName.setText(info.getFullName());
		// Sex comes from UserUtil.getSex rather than from info. An empty value leaves the icon
		// unchanged, "男" selects the boy icon, and any other non-empty value selects the girl
		// icon.
		String sex = UserUtil.getSex(mContext);
		if (!TextUtils.isEmpty(sex)) {

			if ("男".equals(sex)) {
				iv_sex.setImageResource(R.drawable.person_icon_boy);
			} else {
				iv_sex.setImageResource(R.drawable.person_icon_girl);
			}

		}
		String description = info.getDescription();
		// An empty description shows the edit prompt in its place, so the row still has text to
		// tap.
		if(TextUtils.isEmpty(description)){
			intro.setText("编辑个人介绍");
		}else{
			
			intro.setText(description);
		}
		// The intro listener is attached here on each resume rather than in setUpView; setting it
		// again replaces the same listener.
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
		iv_qr_code =  (ImageView) findViewById(R.id.iv_qr_code);
		iv_qr_code.setOnClickListener(this);
		linear_personcenter = (LinearLayout) findViewById(R.id.linear_personcenter);
		linear_accountSafe = (LinearLayout) findViewById(R.id.linear_accountSafe);
		linear_accountSafe.setOnClickListener(this);
		linear_personcenter.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		top_btn_left.setOnClickListener(this);
		headicon.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		// Besides the two tap listeners below, a plain click on the overlay also hides it, through
		// the iv_big case in onClick.
		iv_big.setOnClickListener(this);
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
			public void onPhotoTap(View view, float f, float g) {
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_qr_code://二维码
			showMyQrCode();
			break;
		case R.id.iv_big:
			iv_big.setVisibility(View.GONE);
			break;
		// The detail row and the avatar both open the same PersonUpdateDetail screen.
		case R.id.rl_set:// 详情
			startActivity(new Intent(mContext, PersonUpdateDetail.class));
			break;
		case R.id.top_btn_left:// 返回
			finish();
			break;
		case R.id.iv_setting:// 设置
			startActivity(new Intent(mContext, ActSetting.class));
			break;
		case R.id.headicon:// 头像
			startActivity(new Intent(mContext, PersonUpdateDetail.class));
			break;
		case R.id.intro:// 个人介绍
			startActivity(new Intent(mContext, PersonIntro.class));
			break;
		case R.id.linear_accountSafe:
			startActivity(new Intent(mContext, PersonAccountsafeView.class));
			break;
		case R.id.linear_personcenter:
			Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
			// Unlike PersonInfo, the id comes from the "memberid" preference, with 0 passed to
			// PrefUtil.get as the default argument.
			String myurl = "file:///android_asset/public/member/info.html?id="
					+ PrefUtil.get(mContext, "memberid", 0);
			LogUtil.log("cdh", "myurl==" + myurl);
			intent.putExtra("url", myurl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
	private void showMyQrCode() {
		// A new dialog instance is built on each click.
		new MyQrodeDialog(this).show();
	}

}
