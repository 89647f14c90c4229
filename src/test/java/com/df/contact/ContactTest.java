package com.df.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.StaffInfo;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.server.StandInServer;

import com.calretor.office.R;
import com.df.ui.contact.*;

import org.junit.Test;

import java.util.Map;

/** Colleagues, business units, a colleague's profile and personal centre. */
public class ContactTest extends DfTest {

	@Test
	public void colleaguesListedSearchedAndOpened() throws Exception {
		signIn("FullName", "张三", "Sex", "男", "DepartmentName", "销售部");
		Map<String, Object> li = member("FullName", "李四", "Sex", "女", "DepartmentName", "财务部", "Mobile", "13900000001");
		member("FullName", "王五", "DepartmentName", "销售部");
		server.collection("feed").add(StandInServer.record("MemberId", li.get("ID"), "content", "今天出差", "CreateTime", 1000L));
		server.collection("follow").add(StandInServer.record("MemberId", li.get("ID"), "FollowId", me.get("ID")));
		server.collection("group").add(StandInServer.record("Text", "销售群", "Summary", "销售部的", "OwnerId", li.get("ID"),
				"Members", new java.util.ArrayList<Object>(java.util.Arrays.asList(li.get("ID"), me.get("ID")))));
		StaffContactActivity a = start(StaffContactActivity.class, null);
		waitUntil(() -> "3位联系人".equals(text(a, R.id.tv_all_staff)));
		ListView groups = (ListView) page(a, GroupListFragment.class).findViewById(R.id.df_page_list);
		waitUntil(() -> rows(groups).size() == 1 && rows(groups).get(0).startsWith("销售群|销售部的|2人"));
		shadowOf(groups).performItemClick(0);
		assertEquals("销售群", ((com.df.bg.view.model.GroupInfo) next(com.df.ui.group.ActGroupMemberList.class)
				.getParcelableExtra("groupInfo")).getIntro());
		type(a, R.id.select_user, "财务");
		waitUntil(() -> "1位联系人".equals(text(a, R.id.tv_all_staff)));
		ListView list = (ListView) a.findViewById(R.id.mListView);
		assertTrue(rows(list).toString(), rows(list).get(0).contains("李四"));
		shadowOf(list).performItemClick(1);
		Intent center = next(PersonCenterActivity.class);

		PersonCenterActivity p = start(PersonCenterActivity.class, center);
		assertEquals("她的动态", text(p, R.id.tv_trend));
		assertEquals("1", text(p, R.id.tv_trendcount));
		ListView trends = (ListView) page(p, StaffTrendFragment.class).findViewById(R.id.df_page_list);
		waitUntil(() -> trends.getAdapter().getCount() == 1);
		assertTrue(rows(trends).get(0).contains("今天出差"));
		((android.view.ViewGroup) p.findViewById(R.id.mRadioGroup_content)).getChildAt(2).performClick();
		waitUntil(() -> rows((ListView) page(p, StaffFocusFragment.class).findViewById(R.id.df_page_list)).size() == 1);
		assertTrue(rows((ListView) page(p, StaffFocusFragment.class).findViewById(R.id.df_page_list)).get(0).contains("张三|销售部"));
		((ImageView) p.findViewById(R.id.headicon)).setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		click(p, R.id.headicon);
		ShowBigImageActivity big = start(ShowBigImageActivity.class, next(ShowBigImageActivity.class));
		assertEquals(40, ((BitmapDrawable) ((ImageView) big.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
		click(big, R.id.ic_return);
		assertTrue(big.isFinishing());
	}

	@Test
	public void businessUnitsSearchedOpenedAndCalled() throws Exception {
		signIn("FullName", "张三");
		Map<String, Object> acme = server.collection("corp").add(StandInServer.record("corpName", "华东贸易", "linkman", "赵六",
				"typeName", "客户", "tel", "021-5555"));
		server.collection("corp").add(StandInServer.record("corpName", "西部物流", "typeName", "供应商", "tel", ""));
		server.collection("corplinkman").add(StandInServer.record("CorpId", acme.get("Id"), "name", "赵六", "tel", "13700000000", "remark", "经理"));
		ActStaffContactList a = start(ActStaffContactList.class, null);
		ListView list = (ListView) a.findViewById(R.id.mListView);
		waitUntil(() -> rows(list).size() == 2);
		type(a, R.id.select_user, "西部");
		waitUntil(() -> rows(list).size() == 1);
		shadowOf(list).performItemClick(1);
		CorpDetailActivity empty = start(CorpDetailActivity.class, next(CorpDetailActivity.class));
		click(empty, R.id.corpphone);
		assertEquals("号码为空！", toast());

		type(a, R.id.select_user, "华东");
		waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).contains("华东贸易"));
		shadowOf(list).performItemClick(1);
		CorpDetailActivity d = start(CorpDetailActivity.class, next(CorpDetailActivity.class));
		assertEquals("1人", text(d, R.id.corplinkman));
		click(d, R.id.corpphone);
		Window w = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		assertEquals("确定给 021-5555 拨号？", ((TextView) w.findViewById(R.id.tv_message)).getText().toString());
		w.findViewById(R.id.tv_ok).performClick();
		assertEquals("tel:021-5555", next().getDataString());
		click(d, R.id.corplinkman);
		CorpLinkmanActivity men = start(CorpLinkmanActivity.class, next(CorpLinkmanActivity.class));
		ListView linkmen = (ListView) men.findViewById(R.id.lv_linkman);
		waitUntil(() -> rows(linkmen).size() == 1);
		assertTrue(rows(linkmen).get(0).contains("赵六  经理|13700000000"));
	}

	@Test
	public void staffProfileEditedAfterItsChecks() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三", "Mobile", "13812345678");
		StaffInfo info = StaffListParser.parseStaff(new org.json.JSONObject(JSON.toJSONString(
				StandInServer.record("id", me.get("ID"), "name", "张三", "tel", "13812345678", "sex", "男"))));
		EditStaffInfoActivity a = start(EditStaffInfoActivity.class, new Intent().putExtra("staffinfo", (java.io.Serializable) info));
		assertEquals("zhang", text(a, R.id.loginname));
		type(a, R.id.cardid, "110101199003071234");
		click(a, R.id.linear_btn_right);
		assertEquals("您输入的身份证号码不正确!", toast());
		type(a, R.id.cardid, "11010519491231002X");
		type(a, R.id.tel, "12345");
		click(a, R.id.linear_btn_right);
		assertEquals("您输入的手机号码不正确!", toast());
		type(a, R.id.tel, "13912345678");
		type(a, R.id.email, "zhang@");
		click(a, R.id.linear_btn_right);
		assertEquals("您输入的邮箱地址不正确!", toast());
		type(a, R.id.email, "zhang@example.com");
		type(a, R.id.staffname, "张三丰");
		type(a, R.id.school, "一中");
		click(a, R.id.linear_btn_right);
		waitUntil(() -> a.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("张三丰", me.get("FullName"));
		assertEquals("13912345678", me.get("Mobile"));
		assertEquals("zhang@example.com", me.get("Email"));
		assertEquals("一中", me.get("School"));
		assertEquals("11010519491231002X", me.get("IdCardNumber"));
	}
}
