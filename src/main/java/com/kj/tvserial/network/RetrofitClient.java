/*
 * Builds one Retrofit instance on the first call, using ApiConfig.BASE_URL and a Gson converter,
 * and returns that same instance on every later call.
 */
package com.kj.tvserial.network;

import retrofit2.Retrofit;

import com.kj.tvserial.util.ApiConfig;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.BASE_URL)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
