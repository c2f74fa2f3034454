/*
 * Retrofit endpoints: a video search by query text and an int flag, and a POST that sends a
 * package name as a query parameter and returns the raw response body.
 */
package com.kj.tvserial.network;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.kj.tvserial.model.VideoResponse;

public interface YouTubeApi {

    @GET(value = " getYouTubeDataLimited.php")
    retrofit2.Call<VideoResponse> searchVideos(@Query(value = "q") String query, @Query(value = "flag") int flag);

    @POST(value = "getFullScreenVideoStatusUpdate.php")
    retrofit2.Call<ResponseBody> updateFullScreenStatus(@Query(value = "pkg") String packagename);

}
