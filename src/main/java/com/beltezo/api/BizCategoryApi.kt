/*
 * Declares a Retrofit service for category requests against the host in URLConfig.bizBookUrl,
 * returning RxJava Observables of Category trees.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import unnamed.CollectionUtils
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header

interface BizCategoryApi {

    companion object {
        /**
         * Builds the service through Networker; both requests below need an instance from here.
         */
        fun create(): BizCategoryApi {
            return Networker.createService(URLConfig.bizBookUrl, BizCategoryApi::class.java)
        }
    }

    @GET("v1/all/categories")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getAllCategories(): Observable<List<Category>>

    /**
     * The book id is sent as the Trading-Entity header rather than in the path or query.
     */
    @GET("v1/categories")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun getCategories(@Header("Trading-Entity") bookId: Long): Observable<List<Category>>

    /**
     * Category is recursive: each entry may hold child categories under sub_category, and Gson
     * maps fields by the SerializedName keys.
     */
    data class Category(
            @SerializedName("category_id")
            var id: Long,
            @SerializedName("category_name")
            var name: String, // 名称
            @SerializedName("the_order")
            var order: Int = 0, // 排序
            @SerializedName("icon_name")
            var iconName: String = "",
            @SerializedName("sub_category")
            var subCategoryList: List<Category> = CollectionUtils.emptyList()
    )
}
