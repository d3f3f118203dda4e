/*
 * Declares the Retrofit endpoints for carrying an account book over into a new one, plus the
 * Gson-mapped bodies they send and receive, with a companion that hands out one cached service
 * instance. The options query returns CarryOverOptionsItem entries, whose itemCode values are the
 * same kind of code that CarryOverBody.itemCode carries. carryOver returns a CarryOverResult whose
 * newBookId and oldBookId are the same pair of fields that CarryOverStatus posts to the status
 * query.
 */
package unnamed

import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Body
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker

/**
 * 账本结转api
 */
interface CarryOverApi {

    companion object {
        /**
         * This is a getter, so it runs on every access: it looks up the instance cached under the
         * interface's class name and builds a new one through Networker only when that entry is
         * missing or of another type.
         */
        val api: CarryOverApi
            get() {
                // The cache key holds no URL, so this host is used only when a new instance is
                // built.
                val url = CloudURLConfig.SuiCloudHost.url
                // 优先复用缓存的接口实例
                var service = BaseUrlLRU.get(CarryOverApi::class.java.name)
                if (service == null || service !is CarryOverApi) {
                    service = Networker.createService(url, CarryOverApi::class.java)
                    if (service != null) {
                        BaseUrlLRU.put(CarryOverApi::class.java.name, service)
                    }
                }
                // If createService returned null, nothing was cached and this cast throws.
                return service as CarryOverApi
            }
    }

    /**
     * 账本结转
     */
    @ApiMethod
    @POST("cab-config-ws/v5/account-book/carry-over")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun carryOver(@Body carryOverBody: CarryOverBody): CarryOverResult

    /**
     * 账本结转状态查询
     */
    @ApiMethod
    @POST("cab-config-ws/v4/account-book/carry-over/status")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun checkCarryOverStatus(@Body body: CarryOverStatus): CarryOverStatusResult

    /**
     * 账本结转选项查询
     */
    @ApiMethod
    @GET("cab-config-ws/v2/account-book/carry-over")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getCarryOverOptionsItems(): CarryOverOptions

    /**
     * Request body for carryOver; it has no defaults, so the caller must supply every value,
     * including the item code list.
     */
    data class CarryOverBody(
        // 结转时间
        @SerializedName("carry_over_time")
        val carryOverTime: String,

        // 新账本名称
        @SerializedName("new_book_name")
        val newBookName: String,

        // 结转项code
        @SerializedName("item_code")
        val itemCode: List<String>
    )

    /**
     * Request body for checkCarryOverStatus; its two ids match the newBookId and oldBookId fields
     * of CarryOverResult.
     */
    data class CarryOverStatus(
        // 新账本id
        @SerializedName("new_book_id")
        val newBookId: String,

        // 旧账本id
        @SerializedName("old_book_id")
        val oldBookId: String
    )

    /**
     * The JSON data array becomes items; because the parameter has a default, Kotlin emits a
     * no-arg constructor, and Gson leaves an empty list when the field is absent.
     */
    data class CarryOverOptions(
        @SerializedName("data")
        val items: MutableList<CarryOverOptionsItem> = arrayListOf()
    )

    /**
     * The default and required flags are strings with default "0", not booleans, so callers
     * compare text; isSelected is a var so the selection can change after parsing.
     */
    data class CarryOverOptionsItem(
        // 结转项id
        @SerializedName("id")
        val id: String = "",

        // 结转项分类
        @SerializedName("center")
        val center: String = "",

        // 结转项code
        @SerializedName("item_code")
        val itemCode: String = "",
        // 结转项名称
        @SerializedName("item_name")
        val itemName: String = "",

        // 是否是默认选项
        @SerializedName("default_flag")
        var isSelected: String = "0",

        // 是否是必须选项
        @SerializedName("need_flag")
        val isRequired: String = "0",
    )

    /**
     * Every field has a default, so a field missing from the response stays empty, stays "0" for
     * the closing-account flags, or stays 1 for the overall and per-center status codes.
     */
    data class CarryOverResult(
        // 结转时间
        @SerializedName("carry_over_time")
        val carryOverTime: String = "",

        // 新账本名称
        @SerializedName("new_book_name")
        val newBookName: String = "",

        // 旧账本名称
        @SerializedName("old_book_name")
        val oldBookName: String = "",

        // 新账本id
        @SerializedName("new_book_id")
        val newBookId: String = "",

        // 旧账本id
        @SerializedName("old_book_id")
        val oldBookId: String = "",

        // 账本用户
        @SerializedName("book_keepers")
        val bookKeepers: String = "",

        // 账本用户id(数组)
        @SerializedName("user_ids")
        val userIds: List<String> = emptyList(),

        // 账本用户角色
        @SerializedName("roles")
        val roles: String = "",

        @SerializedName("price")
        val price: String = "",

        // 是否注销
        @SerializedName("is_closing_account")
        val isClosingAccount: String = "0",

        // 是否註銷成功
        @SerializedName("is_closing_account_success")
        val isClosingAccountSuccess: String = "0",

        // 註銷失敗消息提示
        @SerializedName("closing_account_error_msg")
        val closingAccountErrorMsg: String = "",

        // 结转状态
        @SerializedName("carry_over_status")
        val carryOverStatus: Int = 1,

        // 记账结转状态
        @SerializedName("accounting_center_status")
        val accountingCenterStatus: Int = 1,

        // 配置结转状态
        @SerializedName("config_center_status")
        val configCenterStatus: Int = 1,

        // 人员结转状态
        @SerializedName("user_center_status")
        val userCenterStatus: Int = 1,

        // 服务结转状态
        @SerializedName("service_center_status")
        val serviceCenterStatus: Int = 1,
    )

    /**
     * 账本结转状态查询返回信息
     *
     * @property needPull 是否需要拉取
     * @property status 结转状态
     */
    data class CarryOverStatusResult(
        @SerializedName("need_pull")
        val needPull: Boolean? = null,

        @SerializedName("status")
        val status: Int? = null
    )
}
