/*
 * Declares a Retrofit service for premium-feature endpoints (details, prices, discounts, intros,
 * permissions, subscription status, consume, assign and unsubscribe), together with the
 * Gson-mapped request and response models. Callers obtain the service through the companion, which
 * returns a copy cached in BaseUrlLRU under the interface's class name, or builds one with
 * Networker against CloudURLConfig.SuiCloudHost.url and caches it. Every endpoint is a suspend
 * function carrying the same two header entries, and queryPermissions adds a third. Private
 * nullable model fields are read through getters that turn null into an empty string or zero, and
 * string prices, timestamps and status codes are converted by helper methods on the models.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Permission
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.ResourceCodeBody
import unnamed.RuntimeMethodMarker
import unnamed.TimeUtil

/**
 * The endpoint paths mix leading-slash and relative forms. Under Retrofit a leading slash resolves
 * against the host root, while a relative path resolves against the base URL's path, so the two
 * forms differ only if that base URL has a path segment.
 */
interface YunPersonalPremiumFeatureApi {
    /**
     * create(), get() and instance all end in the same property getter, so each call repeats the
     * cache lookup rather than holding a reference of its own.
     */
    companion object {
        /** instance under the call forms the callers use. */
        fun create(): YunPersonalPremiumFeatureApi = instance

        /**
         * Same result as create(); both forms exist so existing call sites work unchanged.
         */
        fun get(): YunPersonalPremiumFeatureApi = instance

        // 优先复用缓存中的接口实例，没有时再创建并放入缓存
        val instance: YunPersonalPremiumFeatureApi
            get() {
                // The URL is read on every access, but it only takes effect when a new service is
                // built. The cache key below is the class name alone, so a cached instance is
                // returned whatever the host value is at that moment.
                val url = CloudURLConfig.SuiCloudHost.url
                // The cache holds services of any type, so the entry comes back as Any? and must
                // be type-checked before use.
                var api: Any? = BaseUrlLRU[YunPersonalPremiumFeatureApi::class.java.name]
                // An entry of another type under this key fails the is-check and falls through, so
                // a fresh service is built and put over it.
                if (api != null && api is YunPersonalPremiumFeatureApi) {
                    return api
                }
                // The same variable is reused for the newly built service, which is why it was
                // declared as Any?.
                api = Networker.newBuilder().build().createService(url, YunPersonalPremiumFeatureApi::class.java)
                // Only a non-null service is cached, so this path never stores null under the key.
                if (api != null) {
                    BaseUrlLRU.put(YunPersonalPremiumFeatureApi::class.java.name, api)
                }
                // If createService returned null, this cast of null to a non-null type throws
                // instead of returning.
                return api as YunPersonalPremiumFeatureApi
            }
    }

