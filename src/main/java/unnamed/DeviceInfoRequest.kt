/*
 * Holds device, app and account-book details as a Gson-mapped request body. Each property is read
 * from or written to the JSON key in its @SerializedName, which matches the property name, so
 * renaming a property in Kotlin leaves the key unchanged.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.biz.adrequester.request.PositionsBean
import com.beltezo.biz.adrequester.request.ViewedBean

class DeviceInfoRequest {
    @SerializedName("bookId")
    var bookId: String? = null

    @SerializedName("accountBookId")
    var accountBookId: String? = null

    @SerializedName("ver")
    var ver: String? = null

    @SerializedName("ver2")
    var ver2: String? = null

    @SerializedName("udid")
    var udid: String? = null

    @SerializedName("udid2")
    var udid2: String? = null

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

    /**
     * This and the other private fields have no accessors, so outside code can set them only
     * through reflection, such as Gson deserialization; otherwise they keep their initial values.
     */
    @SerializedName("size")
    private var size: String? = null

    @SerializedName("imei")
    private var imei: String? = null

    @SerializedName("androidId")
    private var androidId: String? = null

    @SerializedName("vendor")
    var vendor: String? = null

    @SerializedName("userAgent")
    private var userAgent: String? = null

    @SerializedName("connType")
    private var connType: String? = null

    @SerializedName("carrier")
    private var carrier: String? = null

    @SerializedName("mac")
    private var mac: String? = null

    /**
     * Element shape is defined by PositionsBean; a null list is left out of the output by a
     * default Gson instance, while an empty list is written as [].
     */
    @SerializedName("positions")
    var positions: List<PositionsBean>? = null

    @SerializedName("viewed")
    private var viewed: List<ViewedBean>? = null

    @SerializedName("screenWidth")
    var screenWidth: String? = null

    @SerializedName("screenHeight")
    var screenHeight: String? = null

    /**
     * Unlike the null-defaulted fields, which a default Gson instance leaves out of the JSON, this
     * field and the next three start as empty strings, so they are written out.
     */
    @SerializedName("idfa")
    private var idfa: String? = ""

    @SerializedName("idv")
    private var idv: String? = ""

    @SerializedName("latitude")
    private var latitude: String? = ""

    @SerializedName("longitude")
    private var longitude: String? = ""

    /**
     * A non-null Int with default 1, so this key appears in every serialized request.
     */
    @SerializedName("isGestureInteraction")
    var isGestureInteraction: Int = 1
}
