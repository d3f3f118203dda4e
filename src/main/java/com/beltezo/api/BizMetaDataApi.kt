package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.BizSupplier
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers as Headers2
import io.reactivex.Observable as Observable2
import retrofit2.http.Header as ParamName
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path as Path2
import unnamed.ProductUnit

/**
 * Unit and supplier endpoints. Each call takes bookId, sent under the name Trading-Entity, so one
 * service instance can serve any book.
 */
interface BizMetaDataApi {

    @GET("v1/store/sell/units/list")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun getProductUnits(@ParamName("Trading-Entity") bookId : Long) : Observable2<List<ProductUnit>>

    /**
     * Add returns the created unit, whose id addOrUpdateProductUnit reports; update and delete
     * return only a raw body.
     */
    @POST("v1/store/sell/units")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun addProductUnit(@ParamName("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable2<ProductUnit>

    @PUT("v1/store/sell/units")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun updateProductUnit(@ParamName("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable2<ResponseBody>

    @DELETE("v1/store/sell/units/{id}")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun delProductUnit(@ParamName("Trading-Entity") bookId: Long, @Path2("id") unitId : Long) : Observable2<ResponseBody>

    @GET("v1/store/suppliers")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun getSuppliers(@ParamName("Trading-Entity") bookId: Long) : Observable2<List<BizSupplier>>

    /**
     * Same shape as units: add returns the new supplier, while update and delete return a raw
     * body.
     */
    @POST("v1/store/suppliers")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun addSupplier(@ParamName("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable2<BizSupplier>

    @PUT("v1/store/suppliers")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun updateSupplier(@ParamName("Trading-Entity") bookId: Long, @Body body: RequestBody) : Observable2<ResponseBody>

    @DELETE("v1/store/suppliers/{supplier_id}")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun delSupplier(@ParamName("Trading-Entity") bookId: Long, @Path2("supplier_id") id: Long) : Observable2<ResponseBody>

    companion object {
        // Shares the sBizBookUrl base with the other store APIs here.
        fun create(): BizMetaDataApi = Networker.createService(URLConfig.sBizBookUrl, BizMetaDataApi::class.java)
    }

}
