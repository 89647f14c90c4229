package com.calretor.office.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择: a grid of the phone's pictures (MediaStore, newest first).
 * Extras: "max_select_count" (int, default 9), "select_count_mode" (0 = single: a tap returns the
 * picture, 1 = multi: taps tick pictures, "完成" returns them).
 * Result: RESULT_OK with "select_result", an ArrayList<String> of the pictures' file paths in the
 * order they were ticked; back returns RESULT_CANCELED.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private Context mContext;
    private TextView top_btn_right;
    private GridView gridView;
    private int maxCount;
    private int mode;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> resultList = new ArrayList<String>();
    private ImageAdapter adapter;
    private DisplayImageOptions options = DFApplication.initOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        findViewById(R.id.top_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        top_btn_right = (TextView) findViewById(R.id.top_btn_right);
        top_btn_right.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        top_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultList.size() > 0) {
                    returnResult();
                }
            }
        });
        updateDoneButton();

        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (mode == MODE_SINGLE) {
                    resultList.clear();
                    resultList.add(path);
                    returnResult();
                } else {
                    if (resultList.contains(path)) {
                        resultList.remove(path);
                    } else if (resultList.size() >= maxCount) {
                        ToastUtils.showToast(mContext, "最多只能选择" + maxCount + "张图片");
                        return;
                    } else {
                        resultList.add(path);
                    }
                    updateDoneButton();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ToastUtils.showToast(mContext, "没有读取相册的权限");
        }
    }

    /**
     * All pictures in the phone's media store that still exist as files, newest first.
     */
    private void loadImages() {
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        top_btn_right.setText("完成(" + resultList.size() + "/" + maxCount + ")");
        top_btn_right.setEnabled(resultList.size() > 0);
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_image, parent, false);
            }
            // square cells: as high as one of the 3 columns is wide
            int size = parent.getWidth() / 3;
            if (size > 0 && convertView.getLayoutParams().height != size) {
                convertView.getLayoutParams().height = size;
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            CheckBox checkmark = (CheckBox) convertView.findViewById(R.id.checkmark);
            String path = images.get(position);
            checkmark.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            checkmark.setChecked(resultList.contains(path));
            imageLoader.displayImage("file://" + path, image, options);
            return convertView;
        }
    }
}
