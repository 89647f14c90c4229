package com.df.ui.check;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "知道了" of the "定位服务不可用" dialog (sign-in and position correction): closes the dialog.
 */
class LocationErrorDialogListener implements DialogInterface.OnClickListener {

	LocationErrorDialogListener(Activity screen) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
