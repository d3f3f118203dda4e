/*
 * Declares message center and forum category requests against the community host. Each createApi
 * call builds a new service through Networker, and every request returns an ApiCall over the raw
 * response body.
 */
package unnamed

import retrofit2.http.Headers

import com.beltezo.http.ApiCall
import retrofit2.http.Query
import retrofit2.http.GET
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

import okhttp3.ResponseBody

interface MessageCenterApi {

    companion object {
        fun createApi(): MessageCenterApi {
            val host = URLConfig.sCommunityNewBbsTransfer
            return Networker.createService(host, MessageCenterApi::class.java)
        }
    }

    /**
     * The fixed productName sits in the path string, and Retrofit appends systemName and
     * productVersion after it as further query parameters.
     */
    @GET("api/messagecenter/recommend?productName=MyMoney_android")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getToadyFocus(@Query("systemName")
                      systemName: String, @Query("productVersion")
                      productVersion: String): ApiCall<ResponseBody>

    /**
     * Sends the same query as the first focus call plus page, which selects the batch of further
     * items.
     */
    @GET("api/messagecenter/morerecommend?productName=MyMoney_android")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getTodayFocusMore(@Query("systemName")
                          systemName: String, @Query("productVersion")
                          productVersion: String, @Query("page")
                          page: Int): ApiCall<ResponseBody>

    @GET("api/forumThreadClass/get")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getHelpCategory(): ApiCall<ResponseBody>
}
