/*
 * Shows one member's profile, found through AccountUtils.findMemberByGuid using the "guid" extra.
 * onCreate does the lookup once, setUpView wires the top bar, and initView finds the fields and
 * sets the click and tap handlers. onResume then fills the fields from that same cached MemberInfo
 * each time the screen returns to the front. Tapping the avatar shows the same picture in a
 * full-size PhotoView overlay, and tapping the overlay hides it again. Phone fields open the
 * dialer, and the personal-center row opens WebViewActivity on a bundled asset page. When no
 * member is found, the fields keep their layout text and the avatar and center taps do nothing.
 */
package com.calretor.office.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.photoview.PhotoView;
import com.calretor.office.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.calretor.office.photoview.PhotoViewAttacher.OnViewTapListener;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.ChatResources;
import com.calretor.office.widget.CircleImageView;

public class PersonInfo extends BaseActivity implements OnClickListener {
	private View top_panel;
	private TextView top_btn_left;
	private TextView top_title;
	private TextView top_btn_right;
	private Context mContext;
	private TextView tv_name, tv_departmentname, tv_positionname, tv_officetel,
			tv_tel, tv_qq, tv_email, tv_sex, tv_personname;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The same default-avatar options are used for both the small circle image and the large
	 * overlay.
	 */
	private DisplayImageOptions optionface = ChatResources
			.defaultAvatarOptions();
	private LinearLayout ll_personcenter;
	/**
	 * Null when the guid extra is missing or matches no member; every read of it below is guarded.
	 */
	private MemberInfo info;
	private CircleImageView img_face;
	private PhotoView iv_big;
	private String guid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		mContext = this;
		if (getIntent() != null) {
			guid = getIntent().getStringExtra("guid");
		}
		// The lookup runs only here, so onResume redraws the object found at creation rather than
		// fetching it again.
		info = AccountUtils.findMemberByGuid(mContext, guid);
		setUpView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData(info);
	}

	private void setUpView() {
		iv_big = (PhotoView) this.findViewById(R.id.iv_big);
		top_panel = this.findViewById(R.id.home_top);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText("个人信息");
		top_btn_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PersonInfo.this.finish();
			}
		});
	}

	private void initView() {
		img_face = (CircleImageView) findViewById(R.id.img_face);
		tv_name = (TextView) findViewById(R.id.tv_person_name);
		tv_sex = (TextView) findViewById(R.id.tv_person_sex);
		tv_departmentname = (TextView) findViewById(R.id.tv_DepartmentName);
		tv_positionname = (TextView) findViewById(R.id.tv_PositionName);
		tv_officetel = (TextView) findViewById(R.id.tv_officetel);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_email = (TextView) findViewById(R.id.tv_email);
		ll_personcenter = (LinearLayout) findViewById(R.id.linear_personcenter);
		tv_personname = (TextView) findViewById(R.id.tv_personname);
		ll_personcenter.setOnClickListener(this);
		img_face.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		tv_officetel.setOnClickListener(this);
		iv_big.setOnClickListener(this);
		// The view-tap listener fires for taps outside the drawn picture and the photo-tap
		// listener for taps on it, so between them any tap closes the overlay.
		iv_big.setOnViewTapListener(new OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				AppLog.logError("cdh", "onViewTap");
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});
		iv_big.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				AppLog.logError("cdh", "onPhotoTap");
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData(MemberInfo info) {
		if (info != null) {
			imageLoader.displayImage(info.getFacePic(), img_face, optionface,
					null);
			tv_name.setText(info.getFullName());
			// With no birthday, only the sex is shown. Otherwise the birthday is split on dashes:
			// for example, "1990-05-12" becomes ["1990","05","12"], and the field shows the sex
			// plus " 生日: 05-12". A birthday with no dash, fewer than three parts or an empty month
			// or day leaves tv_sex without any text set here.
			if (TextUtils.isEmpty(info.getBirthday())) {
				tv_sex.setText(info.getSex());
			} else {
				String birthday = info.getBirthday();
				if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
					String splitBirthday[] = birthday.split("-");
					if (splitBirthday.length > 2 && !TextUtils.isEmpty(splitBirthday[1])
							&& !TextUtils.isEmpty(splitBirthday[2])) {
						tv_sex.setText(info.getSex() + " 生日: "
								+ splitBirthday[1] + "-" + splitBirthday[2]);
					}
				}
			}
			tv_departmentname.setText(info.getDepartmentName());
			tv_positionname.setText(info.getPositionName());

			tv_officetel.setText(info.getOfficeTel());
			tv_tel.setText(info.getMobile());
			tv_qq.setText(info.getIm());
			tv_email.setText(info.getEmail());
			// The personal-center caption is only replaced when the full name is non-empty.
			if (!TextUtils.isEmpty(info.getFullName())) {
				tv_personname.setText(info.getFullName() + "的个人中心");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_personcenter:
			if (info == null) {
				break;
			}
			Intent intent = new Intent(mContext, WebViewActivity.class);
			// The member id is appended after the page's hash route, so the web page picks which
			// member to show from its fragment.
			String url = "file:///android_asset/public/app/index.html#member/info/"
					+ info.getMemberId();
			AppLog.logError("cdh", "url==" + url);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.img_face:
			if (info == null) {
				break;
			}
			// The overlay is made visible first, and the loader fills it in when the image
			// arrives.
			iv_big.setVisibility(View.VISIBLE);
			imageLoader.displayImage(info.getFacePic(), iv_big, optionface,
					null);
			break;
		case R.id.tv_tel:
			// The number is read back from the displayed text, so a missing mobile (an empty
			// field) makes the tap do nothing.
			String sTel = tv_tel.getText().toString();
			if (!TextUtils.isEmpty(sTel)) {
				dial(sTel);
			}
			break;
		case R.id.tv_officetel:
			String sofficeTel = tv_officetel.getText().toString();
			if (!TextUtils.isEmpty(sofficeTel)) {
				dial(sofficeTel);
			}
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	private void dial(String num) {
		// ACTION_DIAL only opens the dialer with the number filled in. It places no call, so the
		// user must still confirm.
		Uri uri = Uri.parse("tel:" + num);
		startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

}
