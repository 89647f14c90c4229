/*
 * Lists the device's image folders so one can be chosen. Every image path from FileListLoader is
 * grouped by folder name into FileTraversal objects, with names ordered by a TreeSet. Each folder
 * becomes a row map of count text, first image path and name for FolderListAdapter. Tapping a row
 * forwards the incoming extras, plus the chosen FileTraversal and its name, to ImgsActivity and
 * finishes this screen.
 */
package com.df.ui.album.uploadimgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ImgFileListActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener{
	
	private View topBar;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private ListView listView;
	private Bundle extras;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.imgfilelist);
		
		topBar=this.findViewById(R.id.home_top);
		leftButton=(Button) topBar.findViewById(R.id.top_btn_left);
		rightButton=(Button) topBar.findViewById(R.id.top_btn_right);
		rightButton.setVisibility(View.GONE);
		titleView=(TextView) topBar.findViewById(R.id.top_title);
		
		titleView.setText("相册");
		
		leftButton.setOnClickListener(new FileListBackListener(this));
	
		// The incoming extras are reused and extended in onItemClick, so whatever the caller
		// passed also reaches ImgsActivity.
		extras=getIntent().getExtras();
		listView = (ListView) findViewById(R.id.listView1);
		fileLoader = new FileListLoader(this);
		// Group the image paths by their folder, folders sorted by name
		List folderList=new ArrayList();
		List imagePaths=fileLoader.listImagePaths();
		List folderNames=new ArrayList();
		if (imagePaths != null) {
			// The TreeSet drops repeated folder names and sorts the rest, so paths in folders "B",
			// "A", "A" give two folders, A then B.
			Set nameSet=new TreeSet();
			for (int i = 0; i < imagePaths.size(); i++) {
				folderNames.add(FileListLoader.getFolderName((String) imagePaths.get(i)));
			}
			for (int i = 0; i < folderNames.size(); i++) {
				nameSet.add(folderNames.get(i));
			}
			String[] names=(String[]) nameSet.toArray(new String[0]);
			for (int i = 0; i < names.length; i++) {
				FileTraversal traversal=new FileTraversal();
				traversal.folderName=names[i];
				folderList.add(traversal);
			}
			// Each folder collects every path whose folder name equals its own, in the original
			// path order; since the names are unique, each path lands in exactly one folder.
			for (int i = 0; i < folderList.size(); i++) {
				for (int j = 0; j < imagePaths.size(); j++) {
					if (((FileTraversal) folderList.get(i)).folderName.equals(FileListLoader.getFolderName((String) imagePaths.get(j)))) {
						((FileTraversal) folderList.get(i)).imagePaths.add(imagePaths.get(j));
					}
				}
			}
		}
		folders = folderList;
		List list=new ArrayList();
		if (folders != null) {
			for (int i = 0; i < folders.size(); i++) {
				FileTraversal folder=(FileTraversal) folders.get(i);
				HashMap map=new HashMap();
				// A folder holding 3 images shows "3张".
				map.put("filecount", folder.imagePaths.size()+"张");
				// The first path is the folder's cover; each folder was created from some path's
				// name, so it holds at least one.
				map.put("imgpath", folder.imagePaths.get(0)==null?null:(String) folder.imagePaths.get(0));
				map.put("filename", folder.folderName);
				list.add(map);
			}
		}
		folderAdapter = new FolderListAdapter(ImgFileListActivity.this,list);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(this);
	}
	private FileListLoader fileLoader;
	private FolderListAdapter folderAdapter;
	private List folders;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImgsActivity.class);
		// position indexes folders directly, because the rows were built in the same order.
		extras.putParcelable("data", (FileTraversal) folders.get(position));
		extras.putString("filename", ((FileTraversal) folders.get(position)).folderName);
		intent.putExtras(extras);
		startActivity(intent);
		// Finishing removes this list from the back stack once a folder is opened.
		finish();
	}

}
