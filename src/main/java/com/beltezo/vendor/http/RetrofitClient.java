/*
 * Holds one Retrofit instance, built on the first getInstance call, that turns service interfaces
 * into RxJava2 calls with Gson-converted bodies, all running on the OkHttp client taken from
 * HttpClientHelper.
 */
package com.beltezo.vendor.http;

import com.beltezo.common.url.URLConfig;

import okhttp3.OkHttpClient;
import unnamed.HttpClientHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static class SingleInstance {
        /**
         * Holder idiom: INSTANCE is created when SingleInstance is first touched, that is, on the
         * first getInstance call.
         */
        public static RetrofitClient INSTANCE = new RetrofitClient();
    }

    public Retrofit retrofit;
    public final OkHttpClient okHttpClient;

    public static RetrofitClient getInstance() {
        return SingleInstance.INSTANCE;
    }

    public RetrofitClient() {
        // Reuses HttpClientHelper's client, so Retrofit calls share its cookies, cache,
        // interceptors, timeouts and hostname verifier.
        okHttpClient = HttpClientHelper.getInstance().getClient();

        // Retrofit requires a base URL ending in "/"; baseUrl is read only once here, so later
        // changes to it are not picked up.
        retrofit = new Retrofit.Builder()
                .baseUrl(URLConfig.baseUrl + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

}
