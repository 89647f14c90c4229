package com.df.ui.util.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.UserSession;
import com.df.ui.util.slidingmenu.SlidingMenu;
import com.df.ui.util.view.MyPersonInfoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the side menu of the df screens that have no MenuActivity host: the signed-in user (tap:
 * the user's info) and the entries of MenuActivity's menu that this build holds. An entry opens
 * its screen in place of the current one.
 */
public class SlidingMenuBuilder {

	/** label, screen, extra name, extra value (as MenuActivity.onClick starts them). */
	private static final String[][] ENTRIES = {
			{ "动态", "com.df.ui.trends.TrendListActivity", null, null },
			{ "群组", "com.df.ui.group.ActGroupInfoList", "type", "0" },
			{ "我的考勤", "com.df.ui.check.ActcheckMyF", "type", "0" },
			{ "考勤审批", "com.df.ui.check.ActCheckChkF", "type", "0" },
			{ "考勤查询", "com.df.ui.check.ActCheckSchF", "type", "0" },
			{ "我的位置", "com.df.ui.check.ActCheckMyPosition", "type", "0" },
			{ "工作流", "com.df.ui.workflow.ActWorkflow", "type", "0" },
			{ "论坛", "com.df.ui.bbs.BBSForumListActvity", "type", "0" },
			{ "问答", "com.df.ui.qanda.ActQandaClassInfoList", "type", "0" },
			{ "日程", "com.df.ui.schedule.ScheduleCalendarActivity", "come", "0" },
			{ "记事本", "com.df.ui.notepad.NotepadViewActivity", "type", "0" },
			{ "事务", "com.df.ui.report.MyAffairFragmentActivity", "type", "0" },
			{ "汇报", "com.df.ui.report.ReportFragmentActivity", "type", "0" },
			{ "进行中的任务", "com.df.ui.task.ActTasking", "type", "0" },
			{ "历史任务", "com.df.ui.task.ActTaskHistory", "type", "0" },
			{ "文档", "com.df.ui.document.DocumentListActivity", "come", "0" },
			{ "通讯录", "com.df.ui.contact.StaffContactActivity", "type", "0" },
			{ "客户", "com.df.ui.contact.ActStaffContactList", "type", "0" },
			{ "图片中心", "com.df.ui.album.AlbumListActivity", "type", "0" },
			{ "公告", "com.df.ui.more.ActAnnouncement", "type", "0" },
			{ "书签", "com.df.ui.more.ActBookmark", "type", "0" },
			{ "更多", "com.df.ui.more.ActMoreView", null, null } };

	private final Activity activity;

	public SlidingMenuBuilder(Activity activity) {
		this.activity = activity;
	}

	public SlidingMenu build() {
		SlidingMenu menu = new SlidingMenu(activity);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBehindOffset(activity.getResources().getDisplayMetrics().widthPixels / 4);

		View view = LayoutInflater.from(activity).inflate(R.layout.df_sliding_menu, null);
		ImageView head = (ImageView) view.findViewById(R.id.df_menu_head);
		((TextView) view.findViewById(R.id.df_menu_name)).setText(UserSession.getName());
		ImageLoader.getInstance().displayImage(UserSession.getHeadIconUrl(), head, ImageOptions.headIconOptions);
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyPersonInfoView.class);
				intent.putExtra("id", UserSession.getId());
				activity.startActivity(intent);
			}
		});

		final List<Intent> intents = new ArrayList<Intent>();
		List<String> labels = new ArrayList<String>();
		for (String[] entry : ENTRIES) {
			Intent intent = new Intent().setClassName(activity, entry[1]);
			if (entry[2] != null) {
				intent.putExtra(entry[2], Integer.parseInt(entry[3]));
			}
			// a screen that this build does not hold is left out
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				intents.add(intent);
				labels.add(entry[0]);
			}
		}
		ListView list = (ListView) view.findViewById(R.id.df_menu_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				activity.startActivity(intents.get(position));
				activity.finish();
			}
		});
		menu.setMenu(view);
		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		return menu;
	}
}
