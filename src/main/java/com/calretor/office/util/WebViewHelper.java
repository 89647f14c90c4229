package com.calretor.office.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calretor.office.bridge.JsBridge;

/**
 * Prepares the H5 WebView: JavaScript with the app's bridge, DOM storage, file access, links
 * staying in the WebView, a progress bar that follows the page load; then loads the url.
 */
public class WebViewHelper {

    /**
     * The name the H5 pages call the bridge by (window.localCommunication.xxx()), as the H5 host
     * this one follows registered it.
     */
    public static final String JS_NAME = "localCommunication";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void setupWebView(Context context, final ProgressBar progressbar, WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // the bridge's calls start activities for results, so it is bound to the hosting activity
        webView.addJavascriptInterface(new JsBridge(context), JS_NAME);

        // a WebViewClient keeps followed links inside this WebView
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }
}
