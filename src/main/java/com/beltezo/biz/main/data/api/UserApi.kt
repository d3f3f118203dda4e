/*
 * Declares a Retrofit service that fetches the users authorized on the device, with the model Gson
 * maps each JSON entry into. The endpoint may return null as well as a list. The companion factory
 * builds the service through Networker, adds a SignHeaderInterceptor created with argument 2 to
 * the client, and points it at the user API base URL from URLConfig.
 */
package com.beltezo.biz.main.data.api

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import unnamed.AuthHeaderInterceptor as SignHeaderInterceptor
import retrofit2.http.GET

/**
 * 用户信息相关接口
 */
interface UserApi {
    /**
     * 加载授权用户信息
     */
    @GET("/v1/device/authed_users")
    suspend fun loadDeviceAuthedUser(): List<AuthedUser>?

    /**
     * 授权用户
     * @param nickName 昵称
     * @param userName 用户账号
     * @param signInType 登录方式
     * @param userId 用户ID
     * @param lastLoginTime 上次授权时间
     * @param iconUrl 头像地址
     */
    data class AuthedUser(
            @SerializedName("nickName") private val nickName: String? = null,
            @SerializedName("userName") val userName: String? = null,
            @SerializedName("signinType") val signInType: String?,
            @SerializedName("suid") val userId: String,
            @SerializedName("lastAuthTime") val lastLoginTime: String? = null,
            @SerializedName("icon") val iconUrl: String? = null
    )

    companion object {
        // Each call starts a new Networker builder and creates a new service, so callers may want
        // to keep the returned instance.
        fun createUserApi(): UserApi {
            return Networker.newBuilder()
                    .addInterceptor(SignHeaderInterceptor(2))
                    .build()
                    .createService(URLConfig.sSsjUserApiServerUrl,
                            UserApi::class.java)
        }
    }
}
