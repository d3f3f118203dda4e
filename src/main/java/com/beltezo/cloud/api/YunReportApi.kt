/*
 * Declares the Retrofit endpoints of the report query service, together with the JSON request
 * bodies and response models they exchange. Callers get an implementation from getApi, which binds
 * the interface to the cloud host URL, and then call the suspend methods from a coroutine. Report
 * metadata, meaning ReportForm with its nested CulInfo, is deserialized by Gson through the
 * SerializedName keys and is Parcelable so it can travel between Android components. The request
 * body classes keep their fields private, because Gson reads fields by reflection whatever their
 * visibility.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image2
import com.beltezo.vendor.http.Networker
import com.ixterio.compose.model.FormPeriod
import okhttp3.ResponseBody
import unnamed.RuntimeMethodMarker as ApiMethodMarker
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST

interface YunReportApi {

    /**
     * Posts a {"key": ...} body and has Retrofit convert the reply straight into ReportUseConfigs;
     * since the return type is not Response, a non-2xx status is thrown as an HttpException
     * instead of being returned.
     */
    @ApiMethodMarker
    @POST("/cab-query-ws/v1/config/referenced/info")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun reportUseConfigs(@Body key: ReportStatusKey): ReportUseConfigs


    /**
     * Uses the same key body as reportUseConfigs, but the reply is converted into ReportForm and
     * errors are thrown in the same way.
     */
    @ApiMethodMarker
    @POST("/cab-query-ws/v1/report/info")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun queryReportInfo(@Body key: ReportStatusKey): ReportForm

    /**
     * Returns the raw Response, so HTTP errors do not throw; the caller must check isSuccessful
     * itself.
     */
    @ApiMethodMarker
    @POST("/cab-query-ws/v1/report/export/log-upload")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun uploadExportLog(@Body logUploadBody: LogUploadBody): Response<ResponseBody>

    /**
     * The request JSON is {"paths": [...]}, and the reply body is handed back unparsed for the
     * caller to decode.
     */
    @ApiMethodMarker
    @POST("/cab-query-ws/v1/report/list")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun reportList(@Body path: ReportPathBody): Response<ResponseBody>


    /**
     * This POST carries no body; both arguments go into the URL query string as target and source,
     * where Retrofit URL-encodes them.
     */
    @ApiMethodMarker
    @POST("/cab-query-ws/v1/comet/artifact/link")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun link(
        @Query("target") target: String,
        @Query("source") source: String
    ): Response<ResponseBody>

    /**
     * Removes the entry named by the path query parameter, with no request body.
     */
    @DELETE("/cab-query-ws/v1/comet/artifact/store")
    @ApiMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun removeLink(
        @Query("path") path: String
    ): Response<ResponseBody>


    /**
     * @property useConfigs List<CulInfo>
     */
    class ReportUseConfigs {
        // Gson fills this through reflection despite the private setter; the class has a no-arg
        // constructor, so if the reply has no use_configs key the empty list stays.
        @SerializedName("use_configs")
        var useConfigs: List<CulInfo> = emptyList()
            private set

        // Equality and hash depend only on useConfigs, so two replies carrying equal lists are
        // interchangeable in sets and maps.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReportUseConfigs) return false
            return useConfigs == other.useConfigs
        }

        override fun hashCode(): Int {
            return useConfigs.hashCode()
        }

        override fun toString(): String {
            return "ReportUseConfigs(useConfigs=$useConfigs)"
        }
    }


    /**
     * v1/config接口相关info
     *
     * @property title String
     * @property modifiedTime String
     * @property path String
     * @property target String
     * @property culVersion String
     * @property kind String
     */
    data class CulInfo(
        @SerializedName("title")
        val title: String,
        @SerializedName("modified_time")
        private val modifiedTime: String,
        @SerializedName("path")
        val path: String,
        @SerializedName("target")
        val target: String,
        @SerializedName("cul_version")
        private val culVersion: String,
        @SerializedName("kind")
        private val kind: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The write order title, modifiedTime, path, target, culVersion, kind must match the
         * positional reads in CREATOR exactly; a new field has to be added at the same position in
         * both places.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(modifiedTime)
            out.writeString(path)
            out.writeString(target)
            out.writeString(culVersion)
            out.writeString(kind)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CulInfo> {
                override fun createFromParcel(parcel: Parcel) =
                    with(parcel) {
                        // Reads the six strings back by position, and each !! throws
                        // NullPointerException if a null string was written.
                        CulInfo(
                            readString()!!,
                            readString()!!,
                            readString()!!,
                            readString()!!,
                            readString()!!,
                            readString()!!,
                        )
                    }

                override fun newArray(size: Int): Array<CulInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * report/info接口返回的报表信息
     */
    data class ReportForm constructor(
        @SerializedName("image") val image: Image2,
        @SerializedName("resource_code") val resourceCode: String,
        @SerializedName("time_range") val timeRangeJson: String? = "",
        @SerializedName("optional_period") val optionalPeriod: String? = "",
        @SerializedName("name") val name: String,
        @SerializedName("desc") val desc: String,
        @SerializedName("cul_info") val culInfo: YunReportApi.CulInfo,
        @Expose(deserialize = false, serialize = false)
        val linkFavoritePath: String? = null
    ) : Parcelable {

        /**
         * 仅配置了一个可选周期时返回该周期，否则返回全部
         */
        fun parsePeriod(): FormPeriod {
            // This early return also keeps "" away from valueOf, because splitting an empty string
            // yields the single element "".
            if (optionalPeriod.isNullOrEmpty()) return FormPeriod.All
            // For example, "A" yields FormPeriod.A only if such a constant exists, and otherwise
            // valueOf throws and runCatching returns All; "A,B" splits into two parts and gives
            // All.
            return runCatching {
                val spitList = optionalPeriod.orEmpty().split(",")
                if (spitList.size == 1) {
                    FormPeriod.valueOf(spitList.first())
                } else {
                    FormPeriod.All
                }
            }.getOrDefault(FormPeriod.All)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {

            // The nested parcelables are written inline, with image first and culInfo between desc
            // and linkFavoritePath, so createFromParcel must consume them at exactly those points.
            image.writeToParcel(out, flags)
            out.writeString(resourceCode)
            out.writeString(timeRangeJson)
            out.writeString(optionalPeriod)
            out.writeString(name)
            out.writeString(desc)
            culInfo.writeToParcel(out, flags)
            // linkFavoritePath is parceled even though its @Expose flags exclude it from JSON when
            // Gson is set to honour @Expose, so a locally set value survives a Parcel round trip.
            out.writeString(linkFavoritePath)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReportForm> {
                override fun createFromParcel(parcel: Parcel) =
                    with(parcel) {
                        // resourceCode, name and desc are required through !!, while
                        // timeRangeJson, optionalPeriod and linkFavoritePath may come back null.
                        ReportForm(
                            Image2.CREATOR.createFromParcel(parcel),
                            readString()!!,
                            readString(),
                            readString(),
                            readString()!!,
                            readString()!!,
                            YunReportApi.CulInfo.CREATOR.createFromParcel(parcel),
                            readString(),
                        )
                    }

                override fun newArray(size: Int): Array<ReportForm?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }


    /**
     * Serialized as {"export_cycle", "export_status", "export_file_name"} for uploadExportLog.
     */
    data class LogUploadBody(
        @SerializedName("export_cycle")
        private val exportTimeRange: String,
        @SerializedName("export_status")
        private val status: Int,
        @SerializedName("export_file_name")
        private val fileName: String
    ) {

    }

    /**
     * Produces the {"key": ...} body shared by reportUseConfigs and queryReportInfo.
     */
    data class ReportStatusKey(
        @SerializedName("key")
        private val key: String
    ) {}


    /**
     * Produces the {"paths": [...]} body for reportList.
     */
    data class ReportPathBody(
        @SerializedName("paths")
        private val paths: List<String>
    )

    companion object {

        /**
         * Calls Networker.createService on every invocation; whether that reuses an instance is up
         * to Networker.
         */
        fun getApi(): YunReportApi {
            return Networker.createService(CloudURLConfig.SuiCloudHost.url, YunReportApi::class.java)
        }
    }
}
