/*
 * Retrofit service for book member nicknames. It updates and reads the caller's relation and lists
 * all members. Every endpoint sends the same authorization header and returns an RxJava
 * `Observable`.
 */
package unnamed

import retrofit2.http.Headers

import retrofit2.http.Body
import retrofit2.http.Query
import retrofit2.http.POST
import retrofit2.http.GET
import io.reactivex.Observable
import com.beltezo.book.api.MemberBean
import com.beltezo.book.api.MemberListBean
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody

/**
 * 账本成员接口定义
 */
interface BookMemberApi {

    /**
     * 修改成员备注
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("/v1/baby_book/relation")
    fun updateName(@Body json: RequestBody): Observable<MemberBean>

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/v1/baby_book/relation")
    fun getNickname(@Query("book_id") bookId: Long): Observable<MemberBean>

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/v1/baby_book/members")
    fun getGroupNickname(@Query("book_id") bookId: Long): Observable<MemberListBean>

    companion object {

        // For book 42 this gives "42-nickname" and "42-groupnickname".
        fun nicknameCacheKey(bookId: Long) = "$bookId-nickname"

        fun groupNicknameCacheKey(bookId: Long) = "$bookId-groupnickname"

        // Builds the service against the configured API server base URL.
        fun createService(): BookMemberApi {
            return Networker.createService(URLConfig.sSsjApiServerUrl, BookMemberApi::class.java)
        }
    }
}
