/*
 * Lets the signed-in member edit a profile form and change the avatar. onCreate reads the cached
 * LoginInfo and MemberInfo through UserUtil, binds the views and fills them. The address is kept
 * as one JSON string: Province, City and Area are shown joined by dashes, and Street and ZipCode
 * have their own fields. Camera and gallery both leave a path in protraitPath and protraitFile,
 * which onActivityResult hands to uploadNewPhoto; that method posts the image and, on success,
 * calls updateFace with the returned address. Saving posts every field, with the address rebuilt
 * as JSON, and closes the screen when the server reports no error.
 */
package com.df.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.df.ui.bean.LoginInfo;
import com.calretor.office.bean.MemberInfo;
import com.df.ui.http.HttpHelper;
import com.df.ui.gallery.MultiImageSelectorActivity;
import com.df.ui.photoview.CircleImageView;
import com.df.ui.photoview.PhotoView;
import com.df.ui.photoview.PhotoViewAttacher;
import com.df.ui.util.BitmapUtil;
import com.df.ui.util.ChatConfig;
import com.df.ui.util.IdCardUtil;
import com.df.ui.util.LogUtil;
import com.df.ui.util.SelectPicPopupWindow;
import com.df.ui.util.StringUtil;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UserUtil;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PersonUpdateDetail extends BaseActivity implements OnClickListener {
	/**
	 * Request code for AddressActivity; onActivityResult matches it to copy the returned region
	 * text into tv_address. The camera and gallery use request codes 1 and 2, so this value has to
	 * stay distinct from both.
	 */
	private static final int ADDRESS = 1000;
	
	private PhotoView iv_big;
	private CircleImageView img_face;
	private View top_panel;
	private TextView top_btn_left, top_btn_right;
	private TextView top_title;
	private LinearLayout linear_face, linear_name, linear_sex,
			linear_birthday, linear_nativeplace, linear_cardid, linear_school,
			linear_degree, linear_officetel, linear_tel, linear_qq,
			linear_email, linear_address;
	private EditText tv_name, tv_nativeplace, tv_cardid, tv_school,
			tv_officetel, tv_qq, tv_address_detail, tv_zipcode, et_remark;
	private TextView tv_sex, tv_birthday, tv_degree, tv_tel,
			tv_email, tv_address;
	private Context mContext;
	/**
	 * Display options shared by the round avatar and the full-size preview, so both load the face
	 * picture the same way.
	 */
	private DisplayImageOptions optionface = ChatConfig.getFaceOptions();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MemberInfo info;
	private LoginInfo loginInfo;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Folder for camera captures, resolved once when the class loads from the external storage
	 * root; getCameraTempFile creates it on demand.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/officeapp/Pictures/";// 保存的确目录
	private Dialog dialog;
	/**
	 * File, path and decoded bitmap of the picture to upload. getCameraTempFile or the gallery
	 * result sets the path and file before uploadNewPhoto reads them. The bitmap stays set after
	 * an upload and is shown in img_face once the server accepts it.
	 */
	private File protraitFile;
	private Bitmap protraitBitmap;
	private String protraitPath;
	/**
	 * Uri handed to the camera as its output target; it points at protraitFile.
	 */
	private Uri cropUri;
	
	/**
	 * Order matters here: the login and member records must be loaded and the views bound before
	 * initData writes into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_updatedetail);
		mContext = this;
		loginInfo = UserUtil.getLoginInfo(mContext);
		info = UserUtil.getMemberInfo(mContext);
		setUpView();
		initView();
		initData(info);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds the title bar and the tappable rows and routes all their clicks to onClick. Both tap
	 * listeners on the full-size PhotoView hide it, so the preview closes however the user touches
	 * it.
	 */
	private void setUpView() {
		iv_big = (PhotoView) findViewById(R.id.iv_big);
		
		top_panel = findViewById(R.id.home_top);

		top_btn_left = (TextView) top_panel.findViewById(R.id.top_btn_left);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);
		top_title = (TextView) top_panel.findViewById(R.id.top_title);
		top_btn_right = (TextView) top_panel.findViewById(R.id.top_btn_right);

		top_title.setText("编辑资料");
		top_btn_right.setText("保存");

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

	/**
	 * Binds the fields. Name, native place, card id, school, office phone, QQ, street and zip are
	 * EditTexts. Sex, birthday, degree and region are TextViews filled by dialogs or
	 * AddressActivity, and phone and email are TextViews that onClick refuses to change.
	 */
	private void initView() {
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
	}

	/**
	 * Does nothing for a null record. The avatar is loaded from loginInfo's face address, which is
	 * the same field uploadNewPhoto updates. The single address JSON string is parsed three times
	 * to fill the region, street and zip fields.
	 */
	private void initData(MemberInfo info) {
		if (info != null) {
			LogUtil.debug("faceurl===" + info.getFacePic());
			imageLoader.displayImage(loginInfo.getFacePic(), img_face, optionface, null);
			tv_name.setText(info.getFullName());
			tv_sex.setText(info.getSex());
			tv_birthday.setText(info.getBirthday());
			tv_nativeplace.setText(info.getNativePlace());
			tv_cardid.setText(info.getIdCardNumber());
			tv_school.setText(info.getSchool());
			tv_degree.setText(info.getEducation());
			tv_officetel.setText(info.getOfficeTel());
			tv_tel.setText(info.getMobile());
			tv_qq.setText(info.getIm());
			tv_email.setText(info.getEmail());

			tv_address.setText(getAddress(info.getAddress()));
			tv_address_detail.setText(getDetailAddress(info.getAddress()));
			tv_zipcode.setText(getZipCode(info.getAddress()));
			et_remark.setText(info.getRemarks());
			
		}
	}
	/**
	 * Opens the in-app gallery limited to one picture, under request code 2; onActivityResult
	 * reads the first entry of the select_result list it returns.
	 */
	private void startImagePick() {
		Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
		// 最大图片选择张数
		intent.putExtra("max_select_count", 1);
		// 设置选择模式
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Starts the system camera under request code 1 and tells it to write the full-size image to
	 * the file getCameraTempFile has just prepared. onActivityResult does not read the intent for
	 * this code; uploadNewPhoto reads protraitPath instead.
	 */
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 照相
		// 千万别忘了告诉系统 我们所拍的图片要保存在什么地方 返回的是一个图片的完整大图
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Returns null and shows a toast when external storage is not mounted, and the camera then
	 * gets a null output extra. Otherwise it makes sure the folder exists and names the file by
	 * the current time in yyyyMMddHHmmss form, which gives a 14-digit name plus .jpg. Two captures
	 * within the same second get the same name.
	 */
	private Uri getCameraTempFile() {
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(FILE_SAVEPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
			String timeStamp = sdf.format(date);
			String fileName = timeStamp + ".jpg";
			// Kept in fields rather than only returned, because uploadNewPhoto reads this path
			// after the camera activity comes back.
			protraitPath = FILE_SAVEPATH + fileName;// 保存的确定路径
			protraitFile = new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			uri = cropUri;
		} else {
			ToastUtil.show(mContext, "无法保存上传的头像，请检查SD卡是否挂载");
		}
		return uri;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK is ignored for every request code, so backing out of the
		// gallery or camera leaves the previous path untouched.
		if (resultCode== RESULT_OK) {
			switch (requestCode) {
			case 0:
				uploadNewPhoto();
				break;
				
			case 2://接收选择本地图片返回
				// The gallery returns a list, and only the first path is used because at most one
				// could be chosen.
				ArrayList<String> path = data.getStringArrayListExtra("select_result");
				LogUtil.log("dev", "path=="+path.get(0));
				protraitPath = path.get(0);
				protraitFile = new File(protraitPath);
				uploadNewPhoto();
				break;
				
			case 1://拍照
				uploadNewPhoto();
				break;
			// AddressActivity returns the region as one string; save later splits it on dashes
			// into province, city and area.
			case ADDRESS://接收address返回
				String address = data.getStringExtra("address");
				LogUtil.log("dev", "收到的address=="+address);
				tv_address.setText(address);
				break;

			default:
				break;
			}			
		}
			
	}
	
	// 获取省市县
	private String getAddress(String address) {
		// Parses the stored address JSON with fastjson and joins Province, City and Area with
		// dashes; for example, Province A, City B and Area C give A-B-C. When the parse yields
		// null, the result is an empty string. save reads this same dash form back.
		JSONObject object = (JSONObject) JSON.parse(address);
		LogUtil.log("dev", "address object=="+object);
		StringBuilder sb = new StringBuilder(100);
		if (object != null && !"".equals(object)) {
			sb.append(object.getString("Province")).append("-")
					.append(object.getString("City")).append("-")
					.append(object.getString("Area"));
		}
		return sb.toString();

	}

	// 获取详细地址
	private String getDetailAddress(String address) {
		// Same parse as getAddress, but returns the Street value, or an empty string when the
		// parse yields null.
		JSONObject object = (JSONObject) JSON.parse(address);
		if (object != null && !"".equals(object)) {
			return object.getString("Street");
		}
		return "";
	}
	// 获取邮编
	private String getZipCode(String address) {
		// Same parse again, returning the ZipCode value, or an empty string when the parse yields
		// null.
		JSONObject object = (JSONObject) JSON.parse(address);
		if (object != null && !"".equals(object)) {
			return object.getString("ZipCode");
		}
		return "";
	}

	/**
	 * Compresses the bitmap as PNG; PNG is lossless, so the quality of 100 has no effect. The
	 * bytes are then Base64-encoded with flag 2, which is Base64.NO_WRAP, so the text has no line
	 * breaks and fits inside a data URI. An IOException leaves the result empty.
	 */
	private String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		String string = null;
		StringBuffer sb = new StringBuffer();
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
			bStream.flush();
			bStream.close();
			byte[] bytes = bStream.toByteArray();
			string = Base64.encodeToString(bytes, 2);
			sb.append(string);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private void uploadNewPhoto() {
		// The bitmap is rebuilt only when a path is set and its file exists, using 200 by 200 as
		// the arguments to BitmapUtil.getScaledBitmap. Otherwise the field keeps any earlier
		// bitmap, and the upload stops with a toast only when it is still null.
		if (!StringUtil.isEmpty(protraitPath) && protraitFile.exists()) {
			protraitBitmap = BitmapUtil.getScaledBitmap(protraitPath, 200, 200);
		}
		if (protraitBitmap == null) {
			ToastUtil.show(mContext, "上传失败,请重试！");
			return;
		}
		RequestParams param = new RequestParams();
		// Sent as a data URI; the data:image/png;base64, prefix matches the PNG encoding that
		// bitmaptoString produces.
		param.put("Data", "data:image/png;base64,"+bitmaptoString(protraitBitmap));
		HttpHelper.post("https://api.example/api/FileUpload/SavePicture", param,new JsonHttpResponseHandler() {
					// The loading dialog is created when the request starts and stored in the
					// dialog field so the callbacks below can dismiss it.
					@Override
					public void onStart() {
						super.onStart();
						dialog = new LoadingDialog().create(mContext, "正在上传头像···");
						dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						LogUtil.debug("response=="+ response);
						dialog.cancel();
						// A successful HTTP reply can still carry an error. IsError with ErrorCode
						// 10000 goes to UserUtil.handleLoginExpired, and any other code shows the
						// server's Msg.
						boolean isError = response.optBoolean("IsError");
						if (isError) {
							int errorCode = response.optInt("ErrorCode");
							if (errorCode == 10000) {
								UserUtil.handleLoginExpired(mContext);
							} else {
								String msg = response.optString("Msg");
								ToastUtil.show(PersonUpdateDetail.this,"上传失败 " + msg);
							}
						} else {
							// Data is itself a JSON string, parsed again with fastjson to read
							// DownloadUrl. Only then is the local avatar replaced, loginInfo given
							// the new address, marked as changed and updated, and updateFace
							// called; an empty Data skips all of these steps.
							String data = response.optString("Data");
							if (!TextUtils.isEmpty(data)) {
								JSONObject obj = (JSONObject) JSONObject.parse(data);
								String facePic = obj.getString("DownloadUrl");
								img_face.setImageBitmap(protraitBitmap);
								loginInfo.setFacePic(facePic);
								loginInfo.setFacePicChanged(true);
								loginInfo.updateAll();
								updateFace(facePic);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						LogUtil.debug("errorResponse=="+ errorResponse);
						if (dialog != null) {
							dialog.cancel();
						}
						ToastUtil.show(mContext, "上传失败,请重试！");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						LogUtil.debug("responseString==" + responseString);
						if (dialog != null) {
							dialog.cancel();
						}
						ToastUtil.show(mContext, "上传失败,请重试！");
					}
				});
	}
	
	/**
	 * Second step of an avatar change: sends the uploaded picture's address together with the
	 * member id. Errors follow the same IsError and ErrorCode 10000 handling as the upload, but
	 * success shows nothing and failures are only logged, so the avatar already shown locally
	 * stays either way.
	 */
	private void updateFace(String facePic) {
		RequestParams params = new RequestParams();
		params.put("id", loginInfo.getMemberId());
		params.put("facePic", facePic);
		HttpHelper.post("https://api.example/api/Member/UpdateFace", params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.info("faceurl response== " + response);
				boolean isError = response.optBoolean("IsError");
				if (isError) {
					int code = response.optInt("ErrorCode");
					if (code == 10000) {
						UserUtil.handleLoginExpired(mContext);
					} else {
						String msg = response.optString("Msg");
						ToastUtil.show(PersonUpdateDetail.this, msg);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LogUtil.info("faceurl errorResponse== " + errorResponse);
			}
		});
	}

	// --------------------start 性别选择----------------------------------
	private void showSexDialog() {
		// Reuses the shared alertdialog layout as a two-choice picker with its title row made
		// visible. Each choice writes its label into tv_sex and closes the dialog; nothing reaches
		// the server until save.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog);

		LinearLayout linear_content_title = (LinearLayout) window.findViewById(R.id.ll_title);
		linear_content_title.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("性别");

		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("男");
		tv_content1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_sex.setText("男");
				alertDialog.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("女");
		tv_content2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_sex.setText("女");
				alertDialog.cancel();
			}
		});

	}

	// -------------------end----------------------------------------------------

	// --------------------start 学历选择----------------------------------
	private void showDegreeDialog() {
		// Same layout as the sex picker, with rows 3 to 5 made visible to give five education
		// choices. The chosen label text itself is what save sends as Education.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog);

		LinearLayout linear_content_title = (LinearLayout) window.findViewById(R.id.ll_title);
		linear_content_title.setVisibility(View.VISIBLE);

		View ll_content3 = window.findViewById(R.id.ll_content3);
		ll_content3.setVisibility(View.VISIBLE);

		View ll_content4 = window.findViewById(R.id.ll_content4);
		ll_content4.setVisibility(View.VISIBLE);
		
		View ll_content5 = window.findViewById(R.id.ll_content5);
		ll_content5.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("学历");

		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("硕士及以上");
		tv_content1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_degree.setText("硕士及以上");
				alertDialog.cancel();
			}
		});
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("本科");
		tv_content2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_degree.setText("本科");
				alertDialog.cancel();
			}
		});
		TextView tv_content3 = (TextView) window.findViewById(R.id.tv_content3);
		tv_content3.setText("大专");
		tv_content3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_degree.setText("大专");
				alertDialog.cancel();
			}
		});
		TextView tv_content4 = (TextView) window.findViewById(R.id.tv_content4);
		tv_content4.setText("高中");
		tv_content4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_degree.setText("高中");
				alertDialog.cancel();
			}
		});
		TextView tv_content5 = (TextView) window.findViewById(R.id.tv_content5);
		tv_content5.setText("其他");
		tv_content5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv_degree.setText("其他");
				alertDialog.cancel();
			}
		});

	}
	// -------------------end 学历选择----------------------------------------------------

	// --------------------start 保存----------------------------------
	private void save() {
		// Only a non-empty ID card number is checked with IdCardUtil.isValid; an invalid number
		// stops with a toast and nothing is sent, while an empty one skips the check. Both paths
		// then build the same request from trimmed field values, so any change to the field list
		// or the address format has to be made in both branches.
		String cardId = tv_cardid.getText().toString();
		if(!TextUtils.isEmpty(cardId)){
			if(IdCardUtil.isValid(cardId)){
				RequestParams params = new RequestParams();
				params.put("id", loginInfo.getMemberId());
				params.put("FullName", tv_name.getText().toString().trim());
				params.put("Sex", tv_sex.getText().toString().trim());
				params.put("Birthday",tv_birthday.getText().toString().trim());
				params.put("NativePlace", tv_nativeplace.getText().toString().trim());
				params.put("IdCardNumber", tv_cardid.getText().toString().trim());
				params.put("School", tv_school.getText().toString().trim());
				params.put("Education", tv_degree.getText().toString().trim());
				params.put("OfficeTel", tv_officetel.getText().toString().trim());
				params.put("Im", tv_qq.getText().toString().trim());
				// Turns the region text back into its parts. A-B-C gives Province A, and the rest,
				// B-C, still holds a dash, so City is B and Area is C. A-B gives City B and an
				// empty Area. Because of the limit of 2, any further dashes stay in Area, so
				// A-B-C-D gives Area C-D. Empty text or -- leaves all three parts empty.
				String add = tv_address.getText().toString().trim();
				String Province = "";
				String City = "";
				String Area = "";
				if(!TextUtils.isEmpty(add)&& !"--".equals(add)){
					Province = add.split("-")[0];
					// 省份之后的部分："市-区"
					String split = add.split("-", 2)[1];
					if(split.contains("-")){
						City = split.split("-")[0];
						Area = split.split("-", 2)[1];
					}else{
						City = split.split("-")[0];
						Area = "";
					}
				}
				// Rebuilt with the same keys that getAddress, getDetailAddress and getZipCode
				// read, and sent as a single JSON string in the Address parameter.
				JSONObject json = new JSONObject();
				json.put("Province", Province);
				json.put("City", City);
				json.put("Area",Area);
				json.put("Street",tv_address_detail.getText().toString().trim());
				json.put("ZipCode", tv_zipcode.getText().toString().trim());
				params.put("Address", json.toJSONString());
				LogUtil.log("dev", "json address=="+json.toJSONString());
				HttpHelper.post("https://api.example/api/Member/Update",params,new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								LogUtil.log("dev", "update response=="+response);
								// Same reply rules as the upload: ErrorCode 10000 goes to the
								// expired-login handler, other errors show Msg, and only a reply
								// without an error closes the screen.
								boolean isError = response.optBoolean("IsError");
								if (isError) {
									int errorCode = response.optInt("ErrorCode");
									if (errorCode == 10000) {
										UserUtil.handleLoginExpired(mContext);
									} else {
										String msg = response.optString("Msg");
										ToastUtil.show(PersonUpdateDetail.this,	msg);
									}
								} else {
									ToastUtil.show(mContext, "提交成功!");
									finish();
								}
							}

							@Override
							public void onFailure(int statusCode,Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,	errorResponse);
								ToastUtil.show(mContext, "提交失败!");
							}

							@Override
							public void onFailure(int statusCode,Header[] headers, String responseString, Throwable throwable) {
								super.onFailure(statusCode, headers, responseString, throwable);
								ToastUtil.show(mContext, "提交失败!");
							}
						});
			}else{
				ToastUtil.show(mContext, "您输入的身份证号不正确,请重新输入！");
			}
		}else{
			// Empty card number: the same request as the validated branch, sent without any check.
			RequestParams params = new RequestParams();
			params.put("id", loginInfo.getMemberId());
			params.put("FullName", tv_name.getText().toString().trim());
			params.put("Sex", tv_sex.getText().toString().trim());
			params.put("Birthday",tv_birthday.getText().toString().trim());
			params.put("NativePlace", tv_nativeplace.getText().toString().trim());
			params.put("IdCardNumber", tv_cardid.getText().toString().trim());
			params.put("School", tv_school.getText().toString().trim());
			params.put("Education", tv_degree.getText().toString().trim());
			params.put("OfficeTel", tv_officetel.getText().toString().trim());
			params.put("Im", tv_qq.getText().toString().trim());
			String add = tv_address.getText().toString().trim();
			String Province = "";
			String City = "";
			String Area = "";
			if(!TextUtils.isEmpty(add)&& !"--".equals(add)){
				Province = add.split("-")[0];
				// 省份之后的部分："市-区"
				String split = add.split("-", 2)[1];
				if(split.contains("-")){
					City = split.split("-")[0];
					Area = split.split("-", 2)[1];
				}else{
					City = split.split("-")[0];
					Area = "";
				}
			}
			JSONObject json = new JSONObject();
			json.put("Province", Province);
			json.put("City", City);
			json.put("Area",Area);
			json.put("Street",tv_address_detail.getText().toString().trim());
			json.put("ZipCode", tv_zipcode.getText().toString().trim());
			params.put("Address", json.toJSONString());
			LogUtil.log("dev", "json address=="+json.toJSONString());
			HttpHelper.post("https://api.example/api/Member/Update",params,new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							LogUtil.log("dev", "update response=="+response);
							boolean isError = response.optBoolean("IsError");
							if (isError) {
								int errorCode = response.optInt("ErrorCode");
								if (errorCode == 10000) {
									UserUtil.handleLoginExpired(mContext);
								} else {
									String msg = response.optString("Msg");
									ToastUtil.show(PersonUpdateDetail.this,	msg);
								}
							} else {
								ToastUtil.show(mContext, "提交成功!");
								finish();
							}
						}

						@Override
						public void onFailure(int statusCode,Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,	errorResponse);
							ToastUtil.show(mContext, "提交失败!");
						}

						@Override
						public void onFailure(int statusCode,Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							ToastUtil.show(mContext, "提交失败!");
						}
					});
			}
		}
		// --------------------end 保存----------------------------------

		@Override
		public void onClick(View v) {
			// Handles clicks from the title bar and every row. Free-text rows make their EditText
			// focusable in touch mode before requesting focus, then toggle the soft keyboard. The
			// phone and email rows only show a toast saying they cannot be changed. The region row
			// opens AddressActivity under request code ADDRESS, and the avatar row opens
			// SelectPicPopupWindow anchored at the bottom centre of the screen.
			switch (v.getId()) {
			case R.id.top_btn_left:
				finish();
				break;
			case R.id.top_btn_right:
				save();
				break;
			case R.id.iv_big:
				iv_big.setVisibility(View.GONE);
				break;

			case R.id.linear_name:
				tv_name.setFocusableInTouchMode(true);
				tv_name.requestFocus();
				openInputwindow();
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
			case R.id.linear_officetel:
				tv_officetel.setFocusableInTouchMode(true);
				tv_officetel.requestFocus();
				openInputwindow();
				break;
			case R.id.linear_tel:
				ToastUtil.show(mContext, "不允许修改手机号!");
				break;
			case R.id.linear_qq:
				tv_qq.setFocusableInTouchMode(true);
				tv_qq.requestFocus();
				openInputwindow();
				break;
			case R.id.linear_email:
				ToastUtil.show(mContext, "不允许修改邮箱!");
				break;
			case R.id.linear_address:
				startActivityForResult(new Intent(mContext,AddressActivity.class), ADDRESS);
				break;

			case R.id.linear_face:
				menuWindow = new SelectPicPopupWindow(PersonUpdateDetail.this, itemsOnClick);
				menuWindow.showAtLocation(PersonUpdateDetail.this.findViewById(R.id.linear_person_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
				break;
			case R.id.linear_sex:
				showSexDialog();
				break;
			case R.id.linear_birthday:
				// tv_birthday is passed to the dialog, and save later reads Birthday from that
				// view's text.
				BirthDayDialog dialog = new BirthDayDialog(mContext,R.style.dialog, tv_birthday,R.string.select_birthday_time_title);
				dialog.show();
				break;
			case R.id.linear_degree:
				showDegreeDialog();
				break;

			}
		}

		// 为弹出窗口实现监听类
		private OnClickListener itemsOnClick = new OnClickListener() {
			// The popup is dismissed first for every button, including ids that match no case.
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
					// The full-size preview uses loginInfo's face address, which uploadNewPhoto updates.
					imageLoader.displayImage(loginInfo.getFacePic(),iv_big, optionface, null);// 显示图片用到方法

					break;

				default:
					break;
				}
			}

		};

		/**
		 * Toggles the keyboard rather than only showing it, so tapping a row while the keyboard is
		 * already up can close it instead.
		 */
		private void openInputwindow() {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}

		/**
		 * 隐藏输入法
		 */
		private void closeInputWindow(Context context) {
			// Changes the window to SOFT_INPUT_STATE_HIDDEN only when its mode equals
			// SOFT_INPUT_STATE_VISIBLE. The check compares the whole value, so a mode that also
			// carries adjust bits does not match and is left as it is.
			LayoutParams params = getWindow().getAttributes();
			if (params.softInputMode == LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				params.softInputMode = LayoutParams.SOFT_INPUT_STATE_HIDDEN;
			}
		}

		/**
		 * Keeps the soft keyboard from opening for the given field. On API level 10 or lower it
		 * sets the input type to TYPE_NULL. On later levels it sets the window to always hidden
		 * and calls setSoftInputShownOnFocus(false) on the field by reflection; if reflection
		 * throws, the exception is swallowed and only the window mode takes effect.
		 */
		private void hide(EditText ed) {
			if (Build.VERSION.SDK_INT <= 10) {
				ed.setInputType(InputType.TYPE_NULL);
			} else {
				this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				try {
					Class<EditText> cls = EditText.class;
					Method setSoftInputShownOnFocus;
					setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
					setSoftInputShownOnFocus.setAccessible(true);
					setSoftInputShownOnFocus.invoke(ed, false);
				} catch (Exception e) {
				}

			}
		}
}
