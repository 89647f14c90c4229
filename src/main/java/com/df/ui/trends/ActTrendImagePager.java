/*
 * Full-screen pager for a set of images passed in the intent. onCreate configures the shared
 * ImageLoader, turns the "images" extra into a URL array and hands it to ImagePagerAdapter on a
 * HackyViewPager with a circle indicator. The current page is saved in onSaveInstanceState and
 * read back in onCreate, so a recreated screen returns to the same image.
 */
package com.df.ui.trends;

import android.app.Activity;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.df.bg.util.DataParser;
import com.df.ui.bbs.ReplyListAdapter;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.image.viewpagerindicator.CirclePageIndicator;
import com.df.ui.util.image.viewpagerindicator.HackyViewPager;
import com.df.ui.util.image.viewpagerindicator.PageIndicator;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActTrendImagePager extends Activity {

    LinkedList imageItems = new LinkedList();
    List imageUrls = new ArrayList();
    HackyViewPager viewPager;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions displayOptions;

    PageIndicator pageIndicator;
    
    public ActTrendImagePager() {
        super();
        displayOptions = ImageOptions.image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.ac_image_pager);
        // Re-initialises the singleton loader on each create, with one cached size per image in
        // memory, MD5-named disk cache files and the newest requests loaded first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        Bundle bundle = getIntent().getExtras();
        String images = bundle.getString("images");
        String flag = bundle.getString("type");
        // Reply images use ReplyListAdapter's own URL parsing. Any other type is parsed as
        // ImageItems, and each URL has "xx_bgimg" replaced by "x_bgimg", e.g. ".../xx_bgimg/a.jpg"
        // becomes ".../x_bgimg/a.jpg".
        if ("BBSReply".equals(flag)) {
            imageUrls = ReplyListAdapter.getImageUrls(images);
        } else {
            imageItems = DataParser.ImageParser.parseImages(images);
            for (int i = 0; i < imageItems.size(); i++) {
                imageUrls.add(((com.df.bg.view.model.ImageItem) imageItems.get(i)).getUrl()
                        .replace("xx_bgimg", "x_bgimg"));
            }
        }
        String[] imgUrls = (String[]) imageUrls.toArray(new String[] {});
        // Starts at the "image_index" extra, or 0 if it is absent; after recreation the saved
        // "STATE_POSITION" takes over.
        int pagerPosition = bundle.getInt("image_index", 0);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter(this, imgUrls, this));
        viewPager.setCurrentItem(pagerPosition);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }
}
