/*
 * Shows the device's images grouped into albums and lets the user open one. onCreate calls
 * loadAlbums, which reads every row of the external MediaStore images table, groups the rows by
 * album name and fills albumList with one AlbumItem per group. An AlbumListAdapter then displays
 * that list. Tapping an album starts AlbumImageGridActivity with that album's entries, and when
 * that activity answers with result code 21 its extras are handed back to this activity's caller.
 * While resumed, a MediaMountReceiver may listen for storage mount and scanner broadcasts.
 */
package com.df.ui.trends;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.view.model.AlbumItem;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

@SuppressLint({ "SdCardPath", "DefaultLocale" })
public class AlbumImageListActivity extends ListActivity{
	Context activityContext;
	// Filled only by loadAlbums, with one AlbumItem per album; onListItemClick indexes it by list
	// position, so its order must match the adapter's.
	LinkedList albumList = null;	// 相册列表
	Cursor cursor = null;
	// Selects the columns and thumbnail source in loadAlbums. 0 uses the "path" and "albums"
	// columns with thumbnail files on disk; any other value uses the standard MediaStore columns
	// and MediaStore thumbnails. It stays 1 in the code here.
	int albumMode = 1;
	// 外部或内部sdk的根目路径
	String sdcardRoot = "/mnt/sdcard/";
	// onResume registers the media receiver only when this equals sdcardRoot.
	public String mountedPath;
	
	// 外部Sdcard挂载、卸载广播接收者
    private BroadcastReceiver mediaReceiver = null;
    
	private Thread workerThread = new AlbumScanThread(this);
	
	private LinkedList pendingList = null;
	private HashMap thumbCache = null;
	private HashMap pathMap = null;
	private HashMap countMap = null;
	
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleView;
	// Runs on the calling thread, so the query, the grouping and every thumbnail decode all delay
	// onCreate. A null cursor or a failed query shows a toast and leaves albumList empty.
	private void loadAlbums() {
    	try{
    		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null, null, null,null);
    		if(cursor == null){
        		Toast.makeText(AlbumImageListActivity.this,R.string.no_sdcard, Toast.LENGTH_LONG).show();
        		return;    			
        	}    		
    	}catch(Exception e){
    		if(cursor != null){
        		cursor.close();    			
        	}
    		Toast.makeText(AlbumImageListActivity.this,R.string.no_sdcard, Toast.LENGTH_LONG).show();
    		return;    		
    	}

