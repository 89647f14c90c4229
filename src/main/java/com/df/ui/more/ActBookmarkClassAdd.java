/*
 * Form page for adding (intent extra class 0) or editing (1) a bookmark category, with name and
 * description inputs. In edit mode the form is prefilled from the BookmarkClassInfo parcel under
 * mOneClass, and the description field shows that object's count. Saving and leaving are handled
 * by ClassAddSaveListener and ClassAddBackListener, which receive this activity.
 */
package com.df.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.BookmarkClassInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 添加书签分类、编辑
 * 
 */
public class ActBookmarkClassAdd extends BaseActivity {
	Context context;
	Dialog dialog;

	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView rightButtonText;
	private TextView titleText;

	/**
	 * Any value other than 0 or 1 leaves the title at its layout default and skips prefilling.
	 */
	int mode; // 0：添加、1、编辑
	EditText classNameInput;
	EditText classDescInput;

	String note;
	int extraCount = 0;
	BookmarkClassInfo classInfo;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ExitApplication.getInstance().addActivity(this);
		// Android requires window features to be requested before setContentView, hence this
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmark_class_add);

		context = this;
		// 编辑标识
		mode = getIntent().getIntExtra("class", 0);

		topBar = this.findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		if (mode == 0) {
			titleText.setText("添加书签分类");
		} else if (mode == 1) {
			titleText.setText("编辑书签分类");
		}
		rightButtonText.setText("保存");
		classNameInput = (EditText) this.findViewById(R.id.sq_classname);
		classDescInput = (EditText) this.findViewById(R.id.sq_classdesc);

		leftButtonLayout.setOnClickListener(new ClassAddBackListener(this));
		rightButtonLayout.setOnClickListener(new ClassAddSaveListener(this));

		if (mode == 1) {
			Intent intent = getIntent();
			classInfo = (BookmarkClassInfo) intent
					.getParcelableExtra("mOneClass");
			// Without the parcel, edit mode opens with empty inputs and classInfo stays null.
			if (classInfo != null) {
				classNameInput.setText(classInfo.getName());
				classDescInput.setText(String.valueOf(classInfo.getCount()));
			}
		}
	}

	/**
	 * 监听Back键按下事件
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，同时没有重复
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Only the first back event closes the page. Repeat events from a held key fall
			// through to the default handling.
			finish();// finish当前activity
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
