/*
 * Declares the Retrofit HTTP interface for invoice records, plus the Gson-mapped classes its
 * requests and responses use. create() builds the service against URLConfig.sInvoiceUrl through
 * Networker. Each endpoint sends the same fixed header and the ledger id as "Trading-Entity", and
 * returns an RxJava Observable that emits the parsed response body. Import calls (scan, photo,
 * WeChat) and lookups return InvoiceInfo records. updateInvoice sends the narrower
 * InvoiceBriefInfo instead. InvoiceInfo is Parcelable so a fetched invoice can travel between
 * Android components.
 */
package com.beltezo.api

import retrofit2.http.Query
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import io.reactivex.Observable
import retrofit2.http.Part
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.HTTP
import unnamed.WeChatUtils

interface BizBillRecognizeApi {

    companion object {
        /**
         * Passes the base URL and this interface's class to Networker, so every relative path
         * below resolves against URLConfig.sInvoiceUrl.
         */
        fun create(): BizBillRecognizeApi {
            return Networker.createService(URLConfig.sInvoiceUrl, BizBillRecognizeApi::class.java)
        }
    }

    //删除
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("v1/invoice/{id}")
    fun deleteInvoice(@Header("Trading-Entity") bookId: Long, @Path("id") id: Long): Observable<Result>


    //删除
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @HTTP(path = "v1/invoices", method = "DELETE", hasBody = true)
    fun deleteInvoices(@Header("Trading-Entity") bookId: Long, @Body body: java.util.HashMap<String, List<Long>>): Observable<Result>


    /**
     * The path id here is a String, while deleteInvoice and updateInvoice bind a Long into the
     * same "v1/invoice/{id}" template.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/invoice/{id}")
    fun getInvoice(@Header("Trading-Entity") bookId: Long, @Path("id") invoiceNumber: String): Observable<InvoiceBean>

    /**
     * Pages through invoices between beginTime and endTime. The response carries the page's
     * InvoiceInfo list together with total_amount and total_num.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/invoices")
    fun getInvoices(@Header("Trading-Entity") bookId: Long,
                    @Query("page_size") pageSize: Int,
                    @Query("page_num") pageNum: Int,
                    @Query("begin_time") beginTime: Long,
                    @Query("end_time") endTime: Long): Observable<InvoicesBeanWithTotalInfo>

    /**
     * The appid default is a Kotlin default argument, so WeChatUtils.getAppId() is called anew on
     * each call that omits it.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/ticket")
    fun getTicket(@Header("Trading-Entity") bookId: Long, @Query("appid") appid: String = WeChatUtils.getAppId()): Observable<ticketBean>

    //扫码导入
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/sweep_code_import")
    @Multipart
    fun sweepCodeImport(@Header("Trading-Entity") bookId: Long, @Part("invoice_info") invoiceInfo: String): Observable<InvoiceBean>

    //图片识别
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/photo_import")
    @Multipart
    fun photoImport(@Header("Trading-Entity") bookId: Long, @Part image: MultipartBody.Part): Observable<InvoiceBean>

    //发送到邮箱
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/send_mail")
    fun sendMail(@Header("Trading-Entity") bookId: Long, @Body mailInfo: MailInfo): Observable<Result>

    /**
     * The body is InvoiceBriefInfo, so only its eleven fields are sent. way, type, pdf_url, email,
     * reimburse_status and image_url cannot be changed through this call.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("v1/invoice/{id}")
    fun updateInvoice(@Header("Trading-Entity") bookId: Long, @Body invoice: InvoiceBriefInfo, @Path("id") invoiceId: Long): Observable<Result>

    //微信导入
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/wechat_import")
    fun wxImport(@Header("Trading-Entity") bookId: Long, @Body importInfo: WXImportBean): Observable<InvoicesBean>


    /**
     * Only "code" is mapped. Any other fields in the response JSON are dropped by Gson.
     */
    data class Result(@SerializedName("code") var code: Int)

    /**
     * Response envelope for endpoints that yield one invoice. message falls back to "" when the
     * constructor default applies.
     */
    data class InvoiceBean(@SerializedName("code") var code: Int,
                           @SerializedName("data") var data: InvoiceInfo,
                           @SerializedName("message") var message: String = "")


    /**
     * "fid" maps to id and "root_category"/"category" map to firstCateogry/secondCategory. id
     * defaults to -1 and type to "1" when the object is built with defaults.
     */
    data class InvoiceInfo(
            @SerializedName("fid") var id: Long = -1,
            @SerializedName("way") var way: String = "",
            @SerializedName("type") var type: String = "1",
            @SerializedName("type_name") var typeName: String = "",
            @SerializedName("departure_station") var departureStation: String = "",
            @SerializedName("arrival_station") var arrivalStation: String = "",
            @SerializedName("amount") var amount: Float = 0F,
            @SerializedName("timestamp") var timestamp: Long = 0,
            @SerializedName("sell_name") var sellName: String = "",
            @SerializedName("sell_address") var sellAddress: String = "",
            @SerializedName("buy_name") var buyName: String = "",
            @SerializedName("root_category") var firstCateogry: String = "",
            @SerializedName("category") var secondCategory: String = "",
            @SerializedName("invoice_code") var code: String = "",
            @SerializedName("invoice_number") var number: String = "",
            @SerializedName("check_code") var checkCode: String = "",
            @SerializedName("pdf_url") var pdfUrl: String = "",
            @SerializedName("email") var email: Int = 1,
            @SerializedName("reimburse_status") var reimburseStatus: Int = 1,
            @SerializedName("image_url") var imageUrl: String = ""

    ) : Parcelable {
        // Reads fields in exactly the order writeToParcel writes them: long, five strings, float,
        // long, nine strings, two ints, one string. Changing either side without the other shifts
        // every later field. A null string read back becomes "".
        constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readFloat(),
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "")

