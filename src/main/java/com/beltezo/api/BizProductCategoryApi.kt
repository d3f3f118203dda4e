package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.Category
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import unnamed.Body
import unnamed.DELETE
import unnamed.GET
import unnamed.Headers2
import unnamed.Observable2
import unnamed.ParamName
import unnamed.Path2
import unnamed.POST
import unnamed.PUT

/**
 * All four endpoints share the categorys path segment; each takes bookId as Trading-Entity.
 */
interface BizProductCategoryApi {

    @GET("v1/store/products/categorys")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun queryCategoryList(@ParamName("Trading-Entity") bookId: Long): Observable2<List<Category>>

    /**
     * Add returns a raw body, unlike unit and supplier adds, so no new id is parsed here.
     */
    @POST("v1/store/products/categorys")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun addCategory(@ParamName("Trading-Entity") bookId: Long, @Body body: RequestBody): Observable2<ResponseBody>

    @PUT("v1/store/products/categorys")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun updateCategory(@ParamName("Trading-Entity") bookId: Long, @Body body: RequestBody): Observable2<ResponseBody>

    /**
     * typeId fills the category_id path segment.
     */
    @DELETE("v1/store/products/categorys/{category_id}")
    @Headers2(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun deleteType(@ParamName("Trading-Entity") bookId: Long, @Path2("category_id") typeId: Long): Observable2<ResponseBody>

    companion object {
        fun create(): BizProductCategoryApi = Networker.createService(URLConfig.sBizBookUrl, BizProductCategoryApi::class.java)
    }

}
