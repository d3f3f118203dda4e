/*
 * Declares a GET endpoint for the forum user's base info and builds its service against the
 * community API base URL.
 */
package unnamed

import retrofit2.http.Headers


import retrofit2.http.GET
import com.beltezo.http.ApiCall
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

/**
 * 论坛用户信息
 */
interface BbsUserApi {

    /**
     * 获取论坛用户信息
     *
     * @return ApiCall<UserInfoResponse>
     */
    @GET("v1/userInfo/base")
    @Headers("U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getBbsUserInfo(): ApiCall<UserInfoResponse>

    companion object {
        fun createApi(): BbsUserApi {
            // The base URL is read on each call, so every new instance uses the value current at
            // that moment.
            val communityApiUrl = URLConfig.sCommunityNewBbsApi
            return Networker.createService(communityApiUrl, BbsUserApi::class.java)
        }
    }
}
