/*
 * Declares a Retrofit service for reading and changing an account book's accounts, categories,
 * currencies, projects, merchant and member tags, icons, lenders and permissions, plus the Gson
 * models its calls send and receive. Callers get an implementation through getApi. It builds one
 * against CloudURLConfig.SuiCloudHost and then reuses the instance cached in BaseUrlLRU under the
 * interface's class name. Each call becomes a suspend HTTP request: fixed entries come from
 * @Headers, and body, path, header and query values come from its parameters. Replies are decoded
 * into the nested result classes, and list endpoints return either a bare JSON array or a
 * ListResponse wrapper.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Permission
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import okhttp3.MultipartBody
import retrofit2.Response
import unnamed.BaseResponse
import retrofit2.http.Body
import unnamed.CloudAccountType
import unnamed.CollectionUtils
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Header
import retrofit2.http.Path
import unnamed.RuntimeMethodMarker

/**
 * 交易元素相关的接口
 */
interface YunMetaDataApi {

    //region 账户

    /** 账户分组查询 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/accounts")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getAccounts(
        @Header("Trading-Entity") accountBookId: String,
        @Query("scene") sceneType: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): ListResponse<AccountGroup>

    /** 账户查询 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/accounts/{id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * Retrofit URL-encodes id into the {id} segment, so a slash inside it cannot create an extra
     * path segment. The reply body is decoded as one Account.
     */
    suspend fun getAccountById(
        @Header("Trading-Entity") accountBookId: String,
        @Path(value = "id") id: String,
        @Query("bid") bid: String?
    ): Account

    /** 查询所有账户 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/accounts/all")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * Has the same header and query shape as getAccounts, minus the operation_codes filter,
     * against the /all path.
     */
    suspend fun getAllAccounts(
        @Header("Trading-Entity") accountBookId: String,
        @Query("scene") sceneType: String,
        @Query("bid") bid: String?
    ): ListResponse<AccountGroup>

    /** 查询最近使用的账户 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/accounts/recently-use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * Unlike getAccounts, the reply is decoded as a top-level JSON array, not a ListResponse
     * object, so the return type has to match the shape the server sends.
     */
    suspend fun getRecentAccount(
        @Query("trade_type") tradeType: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): List<Account>

    /** 新增账户 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v2/account-book/account")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Gson serializes the whole Account as the JSON body. The reply is decoded into a separate
     * Account object, so the argument itself is not updated.
     */
    suspend fun addAccount(@Body account: Account): Account

    /** 修改账户 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/account")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Because the return type is Response<BaseResponse>, HTTP error statuses do not throw, and
     * callers check the status themselves. Network or parsing failures still throw.
     */
    suspend fun editAccount(@Body account: Account): Response<BaseResponse>

