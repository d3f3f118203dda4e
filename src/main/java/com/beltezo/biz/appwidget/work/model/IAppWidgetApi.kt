/*
 * Defines a Retrofit service for widget data, plus the request and response types it uses.
 * queryWidgets posts a QueryWidgetsBody of columns and filters to the table named in the path and
 * returns the raw body for the caller to parse. getWidgetOperationInfo returns an
 * OperationResponse already converted from JSON. The response types also implement Parcelable by
 * hand, so each writeToParcel must write fields in the same order its createFromParcel reads them.
 * The companion ApiFactory builds an instance through Networker.
 */
package com.beltezo.biz.appwidget.work.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.RuntimeMethodMarker

/**
 * Retrofit builds the implementation from the annotations, and both methods are suspend functions,
 * so they must be called from a coroutine. In queryWidgets, bookId goes into the Trading-Entity
 * header and sourceData fills the {table_name} path segment. The same body shape can therefore
 * query different tables.
 */
interface IAppWidgetApi {

    /**
     * 查询小组件卡片数据（请求 URL 中的 table_name 变量不同）
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @POST("/cab-query-ws/widgets/v1/comet/vtable/{table_name}")
    suspend fun queryWidgets(@Header("Trading-Entity") bookId: String,
                             @Path("table_name") sourceData: String,
                             @Body body: QueryWidgetsBody): ResponseBody

    /**
     * 查询运营位配置
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("/cab-message-ws/terminal/widgets/v1/homepage/infoFlow/operation")
    suspend fun getWidgetOperationInfo(): OperationResponse

    // -----------------------------------以下是查询卡片收入支出数据的模型类-----------------------------------

    data class QueryWidgetsBody(@SerializedName("columns") val column: List<Columns>,
                                @SerializedName("filter") val filter: Filter,
                                @SerializedName("vtable") val vtable: String)

    /**
     * placeholder is the only parameter with no default, so every column must supply one. The
     * other fields stay null, or empty for references, unless the caller sets them. The JSON key
     * field_name maps to fieldName.
     */
    data class Columns(@SerializedName("label") val label: String? = null,
                       @SerializedName("placeholder") val placeholder: String,
                       @SerializedName("name") val name: String? = null,
                       @SerializedName("aggregate") val aggregate: String? = null,
                       @SerializedName("function") val function: Function? = null,
                       @SerializedName("type") val type: String? = null,
                       @SerializedName("field_name") val fieldName: String? = null,
                       @SerializedName("references") val references: List<Any> = listOf())

    /**
     * The values under the JSON key "and" are typed Any, so each bound is serialized as whatever
     * object the caller puts in the list.
     */
    data class Between(@SerializedName("column") val column: String? = null,
                       @SerializedName("and") val and: List<Any> = listOf())

    /**
     * Holds the column and its list of accepted values. It sits under the JSON key "in", which is
     * a Kotlin keyword, so Filter names the property filterIn.
     */
    data class FilterIn(@SerializedName("column") val column: String? = null,
                        @SerializedName("values") val values: List<Any> = listOf())

    /**
     * All four criteria are optional, and a caller sets only the ones a query needs.
     */
    data class Filter(@SerializedName("recurrence") val recurrence: Recurrence? = null,
                      @SerializedName("time_range") val timeRange: TimeRange? = null,
                      @SerializedName("in") val filterIn: FilterIn? = null,
                      @SerializedName("between") val between: Between? = null)

    /**
     * Every part of the range, including its from and to ends, is a plain string passed through
     * unchanged.
     */
    data class TimeRange(@SerializedName("column") val column: String? = null,
                         @SerializedName("resolution") val resolution: String? = null,
                         @SerializedName("mode") val mode: String? = null,
                         @SerializedName("from") val from: String? = null,
                         @SerializedName("to") val to: String? = null)

    /**
     * Inside this interface the name Function refers to this class, not to kotlin.Function.
     */
    data class Function(@SerializedName("name") val name: String? = null,
                        @SerializedName("params") val params: List<String> = listOf())

    /**
     * Dates and frequency are plain strings, so the shown code does not check them.
     */
    data class Recurrence(@SerializedName("column") val column: String? = null,
                          @SerializedName("start_date") val startDate: String? = null,
                          @SerializedName("end_date") val endDate: String? = null,
                          @SerializedName("frequency") val frequency: String? = null)

    // -----------------------------------以下是查询运营位数据的模型类-----------------------------------

