package com.df.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServer.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.check.ActCheckChkF;
import com.df.ui.check.ActCheckDetail;
import com.df.ui.check.ActCheckSchF;
import com.df.ui.check.ActChkOvertimeAdd;
import com.df.ui.check.ActcheckMyF;
import com.df.ui.report.ReportFragmentPagerAdapter;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的考勤, 考勤审批 and 考勤查询 list what the stand-in holds; a day opens as 考勤详情. */
public class AttendListsTest extends ServerTest {
	private Object myId;
	private Object otherId;

	@Before
	public void signedIn() {
		myId = server.collection("member").add(record("LoginName", "zhang", "FullName", "张三")).get("ID");
		otherId = server.collection("member").add(record("LoginName", "wang", "FullName", "王五")).get("ID");
		Context app = RuntimeEnvironment.getApplication();
		PrefsUtils.putString2(app, "token", server.login(myId));
		PrefsUtils.putInt2(app, "memberid", ((Number) myId).intValue());
		for (Object member : new Object[] { myId, otherId }) {
			Object approver = member == myId ? otherId : myId;
			server.collection("leave").add(record("MemberId", member, "ApproverId", approver, "Status", 0, "Type", "事假",
					"Days", "1", "ReqDate", "2026-12-18", "StartDate", "2026-12-21 09:00", "EndDate", "2026-12-21 18:00",
					"Remark", "", "Year", "", "Details", "", "CheckTime", "", "CheckRemark", ""));
			server.collection("overtime").add(record("MemberId", member, "ApproverId", approver, "Status", 1, "Days", "1",
					"ReqDate", "2026-12-18", "StartDate", "2026-12-19 09:00", "EndDate", "2026-12-19 18:00", "Content", "",
					"CheckTime", "", "CheckRemark", ""));
			Map<String, Object> sign = server.collection("sign").add(record("MemberId", member, "CheckDate", 1797724800000L));
			Map<String, Object> day = server.collection("checkdetail").add(record("SignId", sign.get("Id"), "WorkShiftName", "早班",
					"InTime", 1797724800000L + 9 * 3600000L, "OutTime", 0L, "CheckStatus", 6, "CurStatus", 0));
			server.collection("checkinfo").add(record("DetailId", day.get("Id"), "CheckType", 1, "SignInType", "签到",
					"PositionName", "总部", "Address", SignInTest.ADDRESS, "FacePic", "", "IpAdr", "", "MemberId", member));
		}
	}

	/** The list of the pager's page `page`, once its rows have loaded; its row texts through `titles`. */
	private static ListView list(Activity screen, int page) throws Exception {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
		pager.setCurrentItem(page);
		waitUntil(() -> ((ReportFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView() != null);
		ListView list = (ListView) ((ReportFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.check_listview);
		waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	private static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			titles.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.check_item_title)).getText()).append(";");
		}
		return titles.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myAttendanceListsMyDaysLeavesAndOvertimesAndADayOpensItsDetail() throws Exception {
		ActcheckMyF mine = Robolectric.buildActivity(ActcheckMyF.class).setup().get();
		ListView days = list(mine, 0);
		assertEquals("张三  2026-12-20;", titles(days));
		shadowOf(days).performItemClick(days.getHeaderViewsCount());
		ActCheckDetail detail = Robolectric.buildActivity(ActCheckDetail.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("正常", text(detail, R.id.ck_checkstatus));
		assertEquals("09:00", text(detail, R.id.ck_intime));
		assertEquals("手机", text(detail, R.id.ck_in_checktype));
		assertEquals("总部", text(detail, R.id.ck_in_position));
		assertEquals(SignInTest.ADDRESS, text(detail, R.id.ck_in_address));

		assertEquals("张三  事假;", titles(list(mine, 1)));
		assertEquals("张三  加班;", titles(list(mine, 2)));
		mine.findViewById(R.id.linear_btn_right).performClick();
		Intent started = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(ActChkOvertimeAdd.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void approvalsListWhatIApproveAndQueriesListEverybody() throws Exception {
		ActCheckChkF approvals = Robolectric.buildActivity(ActCheckChkF.class).setup().get();
		assertEquals("王五  事假;", titles(list(approvals, 0)));
		assertEquals("王五  加班;", titles(list(approvals, 1)));

		ActCheckSchF query = Robolectric.buildActivity(ActCheckSchF.class).setup().get();
		assertEquals(2, titles(list(query, 0)).split(";").length);
		assertEquals("王五  事假;张三  事假;", titles(list(query, 1)));
		assertEquals("王五  加班;张三  加班;", titles(list(query, 2)));
	}
}
