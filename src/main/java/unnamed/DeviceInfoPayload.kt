/*
 * Gson-mapped request body carrying app, device, network, location and ad-position data, filled in
 * by the caller through its public mutable properties. Each @SerializedName key equals its
 * property name, so renaming a property in Kotlin does not change the JSON key as long as the
 * annotation stays. Every field is nullable; all but the last four start as null. idfa, idv,
 * latitude and longitude start as empty strings instead.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.biz.adrequester.request.PositionsBean
import com.beltezo.biz.adrequester.request.ViewedBean

/**
 * Has no constructor parameters or behaviour; Gson builds and reads it through the no-arg
 * constructor and the properties.
 */
class DeviceInfoPayload {

    @SerializedName("bookId")
    var bookId: String? = null

    @SerializedName("accountBookId")
    var accountBookId: String? = null

    @SerializedName("ver")
    var ver: String? = null

    @SerializedName("udid")
    var udid: String? = null

    @SerializedName("systemName")
    var systemName: String? = null

    @SerializedName("systemVersion")
    var systemVersion: String? = null

    @SerializedName("productName")
    var productName: String? = null

    @SerializedName("productVersion")
    var productVersion: String? = null

    @SerializedName("model")
    var model: String? = null

    @SerializedName("partner")
    var partner: String? = null

    @SerializedName("userName")
    var userName: String? = null

    @SerializedName("channelSys")
    var channelSys: String? = null

    @SerializedName("size")
    var size: String? = null

    @SerializedName("imei")
    var imei: String? = null

    @SerializedName("androidId")
    var androidId: String? = null

    @SerializedName("vendor")
    var vendor: String? = null

    @SerializedName("userAgent")
    var userAgent: String? = null

    @SerializedName("connType")
    var connType: String? = null

    @SerializedName("carrier")
    var carrier: String? = null

    @SerializedName("mac")
    var mac: String? = null

    /**
     * Element types come from the adrequester request package; Gson serializes each element by
     * that type's own field mapping.
     */
    @SerializedName("positions")
    var positions: List<PositionsBean>? = null

    @SerializedName("viewed")
    var viewed: List<ViewedBean>? = null

    @SerializedName("screenWidth")
    var screenWidth: String? = null

    @SerializedName("screenHeight")
    var screenHeight: String? = null

    /**
     * Unlike the fields above, this and the next three default to "" rather than null.
     */
    @SerializedName("idfa")
    var idfa: String? = ""

    @SerializedName("idv")
    var idv: String? = ""

    @SerializedName("latitude")
    var latitude: String? = ""

    @SerializedName("longitude")
    var longitude: String? = ""
}
