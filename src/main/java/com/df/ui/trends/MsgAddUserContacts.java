/*
 * Lets the user choose whom a message is pushed to and returns the choice to the caller with
 * result code 20. The first option answers at once with fixed extras. The other two open
 * HeadAdrBookListActivity or MsgAddUserGroups, and whatever bundle those return under result code
 * 20 is passed straight back through onActivityResult before this screen closes.
 */
package com.df.ui.trends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.HeadAdrBookListActivity;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

public class MsgAddUserContacts extends BaseActivity implements View.OnClickListener{
    private View topBar;
    private LinearLayout leftButton;	// 左边按钮
    private LinearLayout rightButton;	// 右边按钮
    private TextView titleView;		// 标题	
	private TextView followMineView;
	private TextView addressBookView;
	private TextView groupView;
	private Context context;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Dispatches on the result code, not the request code; any other result, including a
	    // cancelled pick, keeps this screen open.
	    switch (resultCode) {
	    case 20:
	        Bundle bundle = data.getExtras(); 				
	        Intent intent = new Intent(context, MsgAddUserContacts.class);
	        intent.putExtras(bundle);
	        setResult(20, intent);
	        this.finish();		
	        break;
	    }			
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text1:
			Bundle followBundle = new Bundle();
			// Fixed choice: toid 0 with tos_type "1" and its label, returned without opening
			// another screen.
			followBundle.putInt("toid", 0);
			followBundle.putString("tos_type", "1");
			followBundle.putString("tosName", "关注我的人");			
			Intent followintent = new Intent(context,MsgAddUserContacts.class);
			followintent.putExtras(followBundle);
			setResult(20, followintent);
	        this.finish();
			break;
		case R.id.text2:
			Bundle contactsBundle = new Bundle();
			Intent contactsIntent = new Intent(context, HeadAdrBookListActivity.class);
			contactsIntent.putExtras(contactsBundle);
			// Both pickers use request code 20, but only their result code matters when they
			// return.
			startActivityForResult(contactsIntent, 20);
			break;			
		case R.id.text3:
			Bundle groupsBundle = new Bundle();
			Intent groupsIntent = new Intent(context, MsgAddUserGroups.class);
			groupsIntent.putExtras(groupsBundle);
			startActivityForResult(groupsIntent, 20);			
			break;					
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.usercontacts_list);
        
        this.topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		rightButton.setVisibility(View.GONE);
		titleView.setText("推送到");
		leftButton.setOnClickListener(new ContactsBackListener(this));
		
		followMineView = (TextView) findViewById(R.id.text1);
		addressBookView = (TextView) findViewById(R.id.text2);
		groupView = (TextView) findViewById(R.id.text3);
		followMineView.setOnClickListener(this);
		addressBookView.setOnClickListener(this);
		groupView.setOnClickListener(this);
		
		// context is set last, but clicks and results only arrive after onCreate returns, so they
		// always see it assigned.
		context = this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
}
