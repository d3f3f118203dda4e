package com.beltezo.vendor.http;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import unnamed.ApiRequest;
import unnamed.HttpClientHelper;

/**
 * 基于Retrofit封装的对外客户端
 * 网络请求的统一类
 */

public class HttpRequestClient {

    /**
     * 请求统一接口
     *
     * @param clazz  反序列化类型
     */
    public static <T> Observable request(String path, List<HttpClientHelper.NameValuePair> params, int method, @Nullable Class<T> clazz) {
        // clazz may be null. The method number is passed to the request unchanged.
        return new ApiRequest.RequestBuilder()
                .url(path)
                .params(params)
                .method(method)
                .responseType(clazz)
                .build()
                .toObservable();

    }

    public static Observable requestString(String path, List<HttpClientHelper.NameValuePair> params) {
        // Fixes the method at 1 and reads the response as a String.
        return HttpRequestClient.request(path, params, 1, String.class);
    }

    public static Observable requestWithMap(String path, Map<String, Object> params) {
        // No method is set here, so the builder's default (0, GET) is used.
        return new ApiRequest.RequestBuilder()
                .mapUrl(path)
                .mapParams(params)
                .responseType(String.class)
                .build()
                .toObservable();
    }



}
