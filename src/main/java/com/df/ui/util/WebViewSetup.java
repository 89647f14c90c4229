package com.df.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.df.ui.trends.ActTrendImagePager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prepares a WebView that shows a page with pictures: scripts on and the picture listener
 * mWebViewImageListener installed, whose onImageClick opens the tapped picture full screen
 * (ActTrendImagePager).
 */
public class WebViewSetup {

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public static void setup(final Activity activity, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onImageClick(String url) {
				JSONArray images = new JSONArray();
				try {
					images.put(new JSONObject().put("url", url));
				} catch (Exception e) {
					return;
				}
				Intent intent = new Intent(activity, ActTrendImagePager.class);
				intent.putExtra("images", images.toString());
				activity.startActivity(intent);
			}
		}, "mWebViewImageListener");
	}

	public static void init(Activity activity, WebView webView) {
		setup(activity, webView);
	}
}
