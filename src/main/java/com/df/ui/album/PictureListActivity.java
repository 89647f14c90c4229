/*
 * Shows one album's pictures in a pull-to-refresh grid, filled from the server one page at a time.
 * onCreate reads the album id, staff id, row index and name from the extras, and hides the right
 * button unless the signed-in staff id matches. It then creates a four-thread pool, submits a
 * PictureLoadTask and binds a PictureGridAdapter to the shared pictures list. loadPictures does
 * the network call on a worker thread and posts each change to pictures to the UI thread. Every
 * result returned from a child screen triggers a full reload.
 */
package com.df.ui.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.request.AlbumRequest;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.response.ResponseChecker;
import com.df.bg.util.parse.AlbumPictureParser;
import com.df.bg.view.model.AlbumPicture;
import com.df.ui.pulltorefresh.PullToRefreshGridView;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureListActivity extends SwipeBackActivity
{

	Bundle extras;
	/**
	 * "2" reloads from the start, and "1" is the mode checked for offline; any other value appends
	 * after lastId.
	 */
	String loadMode="2";

	ExecutorService executor;

	Context context;


	private LinearLayout leftButtonLayout ;
	private LinearLayout rightButtonLayout ;
	
	
	
	private TextView titleView;

	
	LinearLayout loadingLayout;
	
	private String albumName;
	
	private int rowIndex;
	
	private int staffId;
	
	
	Handler handler;
	String errorMessage;

	PullToRefreshGridView pullRefreshGrid;

	PictureGridAdapter adapter;
	
	/**
	 * Set to 1 by loadPictures when mode "1" runs with no network connection.
	 */
	int offlineFlag=0;
	
	private static int poolSize = 4;
	/**
	 * pictures is the list the adapter displays, and loadedPictures holds only the most recently
	 * parsed page.
	 */
	LinkedList pictures = new LinkedList();
	
	LinkedList loadedPictures = new LinkedList();
	GridView gridView;
	int spacing;
	int albumId = 0;
	/**
	 * offset, lastId and pageSize are sent with each request; a reload resets offset and lastId to
	 * 0.
	 */
	int offset = 0;
	int lastId = 0;
	int pageSize = 20;

	/**
	 * Rebuilt after each page from the URL of every picture by replacing "bgimg" with "x_bgimg",
	 * so ".../bgimg/a.jpg" becomes ".../x_bgimg/a.jpg".
	 */
	String[] thumbPaths;
	
	// Loads a page of album pictures; mode "2" starts over, otherwise continues after the last loaded id
	static void loadPictures(final PictureListActivity activity)
	{
		// The list the grid shows is changed only on the UI thread, before the handler's redraw.
		if ("2".equals(activity.loadMode)) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.pictures.clear();
				}
			});
			activity.offset = 0;
			activity.lastId = 0;
		} else if (activity.pictures.size() > 0) {
			// In append mode lastId is the id of the last shown picture; with an empty list it
			// keeps its previous value, 0 at first.
			activity.lastId = ((AlbumPicture) activity.pictures.get(activity.pictures.size() - 1)).getId();
		}
		// Being offline only sets the flag; the request below is still made.
		if (!NetworkUtil.isConnected(activity) && "1".equals(activity.loadMode)) {
			activity.offlineFlag = 1;
		}
		String token = UserSession.getToken();
		String response = AlbumRequest.getPictureList(token, activity.albumId, activity.offset, activity.lastId, activity.pageSize);
		if (ResponseChecker.isSuccess(response)) {
			// A null or empty page leaves the shown list unchanged.
			activity.loadedPictures = AlbumPictureParser.parse(response);
			if (activity.loadedPictures != null && activity.loadedPictures.size() > 0) {
				// The page is captured in a final local, so the posted runnable adds this page
				// even if a later load reassigns loadedPictures.
				final LinkedList page = activity.loadedPictures;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.pictures.addAll(page);
						// The paths are rebuilt over the whole list, not just the new page, so
						// thumbPaths[i] matches pictures.get(i).
						activity.thumbPaths = new String[activity.pictures.size()];
						for (int i = 0; i < activity.pictures.size(); i++) {
							activity.thumbPaths[i] = ((AlbumPicture) activity.pictures.get(i)).getImageUrl().replace("bgimg", "x_bgimg");
						}
					}
				});
			}
		} else {
			// On failure only errorMessage is set and the shown pictures stay as they were.
			activity.errorMessage = ResponseChecker.getInstance().getErrorMessage(activity.context, response);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 11 removes the row at the returned "rowindex" and redraws, then falls through to
		// the reload below. Code 12 reloads and returns, and any other code also reloads.
		switch(resultCode)
		{ 
			case 11:
				Bundle b = data.getExtras();
				int index = b.getInt("rowindex");
				pictures.remove(index);
				adapter.notifyDataSetChanged();
				break;
		
			case 12:
				this.loadMode="2";
				executor.submit(new PictureLoadTask(this));
				return;
		}
		this.loadMode="2";
		executor.submit(new PictureLoadTask(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.ac_image_grid);
		this.context=this;
		this.extras = getIntent().getExtras();
		if(extras!=null)
		{
			this.albumId=extras.getInt("albumid", 0);
			this.staffId=extras.getInt("staffid", 0);
			this.rowIndex=extras.getInt("rowindex", 0);
			this.albumName= extras.getString("albumname");
		}
		rightButtonLayout= (LinearLayout) findViewById(R.id.linear_btn_right);
		leftButtonLayout = (LinearLayout) findViewById(R.id.linear_btn_left);
		titleView =  (TextView) findViewById(R.id.top_title);
		// The "staffid" extra defaults to 0, so without it the right button is shown only if the
		// session's staff id is also 0.
		if(UserSession.getStaffId()!=this.staffId)
		{
			rightButtonLayout.setVisibility(View.GONE);
		}
		rightButtonLayout.setOnClickListener(new RightButtonListener(this));
		leftButtonLayout.setOnClickListener(new LeftButtonListener(this));
		pullRefreshGrid = (PullToRefreshGridView) this.findViewById(R.id.pull_refresh_grid);
		gridView = pullRefreshGrid.getRefreshableView();
		gridView.setSelector(R.drawable.listitem_selector);
		loadingLayout=(LinearLayout) this.findViewById(R.id.loading);
		pullRefreshGrid.setOnRefreshListener(new PullRefreshListener(this));
		
		gridView.setOnItemClickListener(new PictureItemClickListener(this));
		executor = Executors.newFixedThreadPool(poolSize);
		
		
		this.titleView.setText("图片中心-"+this.albumName);
		handler=new PictureHandler(this);

		// The load is submitted before the adapter exists, but onCreate runs on the UI thread, so
		// the runnables posted by loadPictures cannot run until onCreate has set the adapter.
		executor.submit(new PictureLoadTask(this));
		
		Resources resources = getResources();
		spacing = resources
				.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		// The adapter receives the same pictures list, so removes and addAll on it are what a
		// redraw shows.
		adapter = new PictureGridAdapter(this, pictures, gridView);
		gridView.setAdapter(adapter);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown accepts no new tasks but lets a running load finish.
		executor.shutdown();
		adapter.release();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back on key-down finishes the screen and returns true, so the default back handling is
		// skipped.
		if (keyCoder == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
				finish();  
			return true;
		} else {
			return super.onKeyDown(keyCoder, event);
		}
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.pause();
	}

}
