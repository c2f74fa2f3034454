/*
 * Downloads a video from a link passed in the fragment arguments into a folder named after the app
 * on external storage, shows its progress in a bottom sheet, then media-scans the file and opens a
 * share intent. onCreate reads the link, file name and share target; onViewCreated starts the
 * reveal animation and calls startDownload. startDownload either reuses an existing file or
 * enqueues a Retrofit call whose successful response is handed to DownloadTask, which streams the
 * body to disk on a background thread and ends in scanAndShareFile. The progress fields are
 * written by the task and read by runnables posted to the UI thread. onDismiss cancels whichever
 * stage is still running.
 */
package com.kj.tvserial.fragments;

import okhttp3.ResponseBody;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Response;

import com.squareup.picasso.Picasso;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kj.tvserial.R;
import com.kj.tvserial.network.FileDownloadApi;
import com.kj.tvserial.network.RetrofitClient;
import com.kj.tvserial.util.CommonUtils;
import com.kj.tvserial.util.MediaConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MusicallyVideoDownloaderFragment extends android.support.design.widget.BottomSheetDialogFragment {

    /**
     * These six views are filled by ButterKnife.bind in onCreateView through the generated binding
     * class; each lookup is required, so a layout without one of these ids fails at bind time
     * rather than later with a null view.
     */
    @BindView(R.id.cardDownload)
    CardView cardDownload;
    @BindView(R.id.layoutProgress)
    RelativeLayout layoutProgress;
    @BindView(R.id.scene)
    ImageView scene;
    @BindView(R.id.txtSize)
    TextView txtSize;
    @BindView(R.id.splash_screen_progress_bar)
    ProgressBar splash_screen_progress_bar;
    @BindView(R.id.txtTotalSize)
    TextView txtTotalSize;

    /**
     * Created once per fragment instance from the shared Retrofit client; downloadFile returns a
     * call whose body DownloadTask reads as a stream.
     */
    private final FileDownloadApi apiService = RetrofitClient.getRetrofit().create(FileDownloadApi.class);
    /**
     * linkUrl and title come from the "LINK" and "TITLE" arguments; title is used as the file name
     * inside the app folder, so a repeated title maps to the same file and skips the download.
     */
    private String linkUrl;
    private String title;

    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Written by DownloadTask on its background thread for every chunk and read by the runnable it
     * posts; totalMegabyteWhole holds the size truncated to whole megabytes, the doubles keep the
     * fraction.
     */
    private int totalMegabyteWhole;
    private double downloadedMegabytes;
    private double totalMegabytes;

    /**
     * Both handles are kept so onDismiss can stop either stage: the HTTP call before a response
     * arrives, or the task while it writes the file.
     */
    MusicallyVideoDownloaderFragment.DownloadTask downloadTask;
    private retrofit2.Call<ResponseBody> downloadCall;

    /**
     * Values 1, 2 and 4 send the video to a fixed app package; any other value, including 0 when
     * "INDEX" is absent, opens a system chooser.
     */
    private int shareTarget;


    //------------------ Download video from link ------------------

    private void startDownload(String url, String title) {
        Log.e("----------", "initDownload: In");
        // The folder is the external storage root plus the app name; scanAndShareFile and
        // DownloadTask build the same path, so all three must change together.
        File mFileTemp = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!mFileTemp.exists()) {
            mFileTemp.mkdirs();
        }

        File file = new File(mFileTemp, title);
        // A file already present under this title is shared directly, without a network request or
        // progress updates.
        if (file.exists()) {
            scanAndShareFile(title);
        } else if (CommonUtils.isNetworkAvailable()) {
            // The call runs asynchronously; Retrofit delivers the callbacks on the main thread,
            // which is why reading the body is passed on to an AsyncTask instead of being done
            // here.
            downloadCall = apiService.downloadFile(url);
            downloadCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Switches the bar from the spinner mode set in onCreateView to percent
                        // mode before the task starts reporting.
                        splash_screen_progress_bar.setIndeterminate(false);

                        if (!url.equals(null)) {
                            downloadTask = new DownloadTask();
                            downloadTask.execute(response);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    Toast.makeText(getActivity(), "no url found to download", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        dismiss();
                        Toast.makeText(getActivity(), "unable to download", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    // onDismiss cancels this call, and a cancelled call also reaches onFailure;
                    // returning here keeps that path from calling dismiss again and showing an
                    // error toast.
                    if (call.isCanceled()) return;
                    dismiss();
                    Toast.makeText(getActivity(), "unable to download", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } else {
            dismiss();
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void revealCard(View view) {
        // Posted so it runs after layout, when the card's edges have real values. Example: a card
        // with top 0, bottom 400, right and width 800 gives cx 200, cy 400 and a radius of
        // hypot(600, 400), about 721 pixels.
        view.post(new Runnable() {
            @Override
            public void run() {
                // get the center for the clipping circle
                int cx = cardDownload.getRight() / 4;
                int cy = (cardDownload.getTop() + cardDownload.getBottom());

                // get the final radius for the clipping circle
                float finalRadius = (float) Math.hypot(Math.max(cx, cardDownload.getWidth() - cx), Math.max(cy, cardDownload.getHeight() - cy));

                // create the animator for this view (the start radius is zero)
                Animator anim = android.view.ViewAnimationUtils.createCircularReveal(cardDownload, cx, cy, 0, finalRadius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500);
                anim.start();
            }
        });
    }

    /**
     * Registers the finished file with the media scanner, then builds the share intent inside the
     * scan callback, so the share starts only after the scan completes. The callback is not on the
     * UI thread, which is why every toast here is posted through runOnUiThread. It is called both
     * from startDownload and from DownloadTask's background thread.
     */
    private void scanAndShareFile(final String title) {
        final File mFileTemp = new File(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name)), title);

        MediaScannerConnection.scanFile(getActivity(), new String[]{mFileTemp.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void run() {
                        Toast.makeText(getActivity(), "Ready to share \ud83d\ude0e", Toast.LENGTH_SHORT).show();

                        // The AdMob interstitial is tried only when fbInterstitial.c() returns
                        // false.
                        if (fbInterstitial.c()) fbInterstitial.d();
                        else {
                            if (adMobInterstitial.a())
                                adMobInterstitial.b();
                        }
                    }
                });

                // Sent as EXTRA_TEXT alongside the video; the package name is lower-cased with
                // Locale.ENGLISH so the store link does not change with the device language.
                String message = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH);

                // The authority must match a FileProvider declared in the manifest with a path
                // covering this folder, otherwise getUriForFile throws IllegalArgumentException.
                Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.kj.tvserial.provider", mFileTemp);

                // Each targeted branch dismisses the sheet and then starts an ACTION_SEND limited
                // to one package; if that package is not installed, startActivity throws
                // ActivityNotFoundException and a toast naming the app is shown instead.
                if (shareTarget == 1) {
                    try {
                        dismiss();
                        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, apkUri);
                        startActivity(whatsappIntent);
                    }//try
                    catch (ActivityNotFoundException ex) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }//catch
                }//if
                else if (shareTarget == 2) {
                    try {
                        dismiss();
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setPackage("com.instagram.android");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, apkUri);
                        startActivity(whatsappIntent);
                    }//try
                    catch (ActivityNotFoundException ex) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }//catch
                }//else if
                else if (shareTarget == 4) {
                    try {
                        dismiss();
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setPackage("com.facebook.katana");
                        whatsappIntent.setType("video/*");
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, apkUri);
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }//catch
                }//else if
                else {
                    try {
                        dismiss();
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("video/*");
                        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, apkUri);
                        startActivity(Intent.createChooser(whatsappIntent, "Share Video Status"));
                    } catch (ActivityNotFoundException ex) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }//catch
                }//else
            }//onScanCompleted
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog supplies the window, so no parent is passed; the bar stays indeterminate
        // until startDownload receives a successful response.
        View v = inflater.inflate(R.layout.vl_dialogfragment_download_status, null);
        ButterKnife.bind(this, v);

        splash_screen_progress_bar.setVisibility(View.VISIBLE);
        splash_screen_progress_bar.setIndeterminate(true);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a null link only a toast is shown and the sheet stays open, since no call or task
        // is started.
        revealCard(view);
        Log.e("----------", "onViewCreated: Link -------------------------------- " + linkUrl);
        Log.e("----------", "onViewCreated: Title -------------------------------- " + title);

        if (linkUrl != null) {
            startDownload(linkUrl, title);
        } else { // no link to download: show an error toast
            Toast.makeText(getActivity(), "No Link Found For Downloading", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.MyDialog); // style 1: no title

        // getArguments() must be non-null, so the fragment has to be created with a Bundle holding
        // these keys; a missing "INDEX" reads as 0.
        linkUrl = getArguments().getString("LINK");
        title = getArguments().getString("TITLE");
        shareTarget = getArguments().getInt("INDEX");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ads are created here rather than in onCreate because they need the activity;
        // scanAndShareFile expects both fields to be set by the time a scan finishes.
        Picasso.get().load(MediaConfig.SCENE_IMAGE).into(scene);

        fbInterstitial = new InterstitialAd(getActivity(), getString(R.string.facebook_interstitial_ad_id));
        fbInterstitial.a(new InterstitialAdListener() {
            @Override
            public void c(com.facebook.ads.Ad ad) {
            }

            @Override
            public void a(com.facebook.ads.Ad ad) {
            }

            @Override
            public void b(com.facebook.ads.Ad ad) {
            }

            @Override
            public void d(com.facebook.ads.Ad ad) {
            }

            @Override
            public void e(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }
        });

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
        adMobInterstitial.a(getString(R.string.admob_interstitial_ad));
        adMobInterstitial.a(new com.google.android.gms.ads.AdRequest.Builder().build());
        // In this listener, a(int) calls fbInterstitial.a() and c() builds a fresh AdRequest for
        // adMobInterstitial; the other callbacks are empty.
        adMobInterstitial.a(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void a(int i) {
                fbInterstitial.a();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
                adMobInterstitial.a(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            }

            @Override
            public void d() {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("dialog", "onDismiss");

        // cancel(true) sets the flag that doInBackground checks for each chunk, which makes the
        // loop delete the partial file and skip sharing.
        if (downloadTask != null) {
            if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                downloadTask.cancel(true);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Download Cancelled ! \ud83d\ude0f ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Cancelling the HTTP call covers the window before a response exists; its onFailure then
        // returns early because isCanceled() is true.
        if (downloadCall != null) downloadCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is held in portrait while the sheet is in the foreground and returned to
        // sensor-driven rotation in onPause.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onDestroy() {
        // fbInterstitial is still null if onActivityCreated never ran, hence the check.
        if (fbInterstitial != null) {
            fbInterstitial.b();
        }
        super.onDestroy();
    }

    //---------------------------------- writes the response body to a file and reports progress ----------------------------------

    private class DownloadTask extends AsyncTask<Response<ResponseBody>, Integer, Void> {
        /**
         * Set on the background thread and read in onPostExecute on the UI thread; AsyncTask makes
         * writes in doInBackground visible there.
         */
        private boolean failed;

        @Override
        protected Void doInBackground(Response<ResponseBody>... param) {

            // Only a successful response reaches this task, so its body is present.
            Response<ResponseBody> response = param[0];
            InputStream input = null;
            long downloaded = 0, fileSize;
            int n;
            byte[] buffer = new byte[4096];

            // contentLength() is -1 when the server sends no length, and the size and percent
            // values below are computed from it as is. Example: a 10 MiB body after 5,242,880
            // bytes gives percent 50, 5.00 downloaded and 10.00 total, shown as "Downloading
            // 5.00/10.00MB" and "50 %".
            fileSize = response.body().contentLength();
            input = new BufferedInputStream(response.body().byteStream(), 8192);

            File mFileTemp = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!mFileTemp.exists()) {
                mFileTemp.mkdirs();
            }
            File file = new File(mFileTemp, title);

            OutputStream output = null;
            try {
                // FileOutputStream truncates a file of the same name; if it cannot be opened, the
                // body is closed to release the connection and failed makes onPostExecute report
                // the error.
                output = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                response.body().close();
                failed = true;
                return null;
            }

            try {
                while (true) {
                    n = input.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    // Checked after each read and before writing; the partial file is deleted so a
                    // later startDownload will not find it and share it as complete.
                    if (isCancelled()) {
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            if (deleted) {
                                Log.e("----------", "file Deleted :" + file.getPath());
                            } else {
                                Log.e("----------", "file not Deleted :" + file.getPath());
                            }
                        }
                        Log.e("----------", "doInBackground: Download Canclled And Break From Loop");
                        break;
                    }

                    downloaded += n;

                    totalMegabyteWhole = (int) (fileSize / Math.pow(1024.0, 2));
                    final int percent = (int) (downloaded * 100.0 / fileSize);

                    downloadedMegabytes = downloaded / Math.pow(1024.0, 2);
                    totalMegabytes = (fileSize / Math.pow(1024.0, 2));

                    // A runnable is posted for every 4096-byte chunk; percent is captured per
                    // chunk, but the megabyte fields are read when the runnable runs, so they can
                    // be ahead of the percent shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtTotalSize.setText("Downloading " + String.format("%.2f", downloadedMegabytes) + "/" + String.format("%.2f", totalMegabytes) + "MB");
                            txtSize.setText(String.valueOf(percent) + " %");
                            splash_screen_progress_bar.setVisibility(View.VISIBLE);
                            splash_screen_progress_bar.setProgress(percent);
                        }
                    });

                    // The chunk is written only after the cancel check, so a cancelled read is
                    // never appended.
                    output.write(buffer, 0, n);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial file on any read or write error; failed makes onPostExecute
                // dismiss the sheet with an error toast.
                file.delete();
                failed = true;
            }

            // Every path reaching this point has both streams open, so they are closed here before
            // the scan is started from this background thread.
            try {
                input.close();
                output.flush();
                output.close();
                // a cancelled download has been deleted, so there is nothing to share
                if (!isCancelled() && !failed) {
                    scanAndShareFile(title);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread and only for a task that was not cancelled, since AsyncTask
            // calls onCancelled instead in that case.
            if (failed) {
                dismiss();
                Toast.makeText(getActivity(), "unable to download", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            publishProgress(progress[0]);
        }
    }
}
