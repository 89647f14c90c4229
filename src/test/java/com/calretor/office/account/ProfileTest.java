package com.calretor.office.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.calretor.office.R;
import com.calretor.office.gallery.MultiImageSelectorActivity;
import com.calretor.office.ui.*;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.main.AddressActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

/** My info, the QR card, editing the profile and avatar, the introduction and the login name. */
public class ProfileTest extends AccountTest {

	@Test
	public void myInfoShowsProfileAndOpensItsScreens() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三", "Sex", "女", "Mobile", "13812345678");
		MyInfoActivity a = start(MyInfoActivity.class, null);
		assertEquals("张三", text(a, R.id.NickName));
		assertEquals("编辑个人介绍", text(a, R.id.intro));
		click(a, R.id.rl_set);
		next(PersonUpdateDetail.class);
		click(a, R.id.intro);
		next(PersonIntro.class);
		click(a, R.id.linear_personcenter);
		Intent web = next(WebViewActivity.class);
		assertEquals("file:///android_asset/public/app/index.html#member/info/" + me.get("ID"), web.getStringExtra("url"));
	}

	@Test
	public void qrCodeCarriesMyCard() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三", "Mobile", "13812345678");
		MyInfoActivity a = start(MyInfoActivity.class, null);
		click(a, R.id.iv_qr_code);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyQrodeDialog && dialog.isShowing());
		Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
		assertEquals(300, code.getWidth());
		// read back as shown: the avatar in the centre, clear pixels on the dialog's white
		int[] pixels = new int[300 * 300];
		code.getPixels(pixels, 0, 300, 0, 0, 300, 300);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
		}
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)))).getText();
		assertEquals("BEGIN:VCARD\nPHOTO:\nN:张三\nTEL:13812345678\nEND:VCARD", read);
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void profileEditSavesDetailsAndAddressButRefusesBadIdCard() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三", "Sex", "男", "Birthday", "1980-2-3", "School", "一中", "Address",
				"{\"Province\":\"北京市\",\"City\":\"北京市\",\"Area\":\"东城区\",\"Street\":\"长安街1号\",\"ZipCode\":\"100010\"}");
		PersonUpdateDetail a = start(PersonUpdateDetail.class, null);
		waitUntil(() -> "一中".equals(text(a, R.id.tv_school)));
		assertEquals("北京市-北京市-东城区", text(a, R.id.tv_address));

		click(a, R.id.linear_address);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		AddressActivity picker = start(AddressActivity.class, pick.intent);
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(4);
		((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.id_area)).setCurrentItem(2);
		click(picker, R.id.img_confirm);
		shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("广东省-深圳市-南山区", text(a, R.id.tv_address));

		click(a, R.id.linear_sex);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content2).performClick();
		click(a, R.id.linear_birthday);
		Dialog birthday = ShadowDialog.getLatestDialog();
		((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(1990, 0, 5);
		birthday.findViewById(R.id.btn_dialog_ok).performClick();
		type(a, R.id.tv_NickName, "张三丰");
		type(a, R.id.tv_cardid, "110101199003071234");
		click(a, R.id.top_btn_right);
		assertEquals("您输入的身份证号不正确,请重新输入！", toast());
		assertNull(me.get("IdCardNumber"));

		type(a, R.id.tv_cardid, "11010519491231002X");
		click(a, R.id.top_btn_right);
		waitUntil(() -> a.isFinishing());
		assertEquals("提交成功!", toast());
		assertEquals("张三丰", me.get("FullName"));
		assertEquals("女", me.get("Sex"));
		assertEquals("1990-01-05", me.get("Birthday"));
		assertEquals("11010519491231002X", me.get("IdCardNumber"));
		Map<?, ?> address = JSON.parseObject((String) me.get("Address"));
		assertEquals("广东省南山区长安街1号100010", "" + address.get("Province") + address.get("Area") + address.get("Street") + address.get("ZipCode"));
	}

	@Test
	public void avatarFromGalleryIsUploadedAndSet() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三");
		PersonUpdateDetail a = start(PersonUpdateDetail.class, null);
		click(a, R.id.linear_face);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
		windows.get(windows.size() - 1).findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), gallery.getComponent().getClassName());
		File photo = new File(a.getCacheDir(), "photo.png");
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(photo.getAbsolutePath()));
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		waitUntil(() -> PrefsUtils.getBoolean2(app, "facechanged", false));
		assertTrue(((String) me.get("FacePic")).endsWith("/files/" + server.collection("file").first().get("Id")));
		assertEquals(me.get("FacePic"), PrefsUtils.getString2(app, "facepic", ""));
		assertEquals(400, android.graphics.BitmapFactory.decodeFile(photo.getPath()).getWidth()); // the picked photo stays whole
	}

	@Test
	public void introIsSavedAndUnchangedTextSendsNothing() throws Exception {
		signIn("LoginName", "zhang", "Description", "老员工");
		PersonIntro a = start(PersonIntro.class, null);
		assertEquals("老员工", text(a, R.id.et_intro));
		click(a, R.id.btn_save);
		assertEquals("修改成功!", toast());
		assertTrue(a.isFinishing());

		org.robolectric.android.controller.ActivityController<PersonIntro> left = org.robolectric.Robolectric.buildActivity(PersonIntro.class).setup();
		type(left.get(), R.id.et_intro, "负责外勤");
		left.pause().stop().restart().start().resume(); // the app left and come back to: the typed text stays
		PersonIntro b = left.get();
		click(b, R.id.btn_save);
		waitUntil(() -> b.isFinishing());
		assertEquals("负责外勤", me.get("Description"));
		assertEquals("负责外勤", PrefsUtils.getString2(app, "description", ""));
	}

	@Test
	public void loginNameChangesButNotToEmpty() throws Exception {
		signIn("LoginName", "zhang");
		PersonAccountName a = start(PersonAccountName.class, null);
		assertEquals("zhang", text(a, R.id.tv_oldName));
		type(a, R.id.et_newName, "  ");
		click(a, R.id.btn_save);
		assertEquals("请输入新的用户名", toast());
		assertFalse(a.isFinishing());
		type(a, R.id.et_newName, " zhangsan ");
		click(a, R.id.btn_save);
		waitUntil(() -> a.isFinishing());
		assertEquals("修改成功!", toast());
		assertEquals("zhangsan", me.get("LoginName"));
		assertEquals("zhangsan", PrefsUtils.getString2(app, "loginname", ""));
	}
}
