// Stand-in for ExoPlayer's Timeline (not served here). This player reports no timeline.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