        // Write order defines the parcel layout. Adding a property means appending a matching
        // write here and a read at the same position in the Parcel constructor.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(way)
            parcel.writeString(type)
            parcel.writeString(typeName)
            parcel.writeString(departureStation)
            parcel.writeString(arrivalStation)
            parcel.writeFloat(amount)
            parcel.writeLong(timestamp)
            parcel.writeString(sellName)
            parcel.writeString(sellAddress)
            parcel.writeString(buyName)
            parcel.writeString(firstCateogry)
            parcel.writeString(secondCategory)
            parcel.writeString(code)
            parcel.writeString(number)
            parcel.writeString(checkCode)
            parcel.writeString(pdfUrl)
            parcel.writeInt(email)
            parcel.writeInt(reimburseStatus)
            parcel.writeString(imageUrl)
        }

        // Returns 0 because no field holds a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

        // Android looks up a static field named CREATOR to rebuild parcelled InvoiceInfo objects.
        // Naming the companion CREATOR provides that field.
        companion object CREATOR : Parcelable.Creator<InvoiceInfo> {
            override fun createFromParcel(parcel: Parcel): InvoiceInfo {
                return InvoiceInfo(parcel)
            }

            /**
             * Returns an array of nulls sized for the framework to fill.
             */
            override fun newArray(size: Int): Array<InvoiceInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Body for updateInvoice. Its field names and JSON keys match the editable subset of
     * InvoiceInfo.
     */
    data class InvoiceBriefInfo(
            @SerializedName("departure_station") var departureStation: String = "",
            @SerializedName("arrival_station") var arrivalStation: String = "",
            @SerializedName("amount") var amount: Float = 0F,
            @SerializedName("timestamp") var timestamp: Long = 0,
            @SerializedName("sell_name") var sellName: String = "",
            @SerializedName("buy_name") var buyName: String = "",
            @SerializedName("root_category") var firstCateogry: String = "",
            @SerializedName("category") var secondCategory: String = "",
            @SerializedName("invoice_code") var code: String = "",
            @SerializedName("invoice_number") var number: String = "",
            @SerializedName("check_code") var checkCode: String = ""
    )

    /**
     * data is nullable, so callers of getInvoices must handle a response that has no data block.
     */
    data class InvoicesBeanWithTotalInfo(@SerializedName("code") var code: Int,
                                         @SerializedName("data") var data: InvoicesData? = null,
                                         @SerializedName("message") var message: String = "")

    /**
     * Totals come from the server as total_amount and total_num. infos holds only the current
     * page, so totalNum can exceed infos.size.
     */
    data class InvoicesData(@SerializedName("total_amount") var amount: Float = 0f,
                            @SerializedName("total_num") var totalNum: Long = 0,
                            @SerializedName("invoice_infos") var infos: MutableList<InvoiceInfo> = ArrayList())

    /**
     * Envelope returned by wxImport, where data is a plain list with no totals. It defaults to an
     * empty list when the object is built with defaults.
     */
    data class InvoicesBean(@SerializedName("code") var code: Int,
                            @SerializedName("data") var data: MutableList<InvoiceInfo> = ArrayList(),
                            @SerializedName("message") var message: String = "")

    /**
     * Both fields are nullable, and ticket maps the JSON "data" key.
     */
    data class ticketBean(@SerializedName("code") var code: Int? = 0,
                          @SerializedName("data") var ticket: String? = "")

    /**
     * Body for sendMail: the target address, the "form" flag (true by default) and the ids of the
     * invoices to send.
     */
    data class MailInfo(@SerializedName("mail_address") var mailAddress: String,
                        @SerializedName("form") var form: Boolean = true,
                        @SerializedName("ids") var ids: MutableList<Long>)

    /**
     * appid is fixed when the object is constructed, by calling WeChatUtils.getAppId() as its
     * default. Entries in infos carry their own app_id alongside it.
     */
    data class WXImportBean(@SerializedName("appid") val appid: String = WeChatUtils.getAppId(),
                            @SerializedName("wechat_infos") var infos: MutableList<InvoiceSecret> = ArrayList())

    /**
     * One entry per WeChat item, serialized as card_id, encrypt_code and app_id. All three are
     * non-null constructor arguments with no defaults.
     */
    data class InvoiceSecret(@SerializedName("card_id") var cardId: String,
                             @SerializedName("encrypt_code") var encryptCode: String,
                             @SerializedName("app_id") var appid: String)
}
