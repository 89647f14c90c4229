/*
 * Shows one affair's details. onCreate reads the affair id, list position and row index from the
 * launching intent. loadAffair(0) then fills the views from the local AffairDao copy and, when
 * online, starts getOneAffair to refresh it from the server. A server result either saves and
 * redisplays the record through loadAffair(1), or, when no record comes back, removes the local
 * copy and closes. The top-right menu offers edit, which starts EditAffairActivity for a result,
 * and delete, which runs deleteAffair after a confirmation dialog.
 */
package com.df.ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.dao.AffairDao;
import com.df.bg.net.AffairQueryRequest;
import com.df.bg.net.request.AffairDeleteRequest;
import com.df.bg.util.DataParser.AffairListParser;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.view.model.AffairInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

import java.util.LinkedList;

public class MyAffairDetailsActvitiy extends SwipeBackActivity{
	private TextView noteTitleView;
	private TextView priorityView;
	private TextView statusView;
	private TextView timeView;
	private LinearLayout linearBtnLeft;
	private TextView topTitle;
	private View topBar;
	private LinearLayout linearBtnRight;
	private TextView topBtnRight;
	Context context;
	int currentPos;
	/**
	 * Holds the record on screen; it stays null until the local query or the server fetch supplies
	 * one, and the delete action does nothing while it is null.
	 */
	AffairInfo affair;
	int affairId;
	int rowIndex;
	
