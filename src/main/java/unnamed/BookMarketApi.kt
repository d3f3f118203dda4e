/*
 * Declares a Retrofit service for book market templates and hands out one shared instance of it.
 * createApi first looks the service up in BaseUrlLRU under the interface's class name. Only on a
 * miss does it build a new one through Networker against the YunMkHost URL, storing it for later
 * calls. The two suspend calls decode straight into the data classes via their SerializedName
 * keys, while the recommend call hands back the raw body in an Observable.
 */
package unnamed

import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.GET
import io.reactivex.Observable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker

import okhttp3.ResponseBody

interface BookMarketApi {

    data class BookMarketTags(@SerializedName("id") var id: String, @SerializedName("tag_code") var tagCode: String,
                              @SerializedName("tag_name") var tagName: String)

    data class ImageItem(@SerializedName("file_url") var url: String, @SerializedName("image_type") var type: String) {
        companion object
    }

    data class TemplateInfo(@SerializedName("id") var id: String, @SerializedName("name") var name: String, @SerializedName("icon_url") var iconUrl: String,
                            @SerializedName("detail_desc") var detailDesc: String, @SerializedName("simple_desc") var simpleDesc: String,
                            @SerializedName("book_market_tags") var bookMarketTags: List<BookMarketTags>,
                            @SerializedName("images_url") var imageList: List<ImageItem>? = null)

    data class CloudBookIds(@SerializedName("ids") val ids: List<String> = ArrayList())

    @ApiFlag
    @GET("cab-market-ws/default-book-template/templates")
    suspend fun getCreateCloudBookId(): CloudBookIds

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("/cab-market-ws/market/v1/template/{template_id}")
    suspend fun getTemplateInfo(@Path("template_id") templateId: String): TemplateInfo

    @GET("/cab-market-ws/v2/guide/templates")
    fun requestRecommedTemplateData(@Query("udid") udid: String): Observable<ResponseBody>

    companion object {
        fun createApi(): BookMarketApi {
            val host = CloudURLConfig.YunMkHost.getUrl()
            val localClass = BookMarketApi::class.java
            val lru = BaseUrlLRU
            // A cache hit is returned as is, so a host change after the first call does not reach
            // the cached service.
            val instance = lru.get(localClass.name) as? BookMarketApi
            if (instance != null) {
                return instance
            }
            val newInstance = Networker.newBuilder()
                    .build()
                    .create(host, localClass)
            if (newInstance != null) {
                lru.put(localClass.name, newInstance)
                return newInstance
            }
            return newInstance
        }
    }
}
