/*
 * Declares a Retrofit GET that fetches a personal feature's details by feature code, the Gson
 * model those details parse into, and a factory that builds the service. The factory looks the
 * service up in BaseUrlLRU under the interface's class name. Only when nothing usable is stored
 * there does it build a new service against the SuiCloud host and cache it. The model derives a
 * formatted expiry time and a subscribed flag from its raw string fields. With no expiration_time,
 * the formatted expiry shows the current time, and the subscribed flag is true only when
 * subscribe_status is exactly "1".
 */
package com.beltezo.biz.setting.viewmodel

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import unnamed.DateUtil
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * 此类用于查询个人功能项是否展示、跳转链接等信息
 *
 */
interface PersonalFeatureApi {

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-personal-service-ws/terminal/v1/cloud-user/valid-status/{featureCode}/details")
    suspend fun queryPersonalFeatureDetails(@Path("featureCode") featureCode: String): PersonalFeatureDetails?

    data class PersonalFeatureDetails(
        @SerializedName("active_time")
        val activeTime: String? = null,
        /*feature name*/
        @SerializedName("feature_name")
        val featureName: String? = null,
        @SerializedName("expiration_time")
        val expirationTime: String? = null,
        /*page jump url*/
        @SerializedName("jump_url")
        val jumpUrl: String? = null,
        /*1：用户已订阅*/
        @SerializedName("subscribe_status")
        val subscribeStatus: String? = null,
        /*是否展示入口*/
        @SerializedName("entrance_display")
        val display: Boolean? = null,
        @SerializedName("content")
        val content: String? = null
    ) {
        // 到期时间为空时按当前时间格式化
        val formattedExpirationTime: String
            get() = DateUtil.formatDateTime(expirationTime?.toLong() ?: System.currentTimeMillis())
        // 是否已订阅
        val isSubscribed: Boolean
            get() = subscribeStatus.equals("1")
    }

    companion object ApiFactory {
        fun create(): PersonalFeatureApi {
            val networker = Networker
            val host = CloudURLConfig.SuiCloudHost.getUrl()
            val baseUrlLRU = BaseUrlLRU
            var api = baseUrlLRU[PersonalFeatureApi::class.java.name]
            // A missing entry, or one that is not a PersonalFeatureApi, is replaced by a freshly
            // built service, and a null build result is not stored.
            if (api !is PersonalFeatureApi) {
                api = networker.createBuilder().build().createService(host, PersonalFeatureApi::class.java)
                if (api != null) {
                    baseUrlLRU.put(PersonalFeatureApi::class.java.name, api)
                }
            }
            return api as PersonalFeatureApi
        }
    }
}
