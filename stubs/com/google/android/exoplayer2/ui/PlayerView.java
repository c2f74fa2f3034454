// Stand-in for ExoPlayer's PlayerView (not served here): holds the player, and the controller given as its
// child in the app's layout (a PlaybackControlView with id exo_controller). It renders no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.y;

public class PlayerView extends FrameLayout {

    private y player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(y player) {
        this.player = player;
    }
}
