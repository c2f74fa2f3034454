package com.kj.tvserial.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.kj.tvserial.util.ApiConfig;

import java.util.concurrent.TimeUnit;

public class ServiceFactory {
    /**
     * This method creates an instance of the service interface using a
     * base url and an http client
     *
     * @param serviceClass The interface that has been annotated to specify requests
     * @param baseUrl      A string containing the base url for the webservice
     */
    public static <S> S createService(
            Class<S> serviceClass, String baseUrl) {
        OkHttpClient httpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.serverOr(baseUrl))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(httpClient)
                .build();
        return retrofit.create(serviceClass);
    }
}
