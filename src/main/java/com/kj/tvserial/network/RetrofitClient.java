package com.kj.tvserial.network;

import c.m;

import com.kj.tvserial.util.ApiConfig;

public class RetrofitClient {

    private static m retrofit = null;

    /**
     * Built once on first call against ApiConfig.BASE_URL, then shared by every caller.
     */
    public static m getRetrofit() {
        if (retrofit == null) {
            retrofit = new m.a_2()
                    .a(ApiConfig.BASE_URL)
                    .a(c.a.a.a_2.a())
                    .a();
        }
        return retrofit;
    }
}
