/*
 * Lists the external storage root, filtered by DocFileFilter and ordered by FileSorter, in a
 * ListView through FileExplorerAdapter. Tapping a directory descends into it, and the back key
 * climbs back up. The path text in dirInfoView gains "/name" on each descent and is cut at its
 * last "/" on each ascent. currentDir holds the parent of the directory on screen, so back knows
 * which directory to relist. sendfiles passes selectedFiles under "files" either back to the
 * caller as result 21, when "classtype" is "ActWorkAdd", or on to UploadDocActivity, and then
 * closes.
 */
package com.df.ui.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.df.ui.document.explorer.DocFileFilter;
import com.df.ui.document.explorer.FileSorter;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.workflow.ActWorkAdd;
import com.calretor.office.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public class FileExplorerActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener {

	// Paths handed on by sendfiles under the "files" key; both branches send this same list
	// object.
	ArrayList selectedFiles = new ArrayList();
	private ListView listView;
	// Listing on screen; list positions index straight into this array, so it is replaced together
	// with the adapter data.
	private File[] currentFiles;
	private TextView dirInfoView;
	private FileExplorerAdapter adapter;
	private Context context;// 当前上下文
	private TextView emptyView;
	// Parent of the directory on screen; null means back should close the screen.
	private File currentDir;

	// Lets a layout button act exactly like the hardware back key by routing through onKeyDown.
	public void back(View v) {
		this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.file_explorer);
		context = this;
		listView = (ListView) findViewById(R.id.listview);
		dirInfoView = (TextView) findViewById(R.id.dir_info);
		emptyView = (TextView) findViewById(R.id.empty_file);
		// 设置当前目录路径
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		dirInfoView.setText(rootPath);
		// 获取内置SD卡路径
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Only entries accepted by DocFileFilter are listed, at the root and at every level
			// below.
			currentFiles = Environment.getExternalStorageDirectory().listFiles(
					new DocFileFilter());
		} else {
			ToastUtil.show(context, "SDCard有问题，或者写保护！");
		}
		currentFiles = FileSorter.sort(currentFiles);
		adapter = new FileExplorerAdapter(FileExplorerActivity.this, context,
				Arrays.asList(currentFiles), listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on plain files do nothing here; only directories are entered.
		if (currentFiles[position].isDirectory()) {
			// The parent is recorded before currentFiles is replaced. For example, tapping
			// /sdcard/Download sets currentDir to /sdcard and adds "/Download" to the path text.
			currentDir = currentFiles[position].getParentFile();
			String currentDirName = currentFiles[position].getName();
			dirInfoView.append("/" + currentDirName);
			currentFiles = currentFiles[position]
					.listFiles(new DocFileFilter());
			// listFiles returns null when the directory can't be read; an empty array keeps sort
			// and asList working and brings up the empty view.
			if (currentFiles == null) {
				currentFiles = new File[0];
			}
			if (currentFiles.length <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			currentFiles = FileSorter.sort(currentFiles);
			adapter.updateData(Arrays.asList(currentFiles));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false on every path. A back press relists currentDir, or closes the screen when
		// there is no level left to climb.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The empty-name and "mnt" checks stop the climb at the filesystem root or the mount
			// directory.
			if (currentDir != null
					&& !currentDir.getName().equals("")
					&& !currentDir.getName().equals("mnt")) {
				currentFiles = currentDir.listFiles(new DocFileFilter());
				currentFiles = FileSorter.sort(currentFiles);
				adapter.updateData(Arrays.asList(currentFiles));
				adapter.notifyDataSetChanged();
				// Step up only after relisting, so the next back lists the level above, or closes
				// once the storage root is shown.
				currentDir = currentDir.equals(Environment
						.getExternalStorageDirectory()) ? null : currentDir
						.getParentFile();
				// Drops the last path segment, e.g. "/storage/emulated/0/Download" becomes
				// "/storage/emulated/0".
				String info = dirInfoView.getText().toString();
				int end = info.lastIndexOf("/");
				if (-1 != end) {
					dirInfoView.setText(info.substring(0, end));
				}
				emptyView.setVisibility(View.GONE);
			} else {
				this.finish();
			}
		}
		return false;
	}

	// Reuses the launching intent's extras bundle and adds "files" to it, so every other extra
	// passes through to the next screen.
	public void sendfiles(View v) {
		Bundle bundle = this.getIntent().getExtras();
		String classType = bundle.getString("classtype");
		Intent intent;
		if ("ActWorkAdd".equals(classType)) {// 从addwork类中调用
			intent = new Intent(this, ActWorkAdd.class);
			bundle.putStringArrayList("files", selectedFiles);
			intent.putExtras(bundle);
			// 21 is the result code the calling screen must match in its onActivityResult.
			setResult(21, intent);
			this.finish();
		} else {
			intent = new Intent(this, UploadDocActivity.class);
			bundle.putStringArrayList("files", selectedFiles);
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
		}
	}
}
