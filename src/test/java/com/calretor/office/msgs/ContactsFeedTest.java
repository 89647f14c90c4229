package com.calretor.office.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.gallery.MultiImageSelectorActivity;
import com.calretor.office.service.GetContactsService;
import com.calretor.office.ui.AddFeedActivity;
import com.calretor.office.ui.ContactsActivity;
import com.calretor.office.ui.GroupNameActivity;
import com.calretor.office.ui.MainActivity;
import com.calretor.office.ui.PersonInfo;
import com.calretor.office.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** Address book, a colleague's page, and posting a feed with photos, @mentions, a group and a place. */
@Config(shadows = ContactsFeedTest.PlaceGeocoder.class)
public class ContactsFeedTest extends ServerTest {
	private Application app;
	private Map<String, Object> me;

	/** The device's geocoding service: every point lies in one street. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "北京市朝阳区建国路1号");
			return Arrays.asList(address);
		}
	}

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("LoginName", "wang", "FullName", "王五", "Guid", "g-wang"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void contactsLoadSortByLetterAndOpenAColleague() throws Exception {
		Map<String, Object> zhang = server.collection("member").add(StandInServer.record("FullName", "张三", "Guid", "g-zhang",
				"Sex", "男", "Birthday", "1990-05-06", "DepartmentName", "研发部", "Mobile", "13800000000"));
		server.collection("member").add(StandInServer.record("FullName", "")); // a member with no name goes under #
		String names = "8号 Alice 李四", headers = "##ALW";
		for (int i = 0; i < 17; i++) {
			names += " 员工";
			headers += "Y";
		}
		for (String name : names.split(" ")) {
			server.collection("member").add(StandInServer.record("FullName", name));
		}
		Robolectric.buildService(GetContactsService.class).create().startCommand(0, 1);
		waitUntil(() -> DataSupport.findAll(MemberInfo.class).size() == 23);

		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.list);
		assertEquals("通讯录", text(contacts, R.id.top_title));
		assertEquals("23位联系人", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
		String order = "";
		for (int i = 0; i < 23; i++) {
			order += ((MemberInfo) list.getAdapter().getItem(i)).getHeader();
		}
		assertEquals(headers + "Z", order);
		assertEquals("张三", ((MemberInfo) list.getAdapter().getItem(22)).getFullName());

		View sidebar = contacts.findViewById(R.id.sidebar);
		float y = sidebar.getHeight() * 25.5f / 27;
		long now = SystemClock.uptimeMillis();
		sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Z", text(contacts, R.id.floating_header));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 2);

		list.performItemClick(row(list, 22), 22, 22);
		Intent open = shadowOf(contacts).getNextStartedActivity();
		assertEquals("g-zhang", open.getStringExtra("guid"));
		PersonInfo person = Robolectric.buildActivity(PersonInfo.class, open).setup().get();
		assertEquals("张三", text(person, R.id.tv_person_name));
		assertEquals("男 生日: 05-06", text(person, R.id.tv_person_sex));
		assertEquals("研发部", text(person, R.id.tv_DepartmentName));
		assertEquals("张三的个人中心", text(person, R.id.tv_personname));
		person.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(person).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		person.findViewById(R.id.linear_personcenter).performClick();
		assertEquals("file:///android_asset/public/app/index.html#member/info/" + zhang.get("ID"),
				shadowOf(person).getNextStartedActivity().getStringExtra("url"));

		server.collection("member").add(StandInServer.record("FullName", "赵六"));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) contacts.findViewById(R.id.swipe_layout);
		MessagesTest.refresh(swipe);
		waitUntil(() -> "24位联系人".equals(((TextView) list.findViewById(R.id.tv_total)).getText().toString()));
		assertEquals(24, DataSupport.findAll(MemberInfo.class).size());

		// a name holding "ID" is stored as written; a refresh with an expired session keeps the stored contacts
		server.collection("member").add(StandInServer.record("FullName", "DAVID"));
		MessagesTest.refresh(swipe);
		waitUntil(() -> "25位联系人".equals(((TextView) list.findViewById(R.id.tv_total)).getText().toString()));
		assertEquals(1, DataSupport.where("fullname = ?", "DAVID").count(MemberInfo.class));
		PrefsUtils.putString2(app, "token", "expired");
		swipe.setRefreshing(true);
		MessagesTest.refresh(swipe);
		waitUntil(() -> !swipe.isRefreshing());
		assertEquals(25, DataSupport.findAll(MemberInfo.class).size());

		// a colleague not in the address book yet: the page opens and its taps do nothing
		PersonInfo unknown = Robolectric.buildActivity(PersonInfo.class, new Intent().putExtra("guid", "g-new")).setup().get();
		unknown.findViewById(R.id.linear_personcenter).performClick();
		unknown.findViewById(R.id.img_face).performClick();
		assertEquals(null, shadowOf(unknown).getNextStartedActivity());
	}

	/** A 64x48 JPEG file. */
	static File photo(File dir, String name) throws Exception {
		File file = new File(dir, name);
		ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	@Test
	public void feedIsPostedWithPhotosMentionsGroupAndPlace() throws Exception {
		MemberInfo zhang = new MemberInfo();
		zhang.setMemberId(7);
		zhang.setFullName("张三");
		zhang.setHeader("Z");
		zhang.save();
		Map<String, Object> group = server.collection("group").add(StandInServer.record("Text", "研发组",
				"Members", Arrays.asList(me.get("ID"))));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		AddFeedActivity feed = Robolectric.buildActivity(AddFeedActivity.class).setup().get();
		EditText content = (EditText) feed.findViewById(R.id.etContent);
		feed.findViewById(R.id.top_btn_right).performClick();
		assertEquals("说点什么吧！", ShadowToast.getTextOfLatestToast());

		content.setText("周报已交");
		feed.findViewById(R.id.imgAT).performClick();
		Intent at = shadowOf(feed).getNextStartedActivity();
		ContactsActivity pick = Robolectric.buildActivity(ContactsActivity.class, at).setup().get();
		assertEquals("选择提醒的人", text(pick, R.id.top_title));
		ListView people = (ListView) pick.findViewById(R.id.list);
		people.performItemClick(row(people, 0), 0, 0);
		pick.findViewById(R.id.top_btn_right).performClick();
		shadowOf(feed).receiveResult(at, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("周报已交@张三 ", content.getText().toString());

		feed.findViewById(R.id.groupName).performClick();
		Intent groupPick = shadowOf(feed).getNextStartedActivity();
		GroupNameActivity groups = Robolectric.buildActivity(GroupNameActivity.class, groupPick).setup().get();
		final ListView groupList = (ListView) groups.findViewById(R.id.lv_groups);
		waitUntil(() -> groupList.getAdapter() != null);
		groupList.performItemClick(row(groupList, 0), 0, 0);
		shadowOf(feed).receiveResult(groupPick, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		assertEquals("研发组", text(feed, R.id.groupName));

		feed.findViewById(R.id.imgPhoto).performClick();
		Intent photos = shadowOf(feed).getNextStartedActivity();
		assertEquals(MultiImageSelectorActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(9, photos.getIntExtra("max_select_count", 0));
		File dir = app.getCacheDir();
		final File tmp1 = new File(dir, "a_tmp.jpg");
		final File tmp2 = new File(dir, "b_tmp.jpg");
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(photo(dir, "a.jpg").getPath(), photo(dir, "b.jpg").getPath()));
		shadowOf(feed).receiveResult(photos, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		waitUntil(() -> tmp1.length() > 0 && tmp2.length() > 0);

		feed.findViewById(R.id.tv_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市朝阳区建国路1号", text(feed, R.id.tv_location));

		feed.findViewById(R.id.top_btn_right).performClick();
		waitUntil(() -> server.collection("feed").size() == 1);
		Map<String, Object> posted = server.collection("feed").first();
		assertEquals("周报已交@张三 ", posted.get("content"));
		assertEquals(Arrays.asList(1, 2), posted.get("images"));
		Map<?, ?> visibility = (Map<?, ?>) posted.get("visibility");
		assertEquals(2, visibility.get("Scope"));
		assertEquals(group.get("Id").toString(), visibility.get("GroupId").toString());
		assertEquals(StandInServer.record("id", 7, "name", "张三"), ((List<?>) posted.get("ats")).get(0));
		assertEquals("116.4,39.9", posted.get("geography"));
		assertEquals("北京市朝阳区建国路1号", posted.get("location"));
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(feed).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(next[0].getBooleanExtra("addFeed", false));
		assertFalse(tmp1.exists());
		assertTrue(new File(dir, "a.jpg").exists());
	}
}
