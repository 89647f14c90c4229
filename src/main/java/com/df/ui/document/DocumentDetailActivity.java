/*
 * Shows one document or folder and the actions on it. onCreate reads the type, id and row index
 * from the intent and binds the views. It then calls updateView(0), which takes the DocInfo from
 * the "info" extra and starts DocumentDetailLoadTask when online. updateView picks the type icon
 * from the file extension and chooses which footer actions to show from the access level, the
 * creator and viewType. It labels the download button open or download, depending on whether a
 * non-empty local copy exists. Footer actions open sub-activities with request code 100. Result
 * code 12 is handed back to the caller and closes this page.
 */
package com.df.ui.document;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.DocInfo;
import com.df.ui.document.file.FileOpener;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.io.File;

/**
 * 文档详情页
 */
@SuppressLint("HandlerLeak")
public class DocumentDetailActivity extends SwipeBackActivity implements View.OnClickListener{
	
	Context context;
	//传过来的文档实体
	DocInfo docInfo;
	
	//权限
	private int userId = 0;
	/**
	 * Read from UserSession. In updateView, 0 limits the footer to the document's creator and 1
	 * always shows it.
	 */
	private int accessLevel=0;
	
	// 菜单头部
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView rightButtonText;
	private TextView titleView;

	//detail布局
	private RelativeLayout docDetailLayout;
	
	//下载预览布局
	Button downloadButton;
	private Button previewButton;
	private ImageView typeIcon;
	
	private TextView moveText;
	private TextView releaseText; 
	private TextView shareText;
	private TextView editText;
	private TextView deleteText;
	
	//text布局
	private LinearLayout footerLayout;
	
	//网页预览
	WebView webView;
	
	/**
	 * External storage root with a trailing slash. Downloaded documents are looked up under
	 * deskapp/docs beneath it.
	 */
	private String storageRoot = Environment.getExternalStorageDirectory()+"/";
	
	String docDirPath;
	String docName;
	
	Dialog downloadDialog;
	
	//1判断固定按钮布局
	int viewType = 0;
	
	/**
	 * From the "id" intent extra. It is passed to the detail load task and prefixes the local file
	 * name.
	 */
	int docId = 0;
	
	//列表中的行位置
	int rowIndex = 0;
	
	/**
	 * Set by updateView. When the button reads "打开", the download button opens this file.
	 */
	File localFile;
	
	private RelativeLayout topBarLayout;
	//头部的高度
	int titleHeight;
	
