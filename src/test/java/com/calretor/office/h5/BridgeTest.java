package com.calretor.office.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.attend.SignActivity;
import com.calretor.office.bridge.JsBridge;
import com.calretor.office.capture.CaptureActivity;
import com.calretor.office.gallery.MultiImageSelectorActivity;
import com.calretor.office.gallery.ShowImageActivity;
import com.calretor.office.ui.AddFeedActivity;
import com.calretor.office.ui.LoginActivity;
import com.calretor.office.ui.MainActivity;
import com.calretor.office.ui.WebViewActivity;
import com.calretor.office.util.FileUtils;
import com.calretor.office.util.PrefsUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.android.internal.telephony.ISms;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.server.StandInServer;

/** The H5 host and the JavaScript bridge: each call made on the bridge that WebViewHelper installed, as a page makes it. */
public class BridgeTest extends ServerTest {
	private static final String INDEX = "file:///android_asset/public/app/index.html";
	private Application app;
	private String token;
	private Object memberId;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		Map<String, Object> member = server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "Li Si"));
		memberId = member.get("ID");
		token = server.login(memberId);
		PrefsUtils.putString2(app, "token", token);
	}

	private ActivityController<WebViewActivity> open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent.setClass(app, WebViewActivity.class)).setup();
	}

	private ActivityController<WebViewActivity> open(String url) {
		return open(new Intent().putExtra(WebViewActivity.URL, url));
	}

	private static WebView webView(Activity page) {
		return (WebView) ((ViewGroup) page.findViewById(R.id.webView1)).getChildAt(0);
	}

	private static JsBridge bridge(Activity page) {
		return (JsBridge) shadowOf(webView(page)).getJavascriptInterface("localCommunication");
	}

	private static String loaded(Activity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	/** The screen the device reports on top of the app's task (JsBridge picks the answer's broadcast by it). */
	private void onTop(Class<?> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, screen);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void appTilesOpenTheirPagesInTheHost() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_apps).performClick();
		int[] tiles = { R.id.ll_leave, R.id.ll_overtime, R.id.ll_report, R.id.ll_workflow, R.id.ll_notepad, R.id.ll_customer,
				R.id.ll_snd, R.id.ll_stock, R.id.ll_asset, R.id.ll_clouddisc, R.id.ll_sms, R.id.ll_custom };
		String[] routes = { "attendance/leave", "attendance/overtime", "report/index", "workflow/process", "notepad", "apps/customer",
				"apps/snd", "apps/stock", "apps/asset", "apps/clouddisc", "apps/sms", "apps/custom" };
		Intent started = null;
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			started = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(INDEX + "#" + routes[i], started.getStringExtra(WebViewActivity.URL));
		}
		WebViewActivity page = open(started).get();
		assertEquals(INDEX + "#apps/custom", loaded(page));
		assertEquals(token, bridge(page).getToken());
	}

	@Test
	public void hostShowsProgressWalksHistoryAndLeavesPushPagesToMain() {
		WebViewActivity page = open(INDEX + "#notepad").get();
		assertEquals(View.GONE, page.findViewById(R.id.title).getVisibility());
		View progress = page.findViewById(R.id.pb);
		shadowOf(webView(page)).getWebChromeClient().onProgressChanged(webView(page), 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(webView(page)).getWebChromeClient().onProgressChanged(webView(page), 100);
		assertEquals(View.GONE, progress.getVisibility());
		shadowOf(webView(page)).pushEntryToHistory(INDEX + "#notepad");
		shadowOf(webView(page)).pushEntryToHistory(INDEX + "#notepad/detail/3");
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());

		WebViewActivity push = open(new Intent().setData(android.net.Uri.parse(INDEX + "#workflow/detail/7"))
				.putExtra(WebViewActivity.PUSH, true).putExtra(WebViewActivity.TITLE_SHOW, true)).get();
		assertEquals(INDEX + "#workflow/detail/7", loaded(push));
		assertEquals(View.VISIBLE, push.findViewById(R.id.title).getVisibility());
		push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void requestsGoToTheServerAndAnswerThePage() throws Exception {
		final ActivityController<WebViewActivity> controller = open(INDEX + "#apps/customer");
		final WebViewActivity page = controller.get();
		onTop(WebViewActivity.class);
		// a page's numbers go to the server as text
		bridge(page).clientGetRequest("http://www.office.example/api/Member/GetSingle",
				"{\"auth\":\"authentication " + token + "\",\"id\":" + memberId + "}", "showMember");
		waitUntil(() -> loaded(page).startsWith("javascript:showMember("));
		assertTrue(loaded(page), loaded(page).contains("\\\"LoginName\\\":\\\"li\\\"") && loaded(page).endsWith("','ok')"));

		bridge(page).clientPostRequest("http://www.office.example/api/Member/Update",
				"{\"auth\":\"authentication " + token + "\",\"id\":\"" + memberId + "\",\"Description\":\"it's me\"}", "saved");
		waitUntil(() -> loaded(page).startsWith("javascript:saved("));
		assertTrue(loaded(page).contains("\\\"IsError\\\":false"));
		assertEquals("it's me", server.collection("member").get(memberId).get("Description"));

		// a request whose URL carries all it needs, with no parameters
		String single = "http://www.office.example/api/Member/GetSingle?access_token=" + token + "&id=" + memberId;
		bridge(page).clientGetRequest(single, "", "got");
		waitUntil(() -> loaded(page).startsWith("javascript:got("));
		bridge(page).clientPostRequest(single, "", "posted");
		waitUntil(() -> loaded(page).startsWith("javascript:posted("));
		assertTrue(loaded(page).contains("\\\"LoginName\\\":\\\"li\\\""));

		// the page opened another screen before the answer came: it still gets it
		onTop(SignActivity.class);
		bridge(page).clientGetRequest("http://www.office.example/api/Member/GetSingle",
				"{\"auth\":\"authentication " + token + "\",\"id\":\"99\"}", "noMember");
		controller.pause();
		waitUntil(() -> loaded(page).startsWith("javascript:noMember("));
		assertTrue(loaded(page).contains("\\u6210\\u5458\\u4E0D\\u5B58\\u5728"));
	}

	/** A device whose geocoding service knows the street. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "1 O'Hare Road");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = StreetGeocoder.class)
	public void locationAndAddressGoToThePage() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.3);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		final WebViewActivity page = open(INDEX + "#attendance/leave").get();
		bridge(page).getLocation("here");
		waitUntil(() -> loaded(page).startsWith("javascript:here("));
		assertEquals("javascript:here('39.9','116.3' ,'1 O\\'Hare Road','ok')", loaded(page));

		app.getSharedPreferences("AccessToken", Context.MODE_PRIVATE).edit().putInt("map_checked", 1).commit();
		bridge(page).getLocationAddress("address");
		waitUntil(() -> loaded(page).startsWith("javascript:address("));
		assertEquals("javascript:address('39.9','116.3' ,'1 O\\'Hare Road','ok')", loaded(page));
	}

	@Test
	public void albumAndCameraPhotosAreUploadedForThePage() throws Exception {
		final WebViewActivity page = open(INDEX + "#apps/asset").get();
		ShadowActivity shadow = shadowOf(page);
		File picked = new File(app.getFilesDir(), "picked.jpg");
		Files.write(picked.toPath(), new byte[] { 1, 2, 3 });
		bridge(page).getAlbum("photos");
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(MultiImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(9, album.intent.getIntExtra("max_select_count", 0));
		ArrayList<String> paths = new ArrayList<String>(Collections.singletonList(picked.getPath()));
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		waitUntil(() -> loaded(page).startsWith("javascript:photos("));
		assertTrue(loaded(page).contains("picked.jpg"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, server.file(server.collection("file").find("FileName", "picked.jpg").get(0).get("Id")));

		// Robolectric has no media scanner, which hands the camera a content Uri for the file when the app
		// targets an SDK below 30; from 30 on the file Uri goes to the camera as it is
		page.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		bridge(page).getCamera("shot", true);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera app writes the photo where it was asked to, and gives no data back
		Files.write(FileUtils.getCameraOutputFile(page).toPath(), new byte[] { 7, 8 });
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitUntil(() -> loaded(page).startsWith("javascript:shot("));
		assertTrue(loaded(page).contains("camera_output.jpg"));
		assertEquals(memberId, server.collection("file").find("FileName", "camera_output.jpg").get(0).get("MemberId"));
	}

	@Test
	public void scannedCodeGoesToThePage() throws Exception {
		WebViewActivity page = open(INDEX + "#apps/stock").get();
		bridge(page).getCapture("scanned");
		ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// the camera shows a QR code: a preview frame (NV21) whose luminance is the code
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode("http://www.app.example/s?id=5", BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitUntil(() -> capture.isFinishing());
		shadowOf(page).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// escaped for the JS literal: \/ is / to the page
		assertEquals("javascript:scanned('http:\\/\\/www.app.example\\/s?id=5','ok')", loaded(page));
	}

	@Test
	public void nativeScreensAndOpenedPages() {
		WebViewActivity page = open(INDEX + "#report/index").get();
		ShadowActivity shadow = shadowOf(page);
		bridge(page).addFeed();
		assertEquals(AddFeedActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		bridge(page).openSignIn();
		assertTrue(shadow.getNextStartedActivity().getBooleanExtra("isSign", false));
		bridge(page).openLegwork();
		Intent legwork = shadow.getNextStartedActivity();
		assertEquals(SignActivity.class.getName(), legwork.getComponent().getClassName());
		assertEquals(false, legwork.getBooleanExtra("isSign", true));
		bridge(page).showPhoto(0, new String[0]);
		bridge(page).showPhoto(1, new String[] { "http://f/1.jpg", "http://f/2.jpg" });
		Intent photos = shadow.getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getIntExtra("pos", 0));
		assertEquals("http://f/2.jpg", photos.getStringArrayListExtra("images").get(1));

		bridge(page).openUrl(INDEX + "#report/view/2");
		assertEquals(INDEX + "#report/view/2", shadow.getNextStartedActivityForResult().intent.getStringExtra("url"));
		bridge(page).openWebBrowser("http://www.app.example/help.html");
		ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
		assertEquals(6, opened.requestCode);
		WebViewActivity help = open(opened.intent).get();
		assertEquals(View.VISIBLE, help.findViewById(R.id.title).getVisibility());
		bridge(help).finishActivity(true);
		assertTrue(help.isFinishing());
		shadow.receiveResult(opened.intent, shadowOf(help).getResultCode(), null);
		assertEquals("javascript:refreshData()", loaded(page));
	}

	@Test
	public void phoneCallAndMessages() {
		WebViewActivity page = open(INDEX + "#apps/sms").get();
		bridge(page).getPhoneCall("13800000000");
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
		bridge(page).systemSendMsg("13800000000", "明天开会");
		Intent compose = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, compose.getAction());
		assertEquals("smsto:13800000000", compose.getDataString());
		assertEquals("明天开会", compose.getStringExtra("sms_body"));
		// a device with SMS service (Robolectric has none)
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getReturnType() == int.class ? (Object) 1
						: method.getReturnType() == boolean.class ? (Object) false : method.getName().equals("asBinder") ? new Binder() : null));
		bridge(page).sendMsg("13900000000", "到了");
		assertEquals("13900000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sessionReadsAndLogout() {
		PrefsUtils.putInt2(app, "memberid", 12);
		PrefsUtils.putString2(app, "logininfo", "{\"ID\":12}");
		WebViewActivity page = open(INDEX).get();
		JsBridge bridge = bridge(page);
		assertEquals(token, bridge.getToken());
		assertEquals(12, bridge.getLoginId());
		assertEquals("{\"ID\":12}", bridge.getMember());
		assertEquals("file:///android_asset/public", bridge.getLocalUrl());
		assertEquals("Android", bridge.getClientType());
		bridge.LoginOut();
		assertEquals("", PrefsUtils.getString2(app, "token", "x"));
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(2, login.getIntExtra("type", 0));
	}

	@Test
	public void downloadStoresTheServerFileInTheDocsFolder() throws Exception {
		final Object[] uploaded = new Object[1];
		RequestParams params = new RequestParams();
		params.put("auth", "authentication " + token);
		params.put("file", new ByteArrayInputStream("报告".getBytes("UTF-8")), "report.txt", "text/plain");
		new SyncHttpClient().post(server.url() + "/fileupload", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				uploaded[0] = response.optJSONArray("Data").optJSONObject(0).opt("Id");
			}
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebViewActivity page = open(INDEX + "#apps/clouddisc").get();
		bridge(page).downloadFileByPath("http://files.example/files/" + uploaded[0], "report.txt");
		File saved = new File(Environment.getExternalStorageDirectory() + "/18bg/docs/", "report.txt");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("文件下载完成,保存在 " + Environment.getExternalStorageDirectory() + "/18bg/docs/report.txt 下", ShadowToast.getTextOfLatestToast());
		assertEquals("报告", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

		ShadowToast.reset();
		bridge(page).downloadFileByPath("http://files.example/files/" + uploaded[0], "../escape.txt");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("文件下载失败!", ShadowToast.getTextOfLatestToast());
		assertTrue(!new File(Environment.getExternalStorageDirectory() + "/18bg/escape.txt").exists());

		ShadowToast.reset();
		bridge(page).downloadFileByPath("http://files.example/files/999", "missing.txt");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
