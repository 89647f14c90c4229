package com.df.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.view.model.AlbumInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.album.AddAlbumActivity;
import com.df.ui.album.AddPicActivity;
import com.df.ui.album.AlbumListActivity;
import com.df.ui.album.ImagePagerActivity;
import com.df.ui.album.MovePictureActvity;
import com.df.ui.album.PictureListActivity;
import com.df.ui.album.uploadimgs.ImgFileListActivity;
import com.df.ui.album.uploadimgs.ImgsActivity;
import com.df.task.TaskTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** The df image centre: albums, their pictures, upload from the phone, the pager's save, cover, move and delete. */
public class AlbumTest extends ServerTest {
	private Application app;
	private Map<String, Object> me;
	private Map<String, Object> li;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		me = server.collection("member").add(StandInServer.record("LoginName", "zhang", "FullName", "张三"));
		li = server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四"));
		as(me);
	}

	private void as(Map<String, Object> m) {
		PrefsUtils.putString2(app, "token", server.login(m.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) m.get("ID")).intValue());
	}

	private static void image(File dir, String name) throws Exception {
		dir.mkdirs();
		ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void albumsPicturesUploadViewSaveCoverMoveDelete() throws Exception {
		server.collection("album").add(StandInServer.record("Name", "李的公开", "Intro", "", "ShareType", 1, "OwnerId", li.get("ID"),
				"Managers", ",", "CoverUrl", "", "CreateTime", 0L));
		server.collection("album").add(StandInServer.record("Name", "李的私人", "Intro", "", "ShareType", 0, "OwnerId", li.get("ID"),
				"Managers", ",", "CoverUrl", "", "CreateTime", 0L));

		// D-ALBUM-EDIT (create) and D-ALBUMS
		AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
		ListView albums = (ListView) list.findViewById(R.id.forummain_lv);
		waitUntil(() -> rows(albums) == 1);
		list.findViewById(R.id.home_top).findViewById(R.id.linear_btn_right).performClick();
		Intent create = started(list);
		AddAlbumActivity add = Robolectric.buildActivity(AddAlbumActivity.class, create).setup().get();
		assertEquals("创建相册", ((TextView) add.findViewById(R.id.top_title)).getText().toString());
		DocumentTest.top(add, R.id.linear_btn_right);
		assertEquals("相册名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.album_name)).setText("旅行");
		((EditText) add.findViewById(R.id.album_intro)).setText("夏天");
		// colleagues listed by the picker only, not stored at sign-in, each ticked under its own search
		Map<String, Object> wang = server.collection("member").add(StandInServer.record("LoginName", "wang", "FullName", "王五"));
		TaskTest.pickUnderTwoSearches(add, R.id.select_doc_manager, 100, "li", "李四", "wang", "王五");
		GridView managers = (GridView) add.findViewById(R.id.gridview_manager);
		assertEquals("李四", ((StaffInfo) managers.getAdapter().getItem(0)).getName());
		assertEquals("王五", ((StaffInfo) managers.getAdapter().getItem(1)).getName());
		DocumentTest.top(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		assertEquals("相册已创建", ShadowToast.getTextOfLatestToast());
		Map<String, Object> trip = server.collection("album").find("Name", "旅行").get(0);
		assertEquals("夏天", trip.get("Intro"));
		assertEquals(me.get("ID"), trip.get("OwnerId"));
		assertEquals("," + li.get("ID") + "," + wang.get("ID") + ",", trip.get("Managers"));
		Map<String, Object> work = server.collection("album").add(StandInServer.record("Name", "工作", "Intro", "", "ShareType", 1,
				"OwnerId", me.get("ID"), "Managers", ",", "CoverUrl", "", "CreateTime", 0L));
		shadowOf(list).receiveResult(create, 12, new Intent());
		waitUntil(() -> rows(albums) == 3);
		int at = albums.getHeaderViewsCount();
		while (!"旅行".equals(((AlbumInfo) albums.getItemAtPosition(at)).getAlbumName())) {
			at++;
		}
		albums.performItemClick(null, at, 0);
		Intent open = started(list);

		// D-PICTURES: the owner may upload; D-PIC-UPLOAD through the phone's folders
		PictureListActivity pictures = Robolectric.buildActivity(PictureListActivity.class, open).setup().get();
		assertEquals("图片中心-旅行", ((TextView) pictures.findViewById(R.id.top_title)).getText().toString());
		View upload = pictures.findViewById(R.id.linear_btn_right);
		assertEquals(View.VISIBLE, upload.getVisibility());
		upload.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AddPicActivity addPic = Robolectric.buildActivity(AddPicActivity.class, started(pictures)).setup().get();
		assertEquals("旅行", ((TextView) addPic.findViewById(R.id.select_album_name)).getText().toString());
		DocumentTest.top(addPic, R.id.linear_btn_right);
		assertEquals("请选择要上传的图片", ShadowToast.getTextOfLatestToast());
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		image(camera, "a.png");
		image(camera, "b.png");
		addPic.chosepic(null);
		ImgFileListActivity folders = Robolectric.buildActivity(ImgFileListActivity.class, started(addPic)).setup().get();
		ListView folderList = (ListView) folders.findViewById(R.id.listView1);
		assertEquals(1, folderList.getAdapter().getCount());
		assertEquals("2张", ((Map<?, ?>) folderList.getAdapter().getItem(0)).get("filecount"));
		folderList.performItemClick(null, 0, 0);
		ImgsActivity imgs = Robolectric.buildActivity(ImgsActivity.class, started(folders)).setup().get();
		GridView grid = (GridView) imgs.findViewById(R.id.gridView1);
		View cell = null;
		for (int i = 0; i < 2; i++) {
			cell = grid.getAdapter().getView(i, cell, grid); // a scrolled grid shows the next image in the same cell
			((CheckBox) ((FrameLayout) cell).getChildAt(1)).setChecked(true);
		}
		assertEquals("完成(2)", ((TextView) imgs.findViewById(R.id.button3)).getText().toString());
		// the first pick's thumbnail, tapped: the second, shown in its old cell, stays picked
		((ViewGroup) imgs.findViewById(R.id.selected_image_layout)).getChildAt(0).performClick();
		assertEquals("完成(1)", ((TextView) imgs.findViewById(R.id.button3)).getText().toString());
		assertTrue(((CheckBox) ((FrameLayout) cell).getChildAt(1)).isChecked());
		((CheckBox) ((FrameLayout) grid.getAdapter().getView(0, cell, grid)).getChildAt(1)).setChecked(true);
		assertEquals("完成(2)", ((TextView) imgs.findViewById(R.id.button3)).getText().toString());
		imgs.sendfiles(null);
		AddPicActivity send = Robolectric.buildActivity(AddPicActivity.class, started(imgs)).setup().get();
		((EditText) send.findViewById(R.id.select_pic_intro)).setText("海边");
		DocumentTest.top(send, R.id.linear_btn_right);
		waitUntil(() -> send.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.collection("picture").find("AlbumId", trip.get("Id")).size());
		assertEquals("海边", server.collection("picture").first().get("Intro"));

		// D-PIC-UPLOAD into one of my groups, chosen from the stored groups
		com.df.bg.view.model.GroupInfo group = new com.df.bg.view.model.GroupInfo();
		group.setId(7);
		group.setIntro("销售群");
		group.setName("2026-01-01 00:00:00");
		com.df.bg.db.dao.GroupInfoQuery.saveGroups(app, java.util.Arrays.asList(group), ((Number) me.get("ID")).intValue(), 1);
		AddPicActivity toGroup = Robolectric.buildActivity(AddPicActivity.class, new Intent(app, AddPicActivity.class).putExtra("from", 1)
				.putStringArrayListExtra("files", new java.util.ArrayList<String>(java.util.Arrays.asList(new File(camera, "a.png").getPath()))))
				.setup().get();
		DocumentTest.top(toGroup, R.id.linear_btn_right);
		assertEquals("请选择群组", ShadowToast.getTextOfLatestToast());
		toGroup.findViewById(R.id.select_album_name).performClick();
		ShadowAlertDialog groups = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("选择上传图片对应的群组:", groups.getTitle().toString());
		groups.clickOnItem(0);
		assertEquals("销售群", ((TextView) toGroup.findViewById(R.id.select_album_name)).getText().toString());
		DocumentTest.top(toGroup, R.id.linear_btn_right);
		waitUntil(() -> server.collection("picture").find("GroupId", 7L).size() == 1);

		// D-PICTURES: the grid lists them; D-PIC-VIEW: the pager, save
		PictureListActivity shown = Robolectric.buildActivity(PictureListActivity.class, open).setup().get();
		GridView cells = (GridView) ((com.df.ui.pulltorefresh.PullToRefreshGridView) shown.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitUntil(() -> cells.getAdapter().getCount() == 2);
		cells.performItemClick(null, 1, 0);
		Intent view = started(shown);
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, view).setup().get();
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.page_text)).getText().toString());
		waitUntil(() -> pager.findViewById(R.id.pic_cover).getVisibility() == View.VISIBLE);
		pager.findViewById(R.id.pic_save).performClick();
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存到"));
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "deskapp/images").list().length);

		// D-PIC-COVER
		Map<String, Object> picture = server.collection("picture").get(view.getSerializableExtra("info") == null ? null
				: ((com.df.bg.view.model.AlbumPicture) view.getSerializableExtra("info")).getId());
		pager.findViewById(R.id.pic_cover).performClick();
		waitUntil(() -> "已设为相册封面".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(picture.get("ImageUrl"), trip.get("CoverUrl"));

		// D-PIC-MOVE: to my other album
		pager.findViewById(R.id.pic_mov).performClick();
		MovePictureActvity move = Robolectric.buildActivity(MovePictureActvity.class, started(pager)).setup().get();
		DocumentTest.settled();
		move.findViewById(R.id.select_folder_name).performClick();
		ShadowAlertDialog choose = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, choose.getItems().length);
		choose.clickOnItem(0);
		move.findViewById(R.id.home_top).findViewById(R.id.top_btn_right).performClick();
		waitUntil(() -> move.isFinishing());
		assertEquals(work.get("Id"), picture.get("AlbumId"));
		assertEquals("", trip.get("CoverUrl"));

		// someone else sees the pictures of a public album but may not change them
		as(li);
		ImagePagerActivity other = Robolectric.buildActivity(ImagePagerActivity.class, view).setup().get();
		waitUntil(() -> other.findViewById(R.id.pic_delete).getVisibility() == View.GONE);
		PictureListActivity notMine = Robolectric.buildActivity(PictureListActivity.class, open).setup().get();
		assertEquals(View.GONE, notMine.findViewById(R.id.linear_btn_right).getVisibility());
		as(me);

		// D-PIC-DELETE
		pager.findViewById(R.id.pic_delete).performClick();
		assertEquals("确定要删除该照片?", ((TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_message)).getText().toString());
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> pager.isFinishing());
		assertEquals(11, shadowOf(pager).getResultCode());
		assertEquals(1, shadowOf(pager).getResultIntent().getIntExtra("rowindex", 0));
		assertEquals(2, server.collection("picture").size());

		// D-ALBUM-EDIT (edit): renamed and made private
		shown.findViewById(R.id.linear_btn_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AddAlbumActivity edit = Robolectric.buildActivity(AddAlbumActivity.class, started(shown)).setup().get();
		assertEquals("编辑相册", ((TextView) edit.findViewById(R.id.top_title)).getText().toString());
		EditText name = (EditText) edit.findViewById(R.id.album_name);
		assertEquals("旅行", name.getText().toString());
		name.setText("旅行2");
		edit.findViewById(R.id.private_permission).performClick();
		DocumentTest.top(edit, R.id.linear_btn_right);
		waitUntil(() -> edit.isFinishing());
		assertEquals("相册已修改", ShadowToast.getTextOfLatestToast());
		assertEquals("旅行2", trip.get("Name"));
		assertEquals(0, ((Number) trip.get("ShareType")).intValue());
	}
}
