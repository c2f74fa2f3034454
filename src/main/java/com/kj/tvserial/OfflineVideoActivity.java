/*
 * Lists saved pictures and videos from a folder named after the app in external storage's root.
 * onCreate sets up a full-screen window and a toolbar with back navigation, then scans that folder
 * once on the main thread and keeps the paths that end in .jpg or .mp4. A non-empty result goes to
 * OfflineVideoAdapter, wrapped in CombinedAdAdapter with native ad ids; an empty result hides the
 * list behind an error image, a message and a toast.
 */
package com.kj.tvserial;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kj.tvserial.adapter.CombinedAdAdapter;
import com.kj.tvserial.adapter.OfflineVideoAdapter;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.util.SBApp;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoActivity extends AppCompatActivity{

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before inflation so Calligraphy fonts apply to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //Vars
    SBApp app;

    RecyclerView recyclerView;
    ImageView errorImage;
    TextView emptyText;
    /**
     * Absolute paths of the matching files, in the order listFiles returned them.
     */
    ArrayList<String> savedVideoPaths;
    OfflineVideoAdapter adapter;
    AdManager adManager;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Initialization
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video);


        recyclerView = (RecyclerView) findViewById(R.id.rvListing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        adManager = new AdManager(this);
        emptyText=(TextView) findViewById(R.id.txtError);
        errorImage=(ImageView)findViewById(R.id.imgError) ;
        toolbar.setTitle("My Saved Video & Picture");
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar can be null; the toolbar's up arrow then finishes
        // the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OfflineVideoActivity.this.finish();
                }
            });

        }

        layoutManager = new LinearLayoutManager(this);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //RecyclerView
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setLayoutManager(layoutManager);

        app = (SBApp) getApplication();

        //Variables
        savedVideoPaths = new ArrayList<>();

        //Getting path from App Directory
        String m_path = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
        // For example, with app_name "X" the path is the storage root followed by "/X". listFiles
        // returns null if that folder is missing or is not a directory, which the null check below
        // handles.
        File f = new File(m_path);

        File[] files = f.listFiles();


        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Extension of the file, or empty when the path has no dot
                int dotIndex = files[i].getAbsolutePath().lastIndexOf(".");
                // The suffix is taken from the whole absolute path, so "/r/X/a.mp4" gives ".mp4",
                // while a dotless name inside a dotted folder, such as "/r/a.b/c", gives ".b/c".
                String fileName = dotIndex >= 0 ? files[i].getAbsolutePath().substring(dotIndex) : "";
                Log.e("Files", "FileName:" + fileName);
                Log.e("Files", "FileName:" + files[i].getName());
                Log.e("Files", "FileName:" + files[i].getAbsolutePath());
                // The match is exact and case-sensitive, so ".MP4" or ".jpeg" files are skipped.
                if (fileName.equals(".jpg") || fileName.equals(".mp4")) {
                    savedVideoPaths.add(files[i].getAbsolutePath());
                }
            }
        }

            // Any match hides the empty-state layout and builds the list.
            if (savedVideoPaths.size() > 0) {

                /** Save File Message **/
                findViewById(R.id.msgLayout).setVisibility(View.GONE);

                //Adapters
                adapter = new OfflineVideoAdapter(this, savedVideoPaths, app);

                // Wraps the file adapter with ad ids from resources and the AdManager's manager,
                // with force loading turned off.
                CombinedAdAdapter ad = CombinedAdAdapter.CombinedAdBuilder.create(
                        getResources().getString(R.string.facebook_native_ad),
                        getResources().getString(R.string.appnext_native_id),
                        adapter, adManager.getAdManager()
                )
                        .setForceLoad(false)
                        .build();

                // The RecyclerView gets the wrapping adapter, not OfflineVideoAdapter directly.
                recyclerView.setAdapter(ad);

            } else {

                /** Set Error Image **/
                errorImage.setImageResource(R.drawable.no_img);

                // Empty state, also reached when the folder does not exist.
                emptyText.setText("Please Download Video Status !");

                /** Save File Message **/
                findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);

                Toast.makeText(this, "No Data Found !", Toast.LENGTH_SHORT).show();
            }


    }
}
