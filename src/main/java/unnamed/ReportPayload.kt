/*
 * Holds one report record for Gson, which reads and writes the private fields directly because the
 * class has no getters. Each @SerializedName fixes the JSON key. The Kotlin fields can be renamed
 * freely, but changing an annotation changes the output.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ReportPayload(
    appver: String,
    dt: String,
    systemver: String,
    udid: String,
    network: String,
    os: String,
    phoneModel: String,
    action: String,
    operaType: Int,
    status: Int,
    errorResponse: String,
    requestId: String,
    appName: String,
    params: String,
    code: String,
    message: String,
    partner: String,
    userKey: String
) {
    @SerializedName("action")
    private var action: String = action

    @SerializedName("appName")
    private var appName: String = appName

    /**
     * The field name differs from the parameter, but the key stays "appver". The same holds for
     * date, systemVersion and deviceUdid.
     */
    @SerializedName("appver")
    private var appVersion: String = appver

    @SerializedName("code")
    private var code: String = code

    @SerializedName("dt")
    private var date: String = dt

    @SerializedName("errorResponse")
    private var errorResponse: String = errorResponse

    @SerializedName("message")
    private var message: String = message

    @SerializedName("network")
    private var network: String = network

    /**
     * operaType and status are the only numeric fields, and they serialize as JSON numbers.
     */
    @SerializedName("operaType")
    private var operaType: Int = operaType

    @SerializedName("os")
    private val os: String = os

    @SerializedName("params")
    private var params: String = params

    @SerializedName("partner")
    private val partner: String = partner

    @SerializedName("phoneModel")
    private val phoneModel: String = phoneModel

    @SerializedName("requestId")
    private var requestId: String = requestId

    @SerializedName("status")
    private var status: Int = status

    @SerializedName("systemver")
    private var systemVersion: String = systemver

    @SerializedName("udid")
    private var deviceUdid: String = udid

    @SerializedName("userKey")
    private val userKey: String = userKey
}
