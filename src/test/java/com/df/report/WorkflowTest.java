package com.df.report;

import static com.df.report.ReportTest.listOf;
import static com.df.report.ReportTest.right;
import static com.df.report.ReportTest.rows;
import static com.df.report.ReportTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ServerTest;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.util.PrefsUtils;
import com.df.ui.workflow.ActWorkAdd;
import com.df.ui.workflow.ActWorkDetail;
import com.df.ui.workflow.ActWorkEdit;
import com.df.ui.workflow.ActWorkOpt;
import com.df.ui.workflow.ActWorkflow;
import com.df.ui.workflow.FragWorkflowCheck;
import com.df.ui.workflow.FragWorkflowMy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;

import standin.server.StandInServer;

/** df workflows: browse, view, approve, reject (to the originator, to a node), edit, recall, cancel, delete. */
public class WorkflowTest extends ServerTest {
	Object me, a, b, flow, n1, n2, n3;

	@Before
	public void setUp() {
		me = member("李四");
		a = member("王经理");
		b = member("赵总");
		Object type = server.collection("worktype").add(StandInServer.record("Name", "行政")).get("Id");
		flow = server.collection("workflow").add(StandInServer.record("TypeId", type, "Name", "请假", "Version", 1, "Form", "<form/>")).get("Id");
		n1 = node(1, "发起", "");
		n2 = node(2, "部门审批", a);
		n3 = node(3, "总经理", b);
	}

	Object member(String name) {
		Object id = server.collection("member").add(StandInServer.record("LoginName", name, "FullName", name)).get("ID");
		MemberInfo m = new MemberInfo();
		m.setMemberId(((Number) id).intValue());
		m.setFullName(name);
		m.save();
		return id;
	}

	Object node(int sort, String name, Object staff) {
		return server.collection("worknode").add(StandInServer.record("WorkflowId", flow, "Sort", sort, "Name", name, "PassType", 0,
				"ApproveMode", 1, "StaffIds", String.valueOf(staff))).get("Id");
	}

	Map<String, Object> work(String title, Object node, Object staff, int state) {
		return server.collection("work").add(StandInServer.record("WorkflowId", flow, "Version", 1, "Title", title, "Form", "<p>f</p>",
				"OwnerId", me, "State", state, "Status", 0, "NodeId", node, "StaffIds", String.valueOf(staff), "Passed", "",
				"Attachments", "", "Time", "2026-12-01 09:00:00"));
	}

