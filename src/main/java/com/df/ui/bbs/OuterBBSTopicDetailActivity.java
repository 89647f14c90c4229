/*
 * Shows an external community topic in a WebView. The topic id comes from the intent's "id" extra
 * and is appended as the id query parameter of a fixed page address, which is then loaded. The
 * right top-bar button is hidden, and the left one goes to OuterBackClickListener. The view
 * settings (wide viewport, single-column layout, zoom with built-in controls, hidden scrollbars)
 * are applied before WebViewSetup.init and the load.
 */
package com.df.ui.bbs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageWebViewClient;
import com.df.ui.util.WebViewSetup;
import com.calretor.office.R;

/**
 * 外部社区帖子详情
 */
public class OuterBBSTopicDetailActivity extends SwipeBackActivity
{
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleView;
	private WebView webView;
	
	/**
	 * Stays 0 unless the "id" extra replaces it; Bundle.getInt also returns 0 for a missing key,
	 * which gives a request with id=0.
	 */
	private int topicId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//将activity添加到容器中
	    ExitApplication.getInstance().addActivity(this);

	    //加载布局文件
	    setContentView(R.layout.out_bbs_detail);
		    
	    //获取参数
	    topicId = getIntent().getExtras().getInt("id");
	    
	    topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		titleView.setText("外部社区");
		rightButton.setVisibility(View.GONE);
		
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		webView.setVerticalScrollBarEnabled(false); //垂直不显示
		// SINGLE_COLUMN reflows page content to fit the view's width, and together with the wide
		// viewport this fits the page to the screen.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		leftButton.setOnClickListener(new OuterBackClickListener(this));
		
		String url = "https://www.office-portal.example/outerbbs/topic/?id=" + topicId;
		
		webView.getSettings().setSupportZoom(true); // 可以缩放
		webView.getSettings().setBuiltInZoomControls(true); // 出现缩放工具
		
		// Runs after the settings above, so any of the same settings that WebViewSetup.init
		// changes take its value, not the earlier one.
		WebViewSetup.init(this, webView);
		
		webView.loadUrl(url);
		// Page handling for this view goes to ImageWebViewClient, which is built with this
		// activity.
		webView.setWebViewClient(new ImageWebViewClient(this));
	}
}
