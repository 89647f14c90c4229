package com.calretor.office.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.face.CameraManager;
import com.calretor.office.face.CameraSurfaceView;
import com.calretor.office.face.FaceDetectionHandler;
import com.calretor.office.face.FaceResultActivty;
import com.calretor.office.gallery.ShowImageActivity;
import com.calretor.office.service.BindService;
import com.calretor.office.service.GetFeedIdService;
import com.calretor.office.ui.LoginActivity;
import com.calretor.office.ui.SettingActivity;
import com.calretor.office.util.PasswordEncryptor;
import com.calretor.office.util.PrefsUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.server.StandInServer;

/** Device binding, the photo pager, the feed id look-up and the face camera. */
public class DevicePhotoFaceTest extends ServerTest {
	private Application app;
	private Map<String, Object> me;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三",
				"Password", PasswordEncryptor.encrypt("123456"), "CanSwitchAccount", true));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
	}

	@Test
	public void deviceIsRegisteredAndUnregisteredOnLogout() throws Exception {
		PrefsUtils.putString2(app, "clientid", "cid-1");
		PrefsUtils.putString2(app, "loginname", "zhang");
		PrefsUtils.putString2(app, "password", PasswordEncryptor.encrypt("123456"));
		Robolectric.buildService(BindService.class).create().startCommand(0, 1);
		waitUntil(() -> PrefsUtils.getBoolean2(app, "CanSwitchAccount", false));
		Map<String, Object> device = server.collection("device").first();
		assertEquals("cid-1", device.get("DeviceToken"));
		assertEquals("cid-1", device.get("ClientId"));
		assertEquals(me.get("ID"), device.get("MemberId"));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View out = settings.findViewById(R.id.btn_out);
		assertEquals(View.VISIBLE, out.getVisibility());
		out.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> server.collection("device").size() == 0);
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void photosPageShowOriginalAndSave() throws Exception {
		File picture = ContactsFeedTest.photo(app.getCacheDir(), "p.jpg");
		RequestParams params = new RequestParams();
		params.put("auth", "authentication " + PrefsUtils.getString2(app, "token", ""));
		params.put("file", picture);
		com.calretor.office.net.HttpHelper.post("http://x/fileupload", params, new JsonHttpResponseHandler());
		waitUntil(() -> server.collection("file").size() == 1);
		String thumb = server.url() + "/files/1?size=t_bgimg";
		ArrayList<String> images = new ArrayList<String>(Arrays.asList(thumb, thumb, thumb));
		ShowImageActivity pager = Robolectric.buildActivity(ShowImageActivity.class,
				new Intent(app, ShowImageActivity.class).putExtra("pos", 1).putStringArrayListExtra("images", images)).setup().get();
		TextView counter = (TextView) pager.findViewById(R.id.pager_selected);
		assertEquals("2/3", counter.getText().toString());
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/3", counter.getText().toString());

		pager.findViewById(R.id.show_orignal_pic).performClick();
		Intent original = shadowOf(pager).getNextStartedActivity();
		assertEquals(com.calretor.office.attend.ShowImageActivity.class.getName(), original.getComponent().getClassName());
		assertEquals(server.url() + "/files/1?size=bgimg", original.getStringExtra("url"));

		pager.findViewById(R.id.download_orignal_pic).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		final String dir = Environment.getExternalStorageDirectory().getPath() + "/18bg/Pictures/";
		waitUntil(() -> ("图片保存到" + dir).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, new File(dir).list().length);
	}

	@Test
	public void feedIdIsFetchedForAUuid() throws Exception {
		Robolectric.buildService(GetFeedIdService.class, new Intent().putExtra("uuid", "u-42")).create().startCommand(0, 1);
		waitUntil(() -> server.collection("request").find("Path", "/feedapi/fetchActivityId").size() == 1);
		Map<?, ?> params = (Map<?, ?>) server.collection("request").find("Path", "/feedapi/fetchActivityId").get(0).get("Params");
		assertEquals("u-42", params.get("uuid"));
	}

	@Test
	public void faceCameraPreviewsAndResultShowsTheFrameTurned() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CameraSurfaceView surface = new CameraSurfaceView(host, null);
		SurfaceHolder holder = surface.getSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		Camera camera = CameraManager.getInstance().getCamera();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraManager.getInstance().getCameraId());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		Camera.Size size = CameraManager.getInstance().getParameters().getPreviewSize();
		assertEquals(4f / 3, (float) size.width / size.height, 0.03);
		// the surface changes again (another size): the preview goes on
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceChanged(holder, 0, 600, 800);
		}
		assertTrue(shadowOf(camera).isPreviewing());

		final Message[] found = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				found[0] = Message.obtain(msg);
			}
		};
		new FaceDetectionHandler(host, handler).onFaceDetection(new Camera.Face[] { new Camera.Face() }, camera);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(999));
		assertNull(found[0]);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2));
		assertEquals(0, found[0].what);

		// the host's camera hands its frame: preview stops and the frame goes out to the app
		CameraManager.getInstance().takePicture();
		assertFalse(shadowOf(camera).isPreviewing());
		Intent saved = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.df.ui.face.saved", saved.getAction());
		assertTrue(saved.hasExtra("data"));
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertNull(CameraManager.getInstance().getCamera());

		FaceResultActivty result = Robolectric.buildActivity(FaceResultActivty.class,
				new Intent(app, FaceResultActivty.class).putExtra("data",
						java.nio.file.Files.readAllBytes(ContactsFeedTest.photo(app.getCacheDir(), "f.jpg").toPath()))).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv)).getDrawable()).getBitmap();
		assertEquals(48, shown.getWidth());
		assertEquals(64, shown.getHeight());
	}
}
