package com.df.ui.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ui.DFApplication;

/**
 * The "please wait" dialog: a spinner and a message. create/createDialog make one for a screen;
 * an instance made without a screen serves only to call them.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog() {
		super(DFApplication.getInstance());
	}

	public LoadingDialog(Context context) {
		this(context, context.getString(R.string.df_loading));
	}

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setPadding(padding, 0, 0, 0);
		text.setText(message);
		layout.addView(text);
		setContentView(layout);
	}

	public static Dialog create(Context context) {
		return new LoadingDialog(context);
	}

	public static Dialog create(Context context, String message) {
		return new LoadingDialog(context, message);
	}

	public static Dialog createDialog(Context context, String message) {
		return new LoadingDialog(context, message);
	}
}
