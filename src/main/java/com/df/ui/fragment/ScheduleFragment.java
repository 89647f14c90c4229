package com.df.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calretor.office.R;
import com.calretor.office.util.WebViewHelper;

/**
 * The 日程 tab of the main screen, the schedule page (H5), in a WebView with the app's JavaScript bridge. MainActivity reaches the
 * WebView through webView (page callbacks, refreshData(), back navigation).
 */
public class ScheduleFragment extends Fragment {

	public static final String URL = "file:///android_asset/public/schedule/index.html";

	public static WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.df_fragment_webview, container, false);
		webView = (WebView) view.findViewById(R.id.df_tab_webview);
		WebViewHelper.setupWebView(getActivity(), (ProgressBar) view.findViewById(R.id.df_tab_progress), webView, URL);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView = null;
	}
}
