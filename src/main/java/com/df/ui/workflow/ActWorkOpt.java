/*
 * Lets the user approve a work item or reject it, either back to its originator or to another
 * node, chosen by the "optType" extra (0, 1 or 2). onCreate reads the work item from the intent
 * and, for approval or node rejection, starts a background task that fetches candidate nodes,
 * preselects the first one and attaches the node and staff pickers. Picked approvers come back
 * through onActivityResult into selectedStaffIds, and the confirm button sends them with the
 * remark through WorkPassAsync or WorkRejectAllAsync. The static tasks reach the screen only
 * through fields on their owner activity, and close it with result code 12 once the server accepts
 * the action.
 */
package com.df.ui.workflow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.api.WorkApi;
import com.df.bg.api.node.NodeApi;
import com.df.bg.db.dao.StaffHelper;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.ListParser;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AccessoryInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.WorkListInfo;
import com.df.bg.view.model.WorkNextNodeList;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActWorkOpt extends BaseActivity implements OnClickListener {

	private View titleBar;
	private TextView nextNodeNameView, approvalModeView, checkerListView,
			titleText;
	/** 确认通过 */
	private TextView passButton;
	private LinearLayout leftButton, rightButton, selectStaffLayout,
			checkerLayout, selectNodeLayout;
	/** 注释 */
	private EditText remarkInput;
	/** 详细信息 审核人列表 */
	private GridView staffGrid;
	Context context;
	/** 工作项 */
	WorkListInfo workInfo;
	/**
	 * Id of the work item, sent with the pass, reject and reject-node requests.
	 */
	int workId;
	/** 当前节点ID */
	int currentNodeId = 0;
	/** 获取参数 工作流程控制类型 */
	int flowType = 0;
	/** 选择的审核人 */
	String selectedStaffIds = "";
	/** 已选审核人列表 */
	List selectedStaff;
	/** 审批意见 */
	String remark;

	/**
	 * Comma-joined ids parsed from the work item's owner field, rebuilt by WorkPassAsync before
	 * each pass request; unlike selectedStaffIds it has no leading comma, e.g. ids 3 and 8 give
	 * "3,8".
	 */
	String preNodeStaffIds = "";
	/** 下一节点ID */
	int nextNodeId = 0;
	/** 识人选择Adapter */
	StaffAdapter staffAdapter;
	/** 所选节点的审批人 */
	LinkedList nextNodeStaff = new LinkedList();
	/**
	 * Candidate next nodes for approval, filled by WorkPass_nextNodeAsync; nodeNames is built in
	 * the same order, so an index tapped in the node dialog maps straight back to an entry here.
	 */
	LinkedList nextNodes = new LinkedList();
	/**
	 * 1 when the node list came from nextNodes, 2 when it came from preNodes; nodeChooserListener
	 * reads it when the dialog opens to decide which list, and which of nextNodeId or
	 * rejectNodeId, the tapped index updates.
	 */
	int nodeMode;
	/**
	 * Target node for a reject; stays 0 unless Workreject_preNodeAsync or the node dialog sets it,
	 * so a reject to the originator (type 1) sends 0.
	 */
	int rejectNodeId;
	/** 上一节点记录集 */
	LinkedList preNodes = new LinkedList();
	/**
	 * Kept as a field so the item click handler inside the dialog can cancel it.
	 */
	AlertDialog nodeDialog;
	/**
	 * Labels for the node dialog, index-aligned with whichever list nodeMode selects.
	 */
	List nodeNames;
	/**
	 * Loading dialog shared by WorkPassAsync and WorkRejectAllAsync; created in onPreExecute and
	 * cancelled in onPostExecute.
	 */
	Dialog progressDialog;
	/**
	 * String ids of the default approvers of the chosen node, rebuilt on every node selection and
	 * handed to the staff picker as "StaffList" unless approvalMode is 0.
	 */
	ArrayList staffIdList;
	/**
	 * Depth value of the chosen node: 0 means free choice (the default approver names are hidden
	 * and no preset list goes to the picker), 1 choose from a list, 2 direct supervisor.
	 */
	int approvalMode;
	/** 操作类型,0 工作审批，1 驳回到发文人，2 驳回到各节点 */
	private int operationType = 0;
	/** 弹出窗选择 */
	OnClickListener nodeChooserListener = new OnClickListener() {
		// The listener is attached to the node row only after a node query returned at least one
		// node, so nodeNames is already filled when this runs; offline, only a toast is shown.
		public void onClick(View v) {
			if (!NetworkUtil.isConnected(context)) {
				Toast.makeText(context, R.string.networkstatus_false,
						Toast.LENGTH_SHORT).show();
			} else {
				// Copied into a final local so the item handler below uses the mode in force when
				// the dialog opened.
				final int requestCode = nodeMode;
				nodeDialog = new AlertDialog.Builder(context).create();
				nodeDialog.show();
				// The custom layout is put on the window after show(), once the dialog has built
				// its window, and the list is looked up inside that layout.
				Window window = nodeDialog.getWindow();
				window.setContentView(R.layout.dialog_workselectnode);
				ListView nodeListView = (ListView) window
						.findViewById(R.id.selectnode_list);
				nodeListView.setAdapter(new ArrayAdapter(ActWorkOpt.this,
						android.R.layout.simple_expandable_list_item_1,
						nodeNames));
				nodeListView
						.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView adapterView,
									View view, int index, long id) {
								// Closes the dialog first, then copies the tapped node's name, id,
								// flow status and approval mode into the screen, the same steps
								// WorkPass_nextNodeAsync runs for index 0.
								nodeDialog.cancel();
								if (requestCode == 1) {
									nextNodeNameView
											.setText(((WorkNextNodeList) nextNodes
													.get(index)).getNodeName());
									nextNodeId = ((WorkNextNodeList) nextNodes
											.get(index)).getNodeId();
									int status = ((WorkNextNodeList) nextNodes
											.get(index)).getStatus();
									approvalMode = ((WorkNextNodeList) nextNodes
											.get(index)).getDepth();
									// Status 0 means one approval moves the work on, 1 means all
									// must approve; any other value leaves the label empty.
									String statusString = "";
									if (status == 0)
										statusString = "一人通过可向下流转";
									else if (status == 1)
										statusString = "全部通过向下流转";
									String modeString = "";
									// Made visible again before the mode check, because an earlier
									// choice of a mode-0 node may have hidden it.
									checkerListView.setVisibility(View.VISIBLE);
									if (approvalMode == 0) {
										modeString = "审批时自由指定";
										checkerListView.setVisibility(View.GONE);
									} else if (approvalMode == 1) {
										modeString = "从指定列表中选择审批人";
									} else if (approvalMode == 2) {
										modeString = "直属主管";
									}
									selectStaffLayout
											.setOnClickListener(staffPickerListener);
									approvalModeView.setText(statusString + ","
											+ modeString);
									// The node's code field holds its default approvers; their ids
									// and names are gathered here. Two staff A and B with ids 4
									// and 9 give staffIdList ["4","9"] and the label "A、B"; an
									// empty list leaves both empty.
									nextNodeStaff = StaffListParser
											.parseStaffList(((WorkNextNodeList) nextNodes
													.get(index)).getNodeCode());
									staffIdList = new ArrayList();
									String staffNames = "";
									if (nextNodeStaff.size() > 0) {
										staffNames = ((StaffInfo) nextNodeStaff
												.get(0)).getName();
										staffIdList.add(String
												.valueOf(((StaffInfo) nextNodeStaff
														.get(0)).getId()));
										for (int i = 1; i < nextNodeStaff
												.size(); i++) {
											staffIdList.add(String
													.valueOf(((StaffInfo) nextNodeStaff
															.get(i)).getId()));
											staffNames = staffNames + "、"
													+ ((StaffInfo) nextNodeStaff.get(i)).getName();
										}
									}
									StaffHelper.getStaffByIds(context, staffIdList);
									checkerListView.setText(staffNames);
								} else if (requestCode == 2) {
									nextNodeNameView
											.setText(((WorkNextNodeList) preNodes
													.get(index)).getNodeName());
									rejectNodeId = ((WorkNextNodeList) preNodes
											.get(index)).getNodeId();
									int status = ((WorkNextNodeList) preNodes
											.get(index)).getStatus();
									approvalMode = ((WorkNextNodeList) preNodes
											.get(index)).getDepth();
									String statusString = null;
									if (status == 0)
										statusString = "一人通过向下流转";
									else if (status == 1)
										statusString = "全部通过向下流转";
									String modeString = null;
									checkerListView.setVisibility(View.VISIBLE);
									if (approvalMode == 0) {
										modeString = "审批时自由指定";
										checkerListView.setVisibility(View.GONE);
									} else if (approvalMode == 1) {
										modeString = "审批时从经办人列表中指定";
									} else if (approvalMode == 2) {
										modeString = "直属主管";
									}
									selectStaffLayout
											.setOnClickListener(staffPickerListener);
									approvalModeView.setText(statusString + ","
											+ modeString);
									nextNodeStaff = StaffListParser
											.parseStaffList(((WorkNextNodeList) preNodes
													.get(index)).getNodeCode());
									staffIdList = new ArrayList();
									String staffNames;
									if (nextNodeStaff.size() > 0) {
										staffNames = ((StaffInfo) nextNodeStaff
												.get(0)).getName();
										staffIdList.add(String
												.valueOf(((StaffInfo) nextNodeStaff
														.get(0)).getId()));
										for (int i = 1; i < nextNodeStaff
												.size(); i++) {
											staffIdList.add(String
													.valueOf(((StaffInfo) nextNodeStaff
															.get(i)).getId()));
											staffNames = staffNames + "、"
													+ ((StaffInfo) nextNodeStaff.get(i)).getName();
										}
									} else {
										staffNames = "";
									}
									StaffHelper.getStaffByIds(context, staffIdList);
									checkerListView.setText(staffNames);
								}
							}
						});
			}
		}
	};
	/** 选择人员事件 */
	OnClickListener staffPickerListener = new OnClickListener() {
		// Opens the staff picker with request code 201, which onActivityResult handles; in modes 1
		// and 2 it passes the node's default approvers as "StaffList", in mode 0 it passes none.
		public void onClick(View v) {
			if (!NetworkUtil.isConnected(context)) {
				Toast.makeText(context, R.string.networkstatus_false,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				if (approvalMode != 0) {
					intent.putStringArrayListExtra("StaffList", staffIdList);
				}
				intent.setClass(context,
						ShareStaffAdrBookListActivity.class);
				startActivityForResult(intent, 201);
			}
		}
	};

	/** 选择审核人回调 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 201:
			// Only result code 20 for request 201 carries a choice; any other code keeps the
			// previous selection.
			if (20 == resultCode) {
				Bundle data = intent.getExtras();
				if (data != null) {
					// "staffs" is a comma-separated id list, e.g. "12,34" becomes ["12","34"];
					// null or empty gives an empty list, which clears the selection.
					String interviewers = data.getString("staffs");
					List staffIds = new ArrayList();
					if (interviewers != null && !"".equals(interviewers)) {
						String[] ids = interviewers.split(",");
						for (int i = 0; i < ids.length; i++) {
							staffIds.add(ids[i]);
						}
					}
					// Ids are resolved to staff records and shown in the grid; the new list
					// replaces any earlier selection rather than adding to it.
					selectedStaff = StaffHelper.getStaffByIds(context, staffIds);
					staffAdapter = new StaffAdapter(context);
					staffAdapter.setData(selectedStaff);
					staffGrid.setAdapter(staffAdapter);
					staffGrid
							.setOnItemClickListener(new OnItemClickListener() {

								public void onItemClick(
										AdapterView<?> adapterView, View view,
										int position, long id) {
									// Tapping a grid item drops that person and rebuilds
									// selectedStaffIds from what is left, so the id string follows
									// the grid.
									selectedStaff.remove(position);
									if (selectedStaff.size() > 0) {
										selectedStaffIds = "";
										for (int i = 0; i < selectedStaff.size(); i++) {
											selectedStaffIds += ","
													+ ((StaffInfo) selectedStaff
															.get(i)).getId();
										}
									} else {
										selectedStaffIds = "";
									}
									staffAdapter.notifyDataSetChanged();
								}

							});
					// Each id is prefixed with a comma, so ids 12 and 34 give ",12,34"; the tasks
					// later append a trailing comma.
					if (selectedStaff.size() > 0) {
						selectedStaffIds = "";
						for (int i = 0; i < selectedStaff.size(); i++) {
							selectedStaffIds += ","
									+ ((StaffInfo) selectedStaff.get(i)).getId();
						}
					} else {
						selectedStaffIds = "";
					}
				}
			}
			break;
		}
	}

	/**
	 * Handles the back button in the title bar and the confirm button; every operation type reads
	 * the remark and needs a connection before anything is sent.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.pass:
			remark = remarkInput.getText().toString();
			if (!NetworkUtil.isConnected(context)) {
				Toast.makeText(context, R.string.networkstatus_false,
						Toast.LENGTH_SHORT).show();
			} else {
				if (operationType == 0) {
					// For approval, a picked approver is demanded only when there is a next node
					// to route to; with no next nodes the pass is sent with nextNodeId 0 and a
					// staff string of ",".
					if (nextNodes.size() > 0 && selectedStaffIds == "") {
						Toast.makeText(context, "请选择审批人！", Toast.LENGTH_SHORT)
								.show();
					} else {
						new WorkPassAsync(this).execute();
					}
				} else if (operationType == 1) {
					// Since no node query runs for type 1, rejectNodeId stays 0 and
					// selectedStaffIds is empty, so the request carries node 0 and ",".
					new WorkRejectAllAsync(this).execute();
				} else if (operationType == 2) {
					remark = remarkInput.getText().toString();
					if (!NetworkUtil.isConnected(context)) {
						Toast.makeText(context, R.string.networkstatus_false,
								Toast.LENGTH_SHORT).show();
					} else {
						// Rejecting to another node needs a target node and at least one approver
						// chosen through the picker.
						if (rejectNodeId < 0) {
							Toast.makeText(context, "请选择其他节点！",
									Toast.LENGTH_SHORT).show();
						} else if (selectedStaffIds == null
								|| "".equals(selectedStaffIds)) {
							Toast.makeText(context, "请选择驳回到其他节点的审批人！",
									Toast.LENGTH_SHORT).show();
						} else {
							new WorkRejectAllAsync(this).execute();
						}
					}
				}
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Requested before setContentView, because Android only accepts window features before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.workoperation);
		context = this;
		titleBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) titleBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) titleBar
				.findViewById(R.id.linear_btn_right);
		leftButton.setOnClickListener(this);
		titleText = (TextView) titleBar.findViewById(R.id.top_title);
		rightButton.setVisibility(View.GONE);
		remarkInput = (EditText) findViewById(R.id.etRemark);
		passButton = (TextView) findViewById(R.id.pass);
		nextNodeNameView = (TextView) findViewById(R.id.nextNodename);
		approvalModeView = (TextView) findViewById(R.id.approvalmode);
		checkerListView = (TextView) findViewById(R.id.scheckerList);
		selectStaffLayout = (LinearLayout) findViewById(R.id.line_selectstaff);
		selectNodeLayout = (LinearLayout) findViewById(R.id.linear_selectnode);
		staffGrid = (GridView) findViewById(R.id.invite_list);
		checkerLayout = (LinearLayout) findViewById(R.id.linear2);
		staffAdapter = new StaffAdapter(context);
		nextNodeNameView.setOnClickListener(this);
		passButton.setOnClickListener(this);
		// The work item and operation type come from the launching intent's extras, which must be
		// present or these reads fail.
		workInfo = (WorkListInfo) getIntent().getExtras().getParcelable(
				"mOneWork");
		operationType = getIntent().getExtras().getInt("optType", 0);
		workId = workInfo.getId();
		// The work item's type and level serve as the current node id and flow type for the node
		// queries and the pass and reject requests.
		currentNodeId = workInfo.getType();
		flowType = workInfo.getLevel();
		// The approver section starts hidden and is shown only in the cases below.
		checkerLayout.setVisibility(View.GONE);
		if (operationType == 0) {
			titleText.setText("工作审批");
			// For approval the section appears when the work item's content parses to exactly one
			// staff entry or its sort index is 0, unless its count is 2; a count of 2 also skips
			// the next-node query, leaving nextNodes empty so passing needs no approver.
			if ((StaffListParser.parseStaffList(workInfo.getContent())).size() == 1
					|| workInfo.getSortIndex() == 0) {
				if (workInfo.getCount() != 2) {
					checkerLayout.setVisibility(View.VISIBLE);
				}
			}
			if (workInfo.getCount() != 2) {
				new WorkPass_nextNodeAsync(this).execute();
			}
		} else if (operationType == 1) {
			titleText.setText("驳回到发文人");
		} else if (operationType == 2) {
			titleText.setText("驳回到其他节点");
			// For node rejection the section shows for any non-zero count, and the previous-node
			// query runs in every case.
			if (workInfo.getCount() != 0) {
				checkerLayout.setVisibility(View.VISIBLE);
			}
			new Workreject_preNodeAsync(this).execute();
		}
	}

	/**
	 * Back without key repeat finishes the screen directly and reports the key as handled; other
	 * keys go to the parent class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// 如果点击的是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			result = true;
		} else {
			/**
			 * 让其父类来处理事件的行为
			 */
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Fetches the nodes that can follow the current one and preselects the first; started from
	 * onCreate in approval mode.
	 */
	static class WorkPass_nextNodeAsync extends AsyncTask {
		final ActWorkOpt owner;

		WorkPass_nextNodeAsync(ActWorkOpt owner) {
			this.owner = owner;
		}

		protected void onPreExecute() {
		}

		protected Object doInBackground(Object... params) {
			// Uses the token from login with the current node id and flow type; the raw response
			// string is handed to onPostExecute on the UI thread.
			String getNextNodeInfo = NodeApi.getNextNodes(login.getToken(),
					owner.currentNodeId, owner.flowType);
			return getNextNodeInfo;
		}

		protected void onPostExecute(Object result) {
			String response = (String) result;
			// Only a successful, non-empty response updates the screen; failures show the server's
			// message when there is one.
			if (ResponseChecker.getInstance().isSuccess(response)) {
				if (response != null && !"".equals(response)) {
					owner.nextNodes = ListParser.parseNodeList(response);
					int nodeIndex = 0;
					String statusString = "", approvalModeStrings = "";
					if (owner.nextNodes.size() > 0) {
						// nodeMode is set and the chooser attached only when at least one node
						// came back, so otherwise the node row does nothing.
						owner.nodeMode = 1;
						owner.selectNodeLayout
								.setOnClickListener(owner.nodeChooserListener);
						owner.nodeNames = new ArrayList();
						for (int i = 0; i < owner.nextNodes.size(); i++) {
							owner.nodeNames
									.add(((WorkNextNodeList) owner.nextNodes
											.get(i)).getNodeName());
						}
						// Index 0 is preselected; the code below fills the same fields as picking
						// an entry in the node dialog.
						owner.nextNodeNameView
								.setText(((WorkNextNodeList) owner.nextNodes
										.get(nodeIndex)).getNodeName());
						owner.nextNodeId = ((WorkNextNodeList) owner.nextNodes
								.get(nodeIndex)).getNodeId();
						int nodeStatus = ((WorkNextNodeList) owner.nextNodes
								.get(nodeIndex)).getStatus();
						owner.approvalMode = ((WorkNextNodeList) owner.nextNodes
								.get(nodeIndex)).getDepth();
						if (nodeStatus == 0)
							statusString = "一人通过可向下流转";
						else if (nodeStatus == 1)
							statusString = "全部通过向下流转";
						if (owner.approvalMode == 0) {
							approvalModeStrings = "审批时自由指定";
							owner.checkerListView.setVisibility(View.GONE);
						} else if (owner.approvalMode == 1) {
							approvalModeStrings = "从指定列表中选择审批人";
						} else if (owner.approvalMode == 2) {
							approvalModeStrings = "直属主管";
						}
						owner.selectStaffLayout
								.setOnClickListener(owner.staffPickerListener);
						owner.approvalModeView.setText(statusString + ","
								+ approvalModeStrings);
						owner.nextNodeStaff = StaffListParser
								.parseStaffList(((WorkNextNodeList) owner.nextNodes
										.get(nodeIndex)).getNodeCode());
						owner.staffIdList = new ArrayList();
						String staffNames = "";
						if (owner.nextNodeStaff.size() > 0) {
							staffNames = ((StaffInfo) owner.nextNodeStaff
									.get(0)).getName();
							owner.staffIdList.add(String
									.valueOf(((StaffInfo) owner.nextNodeStaff
											.get(0)).getId()));
							for (int i = 1; i < owner.nextNodeStaff.size(); i++) {
								owner.staffIdList
										.add(String
												.valueOf(((StaffInfo) owner.nextNodeStaff
														.get(i)).getId()));
								staffNames = staffNames + "、"
										+ ((StaffInfo) owner.nextNodeStaff.get(i)).getName();
							}
						}
						StaffHelper.getStaffByIds(owner.context, owner.staffIdList);
						owner.checkerListView.setText(staffNames);
					} else {
						// With no next node the user is told so; nextNodes stays empty, so the
						// confirm button will not ask for an approver.
						Toast.makeText(owner.context, "不存在下一节点",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				String errorMessage = ResponseChecker.getInstance().getErrorMessage(
						owner.context, response);
				if (errorMessage != null && !"".equals(errorMessage)) {
					ToastUtil.showMessage(owner.context, errorMessage);
				}
			}
		}
	}

	/**
	 * Sends a rejection, used both for a reject to the originator and to a chosen node; the two
	 * differ only in the rejectNodeId and staff ids carried.
	 */
	static class WorkRejectAllAsync extends AsyncTask {
		final ActWorkOpt owner;

		WorkRejectAllAsync(ActWorkOpt owner) {
			this.owner = owner;
		}

		protected void onPreExecute() {
			owner.progressDialog = new LoadingDialog().createDialog(owner.context,
					"处理中...");
			owner.progressDialog.show();
		}

		protected Object doInBackground(Object... params) {
			// A trailing comma is appended, so a selection of ",12,34" is sent as ",12,34," and an
			// empty one as ",".
			String staffIds = owner.selectedStaffIds + ",";
			String doWorkRejectASyncResponse = WorkApi.rejectWork(
					login.getToken(), owner.workId, owner.flowType,
					owner.rejectNodeId, staffIds,
					owner.remark);
			return doWorkRejectASyncResponse;
		}

		protected void onPostExecute(Object result) {
			String response = (String) result;
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.cancel();
			}
			if (ResponseChecker.getInstance().isSuccess(response)) {
				// The screen closes with result 12 only when the response reports a positive
				// workid; a successful response without one just dismisses the loading dialog and
				// leaves the screen open.
				if (ResponseChecker.getInstance().getInt(response, "workid") > 0) {
					Toast.makeText(owner.context, "驳回成功！", Toast.LENGTH_LONG).show();
					owner.setResult(12, null);
					owner.finish();
				}
			} else {
				String errorMessage = ResponseChecker.getInstance().getErrorMessage(
						owner.context, response);
				if (errorMessage != null && !"".equals(errorMessage)) {
					ToastUtil.showMessage(owner.context, errorMessage);
				}
			}
		}
	}

	/**
	 * Submits an approval with the chosen next node, the ids from the work item's owner field and
	 * the picked approvers.
	 */
	static class WorkPassAsync extends AsyncTask {
		final ActWorkOpt owner;

		WorkPassAsync(ActWorkOpt owner) {
			this.owner = owner;
		}

		protected void onPreExecute() {
			owner.progressDialog = new LoadingDialog().createDialog(owner.context,
					"处理中...");
			owner.progressDialog.show();
		}

		protected Object doInBackground(Object... params) {
			String staffIds = owner.selectedStaffIds + ",";
			// Cleared before rebuilding so a repeated pass does not append ids to the previous
			// attempt's list.
			owner.preNodeStaffIds = "";
			LinkedList workNexts = new LinkedList();
			String preapprovename = owner.workInfo.getOwner();
			// The owner field is parsed only when non-empty; otherwise preNodeStaffIds stays "".
			// Ids 3 and 8 give "3,8": the first id is added bare, later ones after a comma.
			if (preapprovename != null && !"".equals(preapprovename)) {
				workNexts = ListParser.parseAccessoryList(preapprovename);
			}
			if (workNexts != null && workNexts.size() > 0) {
				for (int i = 0; i < workNexts.size(); i++) {
					if (owner.preNodeStaffIds.equals("")) {
						owner.preNodeStaffIds += ((AccessoryInfo) workNexts
								.get(i)).getId();
					} else {
						owner.preNodeStaffIds += ","
								+ (((AccessoryInfo) workNexts.get(i)).getId());
					}
				}
			}
			String respose = WorkApi.passWork(login.getToken(), owner.workId,
					owner.flowType, owner.nextNodeId, owner.preNodeStaffIds,
					staffIds, owner.remark);
			return respose;
		}

		protected void onPostExecute(Object result) {
			String contents = (String) result;
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.cancel();
			}
			if (ResponseChecker.getInstance().isSuccess(contents)) {
				// Approve codes 1 to 4 pick the toast; any other value shows nothing, but a
				// successful response still closes the screen with result 12.
				int succ = ResponseChecker.getInstance().getInt(contents, "approve");
				if (succ == 1)
					Toast.makeText(owner.context, "通过，流转到下一节点！",
							Toast.LENGTH_LONG).show();
				else if (succ == 2)
					Toast.makeText(owner.context, "通过，工作结束！",
							Toast.LENGTH_LONG).show();
				else if (succ == 3)
					Toast.makeText(owner.context, "通过，等待其他人审批！",
							Toast.LENGTH_LONG).show();
				else if (succ == 4)
					Toast.makeText(owner.context, "通过，不存在下一节点，该工作结束！",
							Toast.LENGTH_LONG).show();
				owner.setResult(12, null);
				owner.finish();
			} else {
				String errorMessage = ResponseChecker.getInstance().getErrorMessage(
						owner.context, contents);
				if (errorMessage != null && !"".equals(errorMessage)) {
					ToastUtil.showMessage(owner.context, errorMessage);
				}
			}
		}
	}

	/**
	 * Fetches the nodes the work can be sent back to and preselects the first; started from
	 * onCreate for operation type 2.
	 */
	static class Workreject_preNodeAsync extends AsyncTask {
		final ActWorkOpt owner;

		Workreject_preNodeAsync(ActWorkOpt owner) {
			this.owner = owner;
		}

		protected void onPreExecute() {
		}

		protected Object doInBackground(Object... params) {
			// Unlike the next-node query this one also sends the work id.
			String doWorrejectnodeASyncResponse = WorkApi.getRejectNodes(
					login.getToken(), owner.workId, owner.currentNodeId,
					owner.flowType);
			return doWorrejectnodeASyncResponse;
		}

		protected void onPostExecute(Object result) {
			String response = (String) result;
			if (ResponseChecker.getInstance().isSuccess(response)) {
				if (response != null && !"".equals(response)) {
					owner.preNodes = ListParser.parseNodeList(response);
					String statusString = null, approvalModeString = null;
					if (owner.preNodes.size() > 0) {
						// nodeMode 2 makes the node dialog read preNodes and update rejectNodeId.
						owner.nodeMode = 2;
						owner.selectNodeLayout
								.setOnClickListener(owner.nodeChooserListener);
						owner.nodeNames = new ArrayList();
						for (int i = 0; i < owner.preNodes.size(); i++) {
							owner.nodeNames
									.add(((WorkNextNodeList) owner.preNodes
											.get(i)).getNodeName());
						}
						owner.nextNodeNameView
								.setText(((WorkNextNodeList) owner.preNodes
										.get(0)).getNodeName());
						// rejectNodeId takes the first node's id here, replacing its default 0.
						owner.rejectNodeId = ((WorkNextNodeList) owner.preNodes
								.get(0)).getNodeId();
						int status = ((WorkNextNodeList) owner.preNodes.get(0))
								.getStatus();
						owner.approvalMode = ((WorkNextNodeList) owner.preNodes
								.get(0)).getDepth();
						if (status == 0)
							statusString = "一人通过向下流转";
						else if (status == 1)
							statusString = "全部通过向下流转";
						if (owner.approvalMode == 0) {
							approvalModeString = "审批时自由指定";
							owner.checkerListView.setVisibility(View.GONE);
						} else if (owner.approvalMode == 1) {
							approvalModeString = "审批时从经办人列表中指定";
						} else if (owner.approvalMode == 2) {
							approvalModeString = "直属主管";
						}
						owner.selectStaffLayout
								.setOnClickListener(owner.staffPickerListener);
						owner.approvalModeView.setText(statusString + ","
								+ approvalModeString);
						owner.nextNodeStaff = StaffListParser
								.parseStaffList(((WorkNextNodeList) owner.preNodes.get(0))
										.getNodeCode());
						owner.staffIdList = new ArrayList();
						String staffNames;
						if (owner.nextNodeStaff.size() > 0) {
							staffNames = ((StaffInfo) owner.nextNodeStaff
									.get(0)).getName();
							owner.staffIdList.add(String
									.valueOf(((StaffInfo) owner.nextNodeStaff
											.get(0)).getId()));
							for (int i = 1; i < owner.nextNodeStaff.size(); i++) {
								owner.staffIdList
										.add(String
												.valueOf(((StaffInfo) owner.nextNodeStaff
														.get(i)).getId()));
								staffNames = staffNames + "、"
										+ ((StaffInfo) owner.nextNodeStaff.get(i)).getName();
							}
						} else {
							staffNames = "";
						}
						StaffHelper.getStaffByIds(owner.context, owner.staffIdList);
						owner.checkerListView.setText(staffNames);
					} else {
						// With no previous node, rejectNodeId stays 0 and the staff picker is
						// never attached, so the confirm button then stops at the missing-approver
						// message.
						Toast.makeText(owner.context, "不存在上一节点",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				String errorMessage = ResponseChecker.getInstance().getErrorMessage(
						owner.context, response);
				if (errorMessage != null && !"".equals(errorMessage)) {
					ToastUtil.showMessage(owner.context, errorMessage);
				}
			}
		}
	}
}
