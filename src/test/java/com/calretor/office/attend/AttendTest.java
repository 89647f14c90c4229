package com.calretor.office.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServer.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.net.HttpHelper;
import com.calretor.office.ui.MainActivity;
import com.calretor.office.util.PrefsUtils;
import com.calretor.office.xlistview.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Attendance: sign-in, field-work reports, their records and the position corrections, against the stand-in. */
@Config(shadows = { ShadowFixedGeocoder.class, ShadowScanMediaStore.class })
public class AttendTest extends ServerTest {
	private static final String ADDRESS = "北京市朝阳区望京街1号";
	private Application app;
	private Map<String, Object> me;

	@Before
	public void signedIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(record("LoginName", "zhang", "FullName", "张三",
				"Permissions", "CheckPosition,LegworkPosition"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, ADDRESS);
		ShadowFixedGeocoder.addresses = Collections.singletonList(address);
	}

	/** Puts a GPS fix into LocationManager, where the location stand-ins read it. */
	private void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Clicks after the screens' one-second double-tap guard has passed. */
	private static void click(View view) throws InterruptedException {
		Thread.sleep(1001);
		view.performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until no request is running and the main looper has handed out the answers. */
	private static void settle() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpHelper.client.getThreadPool();
		waitUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static void waitForToast(final String text) throws Exception {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the picker the caller started for a result, taps row `row` and hands its answer back. */
	private static void pick(Activity caller, Class<? extends Activity> picker, int row) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(picker.getName(), started.intent.getComponent().getClassName());
		Activity chooser = Robolectric.buildActivity(picker, started.intent).setup().get();
		shadowOf((ListView) chooser.findViewById(R.id.lv_positions)).performItemClick(row);
		shadowOf(caller).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private static File jpeg(File out) throws Exception {
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		stream.close();
		return out;
	}

	/** Answers the screen's camera intent with a small JPEG in the output file it named. */
	private static void takePhoto(Activity activity) throws Exception {
		click(activity.findViewById(R.id.iv_capture));
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
	}

	/** Opens the main screen's apps tab and taps a tile that starts SignActivity. */
	private static SignActivity openTile(int tile) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_apps).performClick();
		main.findViewById(tile).performClick();
		return Robolectric.buildActivity(SignActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signInNeedsLocationAndPhotoThenStoresTheCheck() throws Exception {
		server.collection("checkcfg").add(record("WorkDayName", "周一至周五", "WorkShiftName", "早班"));
		server.collection("checkposition").add(record("Name", "分部", "Positions", "116.30,39.90"));
		server.collection("checkposition").add(record("Name", "总部", "Positions", "116.48,39.99"));
		SignActivity sign = openTile(R.id.ll_attend);
		sign.findViewById(R.id.btn_sign).performClick();
		assertEquals("请先获取位置", ShadowToast.getTextOfLatestToast());

		fix(39.99, 116.48);
		waitUntil(() -> "周一至周五".equals(text(sign, R.id.tv_workdays)));
		assertEquals(ADDRESS, text(sign, R.id.tv_location));
		assertEquals("早班", text(sign, R.id.tv_worktimes));
		assertEquals("总部", text(sign, R.id.tv_sgin_pos));
		click(sign.findViewById(R.id.btn_sign));
		assertEquals("请先拍照后签到", ShadowToast.getTextOfLatestToast());

		click(sign.findViewById(R.id.rl_sign_pos));
		pick(sign, SelectPositionActivity.class, 1);
		assertEquals("分部", text(sign, R.id.tv_sgin_pos));
		takePhoto(sign);
		click(sign.findViewById(R.id.btn_sign));
		waitForToast("签到成功");
		Map<String, Object> check = server.collection("checkinfo").first();
		assertEquals(1, server.collection("checkinfo").size());
		assertEquals(1L, check.get("PositionsId"));
		assertEquals("116.48,39.99", check.get("Positions"));
		assertEquals(ADDRESS, check.get("Address"));
		Map<String, Object> photo = server.collection("file").first();
		assertEquals(photo.get("DownloadUrl"), check.get("FacePic"));
		byte[] jpeg = server.file(photo.get("Id"));
		assertTrue((jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		assertEquals(SignRecordsActivity.class.getName(), nextStarted(sign));
	}

	@Test
	public void legworkReportsShiftPositionAndRemarkAndToastsAFailure() throws Exception {
		server.collection("legworkcfg").add(record("LegworkShiftID", 5, "LegworkShiftName", "外勤早班"));
		server.collection("legworkposition").add(record("Name", "客户甲", "Coordinate", "116.48,39.99", "ErrorScope", 500));
		server.collection("legworkposition").add(record("Name", "客户乙", "Coordinate", "121.47,31.23", "ErrorScope", 500));
		SignActivity sign = openTile(R.id.ll_legwork);
		assertEquals("位置上报", text(sign, R.id.tv_title));
		sign.findViewById(R.id.btn_sign_legwork).performClick();
		assertEquals("请先获取位置", ShadowToast.getTextOfLatestToast());

		fix(39.99, 116.48);
		waitUntil(() -> ADDRESS.equals(text(sign, R.id.tv_location)));
		final java.lang.reflect.Field shiftName = SignActivity.class.getDeclaredField("legworkShiftName");
		shiftName.setAccessible(true);
		waitUntil(() -> "外勤早班".equals(shiftName.get(sign)));
		settle();
		click(sign.findViewById(R.id.tv_legworkShiftName));
		TextView shift = (TextView) ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_select_shift);
		assertEquals("外勤早班", shift.getText().toString());
		shift.performClick();
		click(sign.findViewById(R.id.rl_legwork_position));
		pick(sign, SelectLegworkPosActivity.class, 1);
		assertEquals("客户乙", text(sign, R.id.tv_legworkPositionName));
		// changing the shift afterwards keeps the picked position
		click(sign.findViewById(R.id.tv_legworkShiftName));
		((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_select).performClick();
		click(sign.findViewById(R.id.tv_legworkShiftName));
		((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_select_shift).performClick();
		((EditText) sign.findViewById(R.id.et_remark)).setText("拜访客户");
		click(sign.findViewById(R.id.btn_sign_legwork));
		waitForToast("上报成功");
		Map<String, Object> report = server.collection("legwork").first();
		assertEquals(5, report.get("legworkShiftID"));
		assertEquals(2L, report.get("legworkPositionID"));
		assertEquals("拜访客户", report.get("remark"));
		assertEquals(ADDRESS, report.get("location"));
		assertEquals("116.48,39.99", report.get("coordinate"));
		assertEquals(1, report.get("curStatus"));
		assertEquals(LegworkRecordsActivity.class.getName(), nextStarted(sign));

		server.collection("legworkposition").remove(2);
		click(sign.findViewById(R.id.btn_sign_legwork));
		waitForToast("位置上报失败");
		assertEquals(1, server.collection("legwork").size());
	}

	@Test
	public void signRecordsOpenTheDayAndItsPhoto() throws Exception {
		String face = Uri.fromFile(jpeg(File.createTempFile("face", ".jpg"))).toString();
		Map<String, Object> li = server.collection("member").add(record("LoginName", "li", "FullName", "李四"));
		Map<String, Object> mine = server.collection("sign").add(record("MemberId", me.get("ID"), "MemberName", "张三", "CheckDate", 1700006400000L));
		Map<String, Object> day = server.collection("checkdetail").add(record("SignId", mine.get("Id"), "WorkShiftName", "早班",
				"InTime", 1700035200000L, "OutTime", 0L, "CheckStatus", 1, "CurStatus", 0, "Remark", "堵车"));
		server.collection("checkinfo").add(record("DetailId", day.get("Id"), "FacePic", face,
				"CheckType", 1, "SignInType", "签到", "PositionName", "总部", "CheckTime", 1700035200000L));
		Map<String, Object> his = server.collection("sign").add(record("MemberId", li.get("ID"), "MemberName", "李四", "CheckDate", 1699920000000L));
		server.collection("checkdetail").add(record("SignId", his.get("Id"), "WorkShiftName", "早班", "CheckStatus", 6, "CurStatus", 0));

		SignRecordsActivity records = Robolectric.buildActivity(SignRecordsActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.lv_records);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("张三", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("迟到", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
		records.findViewById(R.id.tv_my).performClick();
		assertEquals(2, list.getAdapter().getCount()); // no rows of the other tab while the answer comes
		waitUntil(() -> list.getAdapter().getCount() == 3);

		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(records).getNextStartedActivity();
		SignDetailActivity detail = Robolectric.buildActivity(SignDetailActivity.class, open).setup().get();
		assertEquals("迟到", text(detail, R.id.tv_state));
		final ListView punches = (ListView) detail.findViewById(R.id.lv_punch);
		waitUntil(() -> punches.getAdapter() != null);
		assertEquals("堵车", text(detail, R.id.tv_remark));
		View punch = punches.getAdapter().getView(0, null, punches);
		assertEquals("手机", ((TextView) punch.findViewById(R.id.tv_punchModeType)).getText().toString());
		punch.findViewById(R.id.iv_photo).performClick();
		Intent photo = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(face, photo.getStringExtra("url"));
		final ImageView image = (ImageView) Robolectric.buildActivity(ShowImageActivity.class, photo).setup().get().findViewById(R.id.iv_img);
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void legworkRecordsOpenTheReport() throws Exception {
		server.collection("legwork").add(record("createMemberId", me.get("ID"), "createMemberFullName", "张三", "postTime", 1700035200000L,
				"location", ADDRESS, "remark", "拜访客户", "pictureUrl", "http://www.office.example/files/3",
				"legworkShiftName", "外勤早班", "legworkPositionName", "客户乙", "curStatus", 1, "doubtReason", "不在外勤位置范围内"));
		server.collection("legwork").add(record("createMemberId", 99, "createMemberFullName", "李四", "postTime", 1700000000000L,
				"location", "上海", "curStatus", 0));
		LegworkRecordsActivity records = Robolectric.buildActivity(LegworkRecordsActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.lv_records);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		records.findViewById(R.id.tv_my).performClick();
		assertEquals(2, list.getAdapter().getCount());
		waitUntil(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("外勤早班  客户乙", ((TextView) row.findViewById(R.id.tv_shift)).getText().toString());
		assertEquals("置疑", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		shadowOf(list).performItemClick(1);
		LegworkDetailActivity detail = Robolectric.buildActivity(LegworkDetailActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		assertEquals(ADDRESS, text(detail, R.id.tv_location));
		assertEquals("置疑原因：不在外勤位置范围内", text(detail, R.id.tv_doubtReason));
		assertEquals("拜访客户", text(detail, R.id.tv_legwork_remark));
		detail.findViewById(R.id.iv_pic).performClick();
		assertEquals("http://www.office.example/files/3", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void signPositionCorrectionIsStoredAndSeenOnTheList() throws Exception {
		server.collection("checkposition").add(record("Name", "总部", "Positions", "116.30,39.90", "ErrorScope", "100"));
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("isSign", true)).setup().get();
		waitUntil(() -> sign.findViewById(R.id.tv_correct_pos).getVisibility() == View.VISIBLE);
		click(sign.findViewById(R.id.tv_correct_pos));
		CorrectSignActivity correct = openFirst(Robolectric.buildActivity(SignPostionsActivity.class,
				shadowOf(sign).getNextStartedActivity()).setup().get(), CorrectSignActivity.class);
		assertEquals("100", text(correct, R.id.et_distance));
		correct.findViewById(R.id.btn_ok).performClick();
		assertEquals("请先获取位置", ShadowToast.getTextOfLatestToast());
		fix(39.99, 116.48);
		waitUntil(() -> ADDRESS.equals(text(correct, R.id.tv_location)));
		((EditText) correct.findViewById(R.id.et_distance)).setText("30000000000");
		correct.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入有效的误差范围", ShadowToast.getTextOfLatestToast());
		((EditText) correct.findViewById(R.id.et_distance)).setText("300");
		correct.findViewById(R.id.btn_ok).performClick();
		waitForToast("校正成功");
		assertTrue(correct.isFinishing());
		Map<String, Object> position = server.collection("checkposition").first();
		assertEquals("116.48,39.99", position.get("Positions"));
		assertEquals(ADDRESS, position.get("Address"));
		CorrectSignActivity again = openFirst(Robolectric.buildActivity(SignPostionsActivity.class).setup().get(), CorrectSignActivity.class);
		assertEquals("300", text(again, R.id.et_distance));
	}

	@Test
	public void legworkPositionCorrectionIsStoredAndSeenOnTheList() throws Exception {
		server.collection("legworkposition").add(record("Name", "客户甲", "Coordinate", "116.30,39.90", "ErrorScope", 100));
		fix(39.99, 116.48);
		CorrectLegworkActivity correct = openFirst(Robolectric.buildActivity(LegworkPositionsActivity.class).setup().get(),
				CorrectLegworkActivity.class);
		waitUntil(() -> "100".equals(text(correct, R.id.et_distance)) && ADDRESS.equals(text(correct, R.id.tv_location)));
		((EditText) correct.findViewById(R.id.et_distance)).setText("25000000000");
		correct.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入有效的误差范围", ShadowToast.getTextOfLatestToast());
		((EditText) correct.findViewById(R.id.et_distance)).setText("250");
		correct.findViewById(R.id.btn_ok).performClick();
		waitForToast("校正成功");
		Map<String, Object> position = server.collection("legworkposition").first();
		assertEquals("116.48,39.99", position.get("Coordinate"));
		assertEquals("客户甲", position.get("Name"));
		CorrectLegworkActivity again = openFirst(Robolectric.buildActivity(LegworkPositionsActivity.class).setup().get(),
				CorrectLegworkActivity.class);
		waitUntil(() -> "250".equals(text(again, R.id.et_distance)));
	}

	@Test
	public void positionListsShowPositionsAddedAfterTheLastPage() throws Exception {
		for (int i = 1; i <= 20; i++) {
			server.collection("legworkposition").add(record("Name", "客户" + i));
			server.collection("checkposition").add(record("Name", "位置" + i));
		}
		Activity[] screens = { Robolectric.buildActivity(LegworkPositionsActivity.class).setup().get(),
				Robolectric.buildActivity(SignPostionsActivity.class).setup().get() };
		for (Activity positions : screens) {
			final ListView list = (ListView) positions.findViewById(R.id.lv_correct_positions);
			waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
			ShadowToast.reset();
			((XListView.XListViewListener) positions).onLoadMore();
			waitForToast(positions.getString(R.string.no_more_data));
		}
		server.collection("legworkposition").add(record("Name", "客户21"));
		server.collection("checkposition").add(record("Name", "位置21"));
		for (Activity positions : screens) {
			final ListView list = (ListView) positions.findViewById(R.id.lv_correct_positions);
			((XListView.XListViewListener) positions).onLoadMore();
			waitUntil(() -> list.getAdapter().getCount() == 23);
		}
	}

	/** Waits for a positions list and opens its first row's correction screen. */
	private static <T extends Activity> T openFirst(Activity positions, Class<T> correction) throws Exception {
		final ListView list = (ListView) positions.findViewById(R.id.lv_correct_positions);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		((XListView.XListViewListener) positions).onLoadMore();
		waitForToast(positions.getString(R.string.no_more_data));
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(positions).getNextStartedActivity();
		assertEquals(correction.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(correction, open).setup().get();
	}
}
