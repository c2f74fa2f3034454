// Stand-in for ExoPlayer's Player (com.google.android.exoplayer2, not served here), under the name the app
// calls; b_2 is its EventListener.
package com.google.android.exoplayer2;

public interface y {

    /**
     * Player events, under the names the app overrides: a(ag, Object, int) timeline changed, a(r, g) tracks
     * changed, b(boolean) loading changed, a(boolean, int) player state changed (1 idle, 2 buffering, 3 ready,
     * 4 ended), a_(int) repeat mode changed, a_(boolean) shuffle mode changed, b(int) position discontinuity,
     * a(w) playback parameters changed, g_() seek processed, a(h_2) player error.
     */
    interface b_2 {

        void a(ag timeline, Object manifest, int reason);

        void a(com.google.android.exoplayer2.g.r trackGroups, com.google.android.exoplayer2.i.g trackSelections);

        void b(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void a_(int repeatMode);

        void a_(boolean shuffleModeEnabled);

        void b(int reason);

        void a(w playbackParameters);

        void g_();

        void a(h_2 error);
    }
}
