/*
 * Builds the create-task form, in which pickers started by onClick return the project, category,
 * executor and invitee choices through onActivityResult, which stores their ids and shows their
 * names. Request codes tie each picker to its result branch: 101 executors, 102 project, 103
 * category, 104 invitees. Picking a project clears the category, and the category picker only
 * opens once projectId is positive, because categories are listed per project. Tapping the confirm
 * button checks title, content and executor in that order, toasts the first one missing, and only
 * then starts SubmitTask.
 */
package com.df.ui.task;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.db.dao.StaffHelper;
import com.df.bg.view.model.StaffInfo;
import com.df.bg.view.model.TaskClassifyInfo;
import com.df.bg.view.model.TaskProjectInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.DateTimePickerDialog;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 任务添加类
 */
@SuppressLint("NewApi")
public class ActTaskAdd extends BaseActivity implements OnClickListener {

	Context context;
	//选择相关
	private DateTimePickerDialog dateDialog;
	Dialog dialog;
	/**
	 * Static, so the last chosen project and category are shared by every instance of this
	 * activity rather than held per screen.
	 */
	static TaskProjectInfo selectedProject;
	static TaskClassifyInfo selectedClassify;
	/**
	 * Holds whichever staff lookup ran last, from either the executor result or the invitee
	 * result.
	 */
	private List staffList;
	//左上角返回
	private LinearLayout leftButton;
	//顶端右侧按钮
	private TextView rightText;
	//顶端右侧按钮布局
	private LinearLayout rightButton;
	//顶端标题
	private TextView titleText;
	//顶端组件
	private View topBar;
	//项目选择列表
	private LinearLayout projectLayout;
	//任务类别列表
	private LinearLayout typeLayout;
	//截止日期列表
	private LinearLayout dateEndLayout;
	//任务执行人列表
	private LinearLayout staffLayout;
	//任务参与人列表
	private LinearLayout inviteLayout;
	//项目文本
	private TextView projectText;
	//任务类别文本
	private TextView typeText;
	//截止时间文本
	TextView dateEndText;
	//执行人文本
	private TextView staffText;
	//参与人文本
	private TextView inviteText;
	//任务标题编辑
	private EditText titleEdit;
	//任务内容编辑
	private EditText contentEdit;
	//用户编号
	int userId;
	int pendingCount = 0;
	int pendingFlag = 0;
	//选中的项目编号
	int projectId;
	//选中的任务类别编号
	int classifyId;
	//执行人编号
	String staffIds = "";
	//参与人编号
	String inviteIds = "";
	//任务标题
	String taskTitle = null;
	//任务内容
	String taskContent = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// Only result code 20 from the staff picker is accepted; any other code leaves the
			// current executors unchanged.
			if (20 == resultCode) {
				Bundle staffInfo = data.getExtras();
				if (staffInfo != null) {
					String staffs = staffInfo.getString("staffs");
					List<String> staffids = new ArrayList<String>();
					// A null or empty "staffs" string yields an empty id list, so the loop below
					// adds nobody and both staffIds and the shown names end up empty.
					if (staffs != null && !"".equals(staffs)) {
						String[] staffidarray = staffs.split(",");
						for (int i = 0; i < staffidarray.length; i++) {
							staffids.add(staffidarray[i]);
						}
					}
					// Turns the comma-split id strings into StaffInfo records, whose names and ids
					// fill the text and id string below.
					staffList = StaffHelper.getStaffList(context, staffids);
					String staffNames = "";
					// Names are prepended, so they show in reverse order with a trailing comma,
					// while ids are appended with a leading comma. If staff 3 is named A and staff
					// 7 is named B, the text becomes "B,A," and staffIds becomes ",3,7".
					staffIds = "";
					for(Iterator i = staffList.iterator();i.hasNext();){
						StaffInfo staff = (StaffInfo) i.next();
						staffNames = staff.getName()+","+staffNames;
						staffIds = staffIds +","+staff.getId();
					}
					staffText.setText(staffNames);
				}
			}
			break;
		case 102:
			// -1 is Activity.RESULT_OK, so cancelling the project picker keeps the previous
			// project.
			if (-1 == resultCode) {
				Bundle projectInfo = data.getExtras();
				if (projectInfo != null) {
					selectedProject = (TaskProjectInfo) projectInfo.getParcelable("TaskProjectInfo");
					if (selectedProject != null) {
						projectText.setText(selectedProject.getName());
						projectId = selectedProject.getId();
					}else{
						projectText.setText("");
						projectId = 0;
					}
				}
			}
			break;
		case 103:
			if (-1 == resultCode) {
				Bundle classifyInfo = data.getExtras();
				if (classifyInfo != null) {
					selectedClassify = (TaskClassifyInfo) classifyInfo.getParcelable("TaskClassifyInfo");
					if (selectedClassify != null) {
						typeText.setText(selectedClassify.getName());
						classifyId = selectedClassify.getId();
					}else{
						typeText.setText("");
						classifyId = 0;
					}
				}
			}
			break;
		case 104:
			if (20 == resultCode) {
				Bundle staffInfo = data.getExtras();
				if (staffInfo != null) {
					String staffs = staffInfo.getString("staffs");
					List<String> staffids = new ArrayList<String>();
					if (staffs != null && !"".equals(staffs)) {
						String[] staffidarray = staffs.split(",");
						for (int i = 0; i < staffidarray.length; i++) {
							staffids.add(staffidarray[i]);
						}
					}
					// Same lookup as the executor branch; only the way the id string is built
					// differs.
					staffList = StaffHelper.getStaffList(context, staffids);
					String staffNames = "";
					// Unlike the executor list, names and ids here are both appended with a
					// trailing comma. Staff 3 then 7 turn inviteIds into "3,7,".
					inviteIds = "";
					for(Iterator i = staffList.iterator();i.hasNext();){
						StaffInfo staff = (StaffInfo) i.next();
						staffNames = staffNames + staff.getName()+",";
						inviteIds = inviteIds +staff.getId()+",";
					}
					inviteText.setText(staffNames);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right:
			// getText().toString() does not return null, so the emptiness checks below are what
			// block blank input.
			taskTitle=titleEdit.getText().toString();
			taskContent=contentEdit.getText().toString();
			//输入验证
			if(taskTitle==null||"".equals(taskTitle)){
				Toast.makeText(context, "请输入任务标题！", Toast.LENGTH_SHORT).show();
			}else if(taskContent==null||"".equals(taskContent)){
				Toast.makeText(context, "请输入任务内容！", Toast.LENGTH_SHORT).show();
			}else if(staffIds==null||"".equals(staffIds)){
				Toast.makeText(context, "请选择执行人！", Toast.LENGTH_SHORT).show();
			}else{
				//提交任务
				new SubmitTask(this).execute();
			}				
			break;
		case R.id.linear_task_project:
			// Clearing the category first means a category from the old project can never be
			// submitted with the new project.
			typeText.setText("");
			classifyId=0;
			Intent intent = new Intent();
			intent.putExtra("classSn","ActTaskAdd");
			intent.setClass(context,ActTaskPartakeProject.class);
			startActivityForResult(intent, 102);
			break;
		case R.id.linear_task_type:
			if(projectId>0){
				Intent intent1 = new Intent();
				intent1.putExtra("classSn","ActTaskAdd");
				// The picker receives the project id so it can list only that project's
				// categories.
				intent1.putExtra("taskProjectId",projectId);
				intent1.setClass(context,ActTaskClassify.class);
				startActivityForResult(intent1, 103);
			}else{
				Toast.makeText(context, "请先选择项目！", Toast.LENGTH_SHORT).show();
			}			
			break;
		case R.id.linear_task_dateend:
			// The dialog is given the end-date text view, which is where the chosen date is shown.
			dateDialog = new DateTimePickerDialog(context, dateEndText,
					R.string.select_start_time_title);
			dateDialog.show();
			break;
		// The executor and invitee rows open the same staff list; only the request code, 101 or
		// 104, decides which field the result fills.
		case R.id.linear_task_staff:
			Intent intent2 = new Intent();
			intent2.putExtra("classsn","ActTaskAdd");
			intent2.setClass(context,ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent2, 101);
			break;
		case R.id.linear_task_invite:
			Intent intent2a = new Intent();
			intent2a.putExtra("classsn","ActTaskAdd");
			intent2a.setClass(context,ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent2a, 104);
			break;
		default:
			break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this screen with the shared ExitApplication instance; requestWindowFeature
		// below has to run before setContentView or Android rejects it.
		ExitApplication.getInstance().addActivity(this);

		//隐藏标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//加载布局
		setContentView(R.layout.task_add);
		
		//获取执行上下文
		context = this;
		
		//获取用户编号
		userId = userSession.getUserId();
		
		//获取顶端布局
		topBar = findViewById(R.id.home_top);

		//获取顶端返回按钮布局
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);

		//获取顶端菜单按钮布局
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);

