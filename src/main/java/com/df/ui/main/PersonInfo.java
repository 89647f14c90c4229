/*
 * Shows a read-only profile card for the member whose id arrives as the "guid" intent extra.
 * onCreate looks that member up once through UserUtil and binds the header and detail views.
 * onResume then fills the views from that same MemberInfo object, so each resume repaints the same
 * data. Tapping a phone field opens the dialer, the personal-center row opens a local HTML page in
 * a web view keyed by member id, and tapping the avatar shows it full size in a PhotoView overlay
 * that a tap hides again.
 */
package com.df.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.bean.MemberInfo;
import com.df.ui.openim.SimpleWebViewActivity;
import com.df.ui.photoview.CircleImageView;
import com.df.ui.photoview.PhotoView;
import com.df.ui.photoview.PhotoViewAttacher;
import com.df.ui.util.ChatConfig;
import com.df.ui.util.LogUtil;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonInfo extends BaseActivity implements View.OnClickListener {

	private CircleImageView img_face;
	private TextView tv_personname, tv_name, tv_sex, tv_departmentname,
			tv_positionname, tv_officetel, tv_tel, tv_qq, tv_email;
	private LinearLayout ll_personcenter;
	/**
	 * Full-size avatar overlay: the avatar click shows it and either of the tap listeners set in
	 * initView hides it.
	 */
	private PhotoView iv_big;

	private View top_panel;

	private TextView top_btn_left, top_btn_right, top_title;
	private String guid;
	private MemberInfo info;

	private Context mContext;
	private DisplayImageOptions optionface = ChatConfig.getOptions();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		mContext = this;
		if (getIntent() != null) {
			guid = getIntent().getStringExtra("guid");
		}

		// guid stays null when the extra is missing, and info can be null; initData and the click
		// cases that need info check for that and return early.
		info = UserUtil.getMemberInfo(mContext, guid);
		// setUpView has to run before initView, because initView attaches listeners to iv_big,
		// which setUpView looks up.
		setUpView();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after both view-binding methods in onCreate, so every field initData writes to is
		// already bound.
		initData(info);
	}

	private void setUpView() {
		iv_big = (PhotoView) findViewById(R.id.iv_big);
		top_panel = findViewById(R.id.home_top);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_btn_right.setVisibility(View.GONE);
		top_title.setText("个人信息");

		top_btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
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
		// Together the view-tap and photo-tap listeners hide the overlay whether the tap lands on
		// the image or elsewhere in the view.
		iv_big.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				LogUtil.log("cdh", "onViewTap");
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});
		iv_big.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float f, float g) {
				LogUtil.log("cdh", "onPhotoTap");
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});

	}

	private void initData(MemberInfo info) {
		if (info == null)
			return;
		imageLoader.displayImage(info.getFacePic(), img_face, optionface, null);
		tv_name.setText(info.getFullName());
		// With no birthday, the sex text shows alone. Otherwise the birthday is split on "-", and
		// month and day are appended only when there are at least three parts with non-empty
		// second and third ones: "1990-05-12" gives ["1990","05","12"] and shows sex + " 生日:
		// 05-12". Any other non-empty birthday leaves tv_sex untouched.
		if (TextUtils.isEmpty(info.getBirthday())) {
			tv_sex.setText(info.getSex());
		} else {
			String birthday = info.getBirthday();
			if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
				String[] p = birthday.split("-");
				if (p.length > 2 && !TextUtils.isEmpty(p[1])
						&& !TextUtils.isEmpty(p[2])) {
					tv_sex.setText(info.getSex() + " 生日: " + p[1] + "-" + p[2]);
				}
			}
		}
		tv_departmentname.setText(info.getDepartmentName());
		tv_positionname.setText(info.getPositionName());
		tv_officetel.setText(info.getOfficeTel());
		tv_tel.setText(info.getMobile());
		tv_qq.setText(info.getIm());
		tv_email.setText(info.getEmail());
		// The title is updated only when a full name exists; an empty name leaves the view's
		// current text.
		if (!TextUtils.isEmpty(info.getFullName())) {
			tv_personname.setText(info.getFullName() + "的个人中心");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tel:
			// The number is read back from the view, so it is the mobile value initData last
			// displayed; an empty field does nothing.
			String tel = tv_tel.getText().toString();
			if (!TextUtils.isEmpty(tel)) {
				dial(tel);
			}
			break;
		case R.id.tv_officetel:
			String officetel = tv_officetel.getText().toString();
			if (!TextUtils.isEmpty(officetel)) {
				dial(officetel);
			}
			break;
		case R.id.linear_personcenter:
			if (info == null)
				break;
			Intent intent = new Intent(mContext, SimpleWebViewActivity.class);
			// The local page gets the member id as its id query parameter, taken from the
			// looked-up MemberInfo.
			String url = "file:///android_asset/public/member/info.html?id="
					+ info.getMemberId();
			LogUtil.log("cdh", "url==" + url);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.img_face:
			if (info == null)
				break;
			// Loads the same face URL and display options as the small avatar, but into the
			// overlay, which is made visible first.
			iv_big.setVisibility(View.VISIBLE);
			imageLoader.displayImage(info
					.getFacePic(), iv_big, optionface,
					null);
			break;
		default:
			break;
		}
	}

	private void dial(String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Uri uri = Uri.parse("tel:" + tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

}
