/*
 * Runs a group chat screen. onCreate takes the room address from the intent, builds the views, and
 * loads the stored messages for that room through an AsyncQueryHandler, whose cursor becomes the
 * list's ChatAdapter. Text goes out through XXService, which is bound while the window has focus
 * and unbound when focus is lost or the activity is destroyed, so xxService is null outside that
 * span. The input area switches between the soft keyboard, an emoji panel and a two-item media
 * grid, tracked by showFace and showMoreview. Picked or captured pictures are handed to
 * SendPicActivity, and finished voice recordings are sent as files.
 */
package com.df.ui.im;

import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import android.util.Log;
import com.df.bg.data.login.LoginStore;
import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.db.RosterProvider;
import com.df.ui.im.emoji.EmojiIcon;
import com.df.ui.im.emoji.EmojiKeyboard;
import com.df.ui.im.service.LoginListener;
import com.df.ui.im.service.XXService;
import com.df.ui.im.transfer.FileSender;
import com.df.ui.im.util.ImageUtil;
import com.df.ui.im.xlistview.MsgListListener;
import com.df.ui.im.xlistview.MsgListView;
import com.df.ui.main.Location;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.ui.util.UriUtils;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.RecordButton;
import com.calretor.office.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GroupChatActivity extends SwipeBackActivity implements OnClickListener, OnTouchListener, LoginListener, MsgListListener {
	final static String pictureDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/18bg/Pictures/";
	public static String recordDir = Environment.getExternalStorageDirectory().getPath() + "/chat/record";
	public static String fileDir = Environment.getExternalStorageDirectory().getPath() + "/chat/file";
	
	static {
		// Both chat folders are created once, when the class loads; mkdirs leaves folders that
		// already exist as they are, and initViews creates the record folder again before each
		// screen uses it.
		File file = new File(fileDir);
		 file.mkdirs();
		 file = new File(recordDir);
		 file.mkdirs();
	}
	
	/**
	 * Query projection for chat list view.
	 */
	static final String[] chatProjection = { "_id", "date",
        "from_me", "jid", "jid_",
        "message", "read" };

	/**
	 * Query projection for status.
	 */
	private final static String[] statusProjection = {
      "status_mode", "status_message"
  };
	
	/**
	 * Stays null until the message query completes in MyQueryHandler, which sets it and hands it
	 * to msgList.
	 */
	ListAdapter listAdapter;

	/** Ui elements **/
	MsgListView msgList;
	Button btnSend;
	private ImageButton faceSwitchButton;
	private ImageButton mediaSwitchButton;
	EditText inputEdit;
	EmojiKeyboard faceLinearLayout;
	GridView moreviewGridView;
	WindowManager.LayoutParams mWindowLayoutParams;
	private InputMethodManager inputMethodManager;
	private List contacts;
	Context context;
	/**
	 * showFace and showMoreview mirror the visibility of the emoji panel and the media grid.
	 * Pressing either switch button clears the other flag, so after a switch press at most one of
	 * them is true.
	 */
	boolean showFace = false;
	boolean showMoreview = false;
	/**
	 * Holds the intent's data, lowercased. For chatType 0 a "/" part is appended, and the message
	 * query cuts that part off again with split("/").
	 */
	String withJabberID = null;
	private int userId; //自己id
	private int chatType;
	private String nickName = null;
	String draft = null;

	/** Moreview **/
	private Integer[] moreviewImages = { R.drawable.chat_btn_pic, R.drawable.chat_btn_camera, R.drawable.chat_btn_folder, R.drawable.chat_btn_video };
	/**
	 * Only two labels are given, and the grid loop runs over this array, so only the first two of
	 * the four images get grid cells.
	 */
	private String[] moreviewInfos = { "图片", "拍照" };
	private ArrayList moreviewItems = new ArrayList();

	private TextView titleName;
	private ImageView titleStatus; // 在线状态
	private RecordButton recordButton;
	
	/**
	 * takePhoto sets these photo fields before the camera starts, and onActivityResult reads
	 * photoPath once the camera returns.
	 */
	Uri imageUri;
	Uri photoUri;
	String photoPath;
	File photoFile;
	private String recipient = "";
	private String psString = "";

	/**
	 * Set by serviceConnection when the bind completes and cleared in onServiceDisconnected; send
	 * paths check it for null before use.
	 */
	XXService xxService;

	@Override
	public final void refreshMessages() {
		// Only ends the pull-to-refresh animation. The messages come from the cursor that is set
		// up once in onCreate.
		msgList.stopRefresh();
	}

	@Override
	public final void onLoginStateChanged(int statusCode, String string) {
	}

	public final void sendVoiceFile(String path) {
		// A file that can't be sent is printed and the user is told; FileSender tells of a failed upload.
		try {
			FileSender.send(recipient, new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "语音发送失败");
		}
	}

	private void disconnectService() {
		// Unbinding does not call onServiceDisconnected, so the login listener is taken off here;
		// the next bind registers it again.
		if (xxService != null) {
			xxService.unRegisterLoginListener(this);
		}
		try {
			// unbindService throws IllegalArgumentException when no bind is in place, for example
			// after losing focus has already unbound. The exception is logged and otherwise
			// ignored.
			unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			Log.e("GroupChatActivity", "unbindService", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unbinds only while the window still has focus. Losing focus has already unbound in
		// onWindowFocusChanged, and the catch in disconnectService covers a second unbind.
		if (hasWindowFocus()) {
			disconnectService();
		}

		// unregister the roster contact observer
		getContentResolver().unregisterContentObserver(rosterObserver);
	}

	/**
	 * Listens for roster changes and refreshes the status of the contact.
	 */
	private ContentObserver rosterObserver = new ContentObserver(new Handler()) {
	  // Runs on any change under the roster URI, because onCreate registers the observer with
	  // notifyForDescendants set to true.
	  public void onChange(boolean selfUpdate) {
	  	refreshContactStatus();
	  }
	};
	
	/**
	 * Get the status and message for the contact we're chatting with.
	 */
	final void refreshContactStatus() {
  	ContentResolver cr = getContentResolver();
  	String chatwith = withJabberID;
  	// Looks up the roster row whose jid equals withJabberID.
  	Cursor cursor = cr.query(RosterProvider.CONTENT_URI,
  			statusProjection, "jid = ?", new String[] {chatwith}, null);
      int modeCol = cursor.getColumnIndex("status_mode");
      int messageCol = cursor.getColumnIndex("status_message");
      int statusMode = -1;
      String statusMessage = null;
      // Only a result of exactly one row is read. For zero or several rows, statusMode stays -1
      // and statusMessage stays null. Either way the values are only logged and not shown.
      if (cursor.getCount() == 1) {
      	cursor.moveToFirst();
      	statusMode = cursor.getInt(modeCol);
      	statusMessage = cursor.getString(messageCol);
      	String statusText = "contact status changed: " + statusMode + " " + statusMessage;
      	Log.d("GroupChatActivity", statusText);
      }
      cursor.close();
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mWindowLayoutParams = getWindow().getAttributes();
		
      ImageButton showLeftBtn = (ImageButton)findViewById(R.id.show_left_fragment_btn);
		showLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLeftFragment();
			}
		});
		
		TextView showRightBtn = (TextView)findViewById(R.id.show_right_fragment_btn);
		showRightBtn.setVisibility(View.VISIBLE);
		showRightBtn.setText("查看");
		showRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRightFragment();
			}
		});
		
		msgList = (MsgListView) findViewById(R.id.msg_listView);
		// A touch on the message list goes to onTouch, which hides the keyboard and the emoji
		// panel. A pull-to-refresh calls refreshMessages.
		msgList.setOnTouchListener(this);
		msgList.enablePullRefresh();
		msgList.setRefreshListener(this);
		btnSend = (Button) findViewById(R.id.send);
		
		faceSwitchButton = (ImageButton) findViewById(R.id.face_switch_btn);
		mediaSwitchButton = (ImageButton) findViewById(R.id.mutilmedia_switch_btn);
		inputEdit = (EditText) findViewById(R.id.input);
		recordButton = (RecordButton) findViewById(R.id.record_button);
		// Starts hidden even though the input is empty. It first appears when afterTextChanged
		// runs on a field that has been emptied.
		recordButton.setVisibility(View.GONE);
		
		faceLinearLayout = (EmojiKeyboard) findViewById(R.id.face_ll);
		faceLinearLayout.setEmojiListener(new EmojiKeyboard.EmojiInputListener() {
			@Override
			public void emoji(int iconId, EmojiIcon icon) {
				//直接写入到edittext中
				EmojiIcon.writeEmjoi(context, inputEdit.getText(), icon);
			}
		});
		
		/**多媒体**/
		moreviewGridView = (GridView) findViewById(R.id.gv_multmedia);
		// 生成动态数组，并且转入数据
		for (int i = 0; i < moreviewInfos.length; i++) {
			// Each cell is a map keyed by ItemImage and ItemText. The SimpleAdapter below binds
			// those keys to the cell's image and text views.
			HashMap map = new HashMap();
			map.put("ItemImage", moreviewImages[i]);// 添加图像资源的ID
			map.put("ItemText", moreviewInfos[i]);// 按序号做ItemText
			moreviewItems.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, moreviewItems,// 数据源
				R.layout.moreview_griditem,// 显示布局
				new String[] { "ItemImage", "ItemText" }, // 数据对应GridView
				new int[] { R.id.ItemImage, R.id.ItemText });
		
		moreviewGridView.setAdapter(saImageItems);
		moreviewGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell positions match the labels: 0 opens the gallery with request code 19,
				// and 1 opens the camera with request code 1.
				switch(position){
					case 0: { //选择图片
						selectPicture();
						break;
					}
					case 1: { //拍照
						takePhoto();
						break;
					}
				}
			}
		});
		
		inputEdit.setOnTouchListener(this);
		
		titleName = (TextView) findViewById(R.id.ivTitleName);
		titleStatus = (ImageView) findViewById(R.id.ivTitleStatus);
		
		titleName.setText(nickName);
		// A view keeps only one touch listener, so this one replaces the activity set a few lines
		// above. Touches on the input reach only this code.
		inputEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panels close on the first touch (ACTION_DOWN) only. Returning false leaves
				// cursor placement and the keyboard to the EditText.
				if(event.getAction() != MotionEvent.ACTION_DOWN){
					return false;
				}
				// 隐藏所有按钮
				faceLinearLayout.setVisibility(View.GONE);
				moreviewGridView.setVisibility(View.GONE);
				showFace = false;
				showMoreview = false;
				
				return false;
			}
		});
		
		inputEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter with text in the field goes through the same path as the send button and
				// consumes the key. Enter on an empty field falls through to the EditText.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
						&& inputEdit.getText().length() > 0) {
					btnSend.performClick();
					return true;
				}
				return false;
			}
		});
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			// 判断是否显示语音按钮
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty input shows the send button. Empty input swaps it for the record
				// button.
				if (inputEdit.getText().length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					recordButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		faceSwitchButton.setOnClickListener(this);
		mediaSwitchButton.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		String path = recordDir;
		File file = new File(path);
		file.mkdirs();
		
		// Each recording gets a file of its own, named by the time in milliseconds plus .amr: this
		// one is the first, and each finished recording sets the next.
		recordButton.setSavePath(path + "/" + System.currentTimeMillis() + ".amr");
		
		try {
			recordButton.setOnFinishedRecordListener(new RecordButton.OnAudioRecordEventListener() {
				@Override
				public void record(String recordPath) {
					sendVoiceFile(recordPath);
					recordButton.setSavePath(recordDir + "/" + System.currentTimeMillis() + ".amr");
				}
			});

		} catch (Exception e) {
			ToastUtil.show(context, "没有内存卡,请安装内存卡！");
		}
	}

	private void selectPicture() {
		Intent intent;
		// Below API 19 the generic content picker is used, filtered to images. From API 19 on,
		// ACTION_PICK over the MediaStore images is used. Both report back under request code 19.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 19);
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri;
		// With storage mounted, the file name comes from the current time to the second, as
		// camera_yyyyMMddHHmmss.jpg. Two photos taken in the same second get the same path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dirF = new File(pictureDir);
			if (!dirF.exists()) {
				dirF.mkdirs();
			}
			SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
			String fileName = "camera_" + time.format(new Date()) + ".jpg";
			photoPath = pictureDir + fileName;
			photoFile = new File(photoPath);
			photoUri = Uri.fromFile(photoFile);
			imageUri = photoUri;
			uri = photoUri;
		} else {
			ToastUtil.show(context, "无法保存上传的头像，请检查SD卡是否挂载");
			// Without mounted storage the user is warned, but the camera still starts, with a null
			// EXTRA_OUTPUT.
			uri = null;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.face_switch_btn: {
				moreviewGridView.setVisibility(View.GONE);
				showMoreview = false;
				if (!showFace) { // 隐藏软键盘，显示自定义键盘
					// The keyboard is hidden first, then the UI thread waits 80 ms before showing
					// the emoji panel, which gives the keyboard time to start closing before the
					// panel appears.
					inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					try {
						Thread.sleep(80L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					faceLinearLayout.setVisibility(View.VISIBLE);
					faceSwitchButton.setImageResource(R.drawable.aio_keyboard);// 显示一个软键盘图标
					showFace = true;
				} else { // 显示软键盘，隐藏自定义键盘
					faceLinearLayout.setVisibility(View.GONE);
					inputMethodManager.showSoftInput(inputEdit, 0);
					faceSwitchButton.setImageResource(R.drawable.qzone_edit_face_drawable);
					showFace = false;
				}
				break;
			}
			case R.id.mutilmedia_switch_btn: {
				faceLinearLayout.setVisibility(View.GONE);
				showFace = false;
				if (!showMoreview) { // 隐藏软键盘，显示多媒体面板
					inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					moreviewGridView.setVisibility(View.VISIBLE);
					showMoreview = true;
				} else { // 隐藏多媒体面板
					moreviewGridView.setVisibility(View.GONE);
					showMoreview = false;
				}
				break;
			}
			case R.id.send: {
				// Empty input does nothing. With text, the message is handed to the service only
				// when it is bound.
				if(inputEdit.getText().length() > 0) {
					if (xxService != null) {
						String text = inputEdit.getText().toString();
						
						//消息发送状态
						int msgState = 1;
						xxService.sendMessage(withJabberID, text, msgState);
						// When the service is not authenticated, it is still given the message,
						// and the toast tells the user it will be sent later.
						if (!xxService.isAuthenticated()) {
							ToastUtil.show(context, "消息已经保存随后发送");
						}
						// The scroll is posted so that it runs after the list has taken the new
						// row. getCount() - 1 is the last row; with 20 rows that is row 19.
						msgList.post(new Runnable() {
							@Override
							public void run() {
								msgList.setSelection(msgList.getCount() - 1);
							}
						});
					}
					// Clearing the field fires afterTextChanged, which shows the record button.
					// The two lines that follow put the send button back, so it stays visible
					// after a send.
					inputEdit.setText("");
					btnSend.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.GONE);
					break;
				} else {
					break;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Cancelled or failed results are ignored for every request code.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
		        case 0: {
		            String msg = "<img src=\"" + ImageUtil.encodeImage(photoPath) + "\"/>";
					xxService.sendMessage(withJabberID, msg, 1);
		        	break;
		        }
		        case 1: {
		        	// The camera result passes photoPath, the room and type 1 on to
		        	// SendPicActivity, which shows and sends the picture.
		        	Intent intent = new Intent(context, SendPicActivity.class);
	            	intent.putExtra("path", photoPath);
	            	intent.putExtra("mWithJabberID", withJabberID);
	            	intent.putExtra("type", 1);
	            	startActivity(intent);
		        	break;
		        }
		        case 19:
		        	// The picked content URI is turned into a file path through the DATA column. No
		        	// row or column, a null path, or the text "null" shows the not-found toast.
		        	if (data != null) {
		        		Uri uri = data.getData();
		        		if (uri != null) {
		        			String path = UriUtils.queryPath(context, uri);
		        			if (path != null && !path.equals("null")) {
		        				Intent intent = new Intent(context, SendPicActivity.class);
		                    	intent.putExtra("path", path);
		                    	intent.putExtra("mWithJabberID", withJabberID);
		                    	intent.putExtra("type", 1);
		                    	startActivity(intent);
		        			} else
		        				ToastUtil.show(context, "找不到图片");
		        		}
		        	}
		            break;
		      }
	      }
	}
	
	/**
	 * Runs the message query off the main thread. onQueryComplete then runs on the thread that
	 * created the handler, which is the main thread in onCreate, so it can set the list's adapter
	 * directly.
	 */
	private final class MyQueryHandler extends AsyncQueryHandler {
		public MyQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			listAdapter = new ChatAdapter(GroupChatActivity.this, cursor, chatProjection);
			msgList.setAdapter(listAdapter);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false so the touched view still handles the event. A touch on the list
		// closes the keyboard and the emoji panel but leaves the media grid open.
		switch (v.getId()) {
			case R.id.msg_listView: {
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
				faceSwitchButton.setImageResource(R.drawable.qzone_edit_face_drawable);
				
				faceLinearLayout.setVisibility(View.GONE);
				showFace = false;
				break;
			}
			case R.id.input: {
				inputMethodManager.showSoftInput(inputEdit, 0);
				faceSwitchButton.setImageResource(R.drawable.qzone_edit_face_drawable);
				faceLinearLayout.setVisibility(View.GONE);
				showFace = false;
				break;
			}
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.chat);
		
		context = this;

		userId = LoginStore.getAccount(context).getUserId();
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// The intent's data is the room address, lowercased before use. chatType defaults to 1;
		// only type 0 gets "/" plus the user's id and a server appended.
		withJabberID = uri.toString().toLowerCase();
		chatType = intent.getIntExtra("type", 1);
		if(chatType == 0){
			withJabberID = withJabberID + "/" + userId + "@203.0.113.10";
		}
		
		nickName = intent.getStringExtra("groupName");
		
		Set emojiSet = Location.getInstance().getEmoticons().keySet();
		contacts = new ArrayList();
		contacts.addAll(emojiSet);
		// initViews must run before the query starts, because onQueryComplete sets its adapter on
		// msgList.
		initViews();

		MyQueryHandler queryHandler = new MyQueryHandler(getContentResolver());
		// Filters by user id and by the bare room address, the text before the first "/"; for
		// example "a@b/c" becomes "a@b". Token 0 and the null cookie are not used in
		// onQueryComplete.
		queryHandler.startQuery(0, null, ChatProvider.CONTENT_URI,
				chatProjection,
				"userid = ? and jid_ = ? ",
				new String[]{String.valueOf(UserSession.getUserId()), withJabberID.split("/")[0]},
				null);

		// The observer registered here is unregistered in onDestroy.
		getContentResolver().registerContentObserver(RosterProvider.CONTENT_URI,
	          true, rosterObserver);
	}

	ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// This listener registration is undone in disconnectService and onServiceDisconnected.
			xxService = ((XXService.XXBinder)service).getService();
			xxService.registerLoginListener(GroupChatActivity.this);
		}

		public void onServiceDisconnected(ComponentName name) {
			// Runs only when the service connection is lost, not on unbindService, so
			// disconnectService removes the listener itself.
			xxService.unRegisterLoginListener(GroupChatActivity.this);
			xxService = null;
		}
	};

	// connect to the service
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Binding follows window focus. Gaining focus binds with the room address as the intent
		// data, and losing focus, for example to a dialog, unbinds even while the screen stays
		// visible.
		if (hasFocus) {
			Intent i = new Intent(this, XXService.class);
			i.setData(Uri.parse(withJabberID));
			bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			disconnectService();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the contact status each time the screen returns to the foreground, in addition
		// to the roster observer's updates.
		refreshContactStatus();
	}

	/** The title bar's left button: back to the screen that opened the chat. */
	final void showLeftFragment() {
		finish();
	}

	/** "查看": the group's details; the group id is the room's user part (<group id>@conference.host). */
	final void showRightFragment() {
		Intent intent = new Intent(this, com.df.ui.group.ActGroupDetail.class);
		try {
			intent.putExtra("id", Integer.parseInt(withJabberID.substring(0, withJabberID.indexOf('@'))));
		} catch (RuntimeException e) {
			return;
		}
		startActivity(intent);
	}

}