	void as(Object id) {
		PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "token", server.login(id));
		PrefsUtils.putInt2(RuntimeEnvironment.getApplication(), "memberid", ((Number) id).intValue());
	}

	static int id(Map<String, Object> w) {
		return ((Number) w.get("Id")).intValue();
	}

	static long num(Object o) {
		return ((Number) o).longValue();
	}

	/** Opens the work item's view and picks an action of its menu; the operation screen it starts. */
	ActWorkOpt operate(Map<String, Object> w, int action) throws Exception {
		ActWorkDetail view = Robolectric.buildActivity(ActWorkDetail.class, new Intent().putExtra("id", id(w))).setup().get();
		final TextView name = (TextView) view.findViewById(R.id.work_Workname);
		waitUntil(() -> w.get("Title").equals(name.getText().toString()));
		right(view);
		ShadowDialog.getLatestDialog().getWindow().findViewById(action).performClick();
		return Robolectric.buildActivity(ActWorkOpt.class, shadowOf(view).getNextStartedActivity()).setup().get();
	}

	/** Answers the approver picker the screen started, as ShareStaffAdrBookListActivity does. */
	static void pickStaff(Activity screen, Object id) {
		Intent picker = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(picker, 20, new Intent().putExtra("staffs", id + ","));
	}

	@Test
	public void approveAndReject() throws Exception {
		server.collection("worknode").get(n2).put("PassType", 1);
		Map<String, Object> w1 = work("年假三天", n2, b + "," + a, 0), w2 = work("病假一天", n3, b, 0);
		work("调休", n2, a + "," + b + "," + me, 0); // at w1's node, a is one of its three co-signers
		// D-WF-APPROVE, all must pass: the first co-signer passes with no approver to pick
		as(b);
		ActWorkOpt opt = operate(w1, R.id.workflow_pass);
		toastIs("不存在下一节点");
		opt.findViewById(R.id.pass).performClick();
		toastIs("通过，等待其他人审批！");
		as(a);
		// D-WF-HOME: the approver's list holds her items; "+" starts a new one
		ActWorkflow home = Robolectric.buildActivity(ActWorkflow.class, new Intent().putExtra("currentpos", 1)).setup().get();
		final ListView check = listOf(home, FragWorkflowCheck.class);
		waitUntil(() -> rows(check) == 2);
		right(home);
		assertEquals(ActWorkAdd.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// D-WF-VIEW + D-WF-APPROVE: the last co-signer: view → 通过; next node preselected, an approver is required
		opt = operate(w1, R.id.workflow_pass);
		final TextView next = (TextView) opt.findViewById(R.id.nextNodename);
		waitUntil(() -> "总经理".equals(next.getText().toString()));
		opt.findViewById(R.id.pass).performClick();
		toastIs("请选择审批人！");
		opt.findViewById(R.id.line_selectstaff).performClick();
		pickStaff(opt, b);
		((TextView) opt.findViewById(R.id.etRemark)).setText("同意");
		opt.findViewById(R.id.pass).performClick();
		toastIs("通过，流转到下一节点！");
		assertEquals(12, shadowOf(opt).getResultCode());
		assertEquals(n3, w1.get("NodeId"));
		assertEquals(String.valueOf(b), w1.get("StaffIds"));

		// D-WF-REJECT-ORIGIN: the next approver sends it back to the originator
		as(b);
		opt = operate(w1, R.id.workflow_reject);
		((TextView) opt.findViewById(R.id.etRemark)).setText("材料不全");
		opt.findViewById(R.id.pass).performClick();
		toastIs("驳回成功！");
		assertEquals(4L, num(w1.get("State")));

		// D-WF-REJECT-NODE: back to the previous node with its approver
		opt = operate(w2, R.id.workflow_rejected);
		final TextView node = (TextView) opt.findViewById(R.id.nextNodename);
		waitUntil(() -> "部门审批".equals(node.getText().toString()));
		pickNode(opt, 1); // the chooser offers each earlier node
		assertEquals("发起", node.getText().toString());
		pickNode(opt, 0);
		assertEquals("部门审批", node.getText().toString());
		opt.findViewById(R.id.pass).performClick();
		toastIs("请选择驳回到其他节点的审批人！");
		opt.findViewById(R.id.line_selectstaff).performClick();
		pickStaff(opt, a);
		opt.findViewById(R.id.pass).performClick();
		toastIs("驳回成功！");
		assertEquals(n2, w2.get("NodeId"));
		assertEquals(String.valueOf(a), w2.get("StaffIds"));
		assertEquals(0L, num(w2.get("State")));
	}

	static void pickNode(ActWorkOpt opt, int index) {
		opt.findViewById(R.id.linear_selectnode).performClick();
		ListView nodes = (ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.selectnode_list);
		nodes.performItemClick(null, index, index);
	}

	/** The row's "more" menu of my list, and one of its actions clicked. */
	static void rowAction(ListView list, int row, int action) {
		android.widget.BaseAdapter adap = (android.widget.BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adap.getView(row, null, list).findViewById(R.id.opr_more).performClick();
		View button = ShadowDialog.getLatestDialog().getWindow().findViewById(action);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}

	static void confirm(String message) {
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void editRecallCancelDelete() throws Exception {
		Map<String, Object> w3 = work("出差申请", n2, a, 0), w4 = work("报销", n2, a, 4);
		as(me);
		ActWorkflow home = Robolectric.buildActivity(ActWorkflow.class).setup().get();
		final ListView mine = listOf(home, FragWorkflowMy.class);
		waitUntil(() -> rows(mine) == 2);
		// newest first: row 0 is w4, row 1 is w3

		// D-WF-RECALL
		rowAction(mine, 1, R.id.workflow_recall);
		confirm("确定撤回该工作吗?");
		toastIs("撤回成功！");
		assertEquals(5L, num(w3.get("State")));
		// D-WF-CANCEL
		rowAction(mine, 1, R.id.workflow_cancel);
		confirm("确定取消该工作吗?");
		toastIs("取消成功！");
		assertEquals(3L, num(w3.get("State")));
		// D-WF-DELETE
		rowAction(mine, 1, R.id.workflow_delete);
		confirm("确定删除该任务吗?");
		toastIs("删除成功！");
		assertNull(server.collection("work").get(w3.get("Id")));
		assertEquals(1, rows(mine));
		ActWorkDetail gone = Robolectric.buildActivity(ActWorkDetail.class, new Intent().putExtra("id", id(w3))).setup().get();
		toastIs(ReportTest.str(R.string.information_does_not_exist));
		assertEquals(13, shadowOf(gone).getResultCode());

		// D-WF-EDIT: a returned item, resubmitted with a new title, approver and form through bgapp.getHtml
		rowAction(mine, 0, R.id.workflow_edit);
		ActWorkEdit edit = Robolectric.buildActivity(ActWorkEdit.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final TextView title = (TextView) edit.findViewById(R.id.work_title);
		waitUntil(() -> "报销".equals(title.getText().toString()));
		for (int press = 0; press < 2; press++) { // the type list holds each type once, however often it opens
			final android.app.Dialog before = ShadowDialog.getLatestDialog();
			edit.findViewById(R.id.img_type).performClick();
			waitUntil(() -> ShadowDialog.getLatestDialog() != before);
			ShadowDialog.getLatestDialog().dismiss();
		}
		assertEquals(server.collection("worktype").size(),
				((ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.selectnode_list)).getAdapter().getCount());
		title.setText("");
		right(edit);
		toastIs("请输入工作名称！");
		title.setText("报销(补材料)");
		right(edit);
		toastIs("请选择审批人！");
		waitUntil(() -> "发起".equals(((TextView) edit.findViewById(R.id.workflow_nextnode)).getText().toString()));
		edit.findViewById(R.id.select_img).performClick();
		pickStaff(edit, a);
		right(edit);
		Object js = shadowOf((android.webkit.WebView) edit.findViewById(R.id.webview_form)).getJavascriptInterface("bgapp");
		final Exception[] failed = new Exception[1];
		Thread page = new Thread(() -> { // the page calls on its own thread
			try {
				js.getClass().getMethod("getHtml", String.class).invoke(js, "<form>发票2张</form>");
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		page.start();
		page.join();
		assertNull(failed[0]);
		toastIs("修改成功！");
		assertEquals(12, shadowOf(edit).getResultCode());
		assertEquals("报销(补材料)", w4.get("Title"));
		assertEquals("<form>发票2张</form>", w4.get("Form"));
		assertEquals(0L, num(w4.get("State")));
		assertEquals(n1, w4.get("NodeId"));
		assertEquals(String.valueOf(a), w4.get("StaffIds"));
	}
}
