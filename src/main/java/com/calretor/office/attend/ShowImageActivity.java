/*
 * Displays a single image in a PhotoView and closes on a tap. The image address comes from the
 * "url" extra and is loaded through the shared ImageLoader, using display options taken from
 * DFApplication.
 */
package com.calretor.office.attend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calretor.office.R;
import com.calretor.office.photoview.PhotoView;
import com.calretor.office.photoview.listener.OnPhotoTapListener;
import com.calretor.office.photoview.listener.OnViewTapListener;
import com.calretor.office.ui.BaseActivity;
import com.calretor.office.ui.DFApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowImageActivity extends BaseActivity {
    private PhotoView photoView;
    private DisplayImageOptions options = DFApplication.initOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        photoView = (PhotoView) findViewById(R.id.iv_img);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // A null or empty url shows the default_error drawable instead of starting a load.
            if (TextUtils.isEmpty(url)) {
                photoView.setImageResource(R.drawable.default_error);
            } else {
                // No loading listener is passed, so this activity reacts to neither the completion
                // nor the failure of the load.
                imageLoader.displayImage(url,
                        photoView, options, null);
            }
        }
        // The view-tap and photo-tap listeners both finish the activity, so either kind of tap
        // closes the viewer.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
