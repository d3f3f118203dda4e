/*
 * Declares a Retrofit service for listing, creating, reading, updating and deleting
 * reimbursements, along with the Gson models that its responses are parsed into. create() builds
 * the service through Networker against the invoice base URL, and each call returns an RxJava
 * Observable of the parsed result. Create and update take a raw RequestBody, which the companion
 * extension functions assemble as JSON. List responses nest summary rows under
 * ReibursementListDetail, while the detail response also carries the attached invoice list.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Observable

interface BizReimbursementApi {

    companion object {
        /**
         * The relative paths in the annotations below resolve against URLConfig.sInvoiceUrl.
         */
        fun create() = Networker.createService(URLConfig.sInvoiceUrl, BizReimbursementApi::class.java)
    }

    /**
     * Every endpoint here sends the same two fixed header entries. page_num and page_size select
     * the page, and begin_time and end_time bound the listing window.
     */
    @GET("v1/reimbursement/list")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun getReimbursements(
        @Query("page_size") pageSize: Int, @Query("page_num") pageNum: Int,
        @Query("begin_time") beginTime: Long, @Query("end_time") endTime: Long
    ): Observable<ReimbursementListResult>

    @POST("v1/reimbursement/create")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun createReimbursement(@Body body: RequestBody): Observable<Result>

    /**
     * The id fills the {id} segment, so deleting id 42 issues DELETE v1/reimbursement/42.
     */
    @DELETE("v1/reimbursement/{id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun deleteReimbursement(@Path("id") id: Long): Observable<Result>

    @GET("v1/reimbursement/detail/{id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun getReimbursement(@Path("id") id: Long): Observable<ReimbursementResult>

    /**
     * This uses the same v1/reimbursement/{id} path as delete, and only the HTTP method differs.
     */
    @PUT("v1/reimbursement/{id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun updateReimbursement(
        @Path("id") reimbursementId: Long,
        @Body body: RequestBody
    ): Observable<Result>


    /**
     * Write calls read only the code field of the response.
     */
    data class Result(
        @SerializedName("code") var code: Int
    )

    data class ReimbursementResult(
        @SerializedName("code") var code: Int,
        @SerializedName("data") var data: ReimbursementDetail
    )

    /**
     * The JSON key fid maps to id. The timestamp field here corresponds to the date field that
     * create and update send.
     */
    data class ReimbursementDetail(
        @SerializedName("fid") var id: Long,
        @SerializedName("name") var name: String,
        @SerializedName("remark") var remark: String,
        @SerializedName("amount") var amount: Float,
        @SerializedName("num") var num: Int,
        @SerializedName("timestamp") var timestamp: Long,
        @SerializedName("invoice_infos") var invoiceList: MutableList<BizBillRecognizeApi.InvoiceInfo> = mutableListOf()
    )

    data class ReimbursementListResult(
        @SerializedName("code") var code: Int,
        @SerializedName("data") var data: ReibursementListDetail
    )

    /**
     * total_num is parsed as a Long, whereas each row's num is an Int.
     */
    data class ReibursementListDetail(
        @SerializedName("total_amount") var amount: Float,
        @SerializedName("total_num") var num: Long,
        @SerializedName("invoice_reimbursements") var reimbursememtList: MutableList<Reimbursement> = mutableListOf()
    )

    /**
     * A list row holds the same fields as ReimbursementDetail without invoice_infos.
     */
    data class Reimbursement(
        @SerializedName("fid") var id: Long,
        @SerializedName("name") var name: String,
        @SerializedName("remark") var remark: String,
        @SerializedName("amount") var amount: Float,
        @SerializedName("num") var num: Int,
        @SerializedName("timestamp") var timestamp: Long
    )

}
