/*
 * Subclasses implement onExtractionComplete. Each extract call starts a new thread that parses the
 * video id, fetches and parses the stream list, then posts the result and a VideoMeta to the main
 * looper. mainHandler is fixed at construction from the context's main looper, so the callback
 * runs on the main thread whichever thread called extract.
 */
package com.kj.tvserial.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Finds the streams of a video from its watch URL. The host (YouTube's, or the one the setting in
 * ApiConfig names) answers get_video_info?video_id=&lt;id&gt; with one line per stream,
 * "itag,height,ext,url". The result is handed to onExtractionComplete on the main thread, keyed by
 * itag; it is null when the video has no streams or the host cannot be read.
 */
public abstract class VideoExtractor {

    private static final String YOUTUBE_HOST = "https://www.youtube.com/";

    private final Handler mainHandler;

    public VideoExtractor(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /**
     * Reads the stream list on a background thread. WebM streams are kept only with includeWebM.
     */
    public void extract(final String watchUrl, boolean parseDashManifest, final boolean includeWebM) {
        // Each call runs its own thread and produces exactly one callback, even when it fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String videoId = videoId(watchUrl);
                // A URL without an id skips the request, so the callback gets null streams and a
                // VideoMeta whose id is null.
                final SparseArray<YtFile> ytFiles = videoId == null ? null : readStreams(videoId, includeWebM);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onExtractionComplete(ytFiles, new VideoMeta(videoId));
                    }
                });
            }
        }).start();
    }

    /**
     * The v parameter of a watch URL, or the path of a youtu.be link.
     */
    private static String videoId(String watchUrl) {
        Uri uri = Uri.parse(watchUrl);
        // Short links carry the id as the path. Other URLs give the v query value, so a watch URL
        // with ?v=abc gives abc, and null when v is absent.
        if ("youtu.be".equals(uri.getHost())) {
            return uri.getLastPathSegment();
        }
        return uri.getQueryParameter("v");
    }

    private static SparseArray<YtFile> readStreams(String videoId, boolean includeWebM) {
        SparseArray<YtFile> ytFiles = new SparseArray<>();
        try {
            // The id is URL-encoded so unusual characters cannot break the query.
            URL url = new URL(ApiConfig.serverOr(YOUTUBE_HOST) + "get_video_info?video_id=" + URLEncoder.encode(videoId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A limit of 4 keeps any commas inside the URL. For example,
                    // 18,360,mp4,a?x=1,y gives the URL a?x=1,y.
                    String[] parts = line.split(",", 4);
                    if (parts.length < 4 || (!includeWebM && "webm".equals(parts[2]))) {
                        continue;
                    }
                    try {
                        // A non-numeric itag or height skips the line, and a repeated itag
                        // replaces the earlier stream.
                        Format format = new Format(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts[2]);
                        ytFiles.put(format.getItag(), new YtFile(format, parts[3]));
                    } catch (NumberFormatException e) {
                        // not a stream line
                    }
                }
                reader.close();
            } finally {
                // Runs on every path, including the early null return for a status other than 200.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
        // An empty list is reported as null, the same as a failed request.
        return ytFiles.size() > 0 ? ytFiles : null;
    }
}