	/**
	 * Assigned only for documents whose docType is 1. For folders it stays unset, so the preview
	 * branch shows the unsupported dialog.
	 */
	String fileExtension;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The bar's height is read once the window has focus, when layout has already given the
		// view its measured size.
		if (hasFocus) {
			topBarLayout = (RelativeLayout) findViewById(R.id.home_top);
			titleHeight = topBarLayout.getHeight();
		}
	}

	/**
	 * 更新view
	 * @param state
	 */
	final void updateView(int state) {
		// Only state 0 reads the DocInfo from the intent. Other states redraw from the current
		// docInfo and do not start a network load.
		if (state == 0) {
			//数据传递
			docInfo = (DocInfo) getIntent().getSerializableExtra("info");
		}
		
		//数据
		//判断是否是文件
		if (docInfo != null) {
			// docType 1 is a file and gets an icon. The delete dialog treats 0 as a folder.
			if (docInfo.getDocType()==1) {
				//文件
				fileExtension = docInfo.getExtension();
				// The comparisons are case-sensitive and exact. For example, ".PDF" or ".htm"
				// falls through to the generic icon.
				if (fileExtension.equals(".doc")||fileExtension.equals(".docx")) {
					//word
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_doc);
				}else if (fileExtension.equals(".xls")||fileExtension.equals(".xlsx")) {
					//execl
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_xls);
				}else if (fileExtension.equals(".ppt")||fileExtension.equals(".pptx")) {
					//ppt
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_ppt);
				}else if (fileExtension.equals(".rar")||fileExtension.equals(".zip")) {
					//zip
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_zip);
				}else if (fileExtension.equals(".pdf")) {
					//pdf
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_pdf);
				}else if (fileExtension.equals(".html")) {
					//html
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_html);
				}else if (fileExtension.equals(".dps")) {
					//dps
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_dps);
				}else if (fileExtension.equals(".wps")) {
					//wps
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_wps);
				}else if (fileExtension.equals(".et")) {
					//et
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_et);
				}else if (fileExtension.equals(".rtf")) {
					//rtf
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_rtf);
				}else if (fileExtension.equals(".txt")) {
					//txt
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_txt);
				}else {
					//其他
					typeIcon.setImageResource(R.drawable.ic_ydzx_big_other);
				}
			}
			
				//判断底部布局
				if (accessLevel == 0) {
					//非文档管理员 -创建者管理
					if (userId==docInfo.getCreator().getUserId()) {
						footerLayout.setVisibility(View.VISIBLE);
					}else{
						footerLayout.setVisibility(View.GONE);
					}
				}else if (accessLevel==1) {
					//文档管理员
					footerLayout.setVisibility(View.VISIBLE);
				}
				
				//类型
				if (viewType==1) {
					if (accessLevel==1||userId==docInfo.getCreator().getUserId()) {
						moveText.setVisibility(View.GONE);
						releaseText.setVisibility(View.GONE);
						shareText.setVisibility(View.GONE);
						editText.setVisibility(View.GONE);
						deleteText.setVisibility(View.VISIBLE);
					}else{
						footerLayout.setVisibility(View.GONE);
					}
				}else{
					// These branches only hide views. A hidden document loses release and share,
					// and a visible one loses move and edit.
					if (docInfo.getHideFlag()==1) {
						releaseText.setVisibility(View.GONE);
						shareText.setVisibility(View.GONE);
					}else{
						moveText.setVisibility(View.GONE);
						editText.setVisibility(View.GONE);
					}
				}
				
				//判断下载还是打开状态
				docDirPath = storageRoot + "deskapp/docs";
				docName = docInfo.getName();
				//判断本地文件是否存在
				localFile = new File(docDirPath,String.valueOf(docId)+docName+fileExtension);
				// A zero-length file counts as absent, so a download that left an empty file is
				// offered again.
				if (localFile.exists()&&localFile.length()>0) {
					downloadButton.setText("打开");
				}else{
					downloadButton.setText("下载");
				}
		}
		
		
		//联网获取数据
		if (state==0) {
			// The detail reload happens only when the network is up. Offline, the page keeps the
			// data passed in the intent.
			if (NetworkUtil.isNetworkAvailable(context)) {
				//对接口数据处理
				new DocumentDetailLoadTask(this).execute(docId,0);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The switch checks the result code, not the request code, so any child returning 12
		// triggers it. DocumentListActivity reloads its list when it gets 12.
		switch (resultCode) {
		case 12:
			setResult(12);
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.doc_detail);
		
		context = this;
		userId = UserSession.getUserId();
		accessLevel = UserSession.getDocAccessLevel();
		//数据传递
		if(getIntent()!=null){
			// "type" becomes viewType, "id" becomes docId and "rowindex" becomes rowIndex. Each
			// defaults to 0 when the extra is absent.
			viewType = getIntent().getIntExtra("type", 0);
			docId = getIntent().getIntExtra("id", 0);
			rowIndex = getIntent().getIntExtra("rowindex", 0);
		}
		// 初始化界面
		topBar = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) topBar.findViewById(R.id.top_btn_right);
		// The right button becomes a text-less icon. DocumentDetailMoreListener handles its
		// clicks.
		rightButtonText.setBackgroundResource(R.drawable.ic_detail_more);
		rightButtonText.setText("");
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.document_detail);

		//详情布局
		docDetailLayout = (RelativeLayout)findViewById(R.id.rl_doc_detail);
		webView = (WebView)findViewById(R.id.webview);
		// Wide viewport, single-column layout and built-in zoom let a full HTML page fit the
		// screen and still be zoomed.
		webView.getSettings().setUseWideViewPort(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setSupportZoom(true); 
		webView.getSettings().setBuiltInZoomControls(true); 
		
		//下载预览类型
		downloadButton = (Button)findViewById(R.id.doc_download);
		previewButton = (Button)findViewById(R.id.doc_preview);
		//type
		typeIcon = (ImageView)findViewById(R.id.doc_type);
		
		//Text
		moveText = (TextView)findViewById(R.id.doc_mov);//移动
		releaseText = (TextView)findViewById(R.id.doc_release);//发布
		shareText = (TextView)findViewById(R.id.doc_share);//分享
		editText = (TextView)findViewById(R.id.doc_edit);//编辑
		deleteText = (TextView)findViewById(R.id.doc_delete);//删除 
		//Text Layout
		footerLayout = (LinearLayout)findViewById(R.id.doc_footer);//footer
		
		//设置显示效果
		downloadButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		moveText.setOnClickListener(this);
		releaseText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		editText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		
		// 绑定事件
		leftButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightButtonLayout.setOnClickListener(new DocumentDetailMoreListener(this));
		//上传数据
		updateView(0);
		
	}


	@Override
	public void onClick(View view) {
		// One Intent is built per click and filled only by the branch that launches an activity.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.doc_mov://移动
			intent.setClass(context, MoveDocumentActvity.class);
			intent.putExtra("info", docInfo);
			// Every action uses request code 100. onActivityResult reacts only to the child's
			// result code.
			startActivityForResult(intent, 100);
			break;
		case R.id.doc_release://发布
			intent.setClass(context, ReleaseDocumentActvity.class);
			intent.putExtra("info", docInfo);
			startActivityForResult(intent, 100);
			break;
		case R.id.doc_share://分享
			intent.setClass(context, ShareDocumentActvity.class);
			intent.putExtra("info", docInfo);
			startActivityForResult(intent, 100);
			break;
		case R.id.doc_edit://编辑
			intent.setClass(context, AddFolderActivity.class);
			intent.putExtra("info", docInfo);
			startActivityForResult(intent, 100);
			break;
		case R.id.doc_delete://删除
		{
			//弹出框
			final AlertDialog cancelOkDialog = new AlertDialog.Builder(context)
			.create();
			// The dialog is shown before its window's content is replaced, so the custom layout
			// takes the place of the default dialog content.
			cancelOkDialog.show();
			Window window = cancelOkDialog.getWindow();
			
			window.setContentView(R.layout.dialog_cancel_ok);
			
			/**
			 * 设置窗口中控件的button取消，ok
			 */
			final TextView message = (TextView) window.findViewById(R.id.tv_message);
			final TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
			final TextView confirm = (TextView) window.findViewById(R.id.tv_ok);
			
			// docType 0 gets a warning that the folder's files are deleted too.
			if (docInfo.getDocType()==0) {
				message.setText("确定要删除该文件夹?如果确定将同时删除文件夹下的所有文件！");
			}else{
				message.setText("确定要删除该文档？");
			}
			
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelOkDialog.dismiss();
				}
			});
			// DocumentDeleteConfirmListener receives the activity and the dialog, so it can act on
			// this document and close the dialog.
			confirm.setOnClickListener(new DocumentDeleteConfirmListener(this, cancelOkDialog));
			break;
		}
		case R.id.doc_download://下载打开
			// The button's label, set in updateView, is the only state that chooses between
			// opening the local file and starting a download.
			if ("打开".equals(downloadButton.getText().toString())) {
				FileOpener.open(context,localFile);
			}else{
				new DocumentDownloadTask(this).execute();
			}
			
			break;
		case R.id.doc_preview://在线预览
			//判断文档类型
			if (".html".equals(fileExtension)) {
				docDetailLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				new DocumentPreviewTask(this).execute();
				
			}else{
				//弹出框
				final AlertDialog nonPreviewDialog = new AlertDialog.Builder(context)
				.create();
				nonPreviewDialog.show();
				Window window = nonPreviewDialog.getWindow();
				
				window.setContentView(R.layout.dialog_cancel_ok);
				
				/**
				 * 设置窗口中控件的button取消，ok
				 */
				final TextView message = (TextView) window.findViewById(R.id.tv_message);
				final TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
				final TextView confirm = (TextView) window.findViewById(R.id.tv_ok);
				
				message.setText("暂不支持除.html格式的文档预览,可以下载到本地用第三方软件打开！");
				
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						nonPreviewDialog.dismiss();
					}
				});
				// Both dialog buttons only dismiss it, because there is nothing to confirm.
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nonPreviewDialog.dismiss();
					}
				});
			}
			break;

		default:
			break;
		}
		
	}
}
