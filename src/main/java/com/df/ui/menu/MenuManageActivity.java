/*
 * Lets the user move menu entries between two drag grids: the user's own menu and the remaining
 * items. A tap on an item snapshots its view and adds the item to the other grid's adapter with
 * that adapter's visibility flag off. A move task then runs 50 ms later, and moveAnimation slides
 * the snapshot across an overlay on the window's decor view. Both lists come from MenuDataManager
 * in onCreate and are written back to it on back.
 */
package com.df.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.ui.more.ActMoreView;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.DragGrid;
import com.calretor.office.R;

import java.util.ArrayList;

public class MenuManageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	DragGrid userGridView; // 추가한 메뉴
	DragGrid otherGridView; // 기타 메뉴
	/**
	 * Adapter for the user grid, built over userItems with mode 0; the other grid's adapter uses
	 * mode 1.
	 */
	MenuGridAdapter userAdapter;
	ArrayList otherItems = new ArrayList();
	/**
	 * Both lists are replaced in onCreate by what MenuDataManager returns; onItemClick reads
	 * userItems by position to test the item's name.
	 */
	ArrayList userItems = new ArrayList();
	MenuGridAdapter otherAdapter;
	/**
	 * While true, onItemClick ignores every tap.
	 */
	boolean busy = false;

	private View topBar;
	private TextView rightButton;
	private Button leftButton;
	private TextView titleText;

	private Context context;
	// 애니메이션 처리
	private ImageView createSnapshot(View v) {
		// Dropping the old cache first makes the next getDrawingCache build a bitmap from the
		// view's current look.
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		// The cache is copied into a new bitmap because the cache is released once caching is
		// turned off on the next line.
		Bitmap bi = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bi);
		return iv;
	}

	// 将移动的视图放到顶层布局中，从起点平移到终点
	static void moveAnimation(MenuManageActivity activity, View moveView, int[] startLocation,
			int[] endLocation, GridView clickGridView, int position) {
		int[] initLocation = new int[2];
		// The view's window position becomes its margins inside the overlay layout, so it is drawn
		// at that point before it moves.
		moveView.getLocationInWindow(initLocation);
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		LinearLayout moveLayout = new LinearLayout(activity);
		moveLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The overlay fills the decor view, so the moving snapshot is drawn above both grids.
		decorView.addView(moveLayout);
		int x = initLocation[0];
		int y = initLocation[1];
		moveLayout.addView(moveView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;
		moveView.setLayoutParams(params);
		// The arguments are fromX, toX, fromY, toY as offsets from the view's laid-out spot; with
		// start (100,400) and end (300,150) the view moves 200 right and 250 up in 300 ms.
		TranslateAnimation animation = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1], endLocation[1]);
		animation.setDuration(300L);
		AnimationSet set = new AnimationSet(true);
		// The view does not keep the end position; MoveAnimationListener gets the overlay, view,
		// grid and position to finish the move when the animation ends.
		set.setFillAfter(false);
		set.addAnimation(animation);
		moveView.startAnimation(set);
		set.setAnimationListener(new MoveAnimationListener(activity, moveLayout, moveView, clickGridView, position));
	}

	
	@Override
	public void onBackPressed() {
		// The store is cleared before both lists are saved, so it holds only the current two
		// lists.
		MenuDataManager.getInstance(MenuConfigStore.getInstance(context)).deleteAllItems();
		MenuDataManager.getInstance(MenuConfigStore.getInstance(context)).saveUserItems(userAdapter.getItemList());
		MenuDataManager.getInstance(MenuConfigStore.getInstance(context)).saveOtherItems(otherAdapter.getItemList());
		// A result intent is set only when the user list changed; otherwise the default back
		// handling closes the screen without setting a result here.
		if(userAdapter.isListChanged()){
			Intent mIntent = new Intent(this,ActMoreView.class);
			setResult(Activity.RESULT_OK,mIntent);				
			finish();
		}else {
			super.onBackPressed();
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.menumanage_activity);
		// context must be set before the MenuDataManager calls below, which take it.
		this.context = this;
		// 设置GRIDVIEW的ADAPTER
		userGridView = (DragGrid) this.findViewById(R.id.userGridView);
		otherGridView = (DragGrid) this.findViewById(R.id.otherGridView);
		this.topBar = this.findViewById(R.id.home_top);
		rightButton = (TextView) topBar.findViewById(R.id.top_btn_right);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		
		rightButton.setVisibility(View.GONE);
		titleText.setText("设置菜单");
		leftButton.setBackgroundResource(R.drawable.btn_back);
		leftButton.setOnClickListener(new MenuBackClickListener(this));
		// The casts need getUserItems and getOtherItems to return ArrayList instances, or a
		// ClassCastException is thrown here.
		userItems = (ArrayList) MenuDataManager.getInstance(MenuConfigStore.getInstance(context)).getUserItems();
		otherItems = (ArrayList) MenuDataManager.getInstance(MenuConfigStore.getInstance(context)).getOtherItems();
		// 生产ITEM
		userAdapter = new MenuGridAdapter(this,userItems, 0);
		userGridView.setAdapter(userAdapter);
		otherAdapter = new MenuGridAdapter(this,otherItems, 1);
		otherGridView.setAdapter(otherAdapter);		
		
		// 设置GRIDVIEW的ITEM的CLICK
		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, final int position,
			long id) {
		 if (!busy)
	        {
	            switch ((parent.getId()))
	            {
	                case R.id.userGridView:
	                	 // The item at position 0 and the item named "更多" always stay in the user
	                	 // grid; tapping them does nothing.
	                	 if (position != 0 && !"更多".equals(((MenuItem) userItems.get(position)).getName())) {
		                        //---------若移动则记录移动位置
		                        ImageView iv = createSnapshot(view);
		                        if (null == iv){
			                          return;
			                    }
		                        TextView tv = ((TextView) view.findViewById(R.id.text_item));
		                        int[] xy = new int[2];
		                        // The label's window position is where the snapshot's flight
		                        // starts.
		                        tv.getLocationInWindow(xy);
		                        MenuItem item = ((MenuGridAdapter) parent.getAdapter()).getMenuItem(position);
		                        // The item is already in the other adapter, with that adapter's
		                        // visibility flag off, before the move task runs.
		                        otherAdapter.setVisible(false);
		                        otherAdapter.addItem(item);
		                        // The move task is posted to this thread's Handler and runs 50 ms
		                        // after this click returns.
		                        new Handler().postDelayed(new UserItemMoveTask(this,iv,xy,item,position), 50L);
	                	 }
	                     break;
	                case R.id.otherGridView:
	                	{
		                	  ImageView iv = createSnapshot(view);
		                      if (null == iv)
		                      {
		                          return;
		                      }
		                      TextView tv = ((TextView) view.findViewById(R.id.text_item));
		                      int[] xy = new int[2];
		                      tv.getLocationInWindow(xy);
		                      MenuItem item = ((MenuGridAdapter) parent.getAdapter()).getMenuItem(position);//点击的那个item
		                      userAdapter.setVisible(false);
		                      //--------------刷新Grid视图
		                      userAdapter.addItem(item);
		                      // Mirrors the user-grid case, except that every item in this grid
		                      // can be moved.
		                      new Handler().postDelayed(new OtherItemMoveTask(this,iv,xy,item,position), 50L);
		                      break;
	                	}
	                default:
	                    break;
	            }
	        }
	}	

}
