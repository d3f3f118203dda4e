/*
 * Declares a Retrofit service for combo queries on account-book cloud-service paths and personal
 * cloud-user paths, with the Gson-mapped models they return. Obtain an instance through createApi,
 * then call the suspend functions from a coroutine. Each list call yields purchasing_order_no
 * values that the matching detail call takes as its path segment.
 */
package unnamed


import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Path
import retrofit2.http.GET
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker

/**
 * 套餐相关Api
 *
 */
interface CloudComboApi {

    /**
     * Lists the account-book combos; each orderId returned here is the input for
     * getCloudBookComboDetail.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("cab-service-ws/account-book/cloud-svcs/combos")
    suspend fun getCloudBookCombo(): List<ComboSimpleInfo>

    /**
     * orderId fills {purchasing_order_no}, and the reply is a list of detail rows rather than a
     * single object.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("cab-service-ws/account-book/cloud-svcs/combos/{purchasing_order_no}")
    suspend fun getCloudBookComboDetail(@Path("purchasing_order_no") orderId: String): List<ComboDetailInfo>

    /**
     * Unlike the combo list calls, this header set leaves out the GUEST_AUTHORIZATION entry, as
     * getAssignTip does.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("cab-service-ws/account-book/cloud-svc/{svc_no}/status")
    suspend fun getCloudComboStatus(@Path("svc_no") svcNo: String): ComboStatus

    /**
     * The element type is Any, so Gson leaves each item untyped and callers must inspect the
     * structure themselves.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("cab-service-ws/account-book/cloud-svc/expired-remind")
    suspend fun getComboRemindInfo(): List<Any>

    /**
     * featureId goes into the path, while price and premiumFeatureName are sent as query
     * parameters.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("cab-service-ws/account-book/premium-features/{feature_id}/assigntip")
    suspend fun getAssignTip(
        @Path("feature_id") featureId: String,
        @Query("price") price: String,
        @Query("premium_feature_name") premiumFeatureName: String
    ): AssignTip

    // personal
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("cab-personal-service-ws/terminal/v1/cloud-user/combos")
    suspend fun getPersonalCombo(): List<ComboSimpleInfo>

    /**
     * Personal counterpart of getCloudBookComboDetail; it drops the Trading-Entity header entry
     * but returns the same row shape.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("cab-personal-service-ws/terminal/v1/cloud-user/combos/{purchasing_order_no}")
    suspend fun getPersonalComboDetail(@Path("purchasing_order_no") orderId: String): List<ComboDetailInfo>

    /**
     * 套餐信息
     */
    data class ComboSimpleInfo(
        @SerializedName("icon")
        val icon: String? = null,

        @SerializedName("name")
        val name: String = "",

        @SerializedName("detail_url")
        val detailUrl: String? = null,

        @SerializedName("purchasing_order_no")
        val orderId: String = ""
    )

    /**
     * Every parameter has a default, so a field missing from the JSON keeps its blank string.
     */
    data class ComboDetailInfo(
        @SerializedName("svc_spec_name")
        val name: String = "",

        @SerializedName("svc_spec_desc")
        val desc: String = "",

        @SerializedName("status_desc")
        val status: String = "",
    )

    /**
     * 云账本专属
     * 套餐状态
     * 是否可以分配
     */
    data class ComboStatus(
        @SerializedName("cloud_svc_daily_rent_amount")
        val dailyConsumption: String = "0",

        @SerializedName("free_total_people")
        val totalAllocate: String = "",

        @SerializedName("assigned_free_total_people")
        val assignedNum: String = ""
    ) {
        // True only when both counts are non-blank and the total is not the literal "0". For
        // example, "5"/"2" gives true and "0"/"0" gives false. The check compares text, so "00"
        // still counts as available.
        val isAvailable
            get() = !totalAllocate.isBlank() &&
                    !assignedNum.isBlank() &&
                    totalAllocate != "0"
    }

    /**
     * With no payload this means no tip and an empty text.
     */
    data class AssignTip(
        @SerializedName("is_tip")
        val isTip: Boolean = false,
        @SerializedName("tip_text")
        val tipText: String = "",
    )

    companion object CloudComboApiFactory {
        fun createApi(): CloudComboApi {
            // Annotation paths resolve against the cloud host URL from CloudURLConfig.
            return Networker.createService(CloudURLConfig.SuiCloudHost.getUrl(), CloudComboApi::class.java)
        }
    }

}
