/*
 * Declares the Retrofit service for message and subscription calls, along with the Gson models for
 * their replies and two Parcelable request bodies. The older calls return raw bodies as RxJava
 * Observables, while the two suspend calls are parsed into MessageCommonResponse, whose isSuccess
 * tells callers whether resCode reported success. Each request body writes its fields to a Parcel
 * and reads them back in the same order through a secondary constructor, which its CREATOR calls.
 */
package com.beltezo.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
interface MessageApi {

    /**
     * Cmd and Data are sent as URL query parameters; the body here may be null, unlike the two
     * calls below.
     */
    @GET("message")
    fun messageService(@Query("Cmd") cmd: String, @Query("Data") data: String): Observable<ResponseBody?>

    @GET("unsubscribeInfo")
    fun unsubscribeInfo(@Query("Data") data: String): Observable<ResponseBody>

    @GET("initUnsubscribe")
    fun resetUnsubscribe(@Query("Data") data: String): Observable<ResponseBody>

    /**
     * The leading slash makes this path absolute, so Retrofit resolves it from the host root
     * rather than appending it to any path in the base URL.
     */
    @GET("/v1/client/subscribe/activity/items")
    suspend fun getActivityList(@Query(value = "Data") data: String): MessageCommonResponse<MessageListResponse<ActivityListResponse>>

    @GET("/v1/client/subscribe")
    suspend fun updateSubscribeStatus(@Query(value = "Data") data: String): MessageCommonResponse<String>

    /**
     * 服务器通用外层响应结构
     */
    data class MessageCommonResponse<T>(@SerializedName(value = "resCode", alternate = ["ResCode"]) val resCode: String? = null,
                                        @SerializedName(value = "resMsg", alternate = ["ResMsg"]) val resMsg: String? = null,
                                        @SerializedName(value = "result", alternate = ["Messages"]) val response: T? = null) {
        // Only the exact string "0" counts as success; a null or missing resCode gives false. Each
        // field also accepts a second JSON key, so response fills from either result or Messages.
        fun isSuccess() = resCode == "0"
    }

    data class MessageListResponse<R>(@SerializedName(value = "data") val list: List<R> = emptyList())

    /**
     * JSON key bizDesc fills bizTitle and JSON key remark fills bizDesc. isChecked is true only
     * for status 0; null, 1 or any other value gives false.
     */
    data class ActivityListResponse(@SerializedName(value = "bizCode") val bizCode: String? = null,
                                    @SerializedName(value = "bizDesc") val bizTitle: String? = null,
                                    @SerializedName(value = "remark") val bizDesc: String? = null,
                                    @SerializedName(value = "status") val status: Int? = 0) {
        // 活动资讯状态 0：选中
        fun isChecked() = status != null && status == 0
    }

    data class ActivityListRequestBody(@SerializedName(value = "udid") val deviceId: String,
                                       @SerializedName(value = "productName") val productName: String,
                                       @SerializedName(value = "userName") val userName: String,
                                       @SerializedName(value = "token") val token: String) : Parcelable {
        /**
         * Reads the four strings in the order writeToParcel wrote them; a null string in the
         * parcel throws at its !! check.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deviceId)
            parcel.writeString(productName)
            parcel.writeString(userName)
            parcel.writeString(token)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ActivityListRequestBody> {
            override fun createFromParcel(parcel: Parcel): ActivityListRequestBody {
                return ActivityListRequestBody(parcel)
            }

            override fun newArray(size: Int): Array<ActivityListRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * When sent as JSON, bizCode goes out under the key type and subscribeStatus under the key
     * status.
     */
    data class SubscribeStatusRequestBody(@SerializedName(value = "udid") val deviceId: String,
                                          @SerializedName(value = "productName") val productName: String,
                                          @SerializedName(value = "userName") val userName: String,
                                          @SerializedName(value = "type") val bizCode: String,
                                          @SerializedName(value = "token") val token: String,
                                          @SerializedName(value = "status") val subscribeStatus: Int,
                                          @SerializedName(value = "subscribeType") val subscribeType: String) : Parcelable {
        /**
         * Reads five strings, one Int and then subscribeType, matching writeToParcel; any null
         * string throws at its !!.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deviceId)
            parcel.writeString(productName)
            parcel.writeString(userName)
            parcel.writeString(bizCode)
            parcel.writeString(token)
            parcel.writeInt(subscribeStatus)
            parcel.writeString(subscribeType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SubscribeStatusRequestBody> {
            override fun createFromParcel(parcel: Parcel): SubscribeStatusRequestBody {
                return SubscribeStatusRequestBody(parcel)
            }

            override fun newArray(size: Int): Array<SubscribeStatusRequestBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        // 活动资讯的订阅类型
        const val SUBSCRIBE_TYPE_ACTIVITY = "activity"

        /**
         * Builds the service through Networker on URLConfig.sMessageServerUrl, against which the
         * relative paths above resolve.
         */
        fun create(): MessageApi {
            return Networker.createService(URLConfig.sMessageServerUrl, MessageApi::class.java)
        }
    }
}