    	int mode = albumMode;
    	Cursor media_cursor = cursor;
    	// Maps album name to a LinkedList of "id&path" strings in cursor order; the first entry
    	// later supplies the album's thumbnail and folder.
    	HashMap imagesMap = new HashMap();
    	String dataColumn = "";
		String displayNameColumn = "";
		if(mode == 0){
			dataColumn = "path";
			displayNameColumn = "albums";
		}else{
			dataColumn = MediaStore.Images.Media.DATA;
			displayNameColumn = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
		}
    	try {
    	if (media_cursor.moveToFirst()) {
    		do {
    			int id = media_cursor.getInt(media_cursor.getColumnIndex(MediaStore.Images.Media._ID));
    			String path = media_cursor.getString(media_cursor.getColumnIndex(dataColumn));
    			String name = media_cursor.getString(media_cursor.getColumnIndex(displayNameColumn));
    			if (imagesMap.containsKey(name)) {
    				LinkedList imageList = (LinkedList) imagesMap.remove(name);
    				imageList.add(id + "&" +path);
    				imagesMap.put(name, imageList);
    			} else {
    				LinkedList imageList = new LinkedList();
    				imageList.add(id + "&" +path);
    				imagesMap.put(name, imageList);
    			}
    		} while (media_cursor.moveToNext());
    	}		
		
		// Albums are added in HashMap iteration order, which is neither the cursor order nor
		// sorted.
		Iterator iterator = imagesMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			LinkedList imageList = (LinkedList) entry.getValue();
			
			if (null != imageList && 0 < imageList.size()) {
				AlbumItem album = new AlbumItem();
				album.name = (String) entry.getKey();
				album.count = String.valueOf(imageList.size());
				// Example: the entry "12&/mnt/sdcard/DCIM/a.jpg" gives iidStr "12", fileName
				// "a.jpg" and path "/mnt/sdcard/DCIM". All three come from the album's first
				// image.
				String iidStr = ((String) imageList.get(0)).split("&")[0];
				String fullPath = ((String) imageList.get(0)).split("&")[1];
				String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
				String path = fullPath.substring(0, fullPath.lastIndexOf("/"));
				if(albumMode == 0){					
					try{
						// Mode 0 expects a ready-made thumbnail named album name, underscore, file
						// name, e.g. "/flash/.thumbnails/Camera_a.jpg". When that file cannot be
						// decoded, the menu_view_image drawable is used instead.
						fileName = album.name + "_" + fileName;
						File file = new File("/flash/.thumbnails/" + fileName);
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if(bitmap == null){
							bitmap = BitmapFactory.decodeResource(this.getResources(),
									R.drawable.menu_view_image);
						}
						album.thumbnail = bitmap;
					}catch(Exception ex){
						ex.printStackTrace();						
					}		
				}else{
					// MICRO_KIND asks MediaStore for its smallest thumbnail of the first image,
					// looked up by that image's _ID.
					album.thumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
							Integer.valueOf(iidStr), MediaStore.Images.Thumbnails.MICRO_KIND,
							new BitmapFactory.Options());					
				}
				album.path = path;
				
				// Entries keep the "id&path" form; onListItemClick passes them on unchanged as the
				// "data" array.
				List files = new ArrayList();
				for (String file : (LinkedList<String>) imageList) {
					files.add(file);
				}
				album.images = files;
				
				albumList.add(album);
			}
		}
		
		} finally {
		// The cursor is closed here once reading has finished or failed.
		cursor.close();
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result code 21 is handled, whatever the request code. The data picked in the grid
    	// activity is relayed as this activity's own result so the caller receives it directly,
    	// and this list closes. Any other result leaves it open.
    	switch (resultCode) {
    	case 21:
            Bundle bundle = data.getExtras(); 				
            Intent intent = new Intent(activityContext,AlbumImageListActivity.class);
            intent.putExtras(bundle);
            setResult(21, intent);
            this.finish();
    		break;    		
    	}
    }	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.album_list_view);
		activityContext = AlbumImageListActivity.this;
		
		albumList = new LinkedList();
	
    	// If loading throws, a toast is shown and the method returns before the top bar is wired,
    	// so the back button gets no listener.
    	try {
    		loadAlbums();
		    ListAdapter albumAdapter = new AlbumListAdapter(this, albumList);
		    setListAdapter(albumAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(AlbumImageListActivity.this, "没有sdk", Toast.LENGTH_LONG).show();
			return;
		}
		
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		rightButton.setVisibility(View.GONE);
		titleView.setText(R.string.album);
		leftButton.setOnClickListener(new AlbumBackListener(this));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
 
        // The receiver exists only if onResume registered it; unregistering a receiver that was
        // never registered throws, hence the null check.
        if (null != mediaReceiver) {
            this.unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event finishes the activity; auto-repeated back events and all other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
	    	String name = ((AlbumItem)albumList.get(position)).name;
	    	String path = ((AlbumItem)albumList.get(position)).path;
	    	Intent intent = new Intent(AlbumImageListActivity.this, AlbumImageGridActivity.class);
	    	Bundle bundle=new Bundle();  
	        bundle.putString("path", path);  
	        bundle.putString("name", name);  
	        List files =((AlbumItem)albumList.get(position)).images;	        
	        // The "id&path" strings are copied into a String array to go into the Bundle as a
	        // CharSequence array. Request code 201 is never checked, because onActivityResult
	        // reacts only to the result code.
	        String[]listData = new String[files.size()];
	        listData = (String[])files.toArray(listData);
	        bundle.putCharSequenceArray("data", listData);
	        intent.putExtras(bundle);
	    	startActivityForResult(intent, 201);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The filter needs the "file" data scheme because these media broadcasts carry the storage
		// path as a file: URI; without it, none of them would match.
		if (this.sdcardRoot.equals(this.mountedPath)) {
	        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
	        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
	        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
	        filter.addAction(Intent.ACTION_MEDIA_EJECT);
	        filter.addDataScheme("file");
	        this.mediaReceiver = new MediaMountReceiver(this);
	        this.registerReceiver(mediaReceiver, filter);
		}
	}
}
