/*
 * Shows a bottom-sheet dialog that turns a video page link into a saved file and then shares it.
 * newInstance puts the link, title and share target into the arguments; onCreate copies them into
 * fields, and onViewCreated starts the card reveal and the extraction. Extraction either shares a
 * file already on disk or calls requestDownload, whose Retrofit callback starts a DownloadTask
 * that streams the body into the app-named folder while updating the progress views. shareVideo
 * scans the file into the media store and sends it by an intent chosen from shareTarget.
 * Dismissing the dialog stops the task, the pending call and the request helper.
 */
package com.kj.tvserial.fragments;

import okhttp3.ResponseBody;

import android.animation.Animator;
import android.content.Context;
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
import android.util.SparseArray;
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

import com.squareup.picasso.Picasso;
import com.kj.tvserial.R;
import com.kj.tvserial.ads.AdManager;
import com.kj.tvserial.listeners.MarkerListener;
import com.kj.tvserial.network.FileDownloadApi;
import com.kj.tvserial.network.RetrofitClient;
import com.kj.tvserial.util.CommonUtils;
import com.kj.tvserial.util.MediaConfig;
import com.kj.tvserial.util.VideoExtractor;
import com.kj.tvserial.util.VideoMeta;
import com.kj.tvserial.util.YtFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DownloadDialogFragment extends android.support.design.widget.BottomSheetDialogFragment implements MarkerListener {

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
  /**
   * Share route taken from the INDEX argument: 1, 2 and 4 each pin the send intent to one app
   * package, and any other value opens a system chooser.
   */
  private int shareTarget;
  /**
   * Created in onCreateView; shareVideo shows an interstitial through it once the media scan
   * reports back.
   */
  AdManager shareHelper;

  private int totalSizeMb;
  /**
   * These are written by DownloadTask on its worker thread after each chunk, and read by the
   * runnable it posts, to format the "Preparing x/y MB" label.
   */
  private double totalSizeMbExact;
  private double downloadedMb;
  @BindView(R.id.txtTotalSize)
  TextView txtTotalSize;


  /**
   * Built once per fragment from the shared Retrofit instance; only requestDownload uses it.
   */
  private final FileDownloadApi fileApi = RetrofitClient.getRetrofit().create(FileDownloadApi.class);

  private String link, title;

  /**
   * Kept so that onDismiss can cancel a request still waiting for its response; onFailure then
   * sees isCanceled and stays silent.
   */
  private retrofit2.Call<ResponseBody> downloadCall;
  /**
   * Created in onCreate and cancelled in both onCancel and onDismiss.
   */
  private VideoRequestManager cancelHelper;
  /**
   * The bundle keys LINK, TITLE and INDEX must match the ones onCreate reads; INDEX becomes
   * shareTarget.
   */
  public static DownloadDialogFragment newInstance(String link, String title, int target) {
    DownloadDialogFragment frag = new DownloadDialogFragment();
    Bundle args = new Bundle();
    args.putString("LINK", link);
    args.putString("TITLE", title);
    args.putInt("INDEX", target);
    frag.setArguments(args);
    return frag;
  }

  private void shareVideo(final YtFile ytFile) {
    // Rebuilds the path DownloadTask writes to, from the app-named folder, the title field and the
    // format's extension, so the scan targets that same file.
    File ff = videoFile(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name)), title, ytFile.getFormat().getExt());
    // The share intent is built only after the scan reports back; passing null for MIME types lets
    // the scanner infer them from the file.
    MediaScannerConnection.scanFile(getActivity(), new String[]{ff.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

      @Override
      public void onScanCompleted(String path, Uri uri) {
        // runOnUiThread keeps the toast and the ad on the main thread, whatever thread delivers
        // this callback; shareVideo itself can also be called from DownloadTask's worker thread.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(getActivity(), "Ready to share 😎", Toast.LENGTH_SHORT).show();
            shareHelper.showInterstitial();
          }
        });
        // The shared text is a string resource line plus a store link built from this app's
        // package name in lower case.
        String mAppSharingContent = "\n\n" + getString(R.string.save_image_created) +
                " App\n\n" + "Download app get awesome video status !\n\n" +
                " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH) + "";

        // The authority must match the FileProvider declared for this app; the content Uri lets
        // the receiving app read the file without a raw path.
        final Uri myBulb = FileProvider.getUriForFile(getActivity(), "com.kj.tvserial.provider", ff);
        // Every branch calls dismiss() before startActivity; if the pinned app is missing,
        // ActivityNotFoundException is caught and a toast reports it instead.
        if (shareTarget == 1) {
          try {
            dismiss();
            Intent whatsappIntent = new Intent("android.intent.action.SEND");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("video/*");
            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, mAppSharingContent);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, myBulb);
            startActivity(whatsappIntent);
          } catch (android.content.ActivityNotFoundException ex) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {

                Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
              }
            });

          }

        } else if (shareTarget == 2) {

          try {
            dismiss();
            Intent instagramIntent = new Intent("android.intent.action.SEND");
            instagramIntent.setPackage("com.instagram.android");
            instagramIntent.setType("video/*");
            instagramIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
            instagramIntent.putExtra(Intent.EXTRA_TEXT, mAppSharingContent);
            instagramIntent.putExtra(Intent.EXTRA_STREAM, myBulb);
            startActivity(instagramIntent);
          } catch (android.content.ActivityNotFoundException ex) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {

                Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
              }
            });

          }
        } else if (shareTarget == 4) {

          try {
            dismiss();
            Intent facebookIntent = new Intent("android.intent.action.SEND");
            facebookIntent.setPackage("com.facebook.katana");
            facebookIntent.setType("video/*");
            facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
            facebookIntent.putExtra(Intent.EXTRA_TEXT, mAppSharingContent);
            facebookIntent.putExtra(Intent.EXTRA_STREAM, myBulb);
            startActivity(facebookIntent);
          } catch (android.content.ActivityNotFoundException ex) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {

                Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
              }
            });
          }
        } else {
          // Any target other than 1, 2 or 4, such as 0 or 3, falls back to an unpinned send
          // wrapped in a chooser.
          try {
            dismiss();
            Intent oIntent = new Intent("android.intent.action.SEND");
            oIntent.setType("video/*");
            oIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
            oIntent.putExtra(Intent.EXTRA_TEXT, mAppSharingContent);
            oIntent.putExtra(Intent.EXTRA_STREAM, myBulb);
            startActivity(Intent.createChooser(oIntent, "Share Video Status"));
          } catch (android.content.ActivityNotFoundException ex) {
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {

                Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
              }
            });

          }
        }
      }
    });
  }

  private void downloadVideo(String mLlink, final String mTitle) {
    new VideoExtractor(getActivity()) {
      @Override
      public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
        // Extraction finishes asynchronously, so the fragment may already be detached;
        // getResources and getActivity below need it attached, so the method stops here.
        if (!isAdded()) return;
        // Only the first itag 22 entry that meets the height rule is used, and the method returns
        // right after it. If ytFiles is null or has no such entry, the dialog closes with a
        // message.
        if (ytFiles != null) {
          for (int i = 0; i < ytFiles.size(); i++) {
            int itag = ytFiles.keyAt(i);

            YtFile ytFile = ytFiles.get(itag);


            // itag 22 with a height of at least 360, or a height of -1
            if (ytFile.getFormat().getItag() == 22 && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {

              Log.e("url", ytFile.getUrl());
              // The app-named folder is created if it is missing, before the target path is built
              // from the title and the extension.
              File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" +
                      DownloadDialogFragment.this.getResources().getString(R.string.app_name));
              if (!mediaStorageDir.exists())
                mediaStorageDir.mkdirs();

              // A file already at that path is shared at once, with no network request.
              final File file = videoFile(mediaStorageDir, mTitle, ytFile.getFormat().getExt());

              if (file.exists()) {
                shareVideo(ytFile);
                return;
              }
              requestDownload(ytFile, mTitle, DownloadDialogFragment.this.getActivity());
              return;

            }
          }
        }
        downloadFailed();
      }
    }.extract(mLlink, true, false);

  }

  /**
   * Shared by the missing-stream case, an unsuccessful response, a failed call and a failed task;
   * dismiss() also brings onDismiss's cleanup.
   */
  private void downloadFailed() {
    dismiss();
    Toast.makeText(getActivity(), "unable to download", Toast.LENGTH_SHORT).show();
  }

  private void animateCardReveal(View dialog) {
    // Posted to the view's queue so that the card has been laid out before its edges and size are
    // read.
    dialog.post(new Runnable() {
      @Override
      public void run() {
        final View cardView = cardDownload;
        // The centre x is a quarter of the card's right edge and the centre y is top plus bottom;
        // the radius comes from the larger horizontal and vertical spans. Example: left 0, right
        // 400, top 0 and bottom 300 give cx 100, cy 300 and a radius of hypot(300, 300), about
        // 424.
        int cx = (cardView.getRight() / 4);
        int cy = (cardView.getTop() + cardView.getBottom());
        final Animator animator = android.view.ViewAnimationUtils.createCircularReveal(cardView, cx, cy, 0, (float) Math.hypot(Math.max(cx, cardView.getWidth() - cx), Math.max(cy, cardView.getHeight() - cy)));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();

      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // Inflated with no parent; ButterKnife.bind then fills the @BindView fields that
    // onActivityCreated and DownloadTask rely on.
    View dialog = inflater.inflate(R.layout.vl_dialogfragment_download_status, null);
    ButterKnife.bind(this, dialog);
    shareHelper=new AdManager(getActivity());

    return dialog;

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both steps start only once the view exists; link and title were already set in onCreate,
    // which runs earlier in the lifecycle.
    animateCardReveal(view);
    downloadVideo(link, title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(1, R.style.MyDialog);

    // Read the values passed in newInstance.
    Bundle mArgs = getArguments();
    // Requires creation through newInstance; without arguments, mArgs is null and these reads
    // throw.
    link = mArgs.getString("LINK");
    title = mArgs.getString("TITLE");
    shareTarget = mArgs.getInt("INDEX");
    cancelHelper = new VideoRequestManager(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView, so the bound scene view exists when Picasso loads
    // MediaConfig.SCENE_IMAGE into it.
    Picasso.get().load(MediaConfig.SCENE_IMAGE).into(scene);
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
    // Called when the user cancels the dialog, for instance with back; onDismiss follows and calls
    // cancel again.
    cancelHelper.cancel();

  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    Log.d("dialog", "onDismiss");
    // Only a task that is still RUNNING is cancelled. With cancel(true), either the isCancelled
    // check or the read error path deletes the partial file. A cancelled AsyncTask skips
    // onPostExecute, so no failure toast follows.
    if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
      downloadTask.cancel(true);
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {

          Toast.makeText(getActivity(), "Download Cancelled ! \uD83D\uDE0F ", Toast.LENGTH_SHORT).show();
        }
      });

    }
    if (downloadCall != null) downloadCall.cancel();
    cancelHelper.cancel();

  }

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() != null) {
      // Locks portrait while the dialog is resumed; onPause hands orientation back to the sensor.
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (getActivity() != null) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
  }

  /**
   * The existing-file check is repeated here because this method is public. Without a network
   * nothing happens; a failed response check or call closes the dialog with a message.
   */
  public void requestDownload(YtFile ytFile, String mTitle ,Context context) {
    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" +
            getResources().getString(R.string.app_name));
    if (!mediaStorageDir.exists())
      mediaStorageDir.mkdirs();

    // Uses the same path rule as downloadVideo and DownloadTask, so an earlier finished download
    // is reused.
    final File file = videoFile(mediaStorageDir, mTitle, ytFile.getFormat().getExt());

    if (file.exists()) {
      shareVideo(ytFile);
      return;
    }
    if (CommonUtils.isNetworkAvailable()) {
      downloadCall = fileApi.downloadFile(ytFile.getUrl());

      // enqueue sends the request off the main thread; Retrofit on Android delivers these
      // callbacks on the main thread, which is where AsyncTask.execute must be called.
      downloadCall.enqueue(new retrofit2.Callback<ResponseBody>() {
        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

          if (response.isSuccessful()) {
            // The response is handed over unread, so its streaming body is consumed on the task's
            // worker thread; the arguments go in the order doInBackground casts them.
            downloadTask = new DownloadTask();
            downloadTask.execute(response, ytFile);

          } else {
            downloadFailed();
          }
        }

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
          t.printStackTrace();
          if (!call.isCanceled()) downloadFailed();
        }
      });
    }
  }

  /**
   * Set in onResponse; onDismiss checks it to stop a running download.
   */
  DownloadTask downloadTask;

  /**
   * Joins the name and extension and turns path separators into underscores, so a title cannot
   * create subfolders. Example: title "A/B" with ext "mp4" gives "A_B.mp4" inside dir.
   */
  private static File videoFile(File dir, String name, String ext) {
    String fileName = (name + "." + ext).replace(File.separatorChar, '_').replace('/', '_');
    return new File(dir, fileName);
  }

  /**
   * Raw AsyncTask that takes the Retrofit response and the chosen YtFile, in that order, and
   * writes the body to the video file; it reports errors through the failed flag.
   */
  private class DownloadTask extends AsyncTask {
    /**
     * Set on a file-open or read error; onPostExecute turns it into downloadFailed on the main
     * thread.
     */
    private boolean failed;

    protected Void doInBackground(Object... objects) {
      retrofit2.Response<ResponseBody> response = (retrofit2.Response<ResponseBody>) objects[0];
      YtFile ytFile = (YtFile) objects[1];
      InputStream input;
      OutputStream output;

      int count;
      double total = 0;
      byte data[] = new byte[4096];
      // The byte count announced by the response, used as the divisor for the percentage and the
      // MB total.
      long fileLength = response.body().contentLength();

      // download the file


      input = new BufferedInputStream(response.body().byteStream(), 8192);

      File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" +
              getResources().getString(R.string.app_name));
      if (!mediaStorageDir.exists())
        mediaStorageDir.mkdirs();
      // Uses the title field, which matches the path that shareVideo later scans.
      final File file = videoFile(mediaStorageDir, title, ytFile.getFormat().getExt());

      // If the file cannot be opened, the body is closed and the task ends with failed set.
      try {
        output = new FileOutputStream(file);
      } catch (FileNotFoundException fe) {
        output = null;
        fe.printStackTrace();
        response.body().close();
        failed = true;
        return null;
      }


      try {
        // Reads up to 4096 bytes per pass until the end of the stream, and checks for cancellation
        // before each write.
        while ((count = input.read(data)) != -1) {
          if (isCancelled()) {
            // On cancel, the partly written file is deleted before leaving the loop; the streams
            // are still closed below.
            if (file.exists()) {
              boolean deleted = file.delete();
              String mesage;
              if (deleted) {
                mesage = "file Deleted :" + file.getPath();
              } else {
                mesage = "file not Deleted :" + file.getPath();
              }
              Log.e("Fabric", mesage);

            }
            Log.e("Fabric", "doInBackground: Download Canceled And Break From Loop");
            break;
          }
          total += count;
          // Progress is recomputed after each chunk. Example: 3,145,728 of 12,582,912 bytes gives
          // 25 %, shown as 3.00 of 12.00 MB.
          totalSizeMb = (int) (fileLength / (Math.pow(1024, 2)));
          final int progress = (int) ((total * 100) / fileLength);
          downloadedMb = (total / (Math.pow(1024, 2)));
          totalSizeMbExact = (fileLength / (Math.pow(1024, 2)));
          // View updates are posted to the main thread; the progress bar becomes visible on the
          // first chunk.
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              txtTotalSize.setText("Preparing " + String.format("%.2f", downloadedMb) + "/" + String.format("%.2f", totalSizeMbExact) + "MB");
              txtSize.setText(String.valueOf(progress) + " %");
              splash_screen_progress_bar.setVisibility(View.VISIBLE);
              splash_screen_progress_bar.setProgress(progress);


            }
          });
          output.write(data, 0, count);
        }
      } catch (IOException e) {
        e.printStackTrace();
        // A read or write error deletes the partial file, so the exists check in a later attempt
        // will not share it as finished.
        file.delete();
        failed = true;
      }
      // The streams are closed after the loop in all cases; sharing happens only for a download
      // that was neither cancelled nor failed.
      try {

        input.close();
        output.flush();
        output.close();
        if (!isCancelled() && !failed) {
          // shareVideo is called from this worker thread; its UI work goes through runOnUiThread.
          shareVideo(ytFile);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Object result) {
      // Runs on the main thread, and only for tasks that were not cancelled.
      if (failed) downloadFailed();
    }

    protected void onProgressUpdate(Integer... progress) {
      super.onProgressUpdate(progress);

      publishProgress(new Integer[]{progress[0]});


    }
  }

}
