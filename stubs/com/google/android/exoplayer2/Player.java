// Stand-in for ExoPlayer's Player (com.google.android.exoplayer2, not served here) and its EventListener.
package com.google.android.exoplayer2;

public interface Player {

    /**
     * Player events; these members keep the letters the app overrides under: b(boolean) loading
     * changed, a(boolean, int) player state changed (1 idle, 2 buffering, 3 ready, 4 ended), a_(int) repeat mode
     * changed, a_(boolean) shuffle mode changed, b(int) position discontinuity, g_() seek processed.
     */
    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections);

        void b(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void a_(int repeatMode);

        void a_(boolean shuffleModeEnabled);

        void b(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void g_();

        void onPlayerError(ExoPlaybackException error);
    }
}
