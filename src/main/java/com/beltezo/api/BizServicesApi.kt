/*
 * Declares the Retrofit endpoints for creating, deleting, listing, fetching and editing a store's
 * service items, along with the Service model they send and receive. Most calls take the book id
 * as an explicit Trading-Entity header, while queryAllService relies on the prefixed header flag
 * instead. Service extends Product with a service_time field and its own Parcelable handling.
 * QueryServiceListResult pairs a list of Services with the total page count and is parcelable.
 */
package com.beltezo.api

import retrofit2.http.Query
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.Product
import com.beltezo.vendor.http.Networker
import kotlinx.parcelize.Parcelize
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import unnamed.toShortString

/**
 * The two queryServiceList overloads differ by the category path, and the category overload has no
 * default page number. updateService returns Response<Void>, so callers can read the status code
 * without a body. The create, delete and fetch-by-id calls return the raw ResponseBody.
 */
interface BizServicesApi {
    /**
     * 新增服务
     */
    @POST("v1/store/products/services")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun createService(@Header("Trading-Entity") bookId: Long,
                      @Body service: Service
    ): Observable<ResponseBody>

    /**
     * 删除服务商品
     */
    @DELETE("v1/store/products/services/{itemId}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun deleteService(@Header("Trading-Entity") bookId: Long,
                      @Path("itemId") itemId: Long
    ): Observable<ResponseBody>

    /**
     * 分页查询服务商品
     */
    @GET("v1/store/products/services")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryServiceList(@Header("Trading-Entity") bookId: Long,
                         @Query("page_number") pageNum: Int = 1,
                         @Query("page_size") pageSize: Int = 30
    ): Observable<QueryServiceListResult>

    /**
     * 查询分类下的服务商品
     */
    @GET("v1/store/products/categorys/{category_id}/services")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryServiceList(@Header("Trading-Entity") bookId: Long,
                         @Path("category_id") categoryId: Long,
                         @Query("page_number") pageNum: Int,
                         @Query("page_size") pageSize: Int = 30
    ): Observable<QueryServiceListResult>

    /**
     * 按指定条件查询所有服务商品
     * [categorySortDesc] 服务分类是否降序
     * [goodsSortDesc] 服务商品是否降序
     */
    @GET("v1/store/products/sort_category/services")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1")
    /**
     * Retrofit sends each Boolean as its text, so the defaults produce category_desc_flag=false
     * and goods_desc_flag=false.
     */
    fun queryAllService(@Query("category_desc_flag") categorySortDesc: Boolean = false,
                        @Query("goods_desc_flag") goodsSortDesc: Boolean = false
    ): Observable<QueryServiceListResult>

    /**
     * 查询服务商品
     */
    @GET("v1/store/products/services/service_id")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryServiceById(@Header("Trading-Entity") bookId: Long,
                         @Query("item_ids") itemId: Long
    ): Observable<ResponseBody>


    /**
     * 编辑服务商品
     * 编辑和新增分开处理
     */
    @PUT("v1/store/products/services")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun updateService(@Header("Trading-Entity") bookId: Long,
                      @Body service: Service
    ): Observable<Response<Void>>

    /**
     * 查询商品列表
     * [totalPage] 总页数
     */
    @Parcelize
    data class QueryServiceListResult(
            @SerializedName("total_page") var totalPage: Int = 0,
            @SerializedName("service_list") var serviceList: List<Service> = emptyList()
    ) : Parcelable

    /**
     * 服务项实体
     * [serviceTime] 周期
     */
    class Service : Product {
        constructor() : super()
        /**
         * Kotlin runs the serviceTime initializer after super(parcel) and before this body, so the
         * value read here replaces the 0 default. Product's fields must be read first, mirroring
         * writeToParcel.
         */
        constructor(parcel: Parcel) : super(parcel) {
            serviceTime = parcel.readInt()
        }

        @SerializedName("service_time")
        var serviceTime: Int = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // serviceTime is written after Product's fields, and the parcel constructor reads it
            // back in that same position, so the two orders must change together.
            dest.writeInt(serviceTime)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on Service, which
         * Android looks up when unparceling. It builds a Service through the parcel constructor,
         * so serviceTime is restored.
         */
        companion object CREATOR : Parcelable.Creator<Service> {
            override fun createFromParcel(parcel: Parcel): Service {
                return Service(parcel)
            }

            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 外部显示的价格
         */
        val showPrice: String
            get() = price.toShortString()
    }

    companion object {
        /**
         * Uses the same base URL as BizReportApi.create.
         */
        fun create(): BizServicesApi {
            return Networker.createService(URLConfig.sBizBookUrl, BizServicesApi::class.java)
        }
    }
}
