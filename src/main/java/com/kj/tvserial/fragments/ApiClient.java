/*
 * Sends the video search request through Retrofit and reports the result to an
 * OnVideoListResultListener. When there is no network, the error is reported at once and no
 * request is made. A successful HTTP response passes its parsed body on, and any other status or a
 * transport failure reports a fixed retry message. The enqueued Call is kept in a field so
 * cancelRequest can abort it, and the failure that a cancel triggers is silenced so the listener
 * hears nothing.
 */
package com.kj.tvserial.fragments;

import okhttp3.ResponseBody;

import android.util.Base64;
import android.util.Log;

import com.kj.tvserial.listeners.OnVideoListResultListener;
import com.kj.tvserial.model.VideoResponse;
import com.kj.tvserial.network.FileDownloadApi;
import com.kj.tvserial.network.RetrofitClient;
import com.kj.tvserial.network.ServiceFactory;
import com.kj.tvserial.network.YouTubeApi;
import com.kj.tvserial.util.ApiConfig;
import com.kj.tvserial.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {

    /**
     * Each loadVideo call overwrites this, so cancelRequest can only reach the most recently
     * enqueued request.
     */
    private Call<VideoResponse> call;
    private final FileDownloadApi videoService = RetrofitClient.getRetrofit().create(FileDownloadApi.class);
    private String videoBaseUrlEncoded = "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
    /**
     * Instance field initializers run in the order they are written, so this decoding must stay
     * above videoApi, which is built from videoBaseUrl.
     */
    byte[] videoBaseUrlBytes = Base64.decode(videoBaseUrlEncoded, Base64.DEFAULT);
    String videoBaseUrl = new String(videoBaseUrlBytes);

    private final YouTubeApi videoApi = ServiceFactory.createService(YouTubeApi.class, videoBaseUrl);
    private String secondaryBaseUrlEncoded = "aHR0cDovL3d3dy53aGF0c2FwcHZpZC5jb20vYXBpL3YxLw==";
    byte[] secondaryBaseUrlBytes = Base64.decode(secondaryBaseUrlEncoded, Base64.DEFAULT);
    String secondaryBaseUrl = new String(secondaryBaseUrlBytes);

    private final YouTubeApi secondaryApi = ServiceFactory.createService(YouTubeApi.class, secondaryBaseUrl);

    public void cancelRequest() {
        // The null check covers a cancel before any request was made, or after loadVideo only hit
        // the no-network branch.
        if (call != null) call.cancel();
        Call<VideoResponse> pendingCall = call;
    }

    public void loadVideo(String publishedBefore, final OnVideoListResultListener listener, int pageNumber) {

        if (!CommonUtils.isNetworkAvailable()) {
            // This is reported synchronously on the caller's thread, and call keeps whatever
            // request it held before.
            listener.onListError(ApiConfig.noInternetMessage);
        } else {
            (call = videoApi.searchVideos(publishedBefore, 1)).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    // isSuccessful is true only for 2xx codes, and the body is handed over as
                    // Retrofit parsed it, without further checks.
                    if (response.isSuccessful()) {
                        Log.e("Fabric", "onResponse: ****************************" + String.valueOf(response.body()));
                        listener.onListLoaded(response.body());
                    } else {
                        listener.onListError("Please try again, pull to refresh");
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    // Retrofit reports a cancelled call through onFailure, so returning here keeps
                    // cancelRequest from surfacing as an error message.
                    if (call.isCanceled()) return;
                    listener.onListError("Don't keep calm, Please try again");

                }
            });
        }
    }
}
