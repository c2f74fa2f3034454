// Stand-in for ExoPlayer's DefaultExtractorsFactory (not served here), under the name the app calls.
package com.google.android.exoplayer2.d;

public class c_2 implements h {
}
