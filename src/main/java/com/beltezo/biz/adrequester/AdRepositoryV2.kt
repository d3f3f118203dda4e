/*
 * Sends ad configuration requests through a Retrofit client that is built on first use. The
 * suspending call posts the position code with the account's request parameters and the serialized
 * request config.
 */
package com.beltezo.biz.adrequester

import com.beltezo.biz.adrequester.request.RequestConfigV2
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.common.url.URLConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.AccountBookService
import unnamed.AdConfigApi
import unnamed.HttpRequestBuilder
import unnamed.JsonUtils3

/**
 * 广告api相关请求
 */
object AdRepositoryV2 {

    /**
     * Built on first access from the mirror base URL, a Gson converter and the shared HTTP client.
     */
    val api: AdConfigApi by lazy {
        Retrofit.Builder()
            .baseUrl(URLConfig.tgMirrorUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(HttpRequestBuilder.client)
            .build()
            .create(AdConfigApi::class.java)
    }

    /**
     * 获取广告配置信息
     *
     * @param positionCode 广告位code
     * @param config 广告请求配置
     */
    suspend fun getAdConfigV2(
        positionCode: String,
        config: RequestConfigV2 = RequestConfigV2()
    ): List<ConfigBeanV2> {
        // Both parameters are sent as strings, and a response without a config list yields an
        // empty list.
        return api.getAdConfigV2(
            positionCode,
            AccountBookService.getRequestParams().toString(),
            JsonUtils3.toJsonString(config)
        ).config ?: emptyList()
    }
}
