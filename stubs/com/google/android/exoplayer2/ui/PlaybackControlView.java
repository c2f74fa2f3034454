// Stand-in for ExoPlayer's PlaybackControlView (not served here): the player's controller. Its content (the
// fullscreen button and icon) comes from the app's layout, as the PlayerView's child with id exo_controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