	/**
	 * get one affair from server
	 */
	private class getOneAffair extends AsyncTask<Object, String, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// The request is prepared before the user's token and affairId are sent; the raw
			// response reaches onPostExecute on the main thread.
			AffairQueryRequest.prepare();
			return AffairQueryRequest.send(currentUser.getToken(), affairId);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			String m_response = (String) result;
			// There are three outcomes. A success with at least one record refreshes the store and
			// the views. A success with no record removes the local copy and closes with result
			// 11. A failed response only redraws the locally loaded affair, which changes nothing
			// if it is null.
			if (ResponseChecker.getInstance().isSuccess(m_response)) {
				LinkedList<AffairInfo> newAffair = AffairListParser.parse(m_response);
				if(newAffair != null && newAffair.size() > 0){
					// Only the first parsed record is used; it is saved under the current user,
					// and loadAffair(1) redraws it without another local read or a new fetch, so
					// this task is not started again.
					affair = newAffair.get(0);
					AffairDao.open();
					AffairDao.save(context, affair, currentUser.getUserId());
					loadAffair(1);
				}else{
					ToastUtil.show(context, "该记录不存在");
					AffairDao.open();
					AffairDao.remove(context, affairId, currentUser.getUserId());
					Intent i = new Intent();
					if(currentPos == 0){
						i.setClass(context, MyAffairTodoFragment.class);
					}else if(currentPos==1){
						i.setClass(context, MyAffairProcessFragment.class);
					}else if(currentPos==2){
						i.setClass(context, MyAffairDoneFragment.class);
					}
					Bundle bundle = new Bundle();
					bundle.putInt("rowindex", rowIndex);
					i.putExtras(bundle);
					// Result code 11 tells the caller to refresh, and the bundle carries back the
					// row index it passed in.
					setResult(11,i);
					finish();
				}
			} else {
				showAffair(affair);
			}
		} 
	}
	
	/**
	 * show affair into views
	 * 
	 * @param aff
	 */
	private void showAffair(AffairInfo aff) {

		// A null affair leaves the views as laid out. Priority is read from getCount(): only 1 and
		// 0 get labels, and other values keep the old text. Status 1 to 4 map to to-do, done, in
		// progress and cancelled; other values are left unchanged.
		if (aff != null) {
			int priority = aff.getCount();
			if (priority == 1) {
				priorityView.setText("普通");
			} else if (priority == 0) {
				priorityView.setText("紧急");
			}
			int status = aff.getStatus();
			if (status == 1) {
				statusView.setText("待办");
			} else if (status == 2) {
				statusView.setText("完成");
			} else if (status == 3) {
				statusView.setText("在办");
			} else if (status == 4) {
				statusView.setText("取消");
			}
			// The time view is filled from getTitle() passed through DateFormatter, and the note
			// body from getContent().
			timeView.setText(DateFormatter.format(aff.getTitle()));
			noteTitleView.setText(aff.getContent());
		}
	}


	/**
	 * Load affair info. With mode 0 it is read from the local store first,
	 * then fetched from the server when the network is available.
	 * 
	 * @param mode
	 */
	final void loadAffair(int mode) {
		// Mode 0 is the first load and replaces affair with the local copy, which may be null; any
		// other mode reuses affair as already set, such as by getOneAffair.
		if (mode == 0) {
			AffairDao.open();
			affair = AffairDao.query(context, affairId);
		}
		if (affair != null) {
			showAffair(affair);
		}
		// The server refresh runs only in mode 0, so the mode 1 call from getOneAffair cannot
		// start a loop; offline, only the local copy is shown.
		if (mode == 0 && NetworkUtil.isConnected(context)) {
			new getOneAffair().execute();
		}
	}
	
	/**
	 * Sends a delete for the given value. On success it removes the local record under that same
	 * value, shows a toast and closes with result 11 and the row index; otherwise it shows the
	 * server's error message and stays open.
	 */
	public final void deleteAffair(final int position){
		new AsyncTask<Integer, String, Object>() {
			
			@Override
			protected Object doInBackground(Integer... temp) {
				AffairDeleteRequest.prepare();
				return AffairDeleteRequest.send(currentUser.getToken(), position);
			}
			
			@Override
			protected void onPostExecute(Object result) {
				String m_response = (String) result;
				if (ResponseChecker.getInstance().isSuccess(m_response)) {
					AffairDao.open();
					AffairDao.remove(context, position, currentUser.getUserId());
					ToastUtil.show(context, R.string.deletesuccess);
					Intent i = new Intent();
					if(currentPos == 0){
						i.setClass(context, MyAffairTodoFragment.class);
					}else if(currentPos==1){
						i.setClass(context, MyAffairProcessFragment.class);
					}else if(currentPos==2){
						i.setClass(context, MyAffairDoneFragment.class);
					}
					Bundle bundle = new Bundle();
					bundle.putInt("rowindex", rowIndex);
					i.putExtras(bundle);
					setResult(11,i);
					finish();
				} else {
					String errorMessage = ResponseChecker.getInstance()
							.getErrorMessage(context, m_response);
					ToastUtil.show(context, errorMessage);
				}
			}
		}.execute(position);
	}
	
	/**
	 * Result 11 from the editor is passed on to this screen's caller in a new intent naming the
	 * list for currentPos, with the row index, and this screen closes. Result 12 is passed on with
	 * no data. Other codes are ignored and the screen stays open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		switch (resultCode) {
		case 11:
			Intent newIntent = new Intent();
			if(currentPos == 0){
				newIntent.setClass(context, MyAffairTodoFragment.class);
			}else if(currentPos==1){
				newIntent.setClass(context, MyAffairProcessFragment.class);
			}else if(currentPos==2){
				newIntent.setClass(context, MyAffairDoneFragment.class);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("rowindex", rowIndex);
			newIntent.putExtras(bundle);
			setResult(11,newIntent);
			finish();
			break;
		case 12:
			setResult(12, null);
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.myaffairinfo_details);
		context = this;
		// Missing extras default to 0, so without them the screen treats the affair as id 0 in the
		// to-do list at row 0.
		currentPos = getIntent().getIntExtra("currentpos", 0);
		affairId = getIntent().getIntExtra("id", 0);
		rowIndex = getIntent().getIntExtra("rowindex", 0);
		topBar = findViewById(R.id.home_top);
		linearBtnLeft = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		linearBtnRight = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		topBtnRight = (TextView) topBar.findViewById(R.id.top_btn_right);
		topTitle = (TextView) topBar.findViewById(R.id.top_title);
		topTitle.setText(R.string.details_affair);
		// The right button shows an icon instead of text and opens the edit/delete menu.
		topBtnRight.setBackgroundResource(R.drawable.ic_detail_more);
		topBtnRight.setText("");
		priorityView = (TextView) findViewById(R.id.myaffair_tv_priority);
		statusView = (TextView) findViewById(R.id.myaffair_tv_status);
		timeView = (TextView) findViewById(R.id.myffair_time);
		noteTitleView = (TextView) findViewById(R.id.note_titletext);
		linearBtnLeft.setOnClickListener(new OnClickListener(){public void onClick(View view) {finish();}});
		linearBtnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// show() comes before setContentView on the window because AlertDialog builds its
				// own content when first shown, which would otherwise replace the custom layout.
				final AlertDialog editOrDeleteDialog = new AlertDialog.Builder(context).create();
				editOrDeleteDialog.show();
				Window w = editOrDeleteDialog.getWindow();
				w.setContentView(R.layout.dialog_edit_delete);
				TextView tv_modify = (TextView) w.findViewById(R.id.tv_edit);
				TextView tv_delete = (TextView) w.findViewById(R.id.tv_delete);
				tv_modify.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editOrDeleteDialog.cancel();
						// The editor gets the same three extras this screen received; request code
						// 100 routes its result back to onActivityResult.
						Intent editAffair = new Intent(context,EditAffairActivity.class);
						editAffair.putExtra("currentpos", currentPos);
						editAffair.putExtra("id", affairId);
						editAffair.putExtra("rowindex", rowIndex);
						startActivityForResult(editAffair, 100);
					}
				});
				tv_delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editOrDeleteDialog.cancel();
						// Deleting needs a loaded affair, so this choice does nothing until the
						// local store or the server has supplied one.
						if (affair == null) {
							return;
						}
						// The value passed to deleteAffair is the affair's type, read before the
						// confirmation dialog opens.
						final int type = affair.getType();
						final AlertDialog deleteDialog = new AlertDialog.Builder(context).create();
						deleteDialog.show();
						Window w = deleteDialog.getWindow();
						w.setContentView(R.layout.dialog_cancel_ok);
						TextView tv_message = (TextView)w.findViewById(R.id.tv_message);
						TextView tv_cancel = (TextView)w.findViewById(R.id.tv_cancel);
						TextView tv_ok = (TextView)w.findViewById(R.id.tv_ok);
						tv_message.setText("确定删除？");
						tv_cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								deleteDialog.cancel();
							}
						});
						tv_ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								deleteDialog.cancel();
								deleteAffair(type);
							}
						});
					}
				});
			}
		});
		// Loading starts only after all views are bound, because showAffair writes into them.
		loadAffair(0);
	}
	
}
