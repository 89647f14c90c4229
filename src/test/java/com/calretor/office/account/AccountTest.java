package com.calretor.office.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calretor.office.ServerTest;
import com.calretor.office.util.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;

/** A signed-in member, stored on the stand-in and in the prefs as LoginActivity leaves them. */
public abstract class AccountTest extends ServerTest {
	protected Application app;
	protected Map<String, Object> me;

	protected void signIn(Object... fields) {
		app = RuntimeEnvironment.getApplication();
		me = server.collection("member").add(StandInServer.record(fields));
		PrefsUtils.putString2(app, "token", server.login(me.get("ID")));
		PrefsUtils.putInt2(app, "memberid", ((Number) me.get("ID")).intValue());
		String[][] keys = { { "LoginName", "loginname" }, { "Password", "password" }, { "FullName", "fullname" },
				{ "Sex", "sex" }, { "Mobile", "mobile" }, { "Email", "email" }, { "Description", "description" } };
		for (String[] k : keys) {
			if (me.get(k[0]) != null) {
				PrefsUtils.putString2(app, k[1], String.valueOf(me.get(k[0])));
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The next activity started, which must be a cls. */
	protected Intent next(Class<?> cls) throws Exception {
		Intent next = next();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The next activity started from the app, once the HTTP answers have arrived. */
	protected Intent next() throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
