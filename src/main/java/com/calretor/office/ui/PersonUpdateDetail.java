/*
 * Shows and edits the signed-in member's profile and replaces their avatar. On creation it binds
 * the views, fills the avatar, name, sex, mobile and email from locally stored account data, and
 * asks the server for the other fields, which arrive later through getDetail and initDetail.
 * Tapping a row focuses an inline EditText, opens a choice dialog, opens the address picker or
 * opens the photo menu; camera, gallery and address results come back through onActivityResult. A
 * new photo is scaled, written to a file and uploaded, and the URL the server returns is then
 * stored on the member record by updateFace. Saving checks the ID card number, collects every
 * field and rebuilds the address JSON before posting the update.
 */
package com.calretor.office.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calretor.office.R;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.gallery.MultiImageSelectorActivity;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.photoview.PhotoView;
import com.calretor.office.photoview.listener.OnPhotoTapListener;
import com.calretor.office.photoview.listener.OnViewTapListener;
import com.calretor.office.util.AccountUtils;
import com.calretor.office.util.BitmapFileUtils;
import com.calretor.office.util.ChatResources;
import com.calretor.office.util.DateUtils2;
import com.df.ui.main.AddressActivity;
import com.calretor.office.util.FileUtils;
import com.calretor.office.util.IdCardUtils;
import com.calretor.office.util.AppLog;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.util.SelectPicPopupWindow;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.widget.CircleImageView;
import com.calretor.office.widget.LoadingDialogBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonUpdateDetail extends BaseActivity implements OnClickListener {
	private View top_panel;
	private TextView top_btn_left, top_title, top_btn_right;
	private LinearLayout linear_face, linear_name, linear_sex, linear_tel,
			linear_address, linear_birthday, linear_nativeplace,
			linear_cardid, linear_school, linear_degree, linear_officetel,
			linear_qq, linear_email;
	private TextView tv_sex, tv_address, tv_tel, tv_birthday, tv_degree,
			tv_email;
	private EditText tv_name, tv_nativeplace, tv_cardid, tv_school,
			tv_officetel, tv_qq;
	private EditText et_remark;
	/**
	 * Request code for the address picker; the camera uses the literal 1 and the gallery the
	 * literal 2, and onActivityResult tells the three apart by these values.
	 */
	private static final int ADDRESS = 1000;

	private DisplayImageOptions optionface = ChatResources.defaultAvatarOptions();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CircleImageView img_face;
	private PhotoView iv_big;
	private EditText tv_address_detail;
	private EditText tv_zipcode;
	private SelectPicPopupWindow menuWindow;
	private Context mContext;
	/**
	 * The scaled photo decoded by uploadNewPhoto; it is shown in img_face only once the server
	 * confirms the upload.
	 */
	private Bitmap protraitBitmap;
	/**
	 * Set either by getCameraTempFile before the camera starts or by the gallery result, and read
	 * by uploadNewPhoto, which then points protraitFile at the new file it writes for the upload.
	 */
	private String protraitPath;
	private File protraitFile;
	private Uri cropUri;
	/**
	 * Member id read once in onCreate and sent with the detail, face-update and save requests.
	 */
	private int id;
	/**
	 * Loading dialog shared between the upload callbacks: created in onStart and cancelled in
	 * onSuccess or onFailure.
	 */
	private Dialog dialog;
	/**
	 * Avatar URL read once in onCreate; used for the first avatar display and for the full-size
	 * view.
	 */
	private String facePic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_updatedetail);
		mContext = this;
		facePic = AccountUtils.getFacePic(mContext);
		id = AccountUtils.getMemberId(mContext);
		// Views must be bound before getDetail and initData run, because both write into them;
		// getDetail only sends the request, so its fields are filled after initData has already
		// run.
		setUpView();
		getDetail();
		initData();
	}

	private void setUpView() {
		iv_big = (PhotoView) findViewById(R.id.iv_big);
		top_panel = findViewById(R.id.home_top);
		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title.setText("编辑资料");
		top_btn_right.setText("保存");

		img_face = (CircleImageView) findViewById(R.id.img_face);
		et_remark = (EditText) findViewById(R.id.et_remark);

		tv_name = (EditText) findViewById(R.id.tv_NickName);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_nativeplace = (EditText) findViewById(R.id.tv_nativeplace);
		tv_cardid = (EditText) findViewById(R.id.tv_cardid);
		tv_school = (EditText) findViewById(R.id.tv_school);
		tv_degree = (TextView) findViewById(R.id.tv_degree);
		tv_officetel = (EditText) findViewById(R.id.tv_officetel);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_qq = (EditText) findViewById(R.id.tv_qq);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_detail = (EditText) findViewById(R.id.tv_address_detail);
		tv_zipcode = (EditText) findViewById(R.id.tv_zipcode);

		top_btn_left.setOnClickListener(this);
		top_btn_right.setOnClickListener(this);

		linear_face = (LinearLayout) findViewById(R.id.linear_face);
		linear_name = (LinearLayout) findViewById(R.id.linear_name);
		linear_sex = (LinearLayout) findViewById(R.id.linear_sex);
		linear_birthday = (LinearLayout) findViewById(R.id.linear_birthday);
		linear_nativeplace = (LinearLayout) findViewById(R.id.linear_nativeplace);
		linear_cardid = (LinearLayout) findViewById(R.id.linear_cardid);
		linear_school = (LinearLayout) findViewById(R.id.linear_school);
		linear_degree = (LinearLayout) findViewById(R.id.linear_degree);
		linear_officetel = (LinearLayout) findViewById(R.id.linear_officetel);
		linear_tel = (LinearLayout) findViewById(R.id.linear_tel);
		linear_qq = (LinearLayout) findViewById(R.id.linear_qq);
		linear_email = (LinearLayout) findViewById(R.id.linear_email);
		linear_address = (LinearLayout) findViewById(R.id.linear_address);

		linear_face.setOnClickListener(this);
		linear_name.setOnClickListener(this);
		linear_sex.setOnClickListener(this);
		linear_birthday.setOnClickListener(this);
		linear_nativeplace.setOnClickListener(this);
		linear_cardid.setOnClickListener(this);
		linear_school.setOnClickListener(this);
		linear_degree.setOnClickListener(this);
		linear_officetel.setOnClickListener(this);
		linear_tel.setOnClickListener(this);
		linear_qq.setOnClickListener(this);
		linear_email.setOnClickListener(this);
		linear_address.setOnClickListener(this);
		iv_big.setOnClickListener(this);

		// A tap on the image, a tap outside the photo area or a plain click each hide the
		// full-size overlay again.
		iv_big.setOnViewTapListener(new OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}
			}
		});
		iv_big.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (iv_big.getVisibility() == View.VISIBLE) {
					iv_big.setVisibility(View.GONE);
				}

			}
		});
	}

	private void initData() {
		// Only the fields kept in local account storage are filled here; getDetail fills the rest
		// from the server.
		imageLoader.displayImage(facePic, img_face, optionface, null);
		tv_name.setText(AccountUtils.getFullName(mContext));
		tv_sex.setText(AccountUtils.getSex(mContext));
		tv_tel.setText(AccountUtils.getMobile(mContext));
		tv_email.setText(AccountUtils.getEmail(mContext));
	}

	/*
	 * 获取详情
	 */
	private void getDetail() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		// The token goes in a form field named auth, prefixed with "authentication " and a space,
		// and every request in this activity sends it the same way.
		params.put("auth", "authentication " + AccountUtils.getToken(mContext));
		HttpHelper.post("https://www.office.example/api/Member/GetSingle", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// optBoolean gives false when IsError is absent, so such a response counts as
				// success. An empty Data leaves the fields untouched, and because no failure
				// handler is overridden, a failed request leaves them as initData set them.
				boolean isError = response.optBoolean("IsError");
				if (!isError) {
					String data = response.optString("Data");
					if (!TextUtils.isEmpty(data)) {
						MemberInfo info = JSON.parseObject(data,
								MemberInfo.class);
						initDetail(info);
					}
				}
			}
		});

	}

	/**
	 * The server gives Address as one JSON string, and each of the three helpers below parses that
	 * string on its own to pull out its part.
	 */
	private void initDetail(MemberInfo info) {
		AppLog.logError("jdoe", "info==" + info);
		tv_birthday.setText(info.getBirthday());
		tv_nativeplace.setText(info.getNativePlace());
		tv_cardid.setText(info.getIdCardNumber());
		tv_school.setText(info.getSchool());
		tv_degree.setText(info.getEducation());
		tv_officetel.setText(info.getOfficeTel());
		tv_qq.setText(info.getIm());

		tv_address.setText(getAddress(info.getAddress()));
		tv_address_detail.setText(getDetailAddress(info.getAddress()));
		tv_zipcode.setText(getZipCode(info.getAddress()));
		et_remark.setText(info.getRemarks());
	}

	// 从相册获取
	private void startImagePick() {
		Intent intent = new Intent(mContext,
				MultiImageSelectorActivity.class);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 1);
		// 设置模式
		intent.putExtra("select_count_mode", 0);
		// Request code 2 sends the selection back through the select_result list in
		// onActivityResult.
		startActivityForResult(intent, 2);
	}

	// 启动手机相机
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the picture into this file, so the result
		// handler uses the stored path and ignores the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, 1);
	}

	// 为相机设定临时文件
	private Uri getCameraTempFile() {
		protraitFile = FileUtils.createProtraitFile(mContext);
		protraitPath = protraitFile.getAbsolutePath();
		cropUri = Uri.fromFile(protraitFile);
		return cropUri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the stored path and file keep whatever they
		// held before.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				uploadNewPhoto();
				break;
			case 1:
				uploadNewPhoto();
				break;
			case 2:
				// The selector was limited to one image, so only the first entry of the result
				// list is used.
				ArrayList<String> resultList = data
						.getStringArrayListExtra("select_result");
				AppLog.logError("jdoe", "path=="+resultList.get(0));
				protraitPath = resultList.get(0);
				protraitFile = new File(protraitPath);
				uploadNewPhoto();
				break;
			case ADDRESS:
				String address = data.getStringExtra("address");
				AppLog.logError("jdoe", "收到的address==" + address);
				// The picker changes only the region text; the street and zip code fields keep
				// their current values.
				tv_address.setText(address);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Joins Province, City and Area with hyphens, for example a JSON with A, B and C gives
	 * "A-B-C", the same format save later splits; when parsing yields null the result is the empty
	 * string, which save treats as no region.
	 */
	private String getAddress(String address) {
		com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.parse(address);
		AppLog.logError("jdoe", "address object==" + object);
		StringBuilder sb = new StringBuilder(100);
		if (object != null && !"".equals(object)) {
			sb.append(object.getString("Province")).append("-")
					.append(object.getString("City")).append("-")
					.append(object.getString("Area"));
		}
		return sb.toString();
	}

	/**
	 * Gives the Street value of the address JSON, or the empty string when parsing yields null.
	 */
	private String getDetailAddress(String address) {
		com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.parse(address);
		return object != null && !"".equals(object) ? object
				.getString("Street") : "";
	}

	/**
	 * Gives the ZipCode value of the address JSON, or the empty string when parsing yields null.
	 */
	private String getZipCode(String address) {
		com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.parse(address);
		return object != null && !"".equals(object) ? object
				.getString("ZipCode") : "";
	}

	// bitmap-->string
	private String bitmaptoString(Bitmap bitmap) {
		StringBuffer hexString = new StringBuffer();
		// 将bitmap按照png的规格放入流
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		try {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
			outPutStream.flush();
			outPutStream.close();
			hexString.append(Base64.encodeToString(
					outPutStream.toByteArray(), Base64.NO_WRAP));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return hexString.toString();
	}

	/**
	 * Builds the upload from the current protraitPath and protraitFile, so it must run only after
	 * the camera or gallery step has set them.
	 */
	private void uploadNewPhoto() {
		if (!DateUtils2.isEmpty(protraitPath)
				&& protraitFile.exists()) {

			// The photo is decoded to a copy scaled to fit 200 by 200, which keeps both the upload
			// and the in-memory bitmap small.
			protraitBitmap = BitmapFileUtils
					.decodeScaledFile(protraitPath, 200, 200);
		}
		RequestParams params = new RequestParams();
		params.put(
				"auth",
				"authentication "
						+ AccountUtils.getToken(mContext));
		try {
			// The scaled bitmap goes to a new portrait file, so the file uploaded is the
			// 200x200-bounded copy and a photo picked from the gallery stays as it is.
			protraitFile = FileUtils.createProtraitFile(mContext);
			FileUtils.writeBitmapToFile(protraitBitmap, protraitFile.getAbsolutePath());
			params.put("profile_picture", protraitFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpHelper.post("https://www.office.example/fileupload", params, new JsonHttpResponseHandler() {

			// 显示上传头像进度条
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created when the request starts, so it already exists by the time
				// onSuccess cancels it.
				dialog = new LoadingDialogBuilder().create(mContext,
						"正在上传头像···");
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logInfo("response==" + response);
				dialog.cancel();
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					int errorCode = response.optInt("ErrorCode");
					// Error code 10000 ends the session through AccountUtils.logout instead of
					// showing the server message.
					if (errorCode == 10000) {
						AccountUtils.logout(mContext);
					} else {
						String msg = response.optString("Msg");
						ToastUtils.show(PersonUpdateDetail.this, "上传失败 " + msg);
					}
				} else {
					String data = response.optString("Data");
					if (!TextUtils.isEmpty(data)) {
						// Data is a JSON array of uploaded files, and only the DownloadUrl of its
						// first element is used; an empty array shows the failure toast.
						JSONArray array = JSONArray
								.parseArray(data);
						if (array != null && array.size() > 0) {
							com.alibaba.fastjson.JSONObject object = array.getJSONObject(0);
							String url = object
									.getString("DownloadUrl");
							// The local bitmap is displayed rather than loading the returned URL,
							// so the new avatar appears without a second download.
							img_face.setImageBitmap(protraitBitmap);
							// The URL is stored before updateFace runs and stored again once the
							// member record accepts it.
							PrefsUtils.putString2(mContext, "facepic", url);
							updateFace(url);
						} else {
							ToastUtils.show(PersonUpdateDetail.this, "上传失败");
						}
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				AppLog.logInfo("errorResponse==" + errorResponse);
				if (dialog != null) {
					dialog.cancel();
				}
				ToastUtils.show(mContext, "上传失败,请重试！");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				AppLog.logInfo("responseString==" + responseString);
				if (dialog != null) {
					dialog.cancel();
				}
				ToastUtils.show(mContext, "上传失败,请重试！");
			}

		});
	}

	/**
	 * Links the uploaded file's URL to the member id on the server; this second request is what
	 * changes the member's avatar, and the upload alone only produces the URL.
	 */
	private void updateFace(final String url) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("facePic", url);
		params.put("auth", "authentication " + AccountUtils.getToken(mContext));
		HttpHelper.post("https://www.office.example/api/Member/UpdateFace", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("jdoe", "faceurl response== " + response);
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					int errorCode = response.optInt("ErrorCode");
					if (errorCode == 10000) {
						AccountUtils.logout(mContext);
					} else {
						String msg = response.optString("Msg");
						ToastUtils.show(PersonUpdateDetail.this, msg);
					}
				} else {
					PrefsUtils.putString2(mContext, "facepic", url);
					// On success the facechanged flag is set to true next to the new URL in
					// preferences.
					PrefsUtils.putBoolean2(mContext, "facechanged", true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failures here are only logged, so the user gets no message if the upload worked
				// but the link did not.
				super.onFailure(statusCode, headers, responseString, throwable);
				AppLog.logError("jdoe", "updatefaceurl statusCode== "
						+ statusCode);
				AppLog.logError("jdoe", "updatefaceurl responseString== "
						+ responseString);
			}
		});
	}

	/**
	 * The dialog is shown before its window content is replaced, because AlertDialog builds its
	 * own content when first shown and would otherwise overwrite the custom layout.
	 */
	private void showSexDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog);
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);
		// The title row is made visible here; the third to fifth rows keep the visibility the
		// layout gives them, so this dialog offers two choices.
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("性别");
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("男");
		tv_content1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sex.setText("男");
				alertDialog.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("女");
		tv_content2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_sex.setText("女");
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Uses the same layout and show-then-replace order as the sex dialog, but also makes rows
	 * three to five visible to offer five education levels.
	 */
	private void showDegreeDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog);
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		window.findViewById(R.id.ll_content3).setVisibility(View.VISIBLE);
		window.findViewById(R.id.ll_content4).setVisibility(View.VISIBLE);
		window.findViewById(R.id.ll_content5).setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("学历");
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("硕士及以上");
		tv_content1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_degree.setText("硕士及以上");
				alertDialog.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("本科");
		tv_content2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_degree.setText("本科");
				alertDialog.cancel();
			}
		});
		TextView tv_content3 = (TextView) window.findViewById(R.id.tv_content3);
		tv_content3.setText("大专");
		tv_content3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_degree.setText("大专");
				alertDialog.cancel();
			}
		});
		TextView tv_content4 = (TextView) window.findViewById(R.id.tv_content4);
		tv_content4.setText("高中");
		tv_content4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_degree.setText("高中");
				alertDialog.cancel();
			}
		});
		TextView tv_content5 = (TextView) window.findViewById(R.id.tv_content5);
		tv_content5.setText("其他");
		tv_content5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_degree.setText("其他");
				alertDialog.cancel();
			}
		});
	}

	/*
	 * 修改
	 */
	private void save() {
		// The ID card number is checked only when one was entered; an invalid number shows a toast
		// and returns before any request is built.
		String idcard = tv_cardid.getText().toString();
		if (!TextUtils.isEmpty(idcard)) {
			boolean valid = IdCardUtils.isValid(idcard);
			if (!valid) {
				ToastUtils.show(mContext, "您输入的身份证号不正确,请重新输入！");
				return;
			}
		}
		RequestParams params = new RequestParams();
		params.put("auth", "authentication "
				+ AccountUtils.getToken(mContext));
		params.put("id", id);
		params.put("FullName", tv_name.getText().toString().trim());
		params.put("Sex", tv_sex.getText().toString().trim());
		params.put("Birthday", tv_birthday.getText().toString().trim());
		params.put("NativePlace", tv_nativeplace.getText().toString().trim());
		params.put("IdCardNumber", tv_cardid.getText().toString().trim());
		params.put("School", tv_school.getText().toString().trim());
		params.put("Education", tv_degree.getText().toString().trim());
		params.put("OfficeTel", tv_officetel.getText().toString().trim());
		params.put("Im", tv_qq.getText().toString().trim());
		// Splits the region text into its parts. For example "P-C-A" gives province P, city C and
		// area A, while "P-C" gives city C and an empty area.
		String addressString = tv_address.getText().toString().trim();
		String province = "", city = "", area = "";
		// The text "--" is what getAddress produces when all three parts are empty, so it is
		// treated like an empty region and all three parts stay empty.
		if (!TextUtils.isEmpty(addressString) && !"--".equals(addressString)) {
			province = addressString.split("-")[0];
			// 省份之后的部分为 "城市-区域"
			String city_area = addressString.split("-", 2)[1];
			if (city_area.contains("-")) {
				// A limit of -1 keeps trailing empty strings, so "C-" still yields two parts: city
				// C and an empty area.
				city = city_area.split("-", -1)[0];
				area = city_area.split("-", -1)[1];
			} else {
				city = city_area.split("-")[0];
				area = "";
			}
		}

		// The address is rebuilt with the same five keys the three parsing helpers read, so a
		// saved address loads back into the same fields.
		com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
		object.put("Province", province);
		object.put("City", city);
		object.put("Area", area);
		object.put("Street", tv_address_detail.getText().toString().trim());
		object.put("ZipCode", tv_zipcode.getText().toString().trim());
		params.put("Address", object.toJSONString());
		AppLog.logError("jdoe", "json address==" + object.toJSONString());
		HttpHelper.post("https://www.office.example/api/Member/Update", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				AppLog.logError("jdoe", "update response==" + response);
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					int errorCode = response.optInt("ErrorCode");
					if (errorCode == 10000) {
						AccountUtils.logout(mContext);
					} else {
						String msg = response.optString("Msg");
						ToastUtils.show(PersonUpdateDetail.this, msg);
					}
				} else {
					ToastUtils.show(mContext, "提交成功!");
					// The screen closes only after the server accepts the update; on error or
					// network failure it stays open with the edits kept.
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtils.show(mContext, "提交失败!");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.show(mContext, "提交失败!");

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_left:
			finish();
			break;
		case R.id.top_btn_right:
			save();
			break;
		case R.id.linear_name:
			// Making the EditText focusable in touch mode lets requestFocus succeed, so the
			// keyboard opened next types into this field.
			tv_name.setFocusableInTouchMode(true);
			tv_name.requestFocus();
			openInputwindow();
			break;
		case R.id.iv_big:
			iv_big.setVisibility(View.GONE);
			break;
		case R.id.linear_tel:
			ToastUtils.show(mContext, "不允许修改手机号!");
			break;
		case R.id.linear_officetel:
			tv_officetel.setFocusableInTouchMode(true);
			tv_officetel.requestFocus();
			openInputwindow();
			break;
		case R.id.linear_email:
			ToastUtils.show(mContext, "不允许修改邮箱!");
			break;
		case R.id.linear_qq:
			tv_qq.setFocusableInTouchMode(true);
			tv_qq.requestFocus();
			openInputwindow();
			break;
		case R.id.linear_face:
			// A new popup is built on every tap, and it is anchored at the bottom centre of the
			// page's root layout.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(
					(View) findViewById(R.id.linear_person_detail),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					0, 0);
			break;
		case R.id.linear_sex:
			showSexDialog();
			break;
		case R.id.linear_birthday:
			new BirthDayDialog(mContext, R.style.dialog, tv_birthday,
					R.string.select_birthday_time_title).show();
			break;
		case R.id.linear_nativeplace:
			tv_nativeplace.setFocusableInTouchMode(true);
			tv_nativeplace.requestFocus();
			openInputwindow();
			break;
		case R.id.linear_cardid:
			tv_cardid.setFocusableInTouchMode(true);
			tv_cardid.requestFocus();
			openInputwindow();
			break;
		case R.id.linear_school:
			tv_school.setFocusableInTouchMode(true);
			tv_school.requestFocus();
			openInputwindow();
			break;
		case R.id.linear_degree:
			showDegreeDialog();
			break;
		case R.id.linear_address:
			// The chosen region comes back in onActivityResult under request code ADDRESS.
			startActivityForResult(new Intent(mContext, AddressActivity.class),
					ADDRESS);
			break;
		default:
			break;
		}

	}

	// 弹窗隐藏
	private void closeInputWindow(Context context) {
		// Acts only when the window is set to show the keyboard: it hides it and updates the
		// cached attributes too, so later checks of lp see the new mode.
		LayoutParams lp = getWindow().getAttributes();
		if (lp.softInputMode == LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			lp.softInputMode = LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		}
	}

	private void openInputwindow() {
		// toggleSoftInput shows the keyboard when it is hidden; if it is already showing, the same
		// call hides it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		// The popup is dismissed first in every case, then the chosen action starts the camera,
		// opens the gallery or shows the full-size avatar.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				startActionCamera();
				break;
			case R.id.btn_pick_photo:
				startImagePick();
				break;
			case R.id.btn_big_photo:
				iv_big.setVisibility(View.VISIBLE);
				// The full-size view loads facePic, the URL read when the activity was created.
				imageLoader.displayImage(facePic, iv_big, optionface, null);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Stops the keyboard from appearing for the given field: up to API level 10 by clearing its
	 * input type, and on later versions by keeping the window's keyboard hidden and calling
	 * setSoftInputShownOnFocus(false) through reflection.
	 */
	private void hide(EditText et) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			et.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setSoftInputShownOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(et, false);
			} catch (Exception e) {

			}
		}
	}
}
