/*
 * Pages through a list of local media files passed in the intent, showing .jpg files as images and
 * any other extension in a video player. It also lets the user copy the current file into a folder
 * named after the app on external storage. onCreate sets up the toolbar and a Facebook banner with
 * an AdMob view as fallback, then builds GalleryPagerAdapter over the items extra, starting at the
 * page given by the id extra. The menu action and the save button both pass the current page's
 * path to saveToGallery. Changing page or pausing calls JZVideoPlayer.releaseAllVideos.
 */
package com.kj.tvserial;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoPlayActivity extends AppCompatActivity {
    ViewPager viewPager;
    OfflineVideoPlayActivity.GalleryPagerAdapter pagerAdapter;
    /**
     * Paths from the items extra, indexed by page position; it stays empty when the extra is
     * absent, which gives zero pages.
     */
    ArrayList<String> filePaths;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Page index from the id extra, 0 by default.
     */
    int startPosition;
    AdRequest adRequest;
    com.facebook.ads.AdView bannerAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_offline_video_play);
        ButterKnife.bind(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        filePaths = new ArrayList<String>();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineVideoPlayActivity.this.finish();
                }
            });
        }
        adRequest = new AdRequest.Builder().build();
        // The listener's a callback hides the AdMob view.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a(int i) {
                super.a(i);
                adView.setVisibility(View.GONE);
            }
        });

       // The Facebook banner goes into banner_container at the 50dp banner height; its listener
       // below decides whether the AdMob view is shown.
       bannerAd = new com.facebook.ads.AdView(this, getResources().getString(R.string.facebook_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void c(com.facebook.ads.Ad ad) {

            }

            @Override
            public void b(com.facebook.ads.Ad ad) {

            }

            // On a Facebook banner error the AdMob view is made visible and handed adRequest
            // through its a method, so it stands in for the banner; the a callback below hides it
            // again.
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                adView.setVisibility(View.VISIBLE);
                adView.a(adRequest);

            }

            @Override
            public void a(com.facebook.ads.Ad ad) {
                adView.setVisibility(View.GONE);
            }
        });
        bannerAd.a();

        // When the extra is null, filePaths keeps the empty list created above, so getCount
        // returns 0.
        if (getIntent().getStringArrayListExtra("items") != null)
            filePaths = getIntent().getStringArrayListExtra("items");
        startPosition = getIntent().getIntExtra("id", 0);
        pagerAdapter = new OfflineVideoPlayActivity.GalleryPagerAdapter(this, filePaths);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index past the last page to the last page.
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a page releases every JZVideoPlayer, including the one on the page
                // just left, which ViewPager may keep alive as a neighbour.
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
            }
        });
    }


    /**
     * Asks the media scanner to index the copied file so gallery apps can list it; the mime type
     * is left null for the scanner to work out, and the completion callback does nothing.
     */
    private void refreshGallery(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    /**
     * Copies the file at fileName into a folder named after app_name under external storage,
     * keeping its name and creating the folder first. If a file of that name is already there,
     * nothing is copied and an Already Saved toast is shown. Example: a source ending in clip.mp4
     * is written as clip.mp4 in that folder.
     */
    public void saveToGallery(String fileName) {

        File src = new File(fileName);
        Log.e("*****************", "onCreate: -----------------------fileName" + src.getName());

        File f = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!f.exists()) {
            f.mkdirs();
        }
        File dst = new File(f, src.getName());
        File myFile = new File(fileName);
        long id = System.currentTimeMillis();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/UT" + id);
        if (!dst.exists()) {

            try {
                InputStream io = new FileInputStream(myFile);
                OutputStream out = new FileOutputStream(dst);
                // Copies in 1024-byte chunks until read returns -1 at end of file; each write uses
                // only the len bytes actually read.
                byte[] buf = new byte[1024];
                int len;
                while ((len = io.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }

                refreshGallery(dst.getAbsolutePath());

                Toast.makeText(this, "Saved In Gallery !", Toast.LENGTH_SHORT).show();

                io.close();
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
                // On a read or write error the partial copy is deleted, so a later save is not
                // refused as Already Saved; FileNotFoundException is caught first and skips this
                // delete.
                dst.delete();
            }

        } else {
            Toast.makeText(this, "Already Saved !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main2; its action_settings item is handled as a save in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Saves the file of the page now on screen.
            saveToGallery(filePaths.get(viewPager.getCurrentItem()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases video playback whenever the activity leaves the foreground.
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Builds one gallery_view_pager page per path and returns that page's root as the key object.
     * isViewFromObject and destroyItem cast the key to LinearLayout, so the layout's root must be
     * a LinearLayout.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        /**
         * Hold only the views of the page built most recently, because each instantiateItem
         * overwrites them.
         */
        ImageView imageView;
        JZVideoPlayerStandard videoPlayer;
        ArrayList<String> paths;

        public GalleryPagerAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // A null path list counts as zero pages.
            if (this.paths != null)
                return this.paths.size();
            else
                return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is its own key object, so a view matches only the page it was built
            // for.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.gallery_view_pager,
                    container, false);

            BitmapFactory.Options options = new BitmapFactory.Options();
            imageView = (ImageView) itemView.findViewById(R.id.img);
            videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);


            // The extension is the substring from the last dot, compared case-sensitively:
            // photo.jpg shows as an image, while photo.JPG, photo.png or clip.mp4 go to the video
            // player. For a path with no dot, lastIndexOf gives -1, which substring rejects with
            // an exception.
            String imageType = paths.get(position).substring(paths.get(position).lastIndexOf("."));

            if (imageType.equals(".jpg")) {
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(context).load(paths.get(position)).apply(new com.bumptech.glide.request.RequestOptions()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                ).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
            } else {
                // For other files Glide loads the same path into the player's thumbnail view, then
                // the path, 0 and an empty string are passed to setUp.
                com.bumptech.glide.Glide.with(context).load(paths.get(position)).apply(new com.bumptech.glide.request.RequestOptions()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                ).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(videoPlayer.thumbImageView);
                videoPlayer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                videoPlayer.setUp(paths.get(position), 0, "");

            }


            // The page must be added to the container here, since inflate was told not to attach
            // it.
            container.addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position,
                         Object object) {

            // Removes the page view that instantiateItem returned for this position.
            container.removeView((LinearLayout) object);
        }

    }

    /**
     * Bound to btnSave; it saves the current page's file the same way the menu action does.
     */
    @OnClick(R.id.btnSave)
    public void onSave(View view){
        saveToGallery(filePaths.get(viewPager.getCurrentItem()));
    }
}
