/*
 * Declares a Retrofit service for cover pictures of account books, created through Networker,
 * along with the JSON models its calls send and return. Read calls list shelf groups, the user's
 * own covers, scene materials and custom uploads. Write calls upload, delete, apply or buy a
 * cover, and one call posts an image URL for invoice recognition. CoverPictureItem and Price carry
 * hand-written Parcelable code whose write and read orders must stay in step. CoverPictureItem
 * also turns its nullable flags and price into display choices such as status text, colors and
 * which image URL to show.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.PriceType
import com.beltezo.vendor.http.Networker
import kotlinx.parcelize.Parcelize
import retrofit2.Response
import unnamed.BaseResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.RuntimeMethodMarker
import unnamed.colorSlot48

/**
 * 封面图片相关接口
 *
 */
interface YunCoverPictureApi {
    /**
     * createApi passes the host URL from CloudURLConfig and this interface to
     * Networker.createService, so callers get whatever service that call returns for that host.
     */
    companion object ApiFactory {
        fun createApi(): YunCoverPictureApi {
            return Networker.createService(CloudURLConfig.SuiCloudHost.url, YunCoverPictureApi::class.java)
        }
    }

    /**
     * Each fixed header entry here carries the value 1 and is sent on every request of the
     * annotated method. This path starts with a slash, so Retrofit resolves it from the host root
     * rather than relative to any path in the base URL. Because the result is
     * Response<BaseResponse>, a non-2xx status comes back inside the Response instead of as an
     * exception. A null id makes Retrofit reject the call with IllegalArgumentException before
     * anything is sent.
     */
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @DELETE("/cab-config-ws/v1/account-book/theme/cover/custom/{material_id}")
    suspend fun deleteCustomPicture(
        @Path("material_id") id: String?
    ): Response<BaseResponse>

    /**
     * showScene fills shelf_group_type and useScene fills material_position. With a bare body type
     * such as this list, the suspend call throws HttpException on a non-2xx status instead of
     * returning it.
     */
    @RuntimeMethodMarker
    @GET("cab-config-ws/v1/account-book/theme/cover/{shelf_group_type}/{material_position}/shelf")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun getMainCoverPicture(
        @Path("shelf_group_type") showScene: String,
        @Path("material_position") useScene: String
    ): List<CoverPictureGroupItem>

    /**
     * Returns the recent, purchased and custom lists of CoverPictureMine for one
     * material_position.
     */
    @RuntimeMethodMarker
    @GET("cab-config-ws/v1/account-book/theme/cover/{material_position}/mine")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun getMineCoverPicture(
        @Path("material_position") useScene: String
    ): CoverPictureMine

    /**
     * Unlike its neighbours, this call leaves out the fixed Trading-Entity entry and sends bookId
     * as a real Trading-Entity header. Retrofit skips null header and query values, so passing
     * null drops that header or the material_position parameter entirely.
     */
    @RuntimeMethodMarker
    @GET("cab-config-ws/v1/account-book/theme/cover/materials")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun getSceneCoverPicture(
        @Header("Trading-Entity") bookId: String?,
        @Query("material_position") useScene: String?
    ): CoverPictureSimpleGroup

    /**
     * Lists the user's custom covers for one position as plain CoverPictureItem entries, without
     * the grouping used by getMainCoverPicture.
     */
    @RuntimeMethodMarker
    @GET("cab-config-ws/v1/account-book/theme/cover/{material_position}/customs")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun getSceneCustomCoverPicture(
        @Path("material_position") useScene: String
    ): List<CoverPictureItem>

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Posts a PurchasingBody and returns the parsed order; only orderStatus of the result is
     * readable by callers, because the other fields are private.
     */
    @POST("cab-personal-service-ws/terminal/v1/cloud-user/purchasing")
    suspend fun purchasing(
        @Body body: PurchasingBody
    ): PurchasingResponse

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Like the delete call, this path starts with a slash and is therefore taken from the host
     * root. It also sits under a different service prefix than the cover calls.
     */
    @POST("/cab-gds-info-ws/terminal/v1/ocr/image_invoice_recognition")
    suspend fun scanTicketImage(
        @Body body: TicketScanRequestBody
    ): TicketScanResult

