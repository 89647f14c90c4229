/*
 * Shows one album's images in a grid and keeps a strip of chosen images with a count. The name,
 * path and "data" array come from the intent extras, and each data entry yields a file name for
 * ImageGridAdapter. selectedImages holds the chosen paths and selectedViews maps each path to its
 * thumbnail in selectedLayout. The two are kept in step, and removeSelectedImage drops both and
 * refreshes the "n/8" label. Clicks are handled by listener classes that each receive this
 * activity.
 */
package com.df.ui.trends;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.LocalImageLoader;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumImageGridActivity extends BaseActivity {

    private View topBar;
    private LinearLayout leftButtonLayout, rightButtonLayout;
    private TextView titleView, rightButton;
    private GridView imageGrid;

    ImageGridAdapter gridAdapter;

    Context context;

    private String[] imagePaths;
    private String albumPath;
    private String albumName = "";

    private ProgressBar progressBar;

    LinearLayout selectedLayout;
    private LinearLayout okButton;
    TextView countView;

    HorizontalScrollView scrollView;
    
    Bundle extras;

    UserInfo adapterHolder;
    ArrayList imageNames = new ArrayList();
    
    /**
     * Maps each path to its thumbnail view in selectedLayout; a path missing here counts as not
     * selected for removeSelectedImage.
     */
    HashMap selectedViews = new HashMap();
    
    /**
     * Chosen paths in selection order; this same list object is passed to ImageGridAdapter.
     */
    ArrayList selectedImages = new ArrayList();
    
    /**
     * 移除已选图片，返回是否移除
     */
    boolean removeSelectedImage(String path) {
        // Returns false without touching anything when the path has no thumbnail. Otherwise the
        // view, the map entry and the first equal list entry are removed, e.g. three selected
        // become "2/8".
        if (selectedViews.containsKey(path)) {
            selectedLayout.removeView((View) selectedViews.get(path));
            selectedViews.remove(path);
            for (int i = 0; i < selectedImages.size(); i++) {
                if (((String) selectedImages.get(i)).equals(path)) {
                    selectedImages.remove(i);
                    break;
                }
            }
            countView.setText(selectedImages.size()+"/8");
            return true;
        }
        return false;
    }
    
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.album_grid_view);

        context = this;

        extras = getIntent().getExtras();
        albumName = extras.getString("name");
        albumPath = extras.getString("path");
        
        imagePaths = (String[]) extras.getCharSequenceArray("data");

        // Each entry must contain "&". The second "&"-separated segment is taken as the file name,
        // e.g. "x&a.jpg" gives "a.jpg", and an entry without "&" throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < imagePaths.length; i++) {
            String imgUrl = imagePaths[i];
            String[] imgUrls = imgUrl.split("&");
            String fileName = imgUrls[1];
            imageNames.add(fileName);
        }
        
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        imageGrid = (GridView) findViewById(R.id.myGrid);
        gridAdapter = new ImageGridAdapter(this, this, imageNames, selectedImages);
        imageGrid.setAdapter(gridAdapter);
        
        selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        okButton = (LinearLayout) findViewById(R.id.ok_button);
        countView = (TextView) findViewById(R.id.selectecount);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        
        // Builds a removable thumbnail for each path already in selectedImages and registers it in
        // selectedViews so removeSelectedImage can find it. The label is then set, e.g. "0/8" when
        // none are chosen.
        if (selectedImages != null) {
            for (String param : (ArrayList<String>) selectedImages) {
                ImageView selectedImageView = (ImageView) LayoutInflater.from(context).inflate(
                        R.layout.choose_imageview, selectedLayout, false);
                selectedLayout.addView(selectedImageView);
                selectedViews.put(param,selectedImageView);
                LocalImageLoader.getInstance(context).displayImage(selectedImageView, param,
                        R.drawable.camera_default);
                selectedImageView.setOnClickListener(new SelectedImageClickListener(this,param));
            }
            countView.setText(selectedImages.size()+"/8");
        }

        topBar = findViewById(R.id.home_top);
        leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        rightButton = (TextView) topBar.findViewById(R.id.top_btn_right);
        titleView = (TextView) topBar.findViewById(R.id.top_title);

        rightButton.setText(R.string.album);
        titleView.setText(albumName);

        leftButtonLayout.setOnClickListener(new BackClickListener(this));
        rightButtonLayout.setOnClickListener(new TopRightClickListener(this));
        // The grid's selection callback and the OK button are listener classes, each given this
        // activity.
        gridAdapter.setSelectListener(new ImageSelectListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen and reports it handled. Repeats from a
        // held key, and every other key, go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
