/*
 * Declares a Retrofit interface for market endpoints: favourites, home templates, recommendation
 * pages, tags, tag updates and search. Each is a suspend call whose result is decoded through the
 * Gson-annotated data classes nested here. The recommendation and search beans turn themselves
 * into adapter items by parsing a width:height ratio and formatting a usage count, while
 * TemplateBean joins its tags into one description. Callers get an instance through api, which
 * reads the host, then returns the service cached in BaseUrlLRU under this interface's name or
 * creates one with Networker and caches it.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.biz.home.main.MainRecommendAdapter
import com.beltezo.biz.home.search.SearchAccountBookAdapter
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketService {

    /**
     * Header lines on these endpoints pair a marker name with the value 1, and the two-line sets
     * on getHomeTemplates and pullSearchResultList add a second marker beside this one.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/cab-market-ws/market/v1/mine/favourite_contents")
    suspend fun getFavoriteBook(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): List<HomeRecommendBean>

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * All four filters are non-null strings, so a caller wanting no filter must still pass one,
     * and Retrofit sends an empty string as an empty query parameter.
     */
    @GET("/cab-market-ws/market/v1/templates")
    suspend fun getHomeTemplates(
        @Query("tag_ids") tagIds: String,
        @Query("content_ids") contentIds: String,
        @Query("template_ids") templateIds: String,
        @Query("template_category_ids") templateCategoryIds: String
    ): List<TemplateBean>

    /**
     * Unlike the GET calls, paging travels in the JSON body, and RecommendReqBody's
     * exclude_id_list uses the same name HomeRecommendResp reads, so excludeIds from one response
     * can be sent in the next request.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("/cab-market-ws/market/v2/contents")
    suspend fun getRecommendList(@Body reqBody: RecommendReqBody): HomeRecommendResp

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("/cab-market-ws/market/v1/home/tags")
    suspend fun getTagList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): TagBean

    /**
     * Retrofit fills and URL-encodes the {tag_code} segment from tagId, and the map is sent as a
     * JSON object of string keys to booleans, so a map of one key to true gives a one-member
     * object.
     */
    @POST("/cab-market-ws/market/v1/home/tags/{tag_code}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    suspend fun updateTagStatus(
        @Path("tag_code") tagId: String,
        @Body body: HashMap<String, Boolean>
    ): BatchUnCloseResult

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @GET("/cab-market-ws/market/v1/search")
    suspend fun pullSearchResultList(
        @Query("key_word") keyWord: String,
        @Query("type") type: Int
    ): SearchResultBean

    data class HomeRecommendResp constructor(
        @SerializedName(value = "exclude_id_list", alternate = ["exclude_ids"])
        var excludeIds: List<@JvmSuppressWildcards Long>,
        @SerializedName("data")
        var contentList: List<HomeRecommendBean>
    )

    /**
     * The fields are private and are only read when Gson serializes the body by reflection.
     */
    data class RecommendReqBody constructor(
        @SerializedName("page")
        private val page: Int,
        @SerializedName("size")
        private val size: Int,
        @SerializedName("exclude_id_list")
        private val excludeIdList: List<@JvmSuppressWildcards Long>
    )

    data class TagBean constructor(
        @SerializedName("data")
        var data: List<TagDataBean>
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, which
     * leaves these values for keys absent from the JSON. The id comes from the code key.
     */
    data class TagDataBean constructor(
        @SerializedName("code")
        val id: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("is_selected")
        val isSelected: Boolean = false
    )

    /**
     * As with TagDataBean, the all-default constructor keeps these defaults for missing keys, and
     * templateId is read from trading_entity.
     */
    data class HomeRecommendBean constructor(
        @SerializedName("id")
        private val id: String = "", // 数据id
        @SerializedName("title")
        private val title: String = "", // 标题
        @SerializedName("trading_entity")
        val templateId: Long = 0L,
        @SerializedName("name")
        private val templateName: String? = "",
        @SerializedName("used_count")
        private val usedCount: Long = 0L,
        @SerializedName("cover_url")
        private val coverUrl: String = "", // 封面图片地址
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("redirect_url")
        private var redirectUrl: String? = "", // 跳转地址
        @SerializedName("content_category")
        private var contentCategory: Int = 0, // 0浏览, 1使用
        @SerializedName("width_height")
        private val ratio: String = "",
        @SerializedName("operation_flag")
        private val operationFlag: String = "",
        @SerializedName("position_id")
        private val positionId: String = ""
    ) {

        companion object

        fun toMainItem(): MainRecommendAdapter.RecommendItem {
            val ratios = ratio.split(":")
            val ratioNumber = if (ratios.size == 2) {
                try {
                    (ratios[0].trim().toDouble() / ratios[1].trim().toDouble())
                } catch (e: Exception) {
                    1.0
                }
            } else {
                1.0
            }

            val people = if (contentCategory == 0) "浏览" else "使用"
            // Counts below 10000 print as an integer followed by the label. A count of 12345
            // becomes 1.2345, printed with one decimal as 1.2w. String.format uses the default
            // locale, so the decimal separator may be a comma.
            val rightText = if (usedCount < 10000) {
                "${usedCount}人${people}"
            } else {
                String.format("%.1fw人${people}", usedCount / 10000.0)
            }
            // rawData holds this bean itself, and a null templateName or redirectUrl is passed on
            // as an empty string.
            return MainRecommendAdapter.RecommendItem(
                id = id,
                positionId = positionId,
                iconUrl = coverUrl,
                title = title,
                bookName = templateName ?: "",
                bookUsers = rightText,
                ratio = ratioNumber,
                type = type,
                redirectUrl = redirectUrl ?: "",
                templateId = templateId,
                rawData = this
            )
        }

        // Parses the ratio and builds the count text exactly as toMainItem does. This item carries
        // no positionId, type or templateId, only the video flag derived from type.
        fun toSearchItem(): SearchAccountBookAdapter.SearchServiceItem {
            val ratios = ratio.split(":")
            val ratioNumber = if (ratios.size == 2) {
                try {
                    (ratios[0].trim().toDouble() / ratios[1].trim().toDouble())
                } catch (e: Exception) {
                    1.0
                }
            } else {
                1.0
            }

            val people = if (contentCategory == 0) "浏览" else "使用"
            val rightText = if (usedCount < 10000) {
                "${usedCount}人${people}"
            } else {
                String.format("%.1fw人$people", usedCount / 10000.0)
            }
            // Type 1 is a video (MainRecommendAdapter.RecommendItem.isVideo reads the same type).
            return SearchAccountBookAdapter.SearchServiceItem(
                id = id,
                iconUrl = coverUrl,
                title = title,
                bookName = templateName ?: "",
                bookUsers = rightText,
                ratio = ratioNumber,
                redirectUrl = redirectUrl ?: "",
                isVideo = type == 1,
                rawData = this
            )
        }
    }

    /**
     * Only id and type are public. The rest are private, so code outside reaches them only through
     * Gson reflection or the generated data-class members. count defaults to 1.
     */
    data class AccountBookBean constructor(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("acc_occasion")
        private val occasion: String? = "",
        @SerializedName("acc_type")
        private val templateName: String? = "",
        @SerializedName("create_time")
        private val createTime: String? = "",
        @SerializedName("has_participant")
        private val participant: String? = "",
        @SerializedName("raw_min_cover_url")
        private val icon: String? = "",
        @SerializedName("book_name")
        private val name: String? = "",
        @SerializedName("type")
        val type: String? = "",
        @SerializedName("member_count")
        private val count: Int? = 1,
        @SerializedName("user_name")
        private val creatorName: String? = ""
    )

    /**
     * Each list defaults to empty when its key is missing, since Gson invokes the all-default
     * constructor.
     */
    data class SearchResultBean constructor(
        @SerializedName("account_book_list")
        val accountBookList: List<AccountBookBean> = emptyList(),
        @SerializedName("template_list")
        val templateList: List<TemplateBean> = emptyList(),
        @SerializedName("content_list")
        val contentList: List<HomeRecommendBean> = emptyList(),
        @SerializedName("service_list")
        val serviceList: List<ServiceBean> = emptyList()
    )

    /**
     * coverUrl reads raw_cover_url, with raw_icon_url as the alternate key. type comes from
     * template_flag and defaults to 1.
     */
    data class TemplateBean constructor(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("raw_cover_url", alternate = ["raw_icon_url"])
        val coverUrl: String? = "",
        @SerializedName("tags")
        val tags: List<@JvmSuppressWildcards String>? = emptyList(),
        @SerializedName("redirect_url")
        val link: String? = "",
        @SerializedName("hot_tag_name")
        val hotTagName: String? = "",
        @SerializedName("hot_tag_color")
        val hotTagColor: String? = "",
        @SerializedName("hot_tag_status")
        val hotTagStatus: Int? = 0,
        @SerializedName("use_num")
        private val useNum: String? = "",
        @SerializedName("template_flag")
        val type: Int = 1
    ) {

        // Only template_flag 2 counts as special, and toTemplateItem passes this on as
        // isCloudBook.
        val isSpecialType: Boolean
            get() = type == 2

        companion object

        fun toTemplateItem(): TransTemplateInfo {
            // Tags are joined with 、 between them and none after the last: [a, b, c] gives a、b、c,
            // a single tag gives just that tag, and null or empty tags give an empty string.
            val tagListStr = StringBuilder().apply {
                tags?.forEachIndexed { index, tag ->
                    when (index) {
                        tags.size - 1 -> {
                            append(tag)
                        }
                        else -> {
                            append(tag)
                            append("、")
                        }
                    }
                }
            }
            return TransTemplateInfo(
                id = id,
                iconUrl = coverUrl ?: "",
                templateName = name,
                desc = tagListStr.toString(),
                redirectUrl = link ?: "",
                isCloudBook = isSpecialType,
                rawData = this
            )
        }
    }

    data class ServiceBean constructor(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("show_text")
        val desc: String = "",
        @SerializedName("redirect_url")
        val link: String = "",
        @SerializedName("cover_url")
        val coverUrl: String = ""
    )

    companion object {
        val api: MarketService
            get() {
                // The host is read on every access but is only used when a service has to be
                // created. A cached instance keeps the URL it was built with, because the cache
                // key is the interface name alone.
                val url = CloudURLConfig.YunMkHost.getUrl()
                val lru = BaseUrlLRU
                // Reuse the cached service for this interface, creating and caching it when absent
                var service = lru.get(MarketService::class.java.name)
                // The type check also replaces any non-MarketService object stored under the same
                // key.
                if (service == null || service !is MarketService) {
                    service = Networker.createService(url, MarketService::class.java)
                    if (service != null) {
                        lru.put(MarketService::class.java.name, service)
                    }
                }
                // If createService returned null, nothing is cached, and this cast of null to the
                // non-null MarketService type throws.
                return service as MarketService
            }
    }
}
