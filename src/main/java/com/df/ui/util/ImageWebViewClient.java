package com.df.ui.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView and, when a page has loaded, makes its pictures report a tap to
 * the page's picture listener (the JavaScript object mWebViewImageListener, when the screen
 * installed one).
 */
public class ImageWebViewClient extends WebViewClient {

	/** The screen's context is not needed; the constructor takes it as its callers pass it. */
	public ImageWebViewClient(Context context) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
				+ "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
				+ "if(window.mWebViewImageListener){window.mWebViewImageListener.onImageClick(this.src);}};}})()");
	}
}
