/*
 * Read-only detail page for one bookmark, passed as the BookmarkInfo parcel mOneBook. onCreate
 * fills the text views from the bookmark's getters and loads an image through Universal Image
 * Loader when getCreateTime() is non-empty. It also turns the getLastVisitTime() string into a
 * list of staff names with StaffListParser. Taps on the URL, and the choices in the dialog built
 * by showOpenConfirm, are handled by listener classes that receive this activity.
 */
package com.df.ui.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.BookmarkInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.LinkedList;

/**
 * 书签详情
 * 
 */
@SuppressLint("ResourceAsColor")
public class ActBookmarkDetail extends BaseActivity {
	private View topBar;
	private LinearLayout leftButtonLayout;

	private LinearLayout rightButtonLayout;
	private TextView titleText;
	Context context;

	BookmarkInfo bookmark;
	private TextView nameText;// 名称
	private TextView classNameText;// 分类
	private TextView urlText;// URL
	private TextView remarkText;// 备注
	private TextView shareStaffText;// 共享人
	private ImageView stateImage;
	private LinearLayout shareStaffLayout;

	/**
	 * Shared default display options and the process-wide image loader singleton.
	 */
	private DisplayImageOptions displayOptions = ImageOptions.defaultOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Only shows the confirmation. Opening or dismissing is left to DetailOpenOkListener and
	 * DetailOpenCancelListener.
	 */
	public final void showOpenConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要打开该书签吗？");
		builder.setTitle("提示");
		DetailOpenOkListener ol = new DetailOpenOkListener(this);
		builder.setPositiveButton("确认", ol);
		DetailOpenCancelListener dl = new DetailOpenCancelListener(this);
		builder.setNegativeButton("取消", dl);
		builder.create().show();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ExitApplication.getInstance().addActivity(this);
		// Must come before setContentView, because Android rejects feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmark_detail);

		context = this;
		bookmark = getIntent()
				.getParcelableExtra("mOneBook");

		topBar = this.findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("书签详情");
		// 导航按钮
		rightButtonLayout.setVisibility(View.GONE);
		leftButtonLayout.setOnClickListener(new DetailBackListener(this));

		nameText = (TextView) this.findViewById(R.id.bookmarkname);
		classNameText = (TextView) this.findViewById(R.id.bookmarkclassname);
		urlText = (TextView) this.findViewById(R.id.bookmarkurl);
		remarkText = (TextView) this.findViewById(R.id.remark);
		shareStaffText = (TextView) this.findViewById(R.id.sharestafflist);
		stateImage = (ImageView) findViewById(R.id.imgcurstate);

		shareStaffLayout = (LinearLayout) findViewById(R.id.linear_sharestafflist);

		// A missing parcel leaves every view at its layout default, and the URL view gets no click
		// listener.
		if (bookmark != null) {

			// A null or empty value hides the image instead of starting a load.
			if (bookmark.getCreateTime() != null
					&& !"".equals(bookmark.getCreateTime())) {
				imageLoader.displayImage(bookmark.getCreateTime(), stateImage,
						displayOptions, null);
			} else {
				stateImage.setVisibility(View.GONE);
			}
			// The class-name view is filled from getImageUrl() and the remark view from getTags().
			nameText.setText(bookmark.getTitle());
			classNameText.setText(bookmark.getImageUrl());
			urlText.setText(bookmark.getUrl());
			remarkText.setText(bookmark.getTags());

			// When the value is null, the shared-staff row stays visible with its layout text.
			if (bookmark.getLastVisitTime() != null) {
				LinkedList staffs = StaffListParser.parseStaffs(bookmark
						.getLastVisitTime());
				if (staffs.size() > 0) {
					// The text starts with a space and each name is followed by "、", so two staff
					// A and B give " A、B、".
					String staffnames = " ";
					for (Object obj : staffs) {
						StaffInfo model = (StaffInfo) obj;
						staffnames = staffnames + model.getStaffName() + "、";
					}
					shareStaffText.setText(staffnames);
				} else {
					// A parsed list with no entries hides the whole shared-staff row.
					shareStaffLayout.setVisibility(View.GONE);
				}
			}

			urlText.setOnClickListener(new DetailUrlClickListener(this));
		}
	}

}
