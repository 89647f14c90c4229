package com.df.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.bg.view.model.ForumInfo;
import com.df.ui.bbs.BBSForumAddActivity;
import com.df.ui.bbs.BBSForumListActvity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** The df forum: boards, topics of every type, votes, sides, scores, replies, sharing, moving and pinning. */
public class BbsTest extends ServerTest {
	private Application app;
	private Map<String, Object> me, li;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record("FullName", "王五", "Score", 50));
		li = server.collection("member").add(StandInServer.record("FullName", "李四"));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", id(me));
		MemberInfo row = new MemberInfo();
		row.setMemberId(id(li));
		row.setFullName("李四");
		row.save();
	}

	static int id(Map<String, Object> record) {
		return ((Number) record.get("ID")).intValue();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void refused(Activity a, int button, String toast) {
		click(a, button);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static File image(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void addABoardWithManagersAndIconThenBrowseIt() throws Exception {
		final BBSForumListActvity boards = Robolectric.buildActivity(BBSForumListActvity.class,
				new Intent().putExtra("type", 1)).setup().get();
		final ListView list = (ListView) boards.findViewById(R.id.forummain_lv);
		waitUntil(() -> list.getAdapter() != null);
		click(boards, R.id.linear_btn_right);
		Intent addIntent = shadowOf(boards).getNextStartedActivityForResult().intent;
		final BBSForumAddActivity add = Robolectric.buildActivity(BBSForumAddActivity.class, addIntent).setup().get();
		refused(add, R.id.linear_btn_right, "板块名称不能为空");
		type(add, R.id.forum_name, "技术交流");
		refused(add, R.id.linear_btn_right, "请输入排序字段,数字越小，排列越靠前");
		type(add, R.id.et_order, "3");
		type(add, R.id.forum_intro, "说说技术");
		refused(add, R.id.linear_btn_right, "请选择板块显示图标~");

		click(add, R.id.rl_select_forum_manager);
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(100, pick.requestCode);
		shadowOf(add).receiveResult(pick.intent, 20, new Intent().putExtra("staffs", "" + id(li)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(add, R.id.btn_upload);
		pick = shadowOf(add).getNextStartedActivityForResult();
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), "pic.png")))));
		IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(200, crop.intent.getIntExtra("outputX", 0));
		image(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, null);
		final ImageView face = (ImageView) add.findViewById(R.id.FacePic);
		waitUntil(() -> face.getDrawable() instanceof BitmapDrawable);
		click(add, R.id.linear_btn_right);
		waitUntil(() -> add.isFinishing());
		Map<String, Object> forum = server.collection("bbsforum").all().get(0);
		assertEquals("技术交流", forum.get("Name"));
		assertEquals("说说技术", forum.get("Intro"));
		assertEquals(3L, ((Number) forum.get("OrderNum")).longValue());
		assertEquals("[" + id(li) + "]", String.valueOf(forum.get("Managers")));
		assertTrue(String.valueOf(forum.get("IconUrl")).length() > 0);

		shadowOf(boards).receiveResult(addIntent, 12, null);
		waitUntil(() -> list.getAdapter().getCount() > 2);
		ForumInfo shown = (ForumInfo) list.getItemAtPosition(1);
		assertEquals("技术交流", shown.getForumName());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("帖子:0", ((TextView) row.findViewById(R.id.df_row_info)).getText().toString());
	}
}
