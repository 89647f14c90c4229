/*
 * Forwards the document in the "info" extra to a colleague with a message. Tapping the receiver
 * row goes through ReceiverClickListener to a picker, whose result fills receiverId and
 * receiverName. ShareConfirmClickListener receives this activity and can read receiverId,
 * contentEdit and docInfo from its package fields.
 */
package com.df.ui.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.view.model.DocInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

public class ShareDocumentActvity extends SwipeBackActivity {

	private LinearLayout leftBtn;
	private LinearLayout rightBtn;
	private TextView titleView;
	private View topBar;
	private RelativeLayout receiverLayout;
	private TextView receiverView;
	EditText contentEdit;
	/**
	 * Stays 0 until a receiver is picked.
	 */
	int receiverId;
	Context context;
	String receiverName = "";
	String message = "";
	DocInfo docInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.share_doc);
		docInfo = (DocInfo) getIntent().getSerializableExtra("info");
		context = this;
		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("转给同事");
		receiverLayout = (RelativeLayout) findViewById(R.id.rl_receiver);
		receiverView = (TextView) findViewById(R.id.tv_receiver);
		contentEdit = (EditText) findViewById(R.id.et_content);
		receiverLayout.setOnClickListener(new ReceiverClickListener(this));
		leftBtn.setOnClickListener(new ShareBackClickListener(this));
		rightBtn.setOnClickListener(new ShareConfirmClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 200 with result 20 is handled; it supplies "toid" and "tosName" and shows
		// the name.
		switch (requestCode) {
		case 200:
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					receiverId = bundle.getInt("toid");
					receiverName = bundle.getString("tosName");
					receiverView.setText(receiverName);
				}
			}
			break;
			
		}
	}
}
