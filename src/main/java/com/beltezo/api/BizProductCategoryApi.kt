/*
 * Declares list, add, update and delete calls for product categories, each scoped by the book id
 * in the Trading-Entity header. Two helpers below build the JSON body by hand. addCategory returns
 * the new category_id parsed from the raw response. updateCategory maps any successful response to
 * true.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.Category
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

interface BizProductCategoryApi {

    @GET("v1/store/products/categorys")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun queryCategoryList(@Header("Trading-Entity") bookId: Long): Observable<List<Category>>

    @POST("v1/store/products/categorys")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun addCategory(@Header("Trading-Entity") bookId: Long, @Body body: RequestBody): Observable<ResponseBody>

    @PUT("v1/store/products/categorys")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun updateCategory(@Header("Trading-Entity") bookId: Long, @Body body: RequestBody): Observable<ResponseBody>

    @DELETE("v1/store/products/categorys/{category_id}")
    @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
    fun deleteType(@Header("Trading-Entity") bookId: Long, @Path("category_id") typeId: Long): Observable<ResponseBody>

    companion object {
        fun create(): BizProductCategoryApi = Networker.createService(URLConfig.sBizBookUrl, BizProductCategoryApi::class.java)
    }

}

/**
 * JSONObject.quote escapes and wraps the name, so a name such as a"b is sent as {"name": "a\"b"}
 * and the body stays valid JSON.
 */
fun BizProductCategoryApi.addCategory(bookId:Long,name:String):Observable<Long> = addCategory(bookId,"{\"name\": ${JSONObject.quote(name)}}".toRequestBody(
    "application/json".toMediaTypeOrNull())).map {
    // string() reads the body once and closes it. getLong throws if category_id is absent, and the
    // Observable delivers that as an error.
    val resObj = JSONObject(it.string())
    resObj.getLong("category_id")
}

/**
 * typeId is written as a bare number, so name Tea with typeId 7 gives {"name":
 * "Tea","category_id": 7}.
 */
fun BizProductCategoryApi.updateCategory(bookId:Long,typeId:Long,name:String):Observable<Boolean> = updateCategory(bookId,"{\"name\": ${JSONObject.quote(name)},\"category_id\": $typeId}".toRequestBody(
    "application/json".toMediaTypeOrNull())).map {
    // The body is ignored, so the emitted value is always true, and any failure reaches
    // subscribers only as an error.
    true
}
