/*
 * Back-office settings screen. onCreate starts BackManagerLoadTask, sets the header with a back
 * button, and wires the position and bookmark rows to their listeners, although both rows start
 * hidden.
 */
package com.df.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

//后台管理
public class ActBackManager extends BaseActivity {

	private View headView;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private Button leftButton;
	private TextView titleText;
	TableRow positionRow;
	TableRow bookmarkRow;
	Context context;
	public int pageIndex = 1;
	public int pageSize = 1;
	/**
	 * Check states for the two rows, starting false.
	 */
	boolean positionChecked = false;
	boolean bookmarkChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_backmanager);
		context = this;

		// The task is started before the view lookups below.
		new BackManagerLoadTask(this).execute();
		headView = findViewById(R.id.home_top);
		leftLayout = (LinearLayout) headView.findViewById(R.id.linear_btn_left);
		rightLayout = (LinearLayout) headView
				.findViewById(R.id.linear_btn_right);
		leftButton = (Button) headView.findViewById(R.id.top_btn_left);
		titleText = (TextView) headView.findViewById(R.id.top_title);
		rightLayout.setVisibility(View.GONE);
		titleText.setText("后台管理");

		positionRow = (TableRow) findViewById(R.id.jz_position_row);
		bookmarkRow = (TableRow) findViewById(R.id.table_bookmark);
		bookmarkRow.setVisibility(View.GONE);// 隐藏盘点
		positionRow.setVisibility(View.GONE);// 隐藏接单
		// Listeners are attached even though both rows are hidden, so they work if the rows are
		// shown later.
		positionRow.setOnClickListener(new PositionRowClickListener(this));
		bookmarkRow.setOnClickListener(new BookmarkRowClickListener(this));

		leftButton.setBackgroundResource(R.drawable.btn_back);
		leftLayout.setOnClickListener(new BackManagerBackListener(this));

	}

}
