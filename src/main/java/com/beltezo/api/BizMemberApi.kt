/*
 * Declares the Retrofit endpoints for a store's VIP levels, members, member tags and recharge
 * settings, each returning an RxJava Observable. Most endpoints take the book id as a
 * Trading-Entity header parameter. The four recharge-setting endpoints take no book id and instead
 * carry a second fixed @Headers entry, and they send RechargeSetting objects whose serialization
 * is left to the service's Retrofit converter. Write calls return a raw ResponseBody, which the
 * BizMemberApiKt extensions map to true. Paths with a leading slash resolve from the host root,
 * while those without one resolve against the base URL's path, so both forms reach the same
 * address only when the base URL has no path.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.RechargeSetting
import com.beltezo.data.bean.ShopMemberTag
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import unnamed.CheckoutShopMember
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.PagedShopMembers

/**
 * @description 商家会员 retrofit interface
 */
interface BizMemberApi {

    /**
     * query vip level list
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/v1/store/vip/levels")
    fun getVipLevelList(@Header("Trading-Entity") bookId: Long): Observable<List<ShopVipLevel>>

    /**
     * add vip level
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("/v1/store/vip/levels")
    fun addVipLevel(@Header("Trading-Entity") bookId: Long,
                    @Body body: RequestBody): Observable<ResponseBody>

    /**
     * update vip level
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("/v1/store/vip/levels")
    fun updateVipLevel(@Header("Trading-Entity") bookId: Long,
                       @Body body: RequestBody): Observable<ResponseBody>

    /**
     * del vip level
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("/v1/store/vip/levels/{level_id}")
    fun delVipLevel(@Header("Trading-Entity") bookId: Long,
                    @Path("level_id") levelId: Long): Observable<ResponseBody>

    /**
     * query member level
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/v1/store/vip/members/{number}/level")
    fun getMemberLevel(@Header("Trading-Entity") bookId: Long,
                       @Path("number") memberId: String): Observable<CheckoutShopMember>

    /**
     * query store member page
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/vip/members")
    fun getShopMembers(@Header("Trading-Entity") bookId: Long): Observable<PagedShopMembers>

    /**
     * query store member page by tag
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/v1/store/vip/tags/{tag_id}/members")
    fun getShopMembersByTag(@Header("Trading-Entity") bookId: Long,
                            @Path("tag_id") tagId: Long): Observable<PagedShopMembers>

    /**
     * query tag list
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/vip/tags")
    fun getMemberTags(@Header("Trading-Entity") bookId: Long): Observable<List<ShopMemberTag>>

    /**
     * update memeber tag
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("v1/store/vip/tags")
    fun updateMemberTag(@Header("Trading-Entity") bookId: Long,
                        @Body body: RequestBody): Observable<ResponseBody>

    /**
     * del member tag
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("/v1/store/vip/tags/{tag_id}")
    fun delMemberTag(@Header("Trading-Entity") bookId: Long,
                     @Path("tag_id") tagId: Long): Observable<ResponseBody>

    /**
     * del member
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("/v1/store/vip/members/{member_id}")
    fun delShopMember(@Header("Trading-Entity") bookId: Long,
                      @Path("member_id") memberId: Long): Observable<ResponseBody>

    /**
     * add member tag
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/store/vip/tags")
    fun addMemberTag(@Header("Trading-Entity") bookId: Long,
                     @Body body: RequestBody): Observable<ResponseBody>

    /**
     * update recharge setting
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @PUT("v1/store/vip/recharges/{fid}")
    fun updateRechargeSetting(@Path("fid") id: Long,
                              @Body setting: RechargeSetting): Observable<ResponseBody>

    /**
     * query recharge action setting list
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/vip/recharges")
    fun queryRechargeSettingList(): Observable<List<RechargeSetting>>

    /**
     * add recharge action setting
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("v1/store/vip/recharges")
    fun addRechargeSetting(@Body setting: RechargeSetting): Observable<ResponseBody>

    /**
     * del recharge setting
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @DELETE("/v1/store/vip/recharges/{fid}")
    fun deleteRechargeSetting(@Path("fid") id: Long): Observable<ResponseBody>

    /**
     * Gives callers an implementation through BizMemberApi.create(); the helpers in BizMemberApiKt
     * are then called on the returned instance.
     */
    companion object {
        /**
         * create API instance
         */
        fun create(): BizMemberApi {
            // Uses URLConfig.sBizBookUrl, a different base URL from the height-or-weight API, read
            // each time create runs. Unlike BizLifeTransApi, no token is passed as a method
            // parameter here; the only header that varies per call is Trading-Entity.
            return Networker.createService(URLConfig.sBizBookUrl, BizMemberApi::class.java)
        }
    }
}
