package com.kj.tvserial.network;

import a.w;

import c.m;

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
        w httpClient =
                new w.a_2()
                        .a(30, TimeUnit.SECONDS)
                        .b(30, TimeUnit.SECONDS)
                        .c(30, TimeUnit.SECONDS)
                        .a();

        m retrofit = new m.a_2()
                .a(baseUrl)
                .a(c.a.a.a_2.a())
                .a(httpClient)
                .a();
        return retrofit.a(serviceClass);
    }
}
