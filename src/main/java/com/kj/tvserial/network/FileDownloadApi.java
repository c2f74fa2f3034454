/*
 * Retrofit call that fetches an absolute URL given at call time.
 */
package com.kj.tvserial.network;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @GET
    @Streaming
    retrofit2.Call<ResponseBody> downloadFile(@Url String fileUrl);
}
