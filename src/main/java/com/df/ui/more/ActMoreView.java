/*
 * Shows the "更多" screen as a grid of menu tiles and opens a feature screen or a two-choice dialog
 * for the tapped tile. onCreate sets context, fills iconMap with each menu id's drawable and binds
 * the title bar and grid. buildMenuGrid reads the configured menu list from MenuDataManager and
 * puts one or two fixed tiles ahead of the configured ones. It builds a map per tile with the keys
 * ItemImage and ItemText for a SimpleAdapter. openMenu dispatches a menu id; ids 10, 11 and 13
 * open showChoiceDialog with two codes in the range doClick maps to activities. A result for
 * request 100 with RESULT_OK rebuilds the grid.
 */
package com.df.ui.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.df.ui.album.AlbumListActivity;
import com.df.ui.bbs.BBSForumListActvity;
import com.calretor.office.capture.CaptureActivity;
import com.df.ui.check.ActCheckChkF;
import com.df.ui.check.ActCheckMyPosition;
import com.df.ui.check.ActCheckSchF;
import com.df.ui.check.ActcheckMyF;
import com.df.ui.contact.ActStaffContactList;
import com.df.ui.contact.StaffContactActivity;
import com.df.ui.document.DocumentListActivity;
import com.df.ui.group.ActGroupInfoList;
import com.df.ui.im.RecentChatActivity;
import com.df.ui.main.MenuActivity;
import com.df.ui.menu.MenuConfigStore;
import com.df.ui.menu.MenuDataManager;
import com.df.ui.menu.MenuItem;
import com.df.ui.notepad.NotepadViewActivity;
import com.df.ui.qanda.ActQandaClassInfoList;
import com.df.ui.report.MyAffairFragmentActivity;
import com.df.ui.report.ReportFragmentActivity;
import com.df.ui.schedule.ScheduleCalendarActivity;
import com.df.ui.task.ActTaskHistory;
import com.df.ui.task.ActTasking;
import com.df.bg.util.ExitApplication;
import com.df.ui.workflow.ActWorkflow;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面菜单配置
 */
@SuppressLint("UseSparseArrays")
public class ActMoreView extends MenuActivity {

	Context context;
	private View topBar;
	private LinearLayout rightButtonLayout;
	private TextView titleView;
	private GridView gridView;// 定义GrideView对象
	/**
	 * One map per tile, bound to the grid by position; replaced with a new list each time
	 * buildMenuGrid runs.
	 */
	private ArrayList menuItemMaps;

	/**
	 * Parallel to menuTexts: index 0 is the settings tile and index 1 the backend-management tile.
	 * Both loops read indexes 0 and 1, so each array needs at least two entries in this order.
	 */
	private Integer[] menuIcons = { R.drawable.ic_more_menu_manage,
			R.drawable.ic_more_htgl };
	private String[] menuTexts = { "设置菜单", "后台管理" };

	/**
	 * Replaced by the list from MenuDataManager on each rebuild. The cast means getMenuList must
	 * return an ArrayList or a ClassCastException is thrown.
	 */
	ArrayList menuItems = new ArrayList();
	/**
	 * Keys are menu ids boxed as Integer and values are drawable ids. An id with no entry yields
	 * null for ItemImage.
	 */
	private Map iconMap = new HashMap();

	// 是否显示“后台管理”菜单
	boolean showManageEntry = false;