		//获取顶端菜单按钮
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		// The right-hand top button acts as the confirm button, which onClick handles under
		// linear_btn_right.
		rightText.setText("确定");

		//获取顶端标题
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("创建任务");

		//添加标题返回事件
		leftButton.setOnClickListener(this);
		//添加标题右侧事件
		rightButton.setOnClickListener(this);

		// These text views are the ones onActivityResult later fills with the chosen names.
		projectText = (TextView) findViewById(R.id.task_project);

		typeText = (TextView) findViewById(R.id.task_type);

		dateEndText = (TextView) findViewById(R.id.task_dateend);

		staffText = (TextView) findViewById(R.id.task_staff);

		inviteText = (TextView) findViewById(R.id.task_invite);

		titleEdit = (EditText) findViewById(R.id.task_title);

		contentEdit = (EditText) findViewById(R.id.task_context);

		projectLayout = (LinearLayout) findViewById(R.id.linear_task_project);

		typeLayout = (LinearLayout) findViewById(R.id.linear_task_type);

		dateEndLayout = (LinearLayout) findViewById(R.id.linear_task_dateend);

		staffLayout = (LinearLayout) findViewById(R.id.linear_task_staff);

		inviteLayout = (LinearLayout) findViewById(R.id.linear_task_invite);

		// Each row's click lands in onClick, which tells the rows apart by view id.
		projectLayout.setOnClickListener(this);

		typeLayout.setOnClickListener(this);

		dateEndLayout.setOnClickListener(this);

		staffLayout.setOnClickListener(this);

		inviteLayout.setOnClickListener(this);

	}
}
