package com.df.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServer.record;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.attend.ShadowFixedGeocoder;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.view.model.StaffPositionInfo;
import com.df.ui.check.ActCheckMyPosition;
import com.df.ui.check.ActChkSelectPosition;
import com.df.ui.check.ActPositionSelect;
import com.df.ui.check.ActcheckSignIn;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** df sign-in, position report, position picker, correction and colleagues' positions, against the stand-in. */
@Config(shadows = ShadowFixedGeocoder.class)
public class SignInTest extends ServerTest {
	static final String ADDRESS = "北京市朝阳区望京街1号";
	private Application app;

	@Before
	public void signedIn() {
		app = RuntimeEnvironment.getApplication();
		Map<String, Object> me = server.collection("member").add(record("LoginName", "zhang", "FullName", "张三"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, ADDRESS);
		ShadowFixedGeocoder.addresses = Collections.singletonList(address);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.99);
		location.setLongitude(116.48);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void confirm(Activity activity, String toast) throws Exception {
		activity.findViewById(R.id.linear_btn_right).performClick();
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signInChecksPhotoAndPositionThenStoresTheCheckAndAReport() throws Exception {
		server.collection("checkcfg").add(record("WorkShiftName", "早班"));
		server.collection("checkposition").add(record("Name", "总部", "Positions", "116.48,39.99", "Address", ADDRESS));
		server.collection("checkposition").add(record("Name", "分部", "Positions", "116.30,39.90"));
		ActcheckSignIn sign = Robolectric.buildActivity(ActcheckSignIn.class, new Intent().putExtra("type", "sigin")).setup().get();
		waitUntil(() -> "早班".equals(text(sign, R.id.workshiftname)) && ADDRESS.equals(text(sign, R.id.text_adr)));
		assertEquals("总部", text(sign, R.id.positionsname));
		confirm(sign, "请先拍照，再点击确定！");

		sign.findViewById(R.id.timecard_face).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(sign).getNextStartedActivityForResult();
		shadowOf(sign).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		sign.findViewById(R.id.select_position).performClick();
		ShadowActivity.IntentForResult started = shadowOf(sign).getNextStartedActivityForResult();
		ActPositionSelect picker = Robolectric.buildActivity(ActPositionSelect.class, started.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
		shadowOf(sign).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("分部", text(sign, R.id.positionsname));
		confirm(sign, "签到成功");
		Map<String, Object> check = server.collection("checkinfo").first();
		assertEquals(2L, check.get("PositionsId"));
		assertEquals("116.48,39.99", check.get("Positions"));
		assertEquals(ADDRESS, check.get("Address"));
		assertEquals("签到", check.get("SignInType"));

		ActcheckSignIn report = Robolectric.buildActivity(ActcheckSignIn.class, new Intent().putExtra("type", "adr")).setup().get();
		assertEquals("位置上报", text(report, R.id.top_title));
		waitUntil(() -> ADDRESS.equals(text(report, R.id.text_adr)));
		confirm(report, "上报成功");
		assertEquals(ADDRESS, server.collection("legwork").first().get("location"));

		ActCheckMyPosition positions = Robolectric.buildActivity(ActCheckMyPosition.class).setup().get();
		ListView staff = (ListView) positions.findViewById(R.id.mListView);
		waitUntil(() -> first(staff.getAdapter()) != null);
		assertEquals("张三", first(staff.getAdapter()).getStaffName());
		assertEquals(ADDRESS, first(staff.getAdapter()).getAddress());
		((EditText) positions.findViewById(R.id.select_user)).setText("李四");
		waitUntil(() -> first(staff.getAdapter()) == null);
	}

	private static StaffPositionInfo first(Adapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof StaffPositionInfo) {
				return (StaffPositionInfo) adapter.getItem(i);
			}
		}
		return null;
	}

	@Test
	public void signInRefusesWithoutShiftOrCorrectionAndCorrectionSetsTheCity() throws Exception {
		server.collection("checkposition").add(record("Name", "北京", "Positions", ""));
		ActcheckSignIn sign = Robolectric.buildActivity(ActcheckSignIn.class, new Intent().putExtra("type", "sigin")).setup().get();
		waitUntil(() -> ADDRESS.equals(text(sign, R.id.text_adr)));
		confirm(sign, "没有考勤班次信息，不允许考勤!");
		server.collection("checkcfg").add(record("WorkShiftName", "早班"));
		ActcheckSignIn again = Robolectric.buildActivity(ActcheckSignIn.class, new Intent().putExtra("type", "sigin")).setup().get();
		waitUntil(() -> "早班".equals(text(again, R.id.workshiftname)));
		confirm(again, "请先联系管理员在手机端进行位置校正!");

		ActChkSelectPosition correct = Robolectric.buildActivity(ActChkSelectPosition.class).setup().get();
		Spinner cities = (Spinner) correct.findViewById(R.id.spinner_City);
		waitUntil(() -> cities.getAdapter() != null && ADDRESS.equals(text(correct, R.id.text_adr)));
		cities.setSelection(0);
		confirm(correct, "校正成功");
		assertEquals("116.48,39.99", server.collection("checkposition").first().get("Positions"));
		assertEquals(ADDRESS, server.collection("checkposition").first().get("Address"));
	}
}