	/**
	 * Rebuilds the whole tile list and adapter from scratch. It uses gridView, iconMap and
	 * context, so onCreate must have assigned them before it runs.
	 */
	final void buildMenuGrid() {
		menuItemMaps = new ArrayList();// 创建显示数据数组
		MenuDataManager mm = MenuDataManager
				.getInstance(MenuConfigStore.getInstance(context));
		menuItems = (ArrayList) mm.getMenuList();

		int editCount = menuItems.size();
		// The fixed tiles come first, so configured items start at grid position 2 here and at 1
		// or 2 in the other branch. Example: flag 1 with 5 configured items gives 7 tiles, with
		// the configured ones at positions 2 to 6.
		if (UserSession.getManageFlag() == 1) {// 标志为1时，默认有设置和后台管理菜单
			for (int i = 0; i < 2; i++) {
				HashMap map = new HashMap();
				map.put("ItemImage", menuIcons[i]);
				map.put("ItemText", menuTexts[i]);
				menuItemMaps.add(map);
			}

			for (int i = 0; i < editCount; i++) {
				HashMap map = new HashMap();
				// Ids missing from iconMap, such as 16, get a null image entry.
				map.put("ItemImage", iconMap.get(((MenuItem) menuItems.get(i))
						.getId()));
				map.put("ItemText", ((MenuItem) menuItems.get(i)).getName());
				menuItemMaps.add(map);
			}
		} else {// 否则只有“设置菜单”，允许显示时再加上“后台管理”
			// Only with showManageEntry set does a user without flag 1 see the backend tile.
			if (showManageEntry) {
				for (int i = 0; i < 2; i++) {
					HashMap map = new HashMap();
					map.put("ItemImage", menuIcons[i]);
					map.put("ItemText", menuTexts[i]);
					menuItemMaps.add(map);
				}
			} else {
				HashMap map = new HashMap();
				map.put("ItemImage", R.drawable.ic_more_menu_manage);
				map.put("ItemText", "设置菜单");
				menuItemMaps.add(map);
			}

			for (int i = 0; i < editCount; i++) {
				HashMap map = new HashMap();
				map.put("ItemImage", iconMap.get(((MenuItem) menuItems.get(i))
						.getId()));
				map.put("ItemText", ((MenuItem) menuItems.get(i)).getName());
				menuItemMaps.add(map);
			}
		}

		// The two arrays pair up by index: ItemImage goes to the ImageView R.id.ItemImage and
		// ItemText to the TextView R.id.ItemText.
		SimpleAdapter saItem = new SimpleAdapter(this, menuItemMaps,// 数据来源
				R.layout.moreview_griditem,// 网格项的XML布局
				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },
				// 网格项布局里一个ImageView和一个TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });

		// 添加并且显示
		gridView.setAdapter(saItem);
		// 添加消息处理
		gridView.setOnItemClickListener(new MoreItemClickListener(this));
	}

