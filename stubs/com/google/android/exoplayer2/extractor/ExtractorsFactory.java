// Stand-in for ExoPlayer's ExtractorsFactory (not served here). This stand-in parses no containers.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
