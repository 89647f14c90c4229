/*
 * Reply composer for a topic: the user types text, may insert emoji from a grid, and may attach
 * one picture taken with the camera or picked from storage, then submits through
 * ReplySubmitListener. The target ids come from the launching intent's "infoid" and "toreplyid"
 * extras. faceButton's tag records which input is showing: null means the emoji grid is hidden and
 * 1 means it is visible. toggleFaceKeyboard and hideFaces switch between the soft keyboard and the
 * grid, while onActivityResult loads the chosen picture into imagePreview and keeps the bitmap in
 * photo.
 */
package com.df.ui.trends;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.UriUtils;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.io.ByteArrayOutputStream;

public class MsgReply extends BaseActivity {

    private View topBar;
    private LinearLayout leftButton;	// 左边按钮
    private LinearLayout rightButton;	// 右边按钮
    private TextView rightText;
    private TextView titleView;		// 标题

	Context context;
	TextView countView;
	EditText contentEdit;
	private ImageView faceButton;
	private GridView faceGrid;
	ImageView fileButton;
	ImageView deleteButton;
	private ImageView photoButton;
	Dialog dialog;
	int infoId = 0;
	ImageView imagePreview = null;
	/**
	 * Last picture loaded from the gallery or camera; it is replaced on each successful result.
	 */
	Bitmap photo;
	FaceAdapter faceAdapter;
	InputMethodManager inputManager;
	int replyId = 0;

	private TextWatcher textWatcher = new ReplyTextWatcher(this);
	
	/**
	 * With a null tag, it hides the soft keyboard, shows the grid and sets the tag to 1. With the
	 * tag set, it shows the keyboard and lets hideFaces restore the face icon, clear the tag and
	 * hide the grid.
	 */
	final void toggleFaceKeyboard(){
	    if(this.faceButton.getTag()==null){
	        // 隐藏文本键盘
	        this.inputManager.hideSoftInputFromWindow(this.contentEdit.getWindowToken(), 0);
	        this.faceButton.setImageResource(R.drawable.widget_bar_keyboard);
	        this.faceButton.setTag(1);
		    this.faceGrid.setVisibility(View.VISIBLE);
	    }
	    else{
	        // 显示文本键盘
	        this.inputManager.showSoftInput(this.contentEdit,0);
	        this.hideFaces();
	    }
	}
	
