// Stand-in for ExoPlayer's Timeline (not served here), under the name the app's listeners use. This player
// reports no timeline.
package com.google.android.exoplayer2;

public abstract class ag {
}
