package com.df.bbs;

import static com.df.bbs.BbsTest.click;
import static com.df.bbs.BbsTest.id;
import static com.df.bbs.BbsTest.refused;
import static com.df.bbs.BbsTest.submitted;
import static com.df.bbs.BbsTest.text;
import static com.df.bbs.BbsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.trends.ActMsgDetail;
import com.df.ui.trends.AlbumImageGridActivity;
import com.df.ui.trends.AlbumImageListActivity;
import com.df.ui.trends.ActTrendImagePager;
import com.df.ui.trends.MsgAddUserContacts;
import com.df.ui.trends.MsgAddUserGroups;
import com.df.ui.trends.MsgReply;
import com.df.ui.trends.TrendListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.server.StandInServer;

/** The df activity feed: list and search, a message with its images, replies, bookmarks and deletion. */
public class FeedTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("FullName", "王五", "AdminFlag", 1));
		li = server.collection("member").add(StandInServer.record("FullName", "李四"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", id(me));
		BbsTest.emptyStore(app);
		PrefsUtils.putString2(app, "logininfo", "{\"Member\":{\"AdminFlag\":1}}");
	}

	static void menu(ActMsgDetail page, int item) {
		click(page, R.id.linear_btn_right);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(item).performClick();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void readReplyBookmarkAndDeleteAFeedMessage() throws Exception {
		long now = System.currentTimeMillis();
		server.collection("feed").add(StandInServer.record("MemberId", li.get("ID"), "content", "周末团建", "CreateTime", now - 60000));
		final Map<String, Object> feed = server.collection("feed").add(StandInServer.record("MemberId", li.get("ID"), "content",
				"新版本发布了", "images", Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg"), "CreateTime", now));
		final TrendListActivity trends = Robolectric.buildActivity(TrendListActivity.class).setup().get();
		final ListView list = (ListView) trends.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter().getCount() > 3);
		int first = list.getHeaderViewsCount();
		assertEquals("新版本发布了", row(list, first, R.id.df_row_sub));
		type(trends, R.id.select_user, "团建");
		waitUntil(() -> list.getAdapter().getCount() == 3 && "周末团建".equals(row(list, first, R.id.df_row_sub)));
		type(trends, R.id.select_user, "");
		waitUntil(() -> list.getAdapter().getCount() > 3);

		// a message not stored here and not yet fetched: its menu waits for it
		click(Robolectric.buildActivity(ActMsgDetail.class, new Intent().putExtra("infoid", 999)).setup().get(), R.id.linear_btn_right);
		list.performItemClick(null, first, 0);
		final ActMsgDetail page = Robolectric.buildActivity(ActMsgDetail.class, shadowOf(trends).getNextStartedActivityForResult().intent)
				.setup().get();
		waitUntil(() -> page.findViewById(R.id.new_summarytext) != null && "新版本发布了".equals(text(page, R.id.new_summarytext)));
		assertEquals(">>共2张", text(page, R.id.new_hasimage));
		waitUntil(() -> server.collection("trendread").all().size() == 1);
		click(page, R.id.new_image);
		ActTrendImagePager pager = Robolectric.buildActivity(ActTrendImagePager.class, shadowOf(page).getNextStartedActivity()).setup()
				.get();
		assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());

		click(page, R.id.linear_reply);
		final MsgReply reply = Robolectric.buildActivity(MsgReply.class, shadowOf(page).getNextStartedActivity()).setup().get();
		refused(reply, R.id.linear_btn_right, "请输入要发表的内容...");
		type(reply, R.id.etContent, "恭喜");
		submitted(reply);
		assertEquals("恭喜", server.collection("trendreply").all().get(0).get("content"));

		menu(page, R.id.tv_trend_collect);
		AlertDialog tag = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) tag.findViewById(R.id.task_overtag)).setText("版本");
		confirm();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("版本", server.collection("trendcollect").all().get(0).get("Tag"));
		click(page, R.id.linear_btn_right);
		TextView collected = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_trend_collect);
		assertEquals("已收藏", collected.getText().toString());
		collected.performClick();
		confirm();
		waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.collection("trendcollect").all().size());

		menu(page, R.id.tv_trend_delete);
		confirm();
		waitUntil(() -> page.isFinishing());
		assertEquals(1, server.collection("feed").all().size());
		assertTrue(server.collection("feed").get(feed.get("Id")) == null);

		// another kind of list: 发给我的 shows the message sent to me
		server.collection("feed").add(StandInServer.record("MemberId", li.get("ID"), "content", "请查收", "To", me.get("ID"),
				"CreateTime", now));
		click(trends, R.id.linear_text_img);
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		assertEquals("发给我的", text(trends, R.id.top_title));
		waitUntil(() -> list.getAdapter().getCount() == 3 && "请查收".equals(row(list, first, R.id.df_row_sub)));
	}

	/** The phone's media store: nine pictures in Camera, one in Screenshots. */
	public static class Pictures extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				return null;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
			for (int i = 1; i <= 10; i++) {
				cursor.addRow(new Object[] { i, "/sdcard/DCIM/" + (i < 10 ? "Camera" : "Screenshots") + "/p" + i + ".jpg",
						i < 10 ? "Camera" : "Screenshots" });
			}
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickUpToEightPhoneImagesByAlbum() throws Exception {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
		AlbumImageListActivity albums = Robolectric.buildActivity(AlbumImageListActivity.class).setup().get();
		ListView list = albums.getListView();
		assertEquals(2, list.getAdapter().getCount());
		int camera = "Camera".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.df_row_title)).getText()
				.toString().split(" ")[0]) ? 0 : 1;
		shadowOf(list).performItemClick(camera);
		IntentForResult opened = shadowOf(albums).getNextStartedActivityForResult();
		AlbumImageGridActivity grid = Robolectric.buildActivity(AlbumImageGridActivity.class, opened.intent).setup().get();
		GridView cells = (GridView) grid.findViewById(R.id.myGrid);
		assertEquals(9, cells.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			((CheckBox) ((android.view.ViewGroup) cells.getAdapter().getView(i, null, cells)).getChildAt(1)).setChecked(true);
		}
		assertEquals("最多选择8张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("8/8", text(grid, R.id.selectecount));
		click(grid, R.id.ok_button);
		ArrayList<String> chosen = shadowOf(grid).getResultIntent().getStringArrayListExtra("images");
		assertEquals(8, chosen.size());
		assertTrue(chosen.contains("/sdcard/DCIM/Camera/p1.jpg"));
		shadowOf(albums).receiveResult(opened.intent, 21, shadowOf(grid).getResultIntent());
		assertTrue(albums.isFinishing());
		assertEquals(21, shadowOf(albums).getResultCode());
		assertEquals(chosen, shadowOf(albums).getResultIntent().getStringArrayListExtra("images"));
	}

	@Test
	public void pushAMessageToOneOfMyGroups() throws Exception {
		Map<String, Object> group = server.collection("group").add(StandInServer.record("Text", "研发群", "Summary", "", "OwnerId",
				me.get("ID"), "Members", Arrays.asList(me.get("ID")), "CreateTime", System.currentTimeMillis()));
		MsgAddUserContacts targets = Robolectric.buildActivity(MsgAddUserContacts.class).setup().get();
		click(targets, R.id.text3);
		IntentForResult picking = shadowOf(targets).getNextStartedActivityForResult();
		MsgAddUserGroups groups = Robolectric.buildActivity(MsgAddUserGroups.class, picking.intent).setup().get();
		final ListView list = (ListView) groups.findViewById(R.id.mListView);
		waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(20, shadowOf(groups).getResultCode());
		shadowOf(targets).receiveResult(picking.intent, 20, shadowOf(groups).getResultIntent());
		Intent chosen = shadowOf(targets).getResultIntent();
		assertEquals(id(group), chosen.getIntExtra("toid", 0));
		assertEquals("3", chosen.getStringExtra("tos_type"));
		assertEquals("研发群", chosen.getStringExtra("tosName"));
	}
}
