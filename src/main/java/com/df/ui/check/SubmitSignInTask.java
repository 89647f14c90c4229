package com.df.ui.check;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.df.bg.net.CheckApi;
import com.df.bg.util.response.ResponseChecker;
import com.df.ui.util.UserSession;
import com.df.ui.util.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sends the checked sign-in ("sigin": at the chosen position, with the photo) or position report
 * ("adr") with the newest fix and its address. A sign-in keeps its time (DFSIGNIN / SIGNIN_KEY)
 * for the 30-minute check. On success the screen closes with result 12; else the server's message
 * shows.
 */
class SubmitSignInTask extends AsyncTask {

	private final ActcheckSignIn screen;

	SubmitSignInTask(ActcheckSignIn screen) {
		this.screen = screen;
	}

	@Override
	protected void onPreExecute() {
		screen.dialog = LoadingDialog.create(screen, "提交中...");
		screen.dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		File photo = null;
		if (screen.photoBitmap != null) {
			photo = new File(screen.getCacheDir(), "signin.jpg");
			try {
				FileOutputStream out = new FileOutputStream(photo);
				screen.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			} catch (Exception e) {
				photo = null;
			}
		}
		return CheckApi.signIn(UserSession.getToken(), screen.signType, screen.positionId, LocationResultListener.coordinate(),
				screen.addressText.getText().toString(), photo);
	}

	@Override
	protected void onPostExecute(Object result) {
		screen.dialog.dismiss();
		boolean signIn = "sigin".equals(screen.signType);
		if (ResponseChecker.isSuccess((String) result)) {
			if (signIn) {
				screen.signInEditor.putLong("SIGNIN_KEY", System.currentTimeMillis()).commit();
			}
			Toast.makeText(screen, signIn ? "签到成功" : "上报成功", Toast.LENGTH_SHORT).show();
			screen.setResult(12, null);
			screen.finish();
		} else {
			Toast.makeText(screen, ResponseChecker.getErrorMessage(screen, (String) result), Toast.LENGTH_SHORT).show();
		}
	}
}
