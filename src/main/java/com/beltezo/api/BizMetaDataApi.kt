/*
 * Declares the Retrofit endpoints that list, add, update and delete product units and suppliers
 * for one book. Each call sends the book id in the Trading-Entity header, next to a static header
 * entry. Add calls return the created object, while update and delete return the raw response
 * body. Callers build the JSON RequestBody themselves. create builds the proxy through Networker
 * against URLConfig.sBizBookUrl, so every path here is relative to that base.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.BizSupplier
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.ProductUnit

interface BizMetaDataApi {

    @GET("v1/store/sell/units/list")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun getProductUnits(@Header("Trading-Entity") bookId : Long) : Observable<List<ProductUnit>>

    @POST("v1/store/sell/units")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun addProductUnit(@Header("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable<ProductUnit>

    @PUT("v1/store/sell/units")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun updateProductUnit(@Header("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable<ResponseBody>

    /**
     * Update has no id in its path, so the body has to identify the unit. Delete instead names the
     * unit by the {id} path segment and sends no body.
     */
    @DELETE("v1/store/sell/units/{id}")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun delProductUnit(@Header("Trading-Entity") bookId: Long, @Path("id") unitId : Long) : Observable<ResponseBody>

    @GET("v1/store/suppliers")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun getSuppliers(@Header("Trading-Entity") bookId: Long) : Observable<List<BizSupplier>>

    @POST("v1/store/suppliers")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun addSupplier(@Header("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable<BizSupplier>

    @PUT("v1/store/suppliers")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun updateSupplier(@Header("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable<ResponseBody>

    /**
     * Suppliers follow the same split as units: the id goes in the path only for deletion, while
     * update relies on the body.
     */
    @DELETE("v1/store/suppliers/{supplier_id}")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun delSupplier(@Header("Trading-Entity") bookId: Long, @Path("supplier_id") id: Long) : Observable<ResponseBody>

    companion object {
        fun create(): BizMetaDataApi = Networker.createService(URLConfig.sBizBookUrl, BizMetaDataApi::class.java)
    }

}