	// 按菜单编号打开对应的功能
	static void openMenu(ActMoreView activity, int menuId) {
		// Static and given the activity, so helper classes holding only the activity can call it.
		// Every branch uses activity.context, which onCreate sets. Ids with no case do nothing.
		Intent intent = new Intent();

		switch (menuId) {
		case 2: {
			// 消息
			intent.setClass(activity.context, RecentChatActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 3: {
			// 群组
			intent.setClass(activity.context, ActGroupInfoList.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 4: {
			// 考勤选择框
			AlertDialog adlg = new AlertDialog.Builder(activity.context).create();
			adlg.show();
			Window window = adlg.getWindow();
			window.setContentView(R.layout.dialog_edit_delete);
			TextView myCheckView = (TextView) window.findViewById(R.id.tv_edit);
			TextView checkApproveView = (TextView) window.findViewById(R.id.tv_delete);
			myCheckView.setText("我的考勤");
			checkApproveView.setText("考勤审批");
			myCheckView.setOnClickListener(new MyAttendanceClickListener(activity, adlg));
			checkApproveView.setOnClickListener(new AttendanceApprovalClickListener(activity, adlg));
			break;
		}
		case 5: {
			// 工作流
			intent.setClass(activity.context, ActWorkflow.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 6: {
			// 论坛
			intent.setClass(activity.context, BBSForumListActvity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 7: {
			// 问答
			intent.setClass(activity.context, ActQandaClassInfoList.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 8: {
			// 日程
			intent.setClass(activity.context, ScheduleCalendarActivity.class);
			// Schedule and documents pass the extra "come" where the other screens pass "type".
			intent.putExtra("come", 1);
			activity.startActivity(intent);
			break;
		}
		case 9: {
			// 记事本
			intent.setClass(activity.context, NotepadViewActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 10:
			// Choice codes come in pairs: the top entry's code goes to one listener and the bottom
			// entry's to the other. Example: id 10 passes 3 for "我的事务" and 4 for "工作汇报", matching
			// doClick cases 3 and 4.
			activity.showChoiceDialog("我的事务", "工作汇报", 3, 4);
			break;
		case 11:
			activity.showChoiceDialog("进行中任务", "历史任务", 5, 6);
			break;
		case 12: {
			// 文档
			intent.setClass(activity.context, DocumentListActivity.class);
			intent.putExtra("come", 1);
			activity.startActivity(intent);
			break;
		}
		case 13:
			activity.showChoiceDialog("同事", "往来单位", 7, 8);
			break;
		case 14: {
			// 相册
			intent.setClass(activity.context, AlbumListActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 15: {
			// 扫描
			intent.setClass(activity.context, CaptureActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 17: {
			// 公告
			intent.setClass(activity.context, ActAnnouncement.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		case 18: {
			// 书签
			intent.setClass(activity.context, ActBookmark.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	// 编辑、删除菜单项选择框
	final void showChoiceDialog(String editText, String delText, int ecode,
			int dcode) {
		// 创建对话框
		final AlertDialog adlg = new AlertDialog.Builder(context).create();
		// 显示对话框
		adlg.show();
		// Reuses the edit/delete dialog layout and relabels its two text views, so any two-option
		// choice can share it. As in openMenu, show() must run first.
		Window window = adlg.getWindow();
		// 设置窗口里的内容
		window.setContentView(R.layout.dialog_edit_delete);
		TextView editMI = (TextView) window.findViewById(R.id.tv_edit);
		TextView delMI = (TextView) window.findViewById(R.id.tv_delete);

		editMI.setText(editText);
		delMI.setText(delText);

		editMI.setOnClickListener(new ChoiceDialogEditListener(this,
				adlg, ecode));
		delMI.setOnClickListener(new ChoiceDialogDeleteListener(this,
				adlg, dcode));
	}

	/**
	 * 菜单跳转
	 * 
	 * @param type
	 */
	final void doClick(int type) {
		// Maps a choice code to an activity started from this activity. Codes 3 to 8 match the
		// pairs that openMenu passes; 1, 2, 9 and 10 open attendance screens. Any other code
		// starts nothing.
		Intent intent = new Intent();

		switch (type) {
		case 1: {
			// 考勤
			intent.setClass(context, ActcheckMyF.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 2: {
			intent.setClass(context, ActCheckChkF.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 3: {
			// 我的事务
			intent.setClass(context, MyAffairFragmentActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 4: {
			// 工作汇报
			intent.setClass(context, ReportFragmentActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 5: {
			// 进行中任务
			intent.setClass(context, ActTasking.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 6: {
			// 历史任务
			intent.setClass(context, ActTaskHistory.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 7: {
			// 同事
			intent.setClass(context, StaffContactActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 8: {
			// 往来单位
			intent.setClass(context, ActStaffContactList.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 9: {
			intent.setClass(context, ActCheckSchF.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		case 10: {
			intent.setClass(context, ActCheckMyPosition.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Other request codes and cancelled results leave the grid as it is.
		if(requestCode==100 && resultCode==RESULT_OK)
		{
			buildMenuGrid();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers with ExitApplication's shared instance.
		ExitApplication.getInstance().addActivity(this);

		// Window features must be requested before content is set; Android throws if this call
		// comes after setContentLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentLayout(R.layout.moreview_gridview);

		// openMenu and showChoiceDialog build intents and dialogs from context, so it must be set
		// before any click.
		context = this;

		new LoadMenuTask(this).execute();

		// 图标菜单关联
		iconMap.put(2, R.drawable.ic_menu_xx_big); // 消息
		iconMap.put(3, R.drawable.ic_menu_qz_big); // 群组
		iconMap.put(4, R.drawable.ic_menu_kq_big); // 考勤
		iconMap.put(5, R.drawable.ic_menu_gzl_big); // 工作流
		iconMap.put(6, R.drawable.ic_menu_bbs_big); // 论坛
		iconMap.put(7, R.drawable.ic_menu_wd_big); // 问答
		iconMap.put(8, R.drawable.ic_menu_rc_big); // 日程
		iconMap.put(9, R.drawable.ic_menu_jsb_big); // 记事本
		iconMap.put(10, R.drawable.ic_menu_gzrz_big); // 事务与汇报
		iconMap.put(11, R.drawable.ic_menu_rw_big); // 任务
		iconMap.put(12, R.drawable.ic_menu_wd_big); // 文档
		iconMap.put(13, R.drawable.ic_menu_txl_big); // 通讯录
		iconMap.put(14, R.drawable.ic_menu_tpzx_big); // 相册
		iconMap.put(15, R.drawable.ic_menu_sys_big); // 扫描
		iconMap.put(17, R.drawable.ic_menu_xtgg_big); // 公告
		iconMap.put(18, R.drawable.ic_menu_sq_big); // 书签

		// 指定titlebar效果
		topBar = findViewById(R.id.home_top);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		// The right-hand title-bar button is hidden because this screen does not use it.
		rightButtonLayout.setVisibility(View.GONE);
		titleView.setText("更多");

		// 菜单网格
		gridView = (GridView) findViewById(R.id.GridView);
		// A transparent selector removes the default highlight drawn behind a pressed tile.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}
}