    data class IncomePayoutCommonResponse(@SerializedName("name") val name: String? = null,
                                          @SerializedName("income") val income: String? = null,
                                          @SerializedName("expense") val expense: String? = null,
                                          @SerializedName("balance") val balance: String? = null) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IncomePayoutCommonResponse> = object : Parcelable.Creator<IncomePayoutCommonResponse> {
                override fun createFromParcel(parcel: Parcel): IncomePayoutCommonResponse {
                    // Reads the four strings in the order writeToParcel writes them: name, income,
                    // expense, balance. Parcel.readString returns null where null was written, so
                    // the nullable fields round-trip.
                    return IncomePayoutCommonResponse(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<IncomePayoutCommonResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(income)
            dest.writeString(expense)
            dest.writeString(balance)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * isShow defaults to true, so a JSON reply without "show" still counts as shown.
     */
    data class OperationResponse(@SerializedName("show") val isShow: Boolean = true,
                                 @SerializedName("data") val dataList: List<OperationDataResponse> = listOf()) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OperationResponse> = object : Parcelable.Creator<OperationResponse> {
                override fun createFromParcel(parcel: Parcel): OperationResponse {
                    // The Boolean is stored as an Int, 1 or 0, and any non-zero value reads back
                    // as true.
                    val isShow = parcel.readInt() != 0
                    // Items are written one after another without presence flags
                    val size = parcel.readInt()
                    // Example: a parcel holding 1, then 2, then two item blocks gives isShow =
                    // true and two items. Each item is read back by OperationDataResponse's
                    // creator, which consumes exactly the values its writeToParcel wrote.
                    val dataList = ArrayList<OperationDataResponse>(size)
                    for (index in 0 until size) {
                        dataList.add(OperationDataResponse.CREATOR.createFromParcel(parcel))
                    }
                    return OperationResponse(isShow, dataList)
                }

                override fun newArray(size: Int): Array<OperationResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The order here (flag, then count, then items) must match the reads in
            // createFromParcel, or every later value is misread.
            dest.writeInt(if (isShow) 1 else 0)
            dest.writeInt(dataList.size)
            // Items write straight into the same parcel with no length prefix. Changing an item's
            // layout therefore shifts everything written after it.
            dataList.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Combines a style, an optional image, a navigation link and a list of key/value style items.
     * The whole nested tree round-trips through a single parcel.
     */
    data class OperationDataResponse(@SerializedName("style") val style: String? = null,
                                     @SerializedName("image") val image: Image? = null,
                                     @SerializedName("link") val navLink: String? = null,
                                     @SerializedName("style_item_list") val styleItemList: List<OperationStyleItemResponse> = listOf()) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OperationDataResponse> = object : Parcelable.Creator<OperationDataResponse> {
                override fun createFromParcel(parcel: Parcel): OperationDataResponse {
                    val style = parcel.readString()
                    // The class loader resolves the Image class name that writeParcelable stored.
                    // A null image is written as a null marker and read back as null.
                    val image = parcel.readParcelable<Image>(OperationDataResponse::class.java.classLoader)
                    val navLink = parcel.readString()
                    // Items are written one after another without presence flags
                    val size = parcel.readInt()
                    // Example: a count of 0 yields an empty list, and the data class default is
                    // never used here.
                    val styleItemList = ArrayList<OperationStyleItemResponse>(size)
                    for (index in 0 until size) {
                        styleItemList.add(OperationStyleItemResponse.CREATOR.createFromParcel(parcel))
                    }
                    return OperationDataResponse(style, image, navLink, styleItemList)
                }

                override fun newArray(size: Int): Array<OperationDataResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Writes style, image, navLink, the item count, then each item. createFromParcel reads
         * them back in exactly this sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(style)
            dest.writeParcelable(image, flags)
            dest.writeString(navLink)
            dest.writeInt(styleItemList.size)
            styleItemList.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Holds a style entry of key, value and desc, all nullable strings.
     */
    data class OperationStyleItemResponse(@SerializedName("key") val key: String? = null,
                                          @SerializedName("value") val value: String? = null,
                                          @SerializedName("desc") val desc: String? = null) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OperationStyleItemResponse> = object : Parcelable.Creator<OperationStyleItemResponse> {
                // Reads key, value and desc in the order writeToParcel writes them.
                override fun createFromParcel(parcel: Parcel): OperationStyleItemResponse {
                    return OperationStyleItemResponse(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<OperationStyleItemResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(value)
            dest.writeString(desc)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Because the companion is named ApiFactory, callers can write IAppWidgetApi.createApi() or
     * IAppWidgetApi.ApiFactory.createApi().
     */
    companion object ApiFactory {

        fun createApi(): IAppWidgetApi {
            // The service is bound to the host URL from CloudURLConfig.SuiCloudHost, and the
            // annotated paths are resolved against that host.
            return Networker.createService(CloudURLConfig.SuiCloudHost.url, IAppWidgetApi::class.java)
        }
    }
}