    /** 删除账户 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/accounts")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * DELETE is declared through HTTP with hasBody = true so the request carries the
     * id set in its body. Because the values are Sets, a repeated id is sent once.
     */
    suspend fun deleteAccountTags(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    /** 隐藏账户 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/accounts/hide")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The map becomes a JSON object with exactly the keys the caller puts in. Each Any value is
     * written by Gson according to its runtime type.
     */
    suspend fun hideAccountTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 排序账户 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/accounts/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * LinkedHashSet keeps insertion order and drops repeats, so the JSON array follows the order
     * ids were added: adding b, a, b sends [b, a]. This method accepts any Map, while the other
     * map-based sort calls require a HashMap.
     */
    suspend fun sortAccountTags(@Body body: Map<String, LinkedHashSet<String>>): Response<BaseResponse>

    /** 拷贝账户 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/accounts/copy-to-book")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The copy endpoints sit under v3, while most account calls use v2. The returned CopyRes.ids
     * stays null if the reply has no ids key.
     */
    suspend fun copyAccount(@Body body: YunTransApi.CopyToBody): CopyRes

    /** 查询账户类型 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/accounts/type")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * The book is not passed in here, and the CloudAccountType items are read from the data key of
     * the reply.
     */
    suspend fun getAccountsType(@Query("bid") bid: String?): ListResponse<CloudAccountType>

    //endregion

    //region 分类

    /** 查询分类 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/categories")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_MAX_AGE:60", // 一分钟缓存
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * This is the only endpoint here that carries a MAX_AGE entry. tradeType is non-null, so
     * trade_type is always sent, while operation_codes and bid drop out when null.
     */
    suspend fun getCategories(
        @Header("Trading-Entity") accountBookId: String,
        @Query("trade_type") tradeType: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): ListResponse<Category>

    /** 查询所有分类 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/categories/all")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * Unlike getCategories, the book is not a parameter and no operation_codes filter is sent;
     * only trade_type and an optional bid go out.
     */
    suspend fun getAllCategories(
        @Query("trade_type") tradeType: String,
        @Query("bid") bid: String?
    ): ListResponse<Category>

    /** 查询最近使用的分类 */
    @GET("/cab-config-ws/v2/account-book/categories/recently-use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getRecentCategories(
        @Query("trade_type") tradeType: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): List<Category>

    /** 新增分类 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v2/account-book/category")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The created Category is decoded from the reply body, not written back into the argument.
     */
    suspend fun addCategory(@Body category: Category): Category

    /** 编辑分类 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/category/{category_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The id goes in the path and the Category goes in the body. Nothing here checks that they
     * refer to the same category.
     */
    suspend fun editCategory(
        @Path(value = "category_id") categoryId: String,
        @Body category: Category
    ): Response<BaseResponse>

    /** 隐藏分类 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/categories/hidden")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * For categories and lenders the path ends in hidden, while accounts, projects, merchants and
     * members use hide, so the segment has to be kept per entity.
     */
    suspend fun hideCategoryTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 删除分类 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/categories")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Uses the same DELETE-with-body form as deleteAccountTags. Ids in a Set reach the server once
     * each, in the set's iteration order.
     */
    suspend fun deleteCategoryTags(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    /** 排序分类 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/categories/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Takes a typed CategorySortBody instead of a map, so trade_type travels beside the ordered
     * items. Each entry is shaped as in CategorySortItem.
     */
    suspend fun sortCategoryTags(@Body body: CategorySortBody): Response<BaseResponse>

    /** 拷贝分类 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/categories/copy-to-book")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun copyCategories(@Body body: YunTransApi.CopyToBody): CopyRes

    //endregion

    //region 货币及汇率

    /** 查询币种列表 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/currencies")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
    )
    /**
     * Takes no parameters. The reply is an object holding two currency lists, not a ListResponse.
     */
    suspend fun getCurrencies(): CurrencyListResult

    /** 查询原币种与目标币种的汇率 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v3/account-book/currency-code/convert")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
    )
    /**
     * All three parameters are non-null, so every query value is always sent. tradeTime is written
     * as a decimal Long, so 1234 gives date=1234. The rate comes back as a String in
     * ConvertCurrencyResult.
     */
    suspend fun getConvertCurrency(
        @Query("original_currency") originCurrency: String,
        @Query("target_currency") targetCurrency: String,
        @Query("date") tradeTime: Long
    ): ConvertCurrencyResult

    /** 编辑币种 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/currency-code")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The body is serialized as an object with the single key currency_code. Since the field is
     * non-null, it is always written, even if the caller never assigned it.
     */
    suspend fun updateCurrencyCode(
        @Body body: CurrencyCodeBody
    ): Response<BaseResponse>

    /** 编辑汇率接口 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/currency-code/rate")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * rate is sent as text, so the server receives exactly the caller's formatting of the number.
     */
    suspend fun updateCurrencyRate(
        @Body body: CurrencyRateBody
    ): Response<BaseResponse>

    //endregion

    //region 项目

    /** 查询所有的项目标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v4/account-book/projects/all")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * Project list calls use v4 paths. Plain project add and edit use v2, parent add and edit use
     * v4, and hide and show use v3, so each path must stay as declared.
     */
    suspend fun getAllProjectTags(@Query("bid") bid: String?): ListResponse<Project>

    /** 查询项目标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v4/account-book/projects")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getProjectTags(
        @Header("Trading-Entity") accountBookId: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): ListResponse<Project>

    /** 新增项目标签 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v2/account-book/project")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Posts to the v2 path. addParentProject posts the same Project type to a separate v4 path.
     */
    suspend fun addProject(@Body project: Project): Project

    /** 新增父项目 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v4/account-book/project/parent")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun addParentProject(@Body project: Project): Project

    /** 编辑项目标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/project/{project_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Sends a Tag body although addProject sends a Project, so only what Tag serializes reaches
     * the server.
     */
    suspend fun editProject(
        @Path(value = "project_id") projectId: String,
        @Body project: Tag
    ): Response<BaseResponse>

    /** 编辑父项目 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v4/account-book/project/parent/{project_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun editParentProject(
        @Path(value = "project_id") projectId: String,
        @Body project: Tag
    ): Response<BaseResponse>

    /** 隐藏项目标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/projects/hide")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Projects, merchants and members each have paired hide and show calls with the same map body.
     * Accounts, categories and lenders have only a hide call in this interface.
     */
    suspend fun hideProjectTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 显示项目标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/projects/show")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun showProjectTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 删除项目标签 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/projects")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun deleteProjectTags(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    /** 排序项目标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v4/account-book/projects/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The body lists items in order, each with its own ordered sub_ids. ProjectSortItem shows the
     * shape.
     */
    suspend fun sortProjectTags(@Body body: ProjectSortBody): Response<BaseResponse>

    /** 复制项目 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/projects/copy-to-book")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun copyProjects(@Body body: YunTransApi.CopyToBody): CopyRes

    /** 查询最近使用的项目 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/projects/recently-use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getRecentProjectTags(@Query("operation_codes") operationCodes: List<String>?, @Query("bid") bid: String?): List<Project>

    //endregion

    //region 商家/成员 标签

    // 商家标签

    /** 查询所有的商家标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/merchants/all")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * Merchant tag replies decode into the generic Tag type, while the member tag calls below
     * decode into MergeMember.
     */
    suspend fun getAllMerchantTags(@Query("bid") bid: String?): ListResponse<Tag>

    /** 查询商家标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/merchants")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getMerchantTags(
        @Header("Trading-Entity") accountBookId: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): ListResponse<Tag>

    /** 查询最近使用的商家标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/merchants/recently-use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getRecentCorpTags(
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): List<Tag>

    /** 隐藏商家标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/merchants/hide")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun hideMerchantTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 显示商家标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/merchants/show")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun showMerchantTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 编辑商家标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/merchant/{merchant_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * merchantId is URL-encoded into {merchant_id}, and the whole Tag is serialized as the body.
     */
    suspend fun editCorpTags(
        @Path(value = "merchant_id") merchantId: String,
        @Body merchant: Tag
    ): Response<BaseResponse>

    /** 新增商家标签 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/merchant")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Merchant creation posts to a v3 path, while addMember posts to v2.
     */
    suspend fun addCorpTags(@Body merchant: Tag): Tag

    /** 删除商家标签 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/merchants")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun deleteCropTags(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    /** 排序商家标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/merchants/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun sortMerchantTags(@Body body: HashMap<String, LinkedHashSet<String>>): Response<BaseResponse>

    /** 拷贝商家标签 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/merchants/copy-to-book")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun copyCorps(@Body body: YunTransApi.CopyToBody): CopyRes

    // 成员标签

    /** 查询所有的成员标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/members/all")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getAllMemberTags(@Query("bid") bid: String?): ListResponse<MergeMember>

    /** 查询成员标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/members")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getMemberTags(
        @Header("Trading-Entity") accountBookId: String,
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): ListResponse<MergeMember>

    /** 查询最近使用的成员标签 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/members/recently-use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getRecentMemberTags(
        @Query("operation_codes") operationCodes: List<String>?,
        @Query("bid") bid: String?
    ): List<MergeMember>

    /** 隐藏成员标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/members/hide")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun hideMemberTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 显示成员标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/members/show")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun showMemberTags(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 编辑成员标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/member/{member_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun editMember(
        @Path(value = "member_id") memberId: String,
        @Body member: Tag
    ): Response<BaseResponse>

    /** 新增成员标签 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v2/account-book/member")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun addMember(@Body member: Tag): Tag

    /** 删除成员标签 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/members")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun deleteMemberTags(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    /** 排序成员标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/members/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun sortMemberTags(@Body body: HashMap<String, LinkedHashSet<String>>): Response<BaseResponse>

    /** 拷贝成员标签 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/members/copy-to-book")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun copyMembers(@Body body: YunTransApi.CopyToBody): CopyRes

    //endregion

    //region 图标

    /** 获取图标的默认地址和用户上传的地址 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/icons")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
    )
    /**
     * The reply splits icons into custom and other groups, each decoded as described in
     * IconListResult.
     */
    suspend fun getIcons(): IconListResult

    /** 上传图标 */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/icon/import")
    @Multipart
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun uploadIcon(@Part file: MultipartBody.Part): Image

    /** 删除用户上传的图标 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/icons")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Uses the same unversioned path as getIcons. Only the DELETE method and the id set in the
     * body tell the two calls apart.
     */
    suspend fun deleteIcons(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    //endregion

    //region 借贷

    /** 查询借贷人列表 */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/lenders")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    suspend fun getLender(@Query("bid") bid: String?): ListResponse<Lender>

    /** 新增借贷人  */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v2/account-book/lender")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Add and edit share one path and one Lender body type. POST creates a lender and returns it;
     * PUT edits one and returns the raw Response.
     */
    suspend fun addLender(@Body body: Lender): Lender

    /** 编辑借贷人  */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/lender")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun editLender(@Body body: Lender): Response<BaseResponse>

    /** 隐藏借贷人标签 */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/lenders/hidden")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun hideLenders(@Body body: HashMap<String, Any>): Response<BaseResponse>

    /** 删除借贷人列表 */
    @RuntimeMethodMarker
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/lenders")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun deleteLenders(@Body body: HashMap<String, Set<String>>): Response<BaseResponse>

    /** 排序借贷人列表  */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/lenders/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun sortLenders(@Body body: HashMap<String, LinkedHashSet<String>>): Response<BaseResponse>

    //endregion

    //region 成员权限

    /** 查询权限 */
    @RuntimeMethodMarker
    @GET("/cab-service-ws/user/account-book/permissions")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64"
    )
    /**
     * This is the only call under /cab-service-ws rather than /cab-config-ws. Because every path
     * here starts with a slash, Retrofit resolves it against the host of the base URL and drops
     * any path the base URL has.
     */
    suspend fun queryPermissions(
        @Query("code") code: String,
        @Query("bid") bid: String?
    ): List<Permission>

    //endregion


    companion object {
        /** The forms the callers use: get() and getInstance() return getApi(). */
        fun get(): YunMetaDataApi = getApi()

        fun getInstance(): YunMetaDataApi = getApi()

        /** 从缓存中取接口实例，没有时新建并放入缓存 */
        fun getApi(): YunMetaDataApi {
            // The host URL is read on every call but is used only when a new instance has to be
            // built.
            val url = CloudURLConfig.SuiCloudHost.url
            val lru = BaseUrlLRU
            // The cache key is the interface's class name alone, so one instance is shared
            // whatever URL it was first built with.
            var api: Any? = lru.get(YunMetaDataApi::class.java.name)
            // A missing entry and an entry of some other type under the same key both lead to a
            // rebuild that replaces it.
            if (api == null || api !is YunMetaDataApi) {
                // A fresh Networker builder is made for each rebuild and asked for an
                // implementation bound to url.
                api = Networker.newBuilder().build().create(url, YunMetaDataApi::class.java)
                // Only a non-null instance is stored, so a null result leads to another build
                // attempt on the next call.
                if (api != null) {
                    lru.put(YunMetaDataApi::class.java.name, api)
                }
            }
            // If creation returned null, this cast throws, because null cannot be cast to the
            // non-null interface type.
            return api as YunMetaDataApi
        }
    }

    /**
     * Gson fills both lists from the reply. A key missing from the JSON keeps its initial value,
     * because the class has a no-argument constructor that runs the initializers.
     */
    class CurrencyListResult {
        @SerializedName("common_currencies")
        val commonCurrencies = CollectionUtils.emptyList<CurrencyInfo>()

        @SerializedName("default_currencies")
        val defaultCurrencies = CollectionUtils.emptyList<CurrencyInfo>()
    }

    @Keep
    class CopyRes : BaseResponse() {
        @SerializedName("ids")
        var ids: List<String>? = null
    }

    /**
     * Generic wrapper for list replies. Retrofit passes the method's full return type to Gson, so
     * ListResponse<Category> decodes each element of data as a Category.
     */
    class ListResponse<T> {
        @SerializedName("data")
        val data: List<T> = CollectionUtils.emptyList<T>()
    }

    /**
     * Request body for updateCurrencyCode. The caller sets currencyCode before the call.
     */
    class CurrencyCodeBody {
        @SerializedName("currency_code")
        var currencyCode: String = ""
    }

    /**
     * All three fields are mutable so the caller can fill them before calling updateCurrencyRate.
     * Their types are non-null, so each key is always present in the JSON sent.
     */
    class CurrencyRateBody {
        @SerializedName("is_self_init")
        var selfInit: Boolean = false

        @SerializedName("rate")
        var rate: String = ""

        @SerializedName("currency_code")
        var currencyCode: String = ""
    }

    /**
     * The items under data are written in list order, and that order is the one the server
     * receives.
     */
    class ProjectSortBody {

        @SerializedName("data")
        val data: List<ProjectSortItem> = ArrayList()
    }

    /**
     * sub_ids lists, in order, the ids grouped under the item named by id. subIds is a val holding
     * a mutable ArrayList, so callers add to it rather than replace it.
     */
    class ProjectSortItem {

        @SerializedName("id")
        var id: String = ""

        @SerializedName("sub_ids")
        val subIds = ArrayList<String>()

    }

    /**
     * data is a var, so a caller assigns a fully built list. tradeType goes out with it under
     * trade_type.
     */
    class CategorySortBody {
        @SerializedName("data")
        var data = CollectionUtils.emptyList<CategorySortItem>()

        @SerializedName("trade_type")
        var tradeType: String = ""
    }

    /**
     * Same shape as ProjectSortItem, but the ordered child ids are written under sub_category_ids.
     * Callers add to the existing list.
     */
    class CategorySortItem {
        @SerializedName("id")
        var id: String = ""

        @SerializedName("sub_category_ids")
        val subCategoryIds = ArrayList<String>()
    }

    /**
     * Holds two sets of groups, decoded from custom_icons and other_icons. Each group carries its
     * own name, icon and icon list.
     */
    class IconListResult {
        @SerializedName("custom_icons")
        val customIcons = CollectionUtils.emptyList<IconGroup>()

        @SerializedName("other_icons")
        val otherIcons = CollectionUtils.emptyList<IconGroup>()
    }

    /**
     * groupIcon starts as a new Image and icons as an empty ArrayList, so a reply lacking those
     * keys still leaves non-null values.
     */
    class IconGroup {
        /**
         * 图标组
         */
        @SerializedName("group_name")
        val groupName: String = ""

        /**
         * 分组图标
         */
        @SerializedName("group_icon")
        val groupIcon = Image()

        /**
         * 图标列表
         */
        @SerializedName("icons")
        val icons: MutableList<Image> = ArrayList()
    }

    /**
     * Reply of getConvertCurrency. It echoes both currency codes and returns rate as a String,
     * which callers must parse before doing arithmetic with it.
     */
    class ConvertCurrencyResult {
        @SerializedName("original_currency")
        val originalCurrency = ""

        @SerializedName("target_currency")
        val targetCurrency = ""

        @SerializedName("rate")
        val rate: String = ""
    }
}
