/*
 * Declares the Retrofit endpoints for requesting an account-book data export, polling its state
 * and reporting the download result, together with the Gson-mapped request and response classes.
 * Callers get the service through ApiHolder.getApi, which keeps one instance in BaseUrlLRU and
 * creates it only when none is cached. The expected flow is to post an ExportBody, read the export
 * state back as MobileExportBean, and then send a DownloadCallbackBody. All three calls are
 * suspend functions and carry the same three marker headers.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.Response
import unnamed.RuntimeMethodMarker
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Body
interface DataExportApi {

    companion object ApiHolder {

        /**
         * Reads the cloud host on every call. A cached entry is reused only if it really is a
         * DataExportApi; otherwise a new service is built and stored, but only when it is
         * non-null.
         */
        fun getApi(): DataExportApi {
            val baseUrl = CloudURLConfig.SuiCloudHost.getUrl()
            // The key is the interface's fully qualified class name. Every caller therefore shares
            // one cache slot, whatever host is read just above.
            val key: String = DataExportApi::class.java.name

            //按接口类名缓存实例，缓存中没有时重新创建
            var api = BaseUrlLRU.get(key)
            // The type check stops a foreign object stored under the same key from being returned.
            api = if (api != null && api is DataExportApi) {
                api
            } else {

                api = Networker.createService(baseUrl, DataExportApi::class.java)
                if (api != null) {
                    BaseUrlLRU.put(key, api)
                }
                api
            }
            return api as DataExportApi
        }

    }

    //导数
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        ]
    )
    /**
     * Starts an export on the server. The response gives the export id, the book id, and the
     * polling interval and time limit.
     */
    @POST(value = "/cab-migration-ws/v3/account-book/mobile-export")
    suspend fun getDataExport(@Body exportBody: ExportBody): ExportBean

    //单个用户查询导出情况
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        ]
    )
    /**
     * Takes no body or query parameters. Which export is returned is decided by the request
     * headers alone, such as the authorization headers.
     */
    @GET(value = "/cab-migration-ws/v3/account-book/mobile-export")
    suspend fun getOneDataExport(): MobileExportBean

    //更新服务器状态
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        ]
    )
    /**
     * Returns Response<Unit>, so the caller can check the HTTP status without any response body
     * being parsed.
     */
    @PUT(value = "/cab-migration-ws/v3/account-book/mobile-download/callback")
    suspend fun downloadCallback(@Body downloadCallbackBody: DownloadCallbackBody): Response<Unit>

    /**
     * Every field has a default, so an unset filter is sent as an empty string or an empty list.
     */
    data class ExportBody(
        @SerializedName("start_time")
        val startTime: String = "",

        @SerializedName("end_time")
        val endTime: String = "",

        @SerializedName("creator_ids")
        val creatorIds: List<String> = emptyList(),

        @SerializedName("category_ids")
        val categoryIds: List<String> = emptyList(),

        @SerializedName("account_ids")
        val accountIds: List<String> = emptyList(),

        @SerializedName("project_ids")
        val projectIds: List<String> = emptyList(),

        @SerializedName("merchant_ids")
        val merchantIds: List<String> = emptyList(),

        @SerializedName("member_ids")
        val memberIds: List<String> = emptyList(),

        @SerializedName("need_export_picture")
        val needExportPicture: Boolean = false
    )

    /**
     * Has no defaults, so the book id, export id and download status must all be supplied.
     */
    data class DownloadCallbackBody(
        @SerializedName("book_id")
        val bookId: String,

        @SerializedName(value = "export_id")
        val exportId: String,

        @SerializedName("download_status")
        val downloadStatus: Int
    )

    /**
     * Because every parameter has a default, Kotlin generates a no-arg constructor and Gson keeps
     * those defaults for missing keys. For example, a reply without "time_interval" leaves
     * timeInterval at -1.
     */
    data class ExportBean(
        @SerializedName("status")
        internal val status: String = "",

        @SerializedName("export_id")
        internal val exportId: String = "",

        @SerializedName("book_id")
        internal val bookId: String = "",

        @SerializedName("export_pic_size")
        private val exportPicSize: Number = -1,

        @SerializedName("time_interval")
        internal val timeInterval: Int = -1,

        @SerializedName("max_time_limit")
        internal val maxTimeLimit: Int = -1
    ) {
        // The internal property's own getter is name-mangled on the JVM, so this public method
        // does not clash with it.
        fun getTimeInterval(): Int {
            return timeInterval
        }

        fun getMaxTimeLimit(): Int {
            return maxTimeLimit
        }
    }

    /**
     * Mirrors one export record. Private fields stay readable only through the getters below, and
     * a missing key keeps its "" or -1 default.
     */
    data class MobileExportBean(
        //导出id
        @SerializedName("id")
        private val id: String = "",

        //账本id
        @SerializedName("book_id")
        internal val bookId: String = "",

        @SerializedName("export_id")
        internal val exportId: String = "",

        //导出用户
        @SerializedName("user")
        private val user: User = User(),

        /**
         * 任务状态
         */
        @SerializedName("status")
        internal val status: String = "",

        /**
         * 下载状态
         */
        @SerializedName("download_status")
        private val downLoadStatus: String = "",

        /**
         * 下载次数
         */
        @SerializedName("download_times")
        internal val downloadTimes: Int = -1,

        /**
         * 开始日期
         */
        @SerializedName("start_time")
        private val startTime: String = "",

        /**
         * 结束日期
         */
        @SerializedName("end_time")
        private val endTime: String = "",

        /**
         * 文件名称
         */
        @SerializedName("file_name")
        private val fileName: String = "",

        /**
         * 文件下载地址
         */
        @SerializedName("file_url")
        internal val fileUrl: String = "",

        /**
         * 创建时间
         */
        @SerializedName("request_time")
        private val requestTime: String = ""

    ) {
        fun getStatus(): String {
            return status
        }

        fun getExportId(): String {
            return exportId
        }

        fun getFileUrl(): String {
            return fileUrl
        }

        fun getBookId(): String {
            return bookId
        }

        /**
         * Download status arrives as a String here, whereas DownloadCallbackBody sends it as an
         * Int.
         */
        fun getDownloadStatus(): String {
            return downLoadStatus
        }

        fun getDownloadTimes(): Int {
            return downloadTimes
        }

    }

    /**
     * Defaults let a record with no "user" object deserialize into empty fields instead of nulls.
     */
    data class User(
        //用户id
        @SerializedName("id")
        val id: String = "",

        @SerializedName("user_name")
        val userName: String = "",

        @SerializedName("nickname")
        val nickName: String = "",

        @SerializedName("icon")
        val icon: Icon = Icon(),
    )

    /**
     * Every field defaults to "", so a missing avatar yields empty URLs instead of null.
     */
    data class Icon(

        @SerializedName("id")
        val id: String = "",

        @SerializedName("url")
        val url: String = "",

        @SerializedName("file_no")
        val fileNo: String = "",

        @SerializedName("image_type")
        val imageType: String = "",

        /**
         * 小图的url
         */
        @SerializedName("thumb_image_url")
        val thumbImageUrl: String = ""
    )

}
