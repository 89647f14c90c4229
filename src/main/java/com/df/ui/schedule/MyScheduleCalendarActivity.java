/*
 * Shows a month calendar grid for the personal-schedules tab and lists one chosen day's schedules
 * beneath it. At creation, today's date is split into year, month and day. A CalendarAdapter for
 * that month is set on a seven-column GridView placed in the ViewFlipper, the top bar is titled
 * from the adapter, and MyMonthLoadTask runs if the network is available. doClick and horizontal
 * flings start MyTodayTask, MyPrevMonthTask or MyNextMonthTask with the current year and month,
 * hiding the day list on a month change. showSelectedDateNotes fills the day list for
 * selectedDate, through MyDayNotesTask online or ScheduleDao offline.
 */
package com.df.ui.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.df.bg.db.dao.ScheduleDao;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.ui.schedule.adapter.CalendarAdapter;
import com.df.ui.schedule.adapter.ScheduleListAdapter;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class MyScheduleCalendarActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {
	private long lastBackPress;
	ViewFlipper flipper = null;
	GestureDetector gestureDetector = null;
	CalendarAdapter calendarAdapter = null;
	Dialog dialog;
	Dialog secondDialog;
	Context context;
	// 個人日程カレネンダ Grid
	GridView calendarGrid = null;
	// 日程カレネンダ TOPBAR
	TextView topText = null;

	String notesDate;

	int year = 0;
	int month = 0;
	int day = 0;

	String selectedDate = "";
	ArrayList days = new ArrayList();
	ArrayList lists = new ArrayList();
	/**
	 * First argument to CalendarAdapter; this calendar passes 0, while
	 * FocussScheduleCalendarActivity passes 1.
	 */
	int initialPos = 0;

	LinkedList pendingNotes = new LinkedList();

	/**
	 * Static fields, so one row and column value is shared by all instances of this class;
	 * resetGridCol clears only the column.
	 */
	static int gridRow = 0;
	static int gridCol = 0;
	ListView notesList;
	TextView emptyNotesText;
	int page;

	static void resetGridCol() {
		gridCol = 0;
	}

	/**
	 * 選択日に日程があれば、その日程リストを表示する
	 */
	@SuppressWarnings("unchecked")
	static void showSelectedDateNotes(MyScheduleCalendarActivity activity, ArrayList list) {
		// The unchecked cast makes a non-String element fail with ClassCastException. Every entry
		// matching selectedDate starts its own load, so a repeated date loads twice, and no match
		// leaves the day list as it was.
		for (String date : (ArrayList<String>) list) {
			if (date.equals(activity.selectedDate)) {
				if (NetworkUtil.isNetworkAvailable(activity.context)) {
					// Online, the task is given selectedDate, and continue skips the local lookup
					// for that entry.
					new MyDayNotesTask(activity).execute(activity.selectedDate);
					continue;
				}
				// ネットワークなし: ローカルの日程を表示する
				activity.emptyNotesText.setVisibility(View.GONE);
				activity.notesList.setVisibility(View.VISIBLE);
				// The local lookup uses the year, month and day fields rather than selectedDate,
				// so they must name the same day for the shown list to fit the selection.
				LinkedList notes = ScheduleDao.getSchedulesOfDay(activity.context,
						activity.year, activity.month, activity.day);
				ScheduleListAdapter adapter = new ScheduleListAdapter(activity.context, notes);
				activity.notesList.setAdapter(adapter);
				// The listener holds the same list as the adapter, so a clicked position maps to
				// the matching schedule.
				activity.notesList.setOnItemClickListener(new MyNotesItemClickListener(activity, notes));
			}
		}
	}

	/**
	 * カレネンダグリットを設置する
	 */
	final void initGrid() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// grid初期化
		calendarGrid = new GridView(this);
		// One column per weekday; STRETCH_COLUMN_WIDTH widens the columns to fill the grid.
		calendarGrid.setNumColumns(7);
		calendarGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		calendarGrid.setGravity(Gravity.CENTER_VERTICAL);
		// The transparent selector removes the default highlight on a tapped cell.
		calendarGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		calendarGrid.setOnTouchListener(new MyGridTouchListener(this));
		calendarGrid.setOnItemClickListener(new MyGridItemClickListener(this));

		calendarGrid.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 任务堆栈管理：添加到堆栈
		ExitApplication.getInstance().addActivity(this);
		context = this;
		// 給出ページ
		setContentView(R.layout.calenda_main);
		Date datetime = new Date();
		// MM yields a month from 1 to 12, and parseInt turns a padded part such as "09" into 9.
		SimpleDateFormat calFormat = new SimpleDateFormat("yyyy-MM-dd");
		selectedDate = calFormat.format(datetime);
		year = Integer.parseInt(selectedDate.split("-")[0]);
		month = Integer.parseInt(selectedDate.split("-")[1]);
		day = Integer.parseInt(selectedDate.split("-")[2]);
		emptyNotesText = (TextView) findViewById(R.id.tv_no_notes);
		notesList = (ListView) findViewById(R.id.lv_notes);

		gestureDetector = new GestureDetector(context, this);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Emptying the flipper first makes the grid its single child, at index 0.
		flipper.removeAllViews();

		// gridのアダプター設置
		calendarAdapter = new CalendarAdapter(initialPos, context, year, month);
		// カレネンダを設置する
		initGrid();
		// calendarGrid only exists after initGrid, so that call has to come first.
		calendarGrid.setAdapter(calendarAdapter);
		flipper.addView(calendarGrid, 0);
		// topbarに設置
		topText = (TextView) findViewById(R.id.toptext);
		setTopTitle(topText);

		// No month load is started at launch while offline.
		if (NetworkUtil.isNetworkAvailable(context)) {
			new MyMonthLoadTask(this).execute(year, month);
			
		}

	}

	/**
	 * タイトルに年月を表示する
	 * @param view
	 */
	public final void setTopTitle(TextView view) {
		StringBuffer sb = new StringBuffer();
		// The title takes year and month from the adapter, not the activity fields, giving text in
		// the form "<year> 年 <month> 月".
		sb.append(calendarAdapter.getYear()).append(" 年 ")
				.append(calendarAdapter.getMonth()).append(" 月");
		view.setText(sb);
		view.setTextColor(Color.BLACK);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	public void doClick(View button) {
		switch (button.getId()) {
		case R.id.top_btn_right:
			Intent intent = new Intent();
			intent.setClass(context, AddScheduleViewActivity.class);
			intent.putExtra("type", 1);
			// onActivityResult reloads on request code 100, which this start uses.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_today:
			new MyTodayTask(this).execute(year, month);
			break;
		case R.id.btn_previous_month:
			// The task gets the year and month from before the change.
			new MyPrevMonthTask(this).execute(year, month);
			// isShown requires the list and its ancestors to be visible; replacing it with the
			// empty text keeps the previous month's day schedules from staying on screen.
			if(notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_next_month:
			new MyNextMonthTask(this).execute(year, month);
			if(notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_list:
			Intent intent2 = new Intent(context, ScheduleViewActivity.class);
			startActivity(intent2);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 (a schedule's detail screen) or 100 (a new schedule) with RESULT_OK
		// reloads the month and the notesDate day.
		if ((requestCode == 0 || requestCode == 100) && resultCode == RESULT_OK) {
			new MyMonthLoadTask(this).execute(year, month);
			new MyDayNotesTask(this).execute(notesDate);
		}
	}
	/**
	 * フリックすると処理
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A 120-pixel threshold: moving from x=500 to x=350 gives 150 and goes to the next month,
		// while moving from x=500 to x=650 gives -150 and goes to the previous one. Velocity is
		// ignored.
		if (e1.getX() - e2.getX() > 120) {
			new MyNextMonthTask(this).execute(year, month);
			if(notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			new MyPrevMonthTask(this).execute(year, month);
			if(notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			return true;
		}
		// Horizontal moves of 120 pixels or less are left unconsumed.
		return false;
	}

	/**
	 * The other gesture callbacks never consume an event, so flings are the only gesture that
	 * acts.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * キー処理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With lastBackPress at 0, the first press always warns; only a press within 2000 ms
			// of the warning exits.
			if ((System.currentTimeMillis() - lastBackPress) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				lastBackPress = System.currentTimeMillis();
			} else {
				// The order is finish, then ExitApplication.exitApp, then System.exit(0), which
				// ends the process.
				finish();
				ExitApplication.getInstance().exitApp();
				System.exit(0);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is swallowed with no action.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * activity已经暂停
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause keeps a dialog from outliving its activity's window and leaking it;
		// the isShowing checks let onStop repeat the step without effect.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if(secondDialog != null && secondDialog.isShowing()) {
			secondDialog.dismiss();
		}
	}

	/**
	 * activity不再可见
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if(secondDialog != null && secondDialog.isShowing()) {
			secondDialog.dismiss();
		}
	}
}
