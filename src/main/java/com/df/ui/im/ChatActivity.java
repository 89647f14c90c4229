/*
 * Runs a one-to-one chat screen: the partner's Jabber ID comes from the launching intent's data,
 * the history is loaded asynchronously from the chat content provider into the message list, and
 * the roster provider is observed for status changes. The chat service is bound whenever the
 * window gains focus and unbound when it loses focus, and outgoing text and image messages go
 * through that bound service. The input bar switches among the soft keyboard, an emoji panel and a
 * media grid, with faceShown and mediaShown recording which panel is open. The grid starts the
 * gallery or the camera, and their results return through onActivityResult, which hands the
 * picture path to SendPicActivity.
 */
package com.df.ui.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import android.util.Log;
import com.df.ui.im.upload.FileUploader;
import com.df.ui.im.util.ImagePathBuilder;
import com.df.ui.im.util.NameFormatter;
import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.db.RosterProvider;
import com.df.ui.im.emoji.EmojiKeyboard;
import com.df.ui.im.service.ChatUpdateListener;
import com.df.ui.im.service.XXService;
import com.df.ui.im.xlistview.ListLoadListener;
import com.df.ui.im.xlistview.MsgListView;
import com.df.ui.main.Location;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.response.ResponseChecker;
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

public class ChatActivity extends SwipeBackActivity implements View.OnClickListener, View.OnTouchListener,
        ChatUpdateListener, ListLoadListener
{
    /**
     * Columns that refreshStatus reads from the roster provider; assigned in the static block.
     */
    private static final String[] rosterColumns;
    /**
     * Filled in onCreate with the keys of the emoticon map from Location.getInstance().
     */
    private List contactJids;
    Context context;
    EmojiKeyboard emojiKeyboard;
    private InputMethodManager inputMethodManager;
    /**
     * Lowercased data string of the launching intent; used as the jid filter for the history and
     * roster queries, as the send target and as the data of the service-binding intent.
     */
    String mWithJabberID = null;
    MsgListView msgListView;
    EditText inputEdit;
    Button sendButton;
    ListAdapter listAdapter;
    WindowManager.LayoutParams windowParams;
    /**
     * True while the emoji panel is open; onClick toggles it, while onTouch, the media button and
     * clearFaceShown reset it.
     */
    boolean faceShown = false;
    /**
     * True while the media grid is open; the face button and clearMediaShown reset it.
     */
    boolean mediaShown = false;

    private RecordButton recordButton; // 按住说话录音提示按钮
    private ImageButton faceSwitchButton; // 表情切换键盘按钮
    private ImageButton mediaSwitchButton; // 多媒体切换键盘按钮

    private String userId; // 用户ID
    private TextView titleName; // 聊天朋友姓名
    private ImageView titleStatus; // 用户状态
    GridView mediaGrid;

    /**
     * The grid shows only as many icons as gridLabels has entries, because initViews loops over
     * the labels, so only the picture and camera icons appear, in label order.
     */
    private Integer[] gridIcons = { R.drawable.chat_btn_pic, R.drawable.chat_btn_camera,
            R.drawable.chat_btn_folder, R.drawable.chat_btn_video };
    private String[] gridLabels = { "图片", "拍照" };
    private ArrayList items = new ArrayList();
    /**
     * Columns requested by the history query that onCreate starts.
     */
    static final String[] PROJECTION = new String[] { "_id", "date", "from_me",
            "jid", "message", "read" };
    /**
     * takePhoto writes camera pictures here; the path is computed once, when the class loads.
     */
    static final String pictureDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/18bg/Pictures/";

    public static String recordDir = Environment.getExternalStorageDirectory().getPath()
            + "/chat/record";

    public static String fileDir = Environment.getExternalStorageDirectory().getPath() + "/chat/file";

    /**
     * Set in onCreate to the "user" extra plus "/Android", e.g. user "u1" gives "u1/Android";
     * uploadFile sends files there.
     */
    private String remoteDir = "";
    private String userName = "";

    private String friendId;
    String displayName = null;

    /**
     * Registered on the roster URI in onCreate and unregistered in onDestroy.
     */
    private ContentObserver newMessagesObserver = new RosterObserver(this);

    /**
     * Runs once when the class loads, so the file and record directories exist before any instance
     * needs them; mkdirs returns false without throwing if they already exist.
     */
    static
    {
        File file = new File(fileDir);
        file.mkdirs();
        file = new File(recordDir);
        file.mkdirs();
        rosterColumns = new String[] { "status_mode", "status_message" };
    }

    XXService xxService;

    /**
     * The same object goes to bindService on focus gain and to unbindService on focus loss, which
     * Android needs in order to match the two calls.
     */
    ServiceConnection serviceConnection = new ChatServiceConnection(this);

    Uri photoUri;//相机拍照临时文件路径

    /**
     * photoPath, photoFile, photoUri and pictureUri are set together by takePhoto;
     * onActivityResult reads photoPath when the camera returns.
     */
    String photoPath;
    File photoFile;
    Uri pictureUri;

    private void unbindChatService()
    {
        // Unbinding does not call onServiceDisconnected, so the chat listener is taken off here;
        // the next bind registers it again.
        if (xxService != null)
        {
            xxService.unRegisterChatListener(this);
        }
        // unbindService throws IllegalArgumentException when this connection is not currently
        // bound; the exception is logged and otherwise ignored.
        try
        {
            unbindService(serviceConnection);
        }
        catch (IllegalArgumentException e)
        {
            Log.e("ChatActivity", "unbindService", e);
        }
    }

    /**
     * Reads the partner's roster row by jid; when exactly one row matches, it logs the status mode
     * and message and resets the title from the intent's username extra. With zero or several rows
     * nothing changes. It uses titleName, so it may only run after initViews.
     */
    final void refreshStatus()
    {
        Cursor cursor =
                getContentResolver().query(RosterProvider.ROSTER_URI, rosterColumns, "jid = ?", new String[] { mWithJabberID }, null);
        int modeColumn = cursor.getColumnIndex("status_mode");
        int messageColumn = cursor.getColumnIndex("status_message");

        if (cursor.getCount() == 1)
        {
            cursor.moveToFirst();
            String msg =
                    "contact status changed: "
                            + cursor.getInt(modeColumn) + " "
                            + cursor.getString(messageColumn);
            Log.d("ChatActivity", msg);

            this.titleName.setText(NameFormatter.format(getIntent().getStringExtra("username")));
        }

        cursor.close();
    }

    /**
     * Looks up and wires the views of the chat layout; onCreate calls it after setContentView and
     * after assigning context, which the error toast below needs.
     */
    private void initViews()
    {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        windowParams = this.getWindow().getAttributes();

        ImageButton fragmentBtn = (ImageButton) findViewById(R.id.show_left_fragment_btn);

        fragmentBtn.setOnClickListener(new LeftFragmentClickListener(this));

        msgListView = (MsgListView) findViewById(R.id.msg_listView);
        msgListView.setOnTouchListener(this);
        msgListView.init();
        msgListView.setLoadListener(this);

        sendButton = (Button) findViewById(R.id.send);
        faceSwitchButton = (ImageButton) this.findViewById(R.id.face_switch_btn);
        mediaSwitchButton = (ImageButton) this.findViewById(R.id.mutilmedia_switch_btn);
        inputEdit = (EditText) findViewById(R.id.input);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        recordButton.setVisibility(View.GONE);

        emojiKeyboard = (EmojiKeyboard) findViewById(R.id.face_ll);
        emojiKeyboard.setEmojiSelectListener(new EmojiSelectListener(this));

        mediaGrid = (GridView) findViewById(R.id.gv_multmedia);

        // Each grid cell is a map whose ItemImage and ItemText keys the SimpleAdapter binds to the
        // cell's image and text views.
        for (int i = 0; i < gridLabels.length; i++)
        {
            HashMap hashMap = new HashMap();
            hashMap.put("ItemImage", gridIcons[i]);// 添加图像资源的ID
            hashMap.put("ItemText", gridLabels[i]);// 按序号做ItemText
            items.add(hashMap);
        }

        SimpleAdapter simpleAdapter =
                new SimpleAdapter(this,
                        items,// 数据来源
                        R.layout.moreview_griditem,
                        // ItemImage和ItemText分别对应hashMap中两个键的值
                        new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
        mediaGrid.setAdapter(simpleAdapter);
        mediaGrid.setOnItemClickListener(new MediaItemClickListener(this));
        titleName = (TextView) this.findViewById(R.id.ivTitleName);
        titleStatus = (ImageView) this.findViewById(R.id.ivTitleStatus);

        titleName.setText(NameFormatter.format(getIntent().getStringExtra("username")));

        inputEdit.setOnTouchListener(new InputTouchListener(this));
        inputEdit.setOnKeyListener(new InputKeyListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        faceSwitchButton.setOnClickListener(this);
        mediaSwitchButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        String path = recordDir;
        // The record directory is created again here because the static block ran only once, at
        // class load.
        File file = new File(path);
        file.mkdirs();
        // The first recording's file; each finished recording gets the next one (RecordCallback),
        // so no recording overwrites another.
        String audioName = path + "/" + System.currentTimeMillis() + ".amr";
        recordButton.setSavePath(audioName);

        // If attaching the callback throws, the user is shown a toast asking for a memory card.
        try
        {
            recordButton.setRecordCallback(new RecordCallback(this));
        }
        catch (Exception e)
        {
            ToastUtil.show(context, "没有内存卡,请安装内存卡！");
        }
    }

    // 打开相册选择图片
    static void pickPicture(ChatActivity activity)
    {
        Intent intent;
        // Before KitKat the generic content picker, filtered to images, is used; from KitKat on,
        // the media store's image picker. Request code 19 routes the result to the matching branch
        // of onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        else
        {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, 19);
    }

    // 调用相机拍照，照片保存到pictureDir
    static void takePhoto(ChatActivity activity)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // With storage mounted, the photo file is named camera_ plus a 14-digit timestamp in
        // pictureDir. Otherwise a toast is shown and the intent carries a null output URI. Request
        // code 1 sends the result to the branch that forwards photoPath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File dir = new File(pictureDir);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            String fileName = "camera_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            activity.photoPath = pictureDir + fileName;
            activity.photoFile = new File(activity.photoPath);
            activity.photoUri = Uri.fromFile(activity.photoFile);
            activity.pictureUri = activity.photoUri;
            uri = activity.photoUri;
        }
        else
        {
            ToastUtil.show(activity.context, "无法保存照片，请检查SD卡是否挂载");
            uri = null;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Resetting the flag makes the next face-button press open the emoji panel instead of closing
     * it.
     */
    static void clearFaceShown(ChatActivity activity)
    {
        activity.faceShown = false;
    }

    /**
     * Resetting the flag makes the next media-button press open the grid instead of closing it.
     */
    static void clearMediaShown(ChatActivity activity)
    {
        activity.mediaShown = false;
    }

    @Override
    public final void onMessagesChanged()
    {
        this.msgListView.stopLoading();
    }

    @Override
    public final void onItemUpdated(int _id, String state)
    {
    }

    /**
     * Uploads the file at path synchronously to remoteDir and checks the response with
     * ResponseChecker; the failure toast goes through runOnUiThread, so the method can be called
     * from a worker thread.
     */
    public final void uploadFile(String path)
    {
        try
        {
            File file = new File(path);

            // A failed upload is told to the user.
            if (!ResponseChecker.isSuccess(FileUploader.upload(remoteDir, file)))
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtil.show(context, "语音发送失败");
                    }
                });
            }

        }
        catch (Exception e)
        {
            // Exceptions from building or uploading the file are only printed, and the user sees
            // no toast for them.
            e.printStackTrace();
        }
    }

    // 获取图片后回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 0:
                {
                    // Wraps the path built from photoPath in an img tag and sends that markup
                    // directly through the service as the message body.
                    String result = "<img src=\"" + ImagePathBuilder.build(photoPath) + "\"/>";

                    xxService.sendMessage(mWithJabberID, result, 0);
                }

                    break;
                case 1:// 拍照
                {
                    // The camera wrote to photoPath through EXTRA_OUTPUT, so the path, the partner
                    // jid and type 0 go to SendPicActivity, which does the sending.
                    Intent intent = new Intent(context, SendPicActivity.class);
                    intent.putExtra("path", photoPath);
                    intent.putExtra("mWithJabberID", mWithJabberID);

                    intent.putExtra("type", 0);
                    startActivity(intent);
                }

                    break;

                case 19:

                    // The picker may return no intent, and then nothing happens.
                    if (data == null)
                    {
                        return;
                    }

                    Uri selectedImage = data.getData();
                    if (selectedImage != null)
                    {
                        // Resolves the picked content URI to a file path through its DATA column;
                        // when the cursor is null, the column is absent or no row exists,
                        // picturePath stays null.
                        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                        String picturePath = null;
                        if (cursor != null)
                        {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && columnIndex >= 0)
                            {
                                picturePath = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        }
                        cursor = null;

                        // A literal "null" string counts as a missing path.
                        if (picturePath == null || picturePath.equals("null"))
                        {
                            ToastUtil.show(context, "找不到图片");
                        }
                        else
                        {
                            Intent intent = new Intent(context, SendPicActivity.class);
                            intent.putExtra("path", picturePath);
                            intent.putExtra("mWithJabberID", mWithJabberID);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.face_switch_btn:// 点击笑脸图标
            {

                // Either state of the face button closes the media grid, so the two panels are
                // never open at once.
                mediaGrid.setVisibility(View.GONE);
                mediaShown = false;
                if (faceShown)
                {// 改为显示键盘
                    // 隐藏表情布局， 显键盘
                    emojiKeyboard.setVisibility(View.GONE);
                    inputMethodManager.showSoftInput(inputEdit, 0);// 显示软键盘
                    faceSwitchButton.setImageResource(R.drawable.qzone_edit_face_drawable);
                    // 改为显示表情
                    faceShown = false;
                }
                else
                {// 改为显示表情
                    // The keyboard is hidden first, then the UI thread pauses 80 ms, and only then
                    // is the emoji panel shown.
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);// 隐藏软键盘

                    try
                    {
                        Thread.sleep(80);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    // 显示表情布局
                    emojiKeyboard.setVisibility(View.VISIBLE);
                    faceSwitchButton.setImageResource(R.drawable.aio_keyboard);
                    // 改为显示键盘
                    faceShown = true;
                }

                break;
            }

            case R.id.mutilmedia_switch_btn:// 点击更多多媒体图标
            {
                // The media button always closes the emoji panel before toggling the grid.
                emojiKeyboard.setVisibility(View.GONE);// 隐藏表情布局，
                faceShown = false;

                if (mediaShown)
                {
                    mediaGrid.setVisibility(View.GONE);
                    mediaShown = false;
                }
                else
                {
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);// 隐藏软键盘
                    mediaGrid.setVisibility(View.VISIBLE);
                    mediaShown = true;
                }

            }
                break;

            case R.id.send:
            {
                // Empty input is ignored.
                if (inputEdit.getText().length() > 0)
                {
                    if (xxService != null)
                    {
                        String text = inputEdit.getText().toString();
                        // sendMessage is called even while disconnected; in that case the toast
                        // tells the user the message was stored and will be sent later.
                        xxService.sendMessage(mWithJabberID, text, 0);

                        if (!xxService.isConnected())
                        {
                            ToastUtil.show(context, "消息已经保存随后发送");

                        }
                        // The scroll is posted to the list's message queue, so it runs after this
                        // click has been handled.
                        msgListView.post(new ScrollToBottomTask(this));
                    }

                    inputEdit.setText("");
                    // After a send, the send button stays visible and the record button stays
                    // hidden.
                    sendButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.GONE);
                }
            }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat);

        context = this;
        // The data string is lowercased, e.g. "Bob@Host" becomes "bob@host", so the queries, the
        // sends and the bind intent all use one form of the jid.
        mWithJabberID = getIntent().getDataString().toLowerCase();

        displayName = NameFormatter.format(getIntent().getStringExtra("username"));
        userId = getIntent().getStringExtra("USERID");
        userName = getIntent().getStringExtra("user");
        // Base folder for uploads, derived from the user extra.
        remoteDir = userName + "/Android";

        friendId = getIntent().getStringExtra("FRIENDID");
        Location settings = Location.getInstance();
        Set keySet = settings.getEmoticons().keySet();

        contactJids = new ArrayList();
        contactJids.addAll(keySet);

        initViews();
        // Loads the history asynchronously with token 0, filtered by the logged-in user's id from
        // UserSession and by the partner jid; ChatQueryHandler receives the result.
        new ChatQueryHandler(this, getContentResolver()).startQuery(//
                0, //
                null, //
                ChatProvider.CONTENT_URI, //
                PROJECTION, //
                "userid = ? and jid = ? ", //
                new String[] { String.valueOf(UserSession.getUserId()), mWithJabberID }, //
                null);

        // Passing true also reports changes to URIs below the roster URI.
        getContentResolver().registerContentObserver(RosterProvider.ROSTER_URI, true, newMessagesObserver);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Losing focus already unbinds in onWindowFocusChanged, so the unbind here is needed only
        // while the window still has focus.
        if (hasWindowFocus())
        {
            unbindChatService();
        }

        getContentResolver().unregisterContentObserver(newMessagesObserver);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the title each time the screen returns to the foreground; onCreate has already
        // created titleName by then.
        this.refreshStatus();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Touching the message list closes the keyboard and the emoji panel and resets the face
        // icon; returning false leaves the touch to the list for scrolling and clicks.
        switch (view.getId())
        {
        // 单击消息列表，隐藏键盘和笑脸
            case R.id.msg_listView:
            {
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); // 隐藏输入法
                faceSwitchButton.setImageResource(R.drawable.qzone_edit_face_drawable);
                emojiKeyboard.setVisibility(View.GONE); // 隐藏表情布局
                faceShown = false;
                break;
            }
        }

        return false;
    }

    // 获得焦点时绑定聊天服务，失去焦点时解绑
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Binding on each focus gain pairs with the unbind on focus loss. The intent carries the
        // jid as its data, and BIND_AUTO_CREATE creates the service if it is not running.
        if (hasFocus)
        {
            Intent chatServiceIntent = new Intent(this, XXService.class);
            chatServiceIntent.setData(Uri.parse(mWithJabberID));
            bindService(chatServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        }
        else
        {
            unbindChatService();
        }
    }

}