	final void hideFaces(){
	    this.faceButton.setImageResource(R.drawable.widget_bar_face);
	    this.faceButton.setTag(null);
	    this.faceGrid.setVisibility(View.GONE);
	}	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	String resultData = "";
    	if (RESULT_OK == resultCode) {
      		imagePreview.setVisibility(View.VISIBLE);
      		fileButton.setVisibility(View.GONE);
    		// Request 0 returns a content Uri; UriUtils turns it into a file path that
    		// BitmapFactory can read.
    		if (0 == requestCode) {
                final Uri imageUri = data.getData();

                resultData = UriUtils.queryPath(this, imageUri);
        		  
        		try {
        			BitmapFactory.Options opts = new BitmapFactory.Options();
        			// The first pass reads only the dimensions, so no pixel memory is allocated
        			// and photo stays null until the second decode.
        			opts.inJustDecodeBounds = true;
        			photo = BitmapFactory.decodeFile(resultData, opts);
        			opts.inJustDecodeBounds = false;
        			// Scales so the decoded height is near 300 px: an outHeight of 1200 gives
        			// inSampleSize 4, while anything under 300 gives 0, which is raised to 1 for
        			// full size. BitmapFactory may round the sample size down to a power of two.
        			int be = (int)(opts.outHeight / (float)300);
        			if (be <= 0) {
        				be = 1;
        			}
        			opts.inSampleSize = be;
        			photo = BitmapFactory.decodeFile(resultData, opts);
            		imagePreview.setImageBitmap(photo);
            		deleteButton.setEnabled(true);
        		} catch (Exception e) {
        			e.printStackTrace();
        			imagePreview.setVisibility(View.GONE);
        			fileButton.setVisibility(View.VISIBLE);
        			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        		}  		
    		}	    			
    		
    		// Request 1 reads the bitmap delivered in the "data" extra. If none arrives, a
    		// placeholder drawable is shown in the preview, which was already made visible above.
    		if (1 == requestCode) {
    			try {
    				Bundle extras = data.getExtras();
    				photo = (Bitmap)extras.get("data");
    				ByteArrayOutputStream stream = new ByteArrayOutputStream();    				
    				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
    			} catch (Exception e) {
    				e.printStackTrace();
				}
    			if (null != photo) {
    	    		imagePreview.setImageBitmap(photo);
    	    		deleteButton.setEnabled(true);
    			} else {
    				imagePreview.setImageResource(R.drawable.photo);
    			}    			
    		}
    	}
    }	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.msgreply);
        this.context = this;
        
        this.topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);	// 返回
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);		
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("回复主题");
		rightText.setText("提交");
		
		this.countView = (TextView) findViewById(R.id.msgfeedpublish_count);
		this.deleteButton = (ImageView)findViewById(R.id.btnDel);
		this.fileButton = (ImageView)findViewById(R.id.btnFile);
		this.contentEdit = (EditText) findViewById(R.id.etContent);
		this.imagePreview = (ImageView)findViewById(R.id.r_showimg);
		this.photoButton = (ImageView)findViewById(R.id.btnPhoto);
		this.faceButton = (ImageView) findViewById(R.id.reply_imgface);

		// 返回监听
		leftButton.setOnClickListener(new ReplyBackListener(this));
		// 提交监听
		rightButton.setOnClickListener(new ReplySubmitListener(this));
		
		// 内容输入框监听
		contentEdit.addTextChangedListener(textWatcher);
		// 拍照
		this.photoButton.setOnClickListener(new PhotoButtonListener(this));
		// 本地照片
		this.fileButton.setOnClickListener(new FileButtonListener(this));
		// 删除		
		this.deleteButton.setOnClickListener(new DeleteButtonListener(this));
        // 表情
		this.faceButton.setOnClickListener(new FaceButtonListener(this));
		

        
        //用户隐藏键盘的管理器对象
        this.inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.faceAdapter = new FaceAdapter(this);
        this.faceGrid = (GridView)this.findViewById(R.id.reply_pub_faces);

        //设置数据适配器
        this.faceGrid.setAdapter(this.faceAdapter);
        //设置表情图标的点击事件监听者
        this.faceGrid.setOnItemClickListener(new FaceItemClickListener(this));        
        
        // 初始显示文本键盘，隐藏表情
        this.faceButton.setTag(1);
        // The tag is set to 1 first so this toggle takes the else branch: it shows the keyboard
        // and hides the grid, giving the initial text-input state.
        this.toggleFaceKeyboard();
        
        // Both ids default to 0 when the launching intent omits them.
        infoId = getIntent().getIntExtra("infoid", 0);
        replyId = getIntent().getIntExtra("toreplyid", 0);
 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The grid is hidden before finishing, on the first back event only; repeats go to the
			// default handler.
			this.hideFaces();
			this.finish();
			
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen, e.g. from the camera or gallery, always starts with the grid
		// closed.
		if (this.faceGrid.getVisibility() == View.VISIBLE) {
			this.hideFaces();
		}		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 按下时隐藏软键盘
        if(event.getAction()==MotionEvent.ACTION_DOWN
            &&this.getCurrentFocus()!=null&&this.getCurrentFocus().getWindowToken()!=null){
            // A touch-down that reaches the activity, meaning no view consumed it, hides the
            // keyboard of the focused view; HIDE_NOT_ALWAYS leaves it open if it was forced open.
            this.inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }		
		
		return super.onTouchEvent(event);
	}
}
