package com.df.report;

import static com.df.report.ReportTest.dialogClick;
import static com.df.report.ReportTest.right;
import static com.df.report.ReportTest.rows;
import static com.df.report.ReportTest.str;
import static com.df.report.ReportTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.report.AddAffairActivity;
import com.df.ui.report.EditAffairActivity;
import com.df.ui.report.MyAffairDetailsActvitiy;
import com.df.ui.report.MyAffairDoneFragment;
import com.df.ui.report.MyAffairFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.server.StandInServer;

/** df affairs (to-dos): add, browse, view, edit and delete, each from its screen. */
public class AffairTest extends ServerTest {

	MyAffairDetailsActvitiy details(int id) {
		return Robolectric.buildActivity(MyAffairDetailsActvitiy.class, new Intent().putExtra("id", id).putExtra("currentpos", 2)).setup().get();
	}

	@Test
	public void addViewEditDeleteAffair() throws Exception {
		Object me = server.collection("member").add(StandInServer.record("LoginName", "li", "FullName", "李四")).get("ID");
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "token", server.login(me));
		PrefsUtils.putInt2(RuntimeEnvironment.getApplication(), "memberid", ((Number) me).intValue());

		// D-AFFAIR-HOME: "+" opens the add screen
		MyAffairFragmentActivity home = Robolectric.buildActivity(MyAffairFragmentActivity.class).setup().get();
		right(home);
		assertEquals(AddAffairActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// D-AFFAIR-ADD: empty content refused; an important, finished one with its finish time
		AddAffairActivity add = Robolectric.buildActivity(AddAffairActivity.class).setup().get();
		right(add);
		toastIs(str(R.string.msg_affair));
		((TextView) add.findViewById(R.id.et_affaircontent)).setText("交周报");
		((CheckBox) add.findViewById(R.id.cb_affair_priority)).setChecked(true);
		add.findViewById(R.id.linearlayout2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((TextView) add.findViewById(R.id.et_affair_datestart)).setText("2026-12-17 10:00");
		((TextView) add.findViewById(R.id.tv_reqremark)).setText("周五前");
		right(add);
		toastIs(str(R.string.addsuccess));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		final Map<String, Object> a = server.collection("affair").all().get(0);
		assertEquals("交周报", a.get("Content"));
		assertEquals(2L, ((Number) a.get("Status")).longValue());
		assertEquals(0L, ((Number) a.get("Priority")).longValue());
		assertEquals("2026-12-17 10:00", a.get("FinishTime"));
		assertEquals("周五前", a.get("Remark"));
		home = Robolectric.buildActivity(MyAffairFragmentActivity.class, new Intent().putExtra("currentpos", 2)).setup().get();
		final ListView done = ReportTest.listOf(home, MyAffairDoneFragment.class);
		waitUntil(() -> rows(done) == 1);

		// D-AFFAIR-VIEW
		int id = ((Number) a.get("Id")).intValue();
		MyAffairDetailsActvitiy view = details(id);
		final TextView text = (TextView) view.findViewById(R.id.note_titletext);
		waitUntil(() -> "交周报".equals(text.getText().toString()));
		assertEquals("完成", ((TextView) view.findViewById(R.id.myaffair_tv_status)).getText().toString());
		assertEquals("紧急", ((TextView) view.findViewById(R.id.myaffair_tv_priority)).getText().toString());

		// D-AFFAIR-EDIT: menu → 编辑; content and (for 完成) finish time are required
		a.put("Priority", 1L); // made normal elsewhere: the stored copy still says urgent
		right(view);
		dialogClick(R.id.tv_edit);
		EditAffairActivity ed = Robolectric.buildActivity(EditAffairActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
		final TextView content = (TextView) ed.findViewById(R.id.et_affaircontent);
		waitUntil(() -> "交周报".equals(content.getText().toString()));
		tasksDone(); // the server's copy, fetched after the stored one is shown, is on screen too
		content.setText("");
		right(ed);
		toastIs(str(R.string.msg_affair));
		content.setText("交月报");
		right(ed);
		toastIs(str(R.string.msg_datetime));
		ed.findViewById(R.id.linearlayout2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		right(ed);
		toastIs(str(R.string.updatesuccess));
		assertEquals(12, shadowOf(ed).getResultCode());
		assertEquals("交月报", a.get("Content"));
		assertEquals(3L, ((Number) a.get("Status")).longValue());
		assertEquals(1L, ((Number) a.get("Priority")).longValue());

		// D-AFFAIR-DELETE: menu → 删除 → confirm
		view = details(id);
		waitUntil(() -> server.collection("request").find("Path", "/bg/affair/get").size() >= 4);
		right(view);
		dialogClick(R.id.tv_delete);
		dialogClick(R.id.tv_ok);
		toastIs(str(R.string.deletesuccess));
		assertEquals(11, shadowOf(view).getResultCode());
		assertNull(server.collection("affair").get(id));
		// gone from the server: the view says so and closes
		view = details(id);
		toastIs("该记录不存在");
		assertEquals(11, shadowOf(view).getResultCode());
	}
}
