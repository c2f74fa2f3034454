// Stand-in for ExoPlayer's SimpleExoPlayer (not served here): a(MediaSource) prepares,
// a(Player.EventListener) adds a listener, a(boolean) sets play-when-ready, d() gets it, c() gets the
// playback state, a(long) seeks, p() gets the position, release() releases it. It renders nothing: preparing
// reads the media source's data on a background thread and reports buffering, then ready once the data opens,
// or the error when it cannot be read; results are reported on the main thread. A released player stops
// reading and reports nothing more.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = 1;
    private long position;
    private volatile boolean released;

    SimpleExoPlayer() {
    }

    public void a(final com.google.android.exoplayer2.source.MediaSource mediaSource) {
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
                        // Reaching the end of the data reports nothing here, whereas ExoPlayer
                        // moves to state 4, ended.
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
                            for (Player.EventListener listener : listeners) {
                                listener.onPlayerError(new ExoPlaybackException(e));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void a(Player.EventListener listener) {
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
        // Seeking only stores the value, and p() returns it unchanged while playing, unlike
        // ExoPlayer, where the position advances during playback.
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
        for (Player.EventListener listener : listeners) {
            listener.a(playWhenReady, playbackState);
        }
    }
}
