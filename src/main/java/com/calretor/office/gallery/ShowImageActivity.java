/*
 * Shows a list of image URLs from the launching intent as a swipeable pager of PhotoView pages
 * with an "n/total" counter, and offers two actions on the current page. The current index lives
 * in the position field: onCreate seeds it from the intent and saved state, the page-change
 * listener updates it, and both actions read it. Showing opens another activity with a rewritten
 * URL. Downloading fetches that URL on a worker thread through getNetBitmap, then hands the result
 * to a main-thread Handler, which saves it as a JPEG under external storage.
 */
package com.calretor.office.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.photoview.PhotoView;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.BitmapFileUtils;
import com.calretor.office.util.ToastUtils;
import com.calretor.office.widget.LoadingDialogBuilder;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ShowImageActivity extends Activity implements View.OnClickListener {



    private ViewPager pager;
    private TextView pager_selected;
    private LinearLayout footer;
    private TextView tv_show;
    private TextView tv_download;
    private Context mContext;

    /**
     * Built once by initOptions and shared by every page load; onCreate builds it before setting
     * the adapter, so no page loads with null options.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Stays null when the intent has no "images" extra; then no adapter is set and pager stays
     * null.
     */
    private ArrayList<String> resultList = null;
    /**
     * Index of the page shown, read by onClick and download to pick the URL.
     */
    private int position;
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Loading, empty-URI and failure states all show the same drawable. RGB_565 uses 2 bytes per
     * pixel instead of 4 for ARGB_8888, and results are cached both in memory and on disk.
     */
    private DisplayImageOptions initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.calretor.office.R.drawable.default_error)
                .showImageForEmptyUri(com.calretor.office.R.drawable.default_error)
                .showImageOnFail(com.calretor.office.R.drawable.default_error).considerExifParams(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return options;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calretor.office.R.layout.ac_image_pager);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        // Must run before the pager setup below, because the counter and the listener write to
        // pager_selected, which initView looks up.
        initView();
        initOptions();

        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("pos", 0);
            resultList = intent.getStringArrayListExtra("images");
        }
        // A saved index wins over the intent's "pos", and the intent value is kept as the default
        // if the key is absent.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION, position);
        }

        // With a missing or empty list, no adapter or listener is set and the counter keeps its
        // layout text.
        if (resultList != null && resultList.size() > 0) {
            pager = (ViewPager) findViewById(com.calretor.office.R.id.pager);
            pager.setAdapter(new ImagePagerAdapter(resultList));
            pager.setCurrentItem(position);
            // Shown one-based, e.g. index 2 of 5 images gives "3/5".
            String display_current = (position + 1) + "/" + resultList.size();
            pager_selected.setText(display_current);
            //页面切换监听
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The parameter shadows the field, hence the qualifier; updating the field
                    // makes later show and download act on the visible page.
                    ShowImageActivity.this.position = position;
                    String display_current = (position + 1) + "/"
                            + resultList.size();
                    pager_selected.setText(display_current);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        findViewById(com.calretor.office.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        this.pager_selected = (TextView) findViewById(com.calretor.office.R.id.pager_selected);
        this.footer = (LinearLayout) findViewById(com.calretor.office.R.id.footer);
        footer.setVisibility(View.VISIBLE);

        this.tv_show = (TextView) findViewById(com.calretor.office.R.id.show_orignal_pic);
        this.tv_download = (TextView) findViewById(com.calretor.office.R.id.download_orignal_pic);
        this.tv_show.setOnClickListener(this);
        this.tv_download.setOnClickListener(this);
    }

	/**
     * 内部类，ViewPager的适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false and added explicitly below; the returned layout is
            // the key object that isViewFromObject matches and destroyItem removes.
            View imageLayout = inflater.inflate(com.calretor.office.R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            PhotoView imageView = (PhotoView) imageLayout.findViewById(com.calretor.office.R.id.image);
            String url = images.get(position);

            imageLoader.displayImage(url, imageView, options, null);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page view belongs to a key only when it is the same layout returned by
            // instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // The adapter adds nothing to saved state; the page index is kept separately under
            // STATE_POSITION.
            return null;
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_orignal_pic: {
                // Guards against a missing list or an index past its end before reading the URL.
                if (resultList != null && position < resultList.size()) {
                    Intent intent = new Intent(mContext, com.calretor.office.attend.ShowImageActivity.class);
                    // Every occurrence of "t_bgimg" in the URL becomes "bgimg", and the result is
                    // passed as the "url" extra to the attend package's ShowImageActivity.
                    intent.putExtra("url",resultList.get(position).replace("t_bgimg","bgimg"));
                    startActivity(intent);
                }
            }
            break;
            case R.id.download_orignal_pic: {
                download();
            }
            break;
        }
    }

    /**
     * 下载原始图片
     */
    private void download() {
        // Nothing happens, and no dialog is shown, when there is no list or the index is out of
        // range.
        if (resultList == null || position >= resultList.size()) {
            return;
        }
        final String url = resultList.get(position).replace("t_bgimg","bgimg");
        final Dialog dialog = new LoadingDialogBuilder().createDialog(this,"下载中...");
        dialog.show();
        // Created on the calling thread (the main thread, from onClick), so handleMessage runs
        // there, where dismissing the dialog and showing toasts are allowed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // Only a non-null bitmap is saved; a failed or empty fetch closes the dialog
                // and shows a failure message.
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        final Bitmap bitmap = (Bitmap) msg.obj;

                        // The file name comes from generateTimestampName, and the bitmap is saved
                        // at quality 100.
                        String dir = Environment.getExternalStorageDirectory().getPath()+"/18bg/Pictures/";
                        BitmapFileUtils.saveBitmap(mContext,dir+ BitmapFileUtils.generateTimestampName()+".jpg",bitmap,100);
                        ToastUtils.showToast(mContext,"图片保存到"+dir);
                    }catch (IOException e){
                        e.printStackTrace();
                        ToastUtils.showToast(mContext,"图片保存失败");
                    }
                } else {
                    ToastUtils.showToast(mContext,"图片下载失败");
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Bitmap bitmap;
                try {
                    bitmap = getNetBitmap(url);

                    // what is 1 even when the bitmap is null (non-200 response or undecodable
                    // data), so the handler's null check turns that into a failure toast.
                    msg.what = 1;
                    msg.obj = bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    // what -1 carries the exception, and handleMessage reports it as a failure.
                    msg.what = -1;
                    msg.obj = e;
                }

                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * 根据网络地址，获取网落图片
     */
    private Bitmap getNetBitmap(String url) throws Exception {
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        int count = 0;
        try {
            // At most three attempts with a one-second pause between them: failures on attempts 1
            // and 2 raise count to 1 and 2 and retry, and a third failure makes count 3 and
            // rethrows.
            while (count < 3) {
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    // A non-200 response leaves bitmap null and falls through to break, so it is
                    // not retried.
                    if (conn.getResponseCode() == 200) {
                        InputStream input = conn.getInputStream();
                        // decodeStream yields null when the data is not a decodable image, which
                        // the caller also treats as failure.
                        bitmap = BitmapFactory.decodeStream(input);
                        input.close();
                    }

                    break;
                } catch (Exception e) {
                    if (++count < 3) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        // The failed connection is closed before the next attempt replaces conn.
                        if (conn != null) {
                            conn.disconnect();
                        }
                        continue;
                    } else {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        } finally {
            // Closes the last connection whether the method returns a bitmap or rethrows.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 保存当前的位置
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pager != null) {
            // Reads the pager's current item rather than the field; onCreate restores it. Nothing
            // is saved when the list was empty and pager was never set.
            outState.putInt(STATE_POSITION, pager.getCurrentItem());
        }
    }


}
