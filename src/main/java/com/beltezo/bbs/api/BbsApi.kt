/*
 * A Retrofit service for forum endpoints: login, recommended threads, user info, category info,
 * and recommending or un-recommending a thread. Each method adds fixed header entries through
 * @Headers, and fixed query parameters sit in the path beside the @Query ones. Results come back
 * either as ApiCall or as an RxJava Observable. Instances are built only through createApi, which
 * hands the interface to Networker with the community base URL from URLConfig.
 */
package com.beltezo.bbs.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import unnamed.BbsThreadResponse
import unnamed.ForumApiResponse
import retrofit2.http.Headers
import unnamed.ParamMap
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Body

/**
 * Retrofit omits a query parameter whose value is null, so getRecommendThreads sends no fid when
 * groupId is left out; its page is fixed at 1 in the path, and size defaults to 10.
 */
interface BbsApi {
    /**
     * bbs 用户登录
     */
    @POST("m/login_post.php")
    @Headers("U1NKX0hFQURFUg_MINOR_VERSION:3", "U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun loginBbs(@Body params: ParamMap): com.beltezo.http.ApiCall<ForumApiResponse>

    /**
     * 推荐帖子
     */
    @GET("m/api/circle.php?page=1")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getRecommendThreads(
        @Query("func") func: String = "cindex",
        @Query("type") type: String = "recommendThreads",
        @Query("fid") groupId: String? = null,
        @Query("size") size: Int = 10
    ): io.reactivex.Observable<BbsThreadResponse>

    /**
     * bbs 获取用户信息
     */
    @GET("m/api/gather_info.php?platform=android&extendfls=gather_login")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun gatherInfo(
        @Query("sid") sid: String,
        @Query("ikey") key: String,
        @Query("app") app: String,
        @Query("recordtime") recordTime: Int
    ): com.beltezo.http.ApiCall<okhttp3.ResponseBody>


    /**
     * 分类版块
     */
    @GET("m/api/forum_info.php?special_name=share_book")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getForumCategoryInfo(): com.beltezo.http.ApiCall<okhttp3.ResponseBody>


    /**
     *  取消推荐帖子
     */
    @GET("forum.php?mod=interact&action=recommend&op=delete&inajax=1")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun cancelRecommendThread(
        @Query("tid") tid: String
    ): io.reactivex.Observable<okhttp3.ResponseBody>

    /**
     * This is the same path as cancelRecommendThread minus op=delete, so that one flag alone
     * separates recommending from cancelling; tid is appended as a query parameter next to the
     * fixed ones.
     */
    @GET("forum.php?mod=interact&action=recommend&inajax=1")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun recommendThread(
        @Query("tid") tid: String
    ): io.reactivex.Observable<okhttp3.ResponseBody>

    companion object {

        /** The service in the forms the callers use: `BbsApi.create()` and `BbsApi.factory.create()`. */
        @JvmField
        val factory: Factory = Factory()

        fun create(): BbsApi = createApi()

        // Relative paths such as m/login_post.php resolve against the sCommunityNewBbsTransfer
        // base, so changing that value moves every endpoint here.
        fun createApi(): BbsApi {
            return Networker.createService(
                URLConfig.sCommunityNewBbsTransfer,
                BbsApi::class.java
            )
        }
    }

    /**
     * Delegates to the companion's createApi, so an instance obtained here matches one from
     * BbsApi.create().
     */
    class Factory {
        fun create(): BbsApi = createApi()
    }
}