    @RuntimeMethodMarker
    @POST("cab-config-ws/v1/account-user/theme/cover/materials/{material_position}/uploads")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Uploads a CloudApi.Icon as the JSON body for one position; the path uses account-user, where
     * the other cover calls use account-book.
     */
    suspend fun uploadCustomPicture(
        @Path("material_position") useScene: String?,
        @Body image: CloudApi.Icon
    ): Response<BaseResponse>

    @RuntimeMethodMarker
    @POST("cab-config-ws/v1/account-book/theme/cover/{material_id}/{material_position}/use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Applies a shelf material to a position. Both this and useCustom return Response, so the
     * caller checks the status itself, and a null id or useScene is rejected by Retrofit as a null
     * path value.
     */
    suspend fun use(
        @Path("material_id") id: String?,
        @Path("material_position") useScene: String?
    ): Response<BaseResponse>

    @RuntimeMethodMarker
    @POST("cab-config-ws/v1/account-book/theme/cover/custom/{material_id}/use")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Takes only a material id and goes through the custom path, with no position segment.
     */
    suspend fun useCustom(
        @Path("material_id") id: String?
    ): Response<BaseResponse>

    /**
     * One named shelf group from getMainCoverPicture, holding its covers.
     */
    data class CoverPictureGroupItem(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("theme_cover_shelf_list")
        val coverPictureItemList: List<CoverPictureItem> = emptyList()
    )

    /**
     * A cover as returned by the list calls. Every field is nullable, so each helper below treats
     * null as not set and falls back to false, white, null or an empty list.
     */
    data class CoverPictureItem(
        /**
         * 主题封面ID
         */
        @SerializedName("theme_cover_id")
        val coverId: String? = null,
        /**
         * 素材ID
         */
        @SerializedName("material_id")
        val materialId: String? = null,
        /**
         * 封面名称
         */
        @SerializedName("name")
        val coverName: String? = null,
        /**
         * 封面图片
         */
        @SerializedName("cover")
        val coverImage: Image? = null,
        /**
         * 预览图片
         */
        @SerializedName("material_image")
        val previewImage: Image? = null,
        /**
         * 封面动态图
         */
        @SerializedName("dynamic_cover")
        val coverDynamicImage: Image? = null,
        /**
         * 预览动态图
         */
        @SerializedName("material_dynamic_image")
        val previewDynamicImage: Image? = null,
        /**
         * 价格信息
         */
        @SerializedName("price")
        val price: Price? = null,
        /**
         * 是否已购买
         */
        @SerializedName("purchase_status")
        val purchaseStatus: Boolean? = null,
        /**
         * 是否正在使用
         */
        @SerializedName("use_status")
        val useStatus: Boolean? = null,
        /**
         * 图片来源
         */
        @SerializedName("source")
        val source: Int? = null,
    ) : Parcelable {

        // True only when source is exactly 2; null or any other value gives false.
        fun isSourceTwo(): Boolean {
            return source != null && source == 2
        }

        // The return inside let is a non-local return from the whole function, so the ?: false
        // only applies when price is null. Example: priceType equal to PriceType.DISCOUNTS.type
        // with tagName "Sale" gives true, while the same type with a null or empty tagName gives
        // false.
        fun hasDiscountTag(): Boolean {
            return price?.let {
                if (it.priceType == PriceType.DISCOUNTS.type && !it.tagName.isNullOrEmpty()) {
                    return true
                }
                return false
            } ?: false
        }

        // Needs both the Free price type and a sellPrice of exactly 0; a Free item with sellPrice
        // null or 5 gives false.
        fun isFreePrice(): Boolean {
            return price?.let {
                if (it.priceType == PriceType.Free.type && it.sellPrice == 0) {
                    return true
                }
                return false
            } ?: false
        }

        // Same test as isFreePrice but for the DISCOUNTS type, so a discount that brings sellPrice
        // down to 0 counts as free.
        fun isFreeDiscount(): Boolean {
            return price?.let {
                if (it.priceType == PriceType.DISCOUNTS.type && it.sellPrice == 0) {
                    return true
                }
                return false
            } ?: false
        }

        // isInUse and isPurchased count only an explicit true; a null status reads as false.
        fun isInUse(): Boolean {
            return useStatus == true
        }

        fun isPurchased(): Boolean {
            return purchaseStatus == true
        }

        // Prefers the animated preview when its URL is non-empty and otherwise falls back to the
        // static one. If both are missing, the result is null. getCoverUrl below applies the same
        // rule to the cover images.
        fun getPreviewUrl(): String? {
            return if (previewDynamicImage?.url.isNullOrEmpty()) {
                previewImage?.url
            } else {
                previewDynamicImage?.url
            }
        }

        fun getCoverUrl(): String? {
            return if (coverDynamicImage?.url.isNullOrEmpty()) {
                coverImage?.url
            } else {
                coverDynamicImage?.url
            }
        }

        // Checks in a fixed order: in use first, then purchased, then a non-empty promotion tag.
        // An item that is both in use and tagged therefore gets the dark pair. Colors are ARGB
        // longs: 0xCC is an alpha of 204 out of 255, about 80 percent opaque, while the tag pair
        // is fully opaque. The first two cases repeat one color so both entries match, and no
        // match yields an empty list.
        fun getGradientColors(): List<Color> {
            return if (useStatus == true) {
                return listOf(Color(0xCC424242), Color(0xCC424242))
            } else if (purchaseStatus == true) {
                return listOf(Color(0xCCFEFAF6), Color(0xCCFEFAF6))
            } else if (!price?.tagName.isNullOrEmpty()) {
                return listOf(Color(0xFFFF7B57), Color(0xFFFF4C45))
            } else {
                emptyList()
            }
        }

        // Uses the same precedence as getGradientColors. In use gives 使用中 and purchased gives an
        // empty string rather than null. Otherwise the price tag is returned, which may be null.
        fun getStatusText(): String? {
            return if (useStatus == true) {
                "使用中"
            } else if (purchaseStatus == true) {
                ""
            } else {
                price?.tagName
            }
        }

        // Needs purchaseStatus true and useStatus explicitly false: a purchased item with
        // useStatus null gets Color.White, not colorSlot48.
        fun getBackgroundColor(): Color {
            return if (purchaseStatus == true && useStatus == false) {
                colorSlot48
            } else {
                Color.White
            }
        }

        // No file descriptors are written, so the content flags are 0.
        override fun describeContents(): Int {
            return 0
        }

        // Strings are written directly, since writeString accepts null. Every nullable object or
        // number is preceded by an int flag: 0 for null, or 1 followed by the value, with booleans
        // sent as 1 or 0. createFromParcel reads in this exact order, so adding, removing or
        // reordering a field here without the same change there shifts every later read.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(coverId)
            out.writeString(materialId)
            out.writeString(coverName)
            if (coverImage == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                coverImage.writeToParcel(out, flags)
            }
            if (previewImage == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                previewImage.writeToParcel(out, flags)
            }
            if (coverDynamicImage == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                coverDynamicImage.writeToParcel(out, flags)
            }
            if (previewDynamicImage == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                previewDynamicImage.writeToParcel(out, flags)
            }
            if (price == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                price.writeToParcel(out, flags)
            }
            if (purchaseStatus == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (purchaseStatus) 1 else 0)
            }
            if (useStatus == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (useStatus) 1 else 0)
            }
            if (source == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(source)
            }
        }

        companion object CREATOR : Parcelable.Creator<CoverPictureItem> {
            /**
             * Kotlin evaluates constructor arguments left to right, so each read consumes the
             * parcel in the order writeToParcel wrote it. The positions follow the constructor:
             * the two ids and the name, four images, price, then purchase, use and source.
             * Example: flag 1 then 0 for purchaseStatus yields false, while a flag of 0 yields
             * null without reading a value.
             */
            override fun createFromParcel(parcel: Parcel): CoverPictureItem {
                return CoverPictureItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<CoverPictureItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Response of getMineCoverPicture; each list defaults to empty when built without that
     * argument.
     */
    data class CoverPictureMine(
        /**
         * 最近使用的封面列表
         */
        @SerializedName("theme_cover_recently_list")
        val recentlyList: List<CoverPictureItem> = emptyList(),
        /**
         * 已购买的主题封面
         */
        @SerializedName("theme_cover_purchase_list")
        val mainList: List<CoverPictureItem> = emptyList(),
        /**
         * 自定义封面
         */
        @SerializedName("theme_cover_material_custom_list")
        val customList: List<CoverPictureItem> = emptyList()
    )

    /**
     * Wrapper returned by getSceneCoverPicture; each CoverPictureSimpleItem pairs a static and an
     * animated image with the position it belongs to.
     */
    data class CoverPictureSimpleGroup(
        @SerializedName("material_list")
        val list: List<CoverPictureSimpleItem> = emptyList()
    )

    data class CoverPictureSimpleItem(
        @SerializedName("image")
        val image: Image? = null,
        @SerializedName("material_position")
        val useScene: String? = null,
        @SerializedName("dynamic_image")
        val dynamicImage: Image? = null
    )

    /**
     * priceType is compared with PriceType.DISCOUNTS.type and PriceType.Free.type by the
     * CoverPictureItem helpers, where a sellPrice of 0 marks a free item.
     */
    data class Price(
        /**
         * 原价
         */
        @SerializedName("original_price")
        val originalPrice: Int? = null,
        /**
         * 售价
         */
        @SerializedName("sell_price")
        val sellPrice: Int? = null,
        /**
         * 计费类型
         */
        @SerializedName("price_type")
        val priceType: Int? = null,
        /**
         * 促销标签
         */
        @SerializedName("tag_name")
        val tagName: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Writes three flagged ints, then the tag string, which writeString handles even when
         * null. CREATOR below reads in the same order, and CoverPictureItem nests this data inside
         * its own parcel right after the price flag.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            if (originalPrice == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(originalPrice)
            }
            if (sellPrice == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(sellPrice)
            }
            if (priceType == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(priceType)
            }
            out.writeString(tagName)
        }

        companion object CREATOR : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price {
                return Price(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Price?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Request body for purchasing. Both fields are private, so the object is only built and
     * serialized, never read back by callers.
     */
    data class PurchasingBody(
        @SerializedName("product_type")
        private val productType: String,
        @SerializedName("product_no")
        private val productId: String
    )

    /**
     * Only orderStatus is public; the other values are parsed but kept private.
     */
    data class PurchasingResponse(
        @SerializedName("pay_price")
        private val payPrice: String? = null,
        @SerializedName("purchasing_order_no")
        private val orderId: String? = null,
        @SerializedName("order_status")
        val orderStatus: Int? = null,
        @SerializedName("remark")
        private val remark: String? = null
    )

    /**
     * Sent to scanTicketImage; both fields are non-null, so callers must supply a type and an
     * image URL.
     */
    data class TicketScanRequestBody(
        @SerializedName("type")
        val type: String,
        @SerializedName("image_url")
        val imageUrl: String
    )

    /**
     * Unlike CoverPictureItem and Price, the Parcelable code here is generated by the Parcelize
     * plugin from the two constructor properties.
     */
    @Parcelize
    data class TicketScanResult(
        @SerializedName("amount")
        val amount: String,
        @SerializedName("content")
        val content: String
    ) : Parcelable
}
