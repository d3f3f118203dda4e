/*
 * Retrofit interface for red-dot counts and market search. loadRedPointInfo posts a
 * RedPointReqBody and gets back a RedPointInfo tree that nests through childRedDots.
 * uploadRedPointEvent posts to the same path but sends its fields as query parameters and reads no
 * body. All three are suspend calls that carry the same two header entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface RedPointApi {
    companion object DEFAULT {
        /**
         * Binds the interface to the host from CloudURLConfig. The paths below start with a slash,
         * so they resolve against that host's root.
         */
        fun createApi(): RedPointApi {
            return Networker.createService(CloudURLConfig.SuiCloudHost.url, RedPointApi::class.java)
        }
    }

    // 获取红点信息
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @POST("/cab-migration-ws/account-book/news-highlights")
    suspend fun loadRedPointInfo(@Body reqBody: RedPointReqBody): RedPointInfo

    // 上传红点状态
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @POST("/cab-migration-ws/account-book/news-highlights")
    suspend fun uploadRedPointEvent(
        @Query("node_code") nodeCode: String,
        @Query("biz_related_field") bizRelatedField: String
    )

    // 获取市场的搜索结果
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("/cab-config-ws/market/v1/search")
    suspend fun getSearchResultList(@Query("key_word") keyWord: String, @Query("type") type: Int): MarketService.SearchResultBean

    /**
     * Sent as the JSON body of loadRedPointInfo, with snake_case keys.
     */
    data class RedPointReqBody(
        @SerializedName("node_code")
        val nodeCode: String,

        @SerializedName("biz_related_field")
        val bizRelatedField: String
    )


    /**
     * Every property has a default, so fields missing from the response keep these values. By the
     * field comments, nodeTotalNum 5 with childNodeTotalNum 3 leaves 2 for this node itself.
     */
    data class RedPointInfo(
        // 节点code
        @SerializedName("node_code")
        val nodeCode: String = "",

        // 节点名称
        @SerializedName("node_name")
        val nodeName: String = "",

        // 本节点+所有子节点的总点数
        @SerializedName("node_total_num")
        val nodeTotalNum: Int = 0,

        // 所有子节点的总点数
        @SerializedName("child_node_total_num")
        val childNodeTotalNum: Int = 0,

        // 业务拓展字段, String类型
        @SerializedName("biz_related_field")
        val bizRelatedField: String = "",
        @SerializedName("child_red_dots")
        val childRedDots:List<RedPointInfo>? = null

    )



}
