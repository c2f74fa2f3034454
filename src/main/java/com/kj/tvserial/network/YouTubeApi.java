package com.kj.tvserial.network;

import a.ac;

import c.b.f;
import c.b.n;
import c.b.s;

import com.kj.tvserial.model.VideoResponse;

/**
 * Paths are relative to the base URL. The request parameter names q, flag and pkg are sent exactly
 * as written.
 */
public interface YouTubeApi {

    @f(a = " getYouTubeDataLimited.php")
    c.b_2<VideoResponse> searchVideos(@s(a = "q") String query, @s(a = "flag") int flag);

    @n(a = "getFullScreenVideoStatusUpdate.php")
    c.b_2<ac> updateFullScreenStatus(@s(a = "pkg") String packagename);

}
