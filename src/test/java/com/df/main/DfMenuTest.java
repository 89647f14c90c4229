package com.df.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.account.AccountTest;
import com.df.ui.check.ActcheckMyF;
import com.df.ui.main.ActSetting;
import com.df.ui.menu.MenuConfigStore;
import com.df.ui.menu.MenuDataManager;
import com.df.ui.menu.MenuManageActivity;
import com.df.ui.more.ActAnnouncement;
import com.df.ui.more.ActMoreView;
import com.df.ui.trends.TrendListActivity;
import com.df.ui.util.view.MyPersonInfoView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The df side menu, the "更多" grid and the menu editor whose order both follow. */
public class DfMenuTest extends AccountTest {

	@After
	public void forgetMenu() {
		MenuDataManager.getInstance(MenuConfigStore.getInstance(app)).deleteAllItems();
	}

	@Test
	public void sideMenuOpensModules() throws Exception {
		signIn("LoginName", "zhang", "FullName", "张三");
		ActMoreView a = start(ActMoreView.class, null);
		assertEquals("张三", text(a, R.id.staffName));
		assertEquals(16, ((LinearLayout) a.findViewById(R.id.menu_linear)).getChildCount());
		click(a, R.id.check_linear);
		assertEquals(View.VISIBLE, a.findViewById(R.id.checkscontent_linear).getVisibility());
		click(a, R.id.task_linear);
		click(a, R.id.contact_linear); // its own flag, not 任务's
		assertEquals(View.VISIBLE, a.findViewById(R.id.contactcontent_linear).getVisibility());
		click(a, R.id.setting_linear);
		next(ActSetting.class);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(a, R.id.img_headicon);
		assertEquals("网络连接异常！", toast());
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(online);
		click(a, R.id.img_headicon);
		assertEquals(((Number) me.get("ID")).intValue(), next(MyPersonInfoView.class).getIntExtra("id", 0));
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		click(a, R.id.trends_linear);
		next(TrendListActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreGridAndMenuEditorReorderTheMenu() throws Exception {
		signIn("LoginName", "zhang");
		ActMoreView more = start(ActMoreView.class, null);
		final GridView grid = (GridView) more.findViewById(R.id.GridView);
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount()); // 设置菜单, 公告, 书签
		grid.performItemClick(null, 1, 0);
		Intent notice = next(ActAnnouncement.class);
		assertEquals(1, notice.getIntExtra("type", 0));
		Robolectric.buildActivity(ActAnnouncement.class, notice).setup(); // type 1: no side menu

		grid.performItemClick(null, 0, 0);
		MenuManageActivity edit = Robolectric.buildActivity(MenuManageActivity.class, next(MenuManageActivity.class)).setup().get();
		final GridView user = (GridView) edit.findViewById(R.id.userGridView);
		final GridView other = (GridView) edit.findViewById(R.id.otherGridView);
		assertEquals(16, user.getAdapter().getCount());
		fly(user, 0); // the first item stays
		fly(user, 15); // so does 更多
		assertEquals(16, user.getAdapter().getCount());
		fly(user, 3); // 考勤 down
		waitUntil(() -> user.getAdapter().getCount() == 15);
		fly(other, 0); // 公告 up
		waitUntil(() -> other.getAdapter().getCount() == 2);
		assertEquals("考勤", ((TextView) other.getAdapter().getView(1, null, other).findViewById(R.id.text_item)).getText());
		edit.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		shadowOf(more).receiveResult(new Intent(more, MenuManageActivity.class), Activity.RESULT_OK, new Intent());
		assertEquals(3, grid.getAdapter().getCount()); // 设置菜单, 书签, 考勤
		grid.performItemClick(null, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_edit).performClick();
		assertEquals(1, next(ActcheckMyF.class).getIntExtra("type", 0));

		ActMoreView again = start(ActMoreView.class, null);
		LinearLayout menu = (LinearLayout) again.findViewById(R.id.menu_linear);
		assertEquals(16, menu.getChildCount());
		assertNull(menu.findViewById(R.id.check_linear_all)); // 考勤 left the menu
		assertSame(again.findViewById(R.id.sysnotice_linear), menu.getChildAt(15));
		assertEquals(View.VISIBLE, again.findViewById(R.id.sysnotice_linear).getVisibility());
	}

	/** Taps a cell of the editor; the item flies after 50 ms. */
	private static void fly(GridView grid, int position) throws Exception {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		waitUntil(() -> true);
	}
}
