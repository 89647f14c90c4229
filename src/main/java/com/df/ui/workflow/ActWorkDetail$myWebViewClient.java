package com.df.ui.workflow;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.df.ui.util.HtmlUtil;

class ActWorkDetail$myWebViewClient extends WebViewClient {
	
	final ActWorkDetail activity;

	ActWorkDetail$myWebViewClient(ActWorkDetail activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.workInfo.getRemark().equals("")) {
			String html = HtmlUtil.encode(activity.workInfo.getRemark());
			activity.webView.loadUrl("javascript:setFormHtmlView('" + html + "')");
		}
	}
}
