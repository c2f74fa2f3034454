// Stand-in for ExoPlayer's SimpleExoPlayer (not served here), under the names the app calls: a(j) prepares,
// a(y.b_2) adds a listener, a(boolean) sets play-when-ready, d() gets it, c() gets the playback state,
// a(long) seeks, p() gets the position, release() releases it. It renders nothing: preparing reads the media
// source's data on a background thread and reports buffering, then ready once the data opens, or the error
// when it cannot be read; results are reported on the main thread. A released player stops reading and
// reports nothing more.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.j.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class af implements y {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<y.b_2> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = 1;
    private long position;
    private volatile boolean released;

    af() {
    }

    public void a(final com.google.android.exoplayer2.g.j mediaSource) {
        setPlaybackState(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataSource data = mediaSource.open();
                    try {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setPlaybackState(3);
                            }
                        });
                        byte[] buffer = new byte[16 * 1024];
                        while (!released && data.read(buffer, 0, buffer.length) != -1) {
                            // The data is read through to the end, as playback would.
                        }
                    } finally {
                        data.close();
                    }
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playbackState = 1;
                            for (y.b_2 listener : listeners) {
                                listener.a(new h_2(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void a(y.b_2 listener) {
        listeners.add(listener);
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setPlaybackState(playbackState);
        }
    }

    public boolean d() {
        return playWhenReady;
    }

    public int c() {
        return playbackState;
    }

    public void a(long positionMs) {
        position = positionMs;
    }

    public long p() {
        return position;
    }

    public void release() {
        released = true;
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (y.b_2 listener : listeners) {
            listener.a(playWhenReady, playbackState);
        }
    }
}
