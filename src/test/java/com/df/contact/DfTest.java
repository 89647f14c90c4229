package com.df.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calretor.office.account.AccountTest;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The df screens' login (the program's) and what their lists show. */
public abstract class DfTest extends AccountTest {

	protected Map<String, Object> member(Object... fields) {
		return server.collection("member").add(StandInServer.record(fields));
	}

	/** The view of the screen's (last added) fragment of that class. */
	protected static View page(android.support.v4.app.FragmentActivity a, Class<?> cls) {
		View view = null;
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				view = f.getView();
			}
		}
		if (view == null) {
			throw new AssertionError("no " + cls.getSimpleName());
		}
		return view;
	}

	/** Signs in and keeps the login's Member object, whose flags (Role, UserLevel) the df screens read. */
	protected void signInWithFlags(Object... fields) {
		signIn(fields);
		com.calretor.office.util.PrefsUtils.putString2(app, "logininfo",
				com.alibaba.fastjson.JSON.toJSONString(StandInServer.record("Token", "t", "Member", me)));
	}

	/** The texts of each row of a list, joined by "|", header and footer rows left out. */
	protected static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				StringBuilder b = new StringBuilder();
				texts(adapter.getView(i, null, parent), b);
				out.add(b.toString());
			}
		}
		return out;
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			b.append(b.length() > 0 ? "|" : "").append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