    /**
     * 获取高级功能推荐信息
     *
     * @param resourceCode 资源 code
     */
    @RuntimeMethodMarker
    @GET("cab-personal-service-ws/terminal/v1/premium-features/resources/{resourceCode}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getPremiumFeaturesBy(@Path("resourceCode") resourceCode: String): PremiumFeatureInfo

    /**
     * 获取高级功能以及价格信息
     *
     * @param featureCode 高级功能编码：code
     */
    @RuntimeMethodMarker
    @GET("/cab-personal-service-ws/terminal/premium-features/{code}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getPremiumFeaturesPriceInfo(@Path("code") featureCode: String): PremiumFeaturePriceInfo

    /**
     * 获取当前登录用户的消费折扣信息 type 返回 "1" 为标准折扣信息 其他为老版本折扣
     */
    @RuntimeMethodMarker
    @GET("/cab-personal-service-ws/terminal/v1/cloud-user/premium-features/{feature_code}/discounts")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getPersonalDiscountInfo(@Path("feature_code") featureCode: String): PersonalDiscountInfo

    /**
     * 云服务消耗接口，在 body 里面传递操作对象。
     *
     * @param svcNo
     * @param operationObject
     */
    @RuntimeMethodMarker
    @POST("cab-personal-service-ws/terminal/v1/cloud-user/cloud-svcs/{svc_no}/pay-if-exhaust")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun consumeYunService(@Path("svc_no") svcNo: String?, @Body operationObject: ConsumeYunServiceBody?): ConsumeResult?

    /**
     * 通过 code 查询简介
     * @param featureCode 高级功能 code
     */
    @RuntimeMethodMarker
    @GET("/cab-personal-service-ws/terminal/v1/premium-features/{code}/intro")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getPremiumFeatureIntroInfoBy(@Path("code") featureCode: String): PremiumFeatureIntroInfo

    /**
     * 通过 code 查询简介
     * @param featureCode 高级功能 code
     */
    @RuntimeMethodMarker
    @POST("/cab-personal-service-ws/terminal/v2/premium-features/{code}/intro")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getPremiumFeatureIntroInfoByV2(@Path("code") featureCode: String, @Body introInfo: ResourceCodeBody): PremiumFeatureIntroInfo

    /**
     * Retrofit adds one "codes" query parameter for each array element, and it leaves the
     * parameter out when the array is null. For example, arrayOf("a", "b") sends codes=a&codes=b.
     */
    @RuntimeMethodMarker
    @GET("cab-personal-service-ws/terminal/v1/resources/user/permissions")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getPermissionInfoBy(@Query("codes") resourceCodes: Array<String>?): List<Permission>?

    /**
     * 会员赠送给他人 code
     * @param featureCode
     */
    @RuntimeMethodMarker
    @POST("/cab-personal-service-ws/terminal/v1/cloud-user/premium-features/{featureCode}/pay-for-assign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun payForAssignPremiumFeature(@Path("featureCode") featureCode: String?): Response<Unit?>

    /**
     * 获取当前用户是否已订阅高级功能以及状态, featureCode 为主要标示符。
     * "subscribe_status":"1", // 1 表示已订阅、0 表示未订阅和 2 表示订阅欠费
     *
     * @param featureCode 高级功能编码：code
     */
    @RuntimeMethodMarker
    @GET("/cab-personal-service-ws/terminal/v1/cloud-user/premium-features/{featureCode}/subscribe-status")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getSubscribePremiumFeaturesStatusInfoBy(@Path("featureCode") featureCode: String): SubscribePremiumFeatureStatusInfo

    /**
     * Uses the same path as getPermissionInfoBy, but with an empty codes parameter fixed in the
     * URL, and adds a third header entry with the value 64. Unlike getPermissionInfoBy, it
     * declares a non-null list as its result.
     */
    @RuntimeMethodMarker
    @GET("/cab-personal-service-ws/terminal/v1/resources/user/permissions?codes=")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_INTERCEPTOR_SWITCH:64",
    )
    suspend fun queryPermissions(): List<Permission>

    /**
     * 退订高级功能
     * @param featureCode
     */
    @RuntimeMethodMarker
    @POST("/cab-personal-service-ws/terminal/v1/cloud-user/premium-features/{featureCode}/unsubscribe")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun unsubscribePremiumFeature(@Path("featureCode") featureCode: String?): Response<Unit?>

    /**
     * @param operationObjectId 操作对象 id
     * @param payLoad 特定链接参
     * @param operationObjectType 操作类型，cab_book（账本）、sui_book（随手记） 默认 cab_book
     */
    data class ConsumeYunServiceBody(
        @SerializedName(value = "operation_object_id") val operationObjectId: String = "",
        @SerializedName(value = "pay_load") val payLoad: PayLoad? = null,
        @SerializedName(value = "operation_object_type") val operationObjectType: String = "cab_book",
    ) {
        // The companion only maps a boolean to the operation_object_type values listed in the
        // class documentation.
        companion object {
            /**
             * A false flag gives "cab_book", the same value as the constructor default, so passing
             * bookTypeFor(false) and omitting the argument build equal bodies.
             */
            fun bookTypeFor(isSuiBook: Boolean): String {
                return if (isSuiBook) {
                    "sui_book"
                } else {
                    "cab_book"
                }
            }
        }
    }

    /**
     * The consume endpoint's reply is nested under "data", and the id is its only mapped field.
     */
    data class ConsumeResult(
        @SerializedName(value = "data") var data: Data,
    )

    /**
     *     [PayLoad]
     *     Config the pay load, default value ""
     *     @property bookTemplateId 账本模板 id
     *     @property targetCulVersion 目标 CUL 版本
     *     @property minCulVersion 最小 CUL 版本
     */
    data class PayLoad(
        @SerializedName(value = "book_template_id") val bookTemplateId: String = "",
        @SerializedName(value = "target_cul_version") val targetCulVersion: String = "",
        @SerializedName(value = "min_cul_version") val minCulVersion: String = "",
    )

    /**
     * Holds the id returned by the consume call, and its field is non-null in Kotlin terms.
     */
    data class Data(
        @SerializedName(value = "id") var id: String,
    )

    /**
     *     [PremiumFeatureInfo]
     *     @property id 高级功能 id
     *     @property name 高级功能名称
     *     @property featureCode 高级功能编码
     *     @property price 高级功能价格
     *     @property desc 高级功能描述（简介）
     *     @property remark 高级功能备注
     *     @property iconUrl 高级功能 icon 图片地址
     *     @property type 高级类型
     */
    data class PremiumFeatureInfo(
        @SerializedName(value = "id") val id: String = "", //高级功能 id
        @SerializedName(value = "name") val name: String = "", //高级功能名称
        @SerializedName(value = "code") val featureCode: String = "", //高级功能编码
        @SerializedName(value = "price") val price: String = "", //高级功能价格
        @SerializedName(value = "desc") val desc: String = "", //高级功能描述（简介）
        @SerializedName(value = "remark") val remark: String = "", //高级功能备注
        @SerializedName(value = "icon_url") val iconUrl: String = "", //高级功能 icon 图片地址
        @SerializedName(value = "type") val type: String = "", //高级类型
    )

    /**
     * [PremiumFeatureIntroInfo] 会员功能详情内容（v1、v2）
     * @property featureId 高级功能 id
     * @property featureName 高级功能名称
     * @property featureDesc 高级功能描述（简介）
     * @property featureImg 高级功能顶部图片
     * @property featurePrice 高级功能价格
     * @property featureCode 高级功能编码（code）
     * @property featureType 高级功能类型
     * @property resourceIntroList 每个高级功能独有的资源简介列表
     */
    data class PremiumFeatureIntroInfo(
        @SerializedName(value = "feature_id") val featureId: String = "",
        @SerializedName(value = "feature_name") val featureName: String = "",
        @SerializedName(value = "content_text") private val featureDesc: String? = "", //会员功能介绍
        @SerializedName(value = "bg_image_url") private val featureImg: String? = "", // banner 图
        @SerializedName(value = "feature_price") val featurePrice: String = "",
        @SerializedName(value = "feature_code") val featureCode: String = "",
        @SerializedName(value = "feature_type") val featureType: String = "",
        @SerializedName(value = "resources") val resourceIntroList: List<PremiumFeatureResourceIntroInfo?>? = null,
    ) {
        // featureDesc is private and nullable because JSON may carry null. This getter returns ""
        // in that case, so callers always get a non-null String.
        fun getFeatureDesc(): String {
            return featureDesc ?: ""
        }

        // Same null-to-empty rule as getFeatureDesc, applied to the banner image URL.
        fun getFeatureImg(): String {
            return featureImg ?: ""
        }

        /**
         *
         * @property name 高级功能资源名称
         * @property displayName 高级功能资源显示名称
         * @property content 高级功能资源详情
         * @property code 高级功能资源 code
         * @property picUrl 高级功能资源图片
         * @property iconUrl 高级功能资源 icon
         * @property expand 是否需要展开
         * @property qaList 高级功能资源说明
         * @property additional 高级功能资源补充说明
         */
        data class PremiumFeatureResourceIntroInfo(
            @SerializedName(value = "name") val name: String = "",
            @SerializedName(value = "display_name") val displayName: String = "", //资源 code 的显示名
            @SerializedName(value = "content") val content: String = "", //资源详细说明
            @SerializedName(value = "code") val code: String = "", //资源 code
            @SerializedName(value = "pic_url") val picUrl: String = "",
            @SerializedName(value = "icon_url") val iconUrl: String = "",
            @SerializedName(value = "expand") val expand: Boolean = false, //是否需要展开
            @SerializedName(value = "qa_list") val qaList: List<QAItem?>? = emptyList(),
            @SerializedName(value = "additional_description") val additional: Additional? = null, //补充说明
        ) {
            /**
             * question and answer are private and are read only through the getters below, each of
             * which returns "" for null.
             */
            data class QAItem(
                @SerializedName(value = "question") private val question: String? = "",
                @SerializedName(value = "answer") private val answer: String? = "",
            ) {
                fun getAnswer(): String {
                    return answer ?: ""
                }

                fun getQuestion(): String {
                    return question ?: ""
                }
            }

            /**
             * All four fields are private and nullable. Callers read them through getters that
             * replace null with "" or 0, so a JSON null and an absent key look the same once read.
             */
            data class Additional(
                @SerializedName(value = "description") private val description: String? = "", //补充描述
                @SerializedName(
                    value = "img_url"
                ) private val imgUrl: String? = "",
                @SerializedName(value = "img_link") private val imgLink: String? = "",
                @SerializedName(
                    value = "content_type"
                ) private val contentType: Int? = 0,
            ) {
                /**
                 * A null contentType gives 0, the same value as the declared default, so callers
                 * cannot tell "missing" from an explicit 0.
                 */
                fun getContentType(): Int {
                    return contentType ?: 0
                }

                /**
                 * Returns "" when description is null.
                 */
                fun getDescription(): String {
                    return description ?: ""
                }

                /**
                 * Returns "" when imgLink is null.
                 */
                fun getImgLink(): String {
                    return imgLink ?: ""
                }

                /**
                 * Returns "" when imgUrl is null.
                 */
                fun getImgUrl(): String {
                    return imgUrl ?: ""
                }
            }
        }
    }

    /**
     * The price arrives as a string in priceStr. getPriceAsLong is the only numeric view of it.
     */
    data class PremiumFeaturePriceInfo(
        @SerializedName(value = "id") val id: String = "",
        @SerializedName(value = "type") val type: String = "",
        @SerializedName(value = "name") val name: String = "",
        @SerializedName(value = "price") val priceStr: String = "",
        @SerializedName(value = "code") val code: String = "",
        @SerializedName(value = "remark") val remark: String = "",
        @SerializedName(value = "desc") val desc: String = "",
    ) {
        /**
         * Parses the string as a Double, then truncates toward zero. For example, "12.9" becomes
         * 12.9 and then 12, and "-3.7" becomes -3. An empty string, which is the field's default,
         * or any non-numeric text throws NumberFormatException.
         */
        fun getPriceAsLong(): Long {
            return priceStr.toDouble().toLong()
        }
    }

    /**
     * [PersonalDiscountInfo] 折扣券信息
     *
     * @property discountAmount 抵扣金额
     * @property couponExpirationTime 折扣券过期时间
     * @property consumptionTotalValue 总费用
     * @property priorityDiscount 优先折扣
     * @property hasDiscount 是否可用折扣券
     * @property coupons 折扣券信息
     * @property combos 优惠套餐信息
     * @property type 折扣券类型， 1：标准版折扣券 其它，老版本折扣券规则。
     */
    data class PersonalDiscountInfo(
        @SerializedName(value = "discount_amount") val discountAmount: String = "", //抵扣金额
        @SerializedName(value = "coupon_expiration_time") val couponExpirationTime: String = "",
        @SerializedName(value = "consumption_total_value") val consumptionTotalValue: String = "",
        @SerializedName(value = "priority_discount") val priorityDiscount: String = "",
        @SerializedName(value = "has_discount") val hasDiscount: Boolean = false,
        @SerializedName(value = "coupons") val coupons: List<Coupons?>? = null,
        @SerializedName(value = "combos") val combos: List<Combos?>? = null,
        @SerializedName(value = "type") val type: String? = null,
    ) {
        /**
         * Same conversion as getPriceAsLong: "5.5" gives 5, and "" or a non-numeric amount throws
         * NumberFormatException rather than returning 0.
         */
        fun getDiscountAmountAsLong(): Long {
            return discountAmount.toDouble().toLong()
        }

        /**
         * Returns null, rather than throwing, when the expiration string is not a whole number.
         * For example, "" and "2.5" both give null.
         */
        fun getFormattedCouponExpirationTime(): String? {
            val longOrNull = couponExpirationTime.toLongOrNull()
            // The parsed number is handed unchanged to TimeUtil.formatDotDate, and that method's
            // result is returned as is.
            return longOrNull?.let { TimeUtil.formatDotDate(it) }
        }

        /**
         * True only for the exact string "1". A null type, "01" or " 1" all count as the older
         * discount rules.
         */
        val isStandardType: Boolean
            get() = type == "1"

    }

    /**
     * @property couponName 卷名
     * @property couponRemark 卷备注
     * @property expirationTime 过期时间
     */
    data class Coupons(
        @SerializedName(value = "coupon_name") var couponName: String,
        @SerializedName(value = "coupon_remark") var couponRemark: String,
        @SerializedName(value = "expiration_time") var expirationTime: String,
        @SerializedName(value = "coupon_status") var couponStatus: String,
    )

    /**
     * @property comboName 优惠套餐名
     * @property comboRemark 优惠套餐备注
     * @property expirationTime 过期时间
     */
    data class Combos(
        @SerializedName(value = "combo_name") var comboName: String? = null,
        @SerializedName(value = "combo_remark") var comboRemark: String? = null,
        @SerializedName(value = "expiration_time") var expirationTime: String? = null,
    ) {
        /**
         * Matches getFormattedCouponExpirationTime, but expirationTime is nullable here, so a null
         * value also short-circuits to null before parsing.
         */
        fun getFormattedExpirationTime(): String? {
            val longOrNull = expirationTime?.toLongOrNull()
            return longOrNull?.let { TimeUtil.formatDotDate(it) }
        }

    }

    /**
     * subscribe_status arrives as a string and is private. It is read through getSubscribeStatus,
     * which maps it onto the SubscribeStatus enum.
     */
    data class SubscribePremiumFeatureStatusInfo(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("feature_code") val featureCode: String = "",
        @SerializedName("feature_name") val featureName: String = "",
        @SerializedName(value = "subscribe_status") private val subscribeStatus: String = "",
    ) {
        companion object {
            /**
             * The integer values match the subscribe_status codes documented on
             * getSubscribePremiumFeaturesStatusInfoBy: 0 is not subscribed, 1 is subscribed and 2
             * is in arrears.
             */
            enum class SubscribeStatus(val value: Int) {
                NOT(0), SUBSCRIBED(1), OWE(2)
            }

            /**
             * Any value other than 0, 1 or 2, including null, maps to SUBSCRIBED, not NOT. So
             * fromValue(7) and fromValue(null) both return SUBSCRIBED.
             */
            fun fromValue(value: Int?): SubscribeStatus {
                return when (value) {
                    0 -> SubscribeStatus.NOT
                    1 -> SubscribeStatus.SUBSCRIBED
                    2 -> SubscribeStatus.OWE
                    else -> SubscribeStatus.SUBSCRIBED
                }
            }
        }

        /**
         * A non-numeric string becomes null here and so resolves to SUBSCRIBED. For example, "2"
         * gives 2 and then OWE, while "" or "abc" gives null and then SUBSCRIBED.
         */
        fun getSubscribeStatus(): SubscribeStatus {
            return fromValue(subscribeStatus.toIntOrNull())
        }

        /**
         * True only when the status string parses to 0. A missing, empty or unknown status counts
         * as subscribed, so this property returns false for it.
         */
        val isNotSubscribed: Boolean
            get() = getSubscribeStatus() == SubscribeStatus.NOT

    }
}
