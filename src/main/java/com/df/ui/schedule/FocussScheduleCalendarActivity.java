/*
 * Shows a month calendar grid for the followed-schedules tab and lists one chosen day's schedules
 * under it. onCreate parses today's date into year, month and day. It then builds a
 * CalendarAdapter for that month inside a seven-column GridView, places the grid in the
 * ViewFlipper, titles the top bar from the adapter, and starts MonthLoadTask when the network is
 * up. Clicks handled by doClick and horizontal flings start the today, previous-month and
 * next-month tasks with the current year and month, and the notes list is hidden on a month
 * change. showSelectedDateNotes fills the notes list for selectedDate, through DayNotesTask when
 * online or from ScheduleDao when offline.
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
public class FocussScheduleCalendarActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {
	private long lastBackPress;
	ViewFlipper flipper = null;
	GestureDetector gestureDetector = null;
	CalendarAdapter calendarAdapter = null;
	Dialog dialog;
	Dialog secondDialog;
	Context context;
	// 各種日程Grid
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
	 * Passed as CalendarAdapter's first argument; this calendar uses 1 where
	 * MyScheduleCalendarActivity uses 0.
	 */
	int initialPos = 1;

	LinkedList pendingNotes = new LinkedList();

	/**
	 * Static, so these values are shared by every instance of this class rather than kept per
	 * activity; resetGridCol only puts the column back to 0.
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
	static void showSelectedDateNotes(FocussScheduleCalendarActivity activity, ArrayList list) {
		// The cast is unchecked, so a non-String element throws ClassCastException here. Each
		// entry equal to selectedDate triggers one load, so a duplicated date loads twice, and a
		// list without it leaves the notes views untouched.
		for (String date : (ArrayList<String>) list) {
			if (date.equals(activity.selectedDate)) {
				if (NetworkUtil.isNetworkAvailable(activity.context)) {
					// Online, the task receives selectedDate itself, and continue skips the local
					// query for that entry.
					new DayNotesTask(activity).execute(activity.selectedDate);
					continue;
				}
				// ネットワークなし: ローカルの日程を表示する
				activity.emptyNotesText.setVisibility(View.GONE);
				activity.notesList.setVisibility(View.VISIBLE);
				// The offline query is keyed by the year, month and day fields, not by
				// selectedDate, so those fields must describe the same day for the list to match
				// the selection.
				LinkedList notes = ScheduleDao.getSchedulesOfDay(activity.context,
						activity.year, activity.month, activity.day);
				ScheduleListAdapter adapter = new ScheduleListAdapter(activity.context, notes);
				activity.notesList.setAdapter(adapter);
				// The click listener gets the same list the adapter shows, so item positions line
				// up with the rows.
				activity.notesList.setOnItemClickListener(new NotesItemClickListener(activity, notes));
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
		// Seven columns give one column per weekday, and STRETCH_COLUMN_WIDTH spreads them across
		// the full width.
		calendarGrid.setNumColumns(7);
		calendarGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		calendarGrid.setGravity(Gravity.CENTER_VERTICAL);
		// A transparent selector hides the default highlight on a pressed cell.
		calendarGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		calendarGrid.setOnTouchListener(new GridTouchListener(this));
		calendarGrid.setOnItemClickListener(new GridItemClickListener(this));

		calendarGrid.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 任务堆栈管理：添加到堆栈
		ExitApplication.getInstance().addActivity(this);
		context = this;
		// 给出页面
		setContentView(R.layout.calenda_main);
		Date datetime = new Date();
		// The MM pattern gives a 1-based month from 1 to 12, and parseInt drops leading zeros, so
		// "07" becomes 7.
		SimpleDateFormat calFormat = new SimpleDateFormat("yyyy-MM-dd");
		selectedDate = calFormat.format(datetime);
		year = Integer.parseInt(selectedDate.split("-")[0]);
		month = Integer.parseInt(selectedDate.split("-")[1]);
		day = Integer.parseInt(selectedDate.split("-")[2]);
		emptyNotesText = (TextView) findViewById(R.id.tv_no_notes);
		notesList = (ListView) findViewById(R.id.lv_notes);
		gestureDetector = new GestureDetector(context, this);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Clearing the flipper first leaves the calendar grid as its only child, at index 0.
		flipper.removeAllViews();
		// gridのアダプターを設置する
		calendarAdapter = new CalendarAdapter(initialPos, context, year, month);
		// カレネンダを設置する
		initGrid();
		// initGrid must run before this line because it creates calendarGrid; without it,
		// calendarGrid is still null here.
		calendarGrid.setAdapter(calendarAdapter);
		flipper.addView(calendarGrid, 0);

		topText = (TextView) findViewById(R.id.toptext);
		setTopTitle(topText);

		// Offline, no MonthLoadTask starts at launch.
		if (NetworkUtil.isNetworkAvailable(context)) {
			new MonthLoadTask(this).execute(year, month);
		}
	}

	/**
	 * タイトルに年月を表示する
	 * 
	 * @param view
	 */
	public final void setTopTitle(TextView view) {
		StringBuffer sb = new StringBuffer();
		// Year and month are read from the adapter rather than the activity fields, so the title
		// shows the adapter's month in the form "<year> 年 <month> 月".
		sb.append(calendarAdapter.getYear()).append(" 年 ")
				.append(calendarAdapter.getMonth()).append(" 月");
		view.setText(sb);
		view.setTextColor(Color.BLACK);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public void doClick(View button) {
		switch (button.getId()) {
		case R.id.top_btn_right:
			Intent i = new Intent();
			i.setClass(context, AddScheduleViewActivity.class);
			i.putExtra("type", 1);
			// Request code 100 is one of the two codes that onActivityResult answers with a
			// reload.
			startActivityForResult(i, 100);
			break;
		case R.id.btn_today:
			new TodayTask(this).execute(year, month);
			break;
		case R.id.btn_previous_month:
			// The task receives the year and month as they stand before the move.
			new PrevMonthTask(this).execute(year, month);
			// isShown is true only when the list and all its ancestors are visible; swapping it
			// for the empty text keeps one month's day schedules from staying up under another
			// month.
			if (notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_next_month:
			new NextMonthTask(this).execute(year, month);
			if (notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_list:
			Intent intent = new Intent(context, ScheduleViewActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads both the month and the day held in notesDate, and only for request code 0 (a
		// schedule's detail screen) or 100 (a new schedule) with RESULT_OK.
		if ((requestCode == 0 || requestCode == 100) && resultCode == RESULT_OK) {
			new MonthLoadTask(this).execute(year, month);
			new DayNotesTask(this).execute(notesDate);
		}
	}

	/**
	 * フリックすると
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Distances are in pixels with a 120 threshold. A swipe from x=400 to x=250 gives 150,
		// which goes to the next month, and a swipe from x=400 to x=550 gives -150, which goes
		// back a month. Velocity is not checked.
		if (e1.getX() - e2.getX() > 120) {
			new NextMonthTask(this).execute(year, month);
			if (notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			new PrevMonthTask(this).execute(year, month);
			if (notesList.isShown()) {
				notesList.setVisibility(View.GONE);
				emptyNotesText.setVisibility(View.VISIBLE);
			}
			return true;
		}
		// Movement of 120 pixels or less either way is not consumed.
		return false;
	}

	/**
	 * The remaining gesture callbacks consume nothing, so only flings change the month.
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
			// lastBackPress starts at 0, so the first press always shows the toast; a second press
			// within 2000 ms of the last toast exits.
			if ((System.currentTimeMillis() - lastBackPress) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				lastBackPress = System.currentTimeMillis();
			} else {
				// The activity finishes first, then ExitApplication.exitApp runs, then
				// System.exit(0) ends the process.
				finish();
				ExitApplication.getInstance().exitApp();
				System.exit(0);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is consumed and does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * activity已经暂停
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// A dialog still showing when its activity's window goes away leaks that window, so both
		// are dismissed on pause; the isShowing checks make the repeat in onStop harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (secondDialog != null && secondDialog.isShowing()) {
			secondDialog.dismiss();
		}
	}

	/**
	 * activity不再可见
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (secondDialog != null && secondDialog.isShowing()) {
			secondDialog.dismiss();
		}
	}
}
