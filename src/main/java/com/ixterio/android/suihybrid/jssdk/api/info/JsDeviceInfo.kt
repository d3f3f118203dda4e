/*
 * Describes the device to the web page as one object whose fields carry Gson JSON keys, several of
 * them different from the Kotlin names. Property initializers run top to bottom first. The init
 * block then overwrites the network, identifier, screen, SIM and hardware fields from system
 * queries, and whoever builds the object may change any field afterwards. Fields left at an empty
 * string or a fixed default keep that value unless they are set this way.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

import android.content.Context
import android.content.res.Configuration
import android.net.Proxy
import android.os.Build
import android.provider.Settings

import com.google.gson.annotations.SerializedName

import java.util.Calendar
import java.util.Locale

import unnamed.DeviceInfo3
import unnamed.NetworkUtils
import com.beltezo.utils.AppInfoUtil

/**
 * JavaScript 侧实体 - 设备信息
 */
class JsDeviceInfo(context: Context) {
    @SerializedName("helicalAccelerator")
    var helicalAccelerator = 0
    @SerializedName("appVersion")
    var appVersion = AppInfoUtil.getVersionName(context)
    @SerializedName("appName")
    var appName = ""
    @SerializedName("packageName")
    var packageName = context.packageName
    @SerializedName("productName")
    var productName = ""
    @SerializedName("platform")
    var platform = "Android"
    /**
     * Serialized as partnerCode. It stays empty unless it is set after construction.
     */
    @SerializedName("partnerCode")
    var channel = ""
    @SerializedName("osVersion")
    var osVersion = Build.VERSION.RELEASE
    @SerializedName("netWorkType")
    var networkType = ""
    /**
     * Replaced in the init block by the Android ID form.
     */
    @SerializedName("UUID")
    var UUID = ""
    @SerializedName("vendor")
    var vendor = Build.BRAND
    @SerializedName("deviceModel")
    var deviceModel = Build.MODEL
    @SerializedName("pushToken")
    var pushToken = ""
    @SerializedName("mac")
    var mac = ""
    @SerializedName("ip")
    var ip = ""
    @SerializedName("imei")
    var imei = ""
    @SerializedName("idfa")
    var idfa = ""
    @SerializedName("idfv")
    var idfv = ""
    @SerializedName("proxy")
    var proxy = Proxy.getDefaultHost()
    @SerializedName("reslution")
    var reslution = ""
    @SerializedName("density")
    var density = 1f
    /**
     * Current offset from UTC in milliseconds, daylight saving included. For example, a UTC+8 zone
     * gives 28800000.
     */
    @SerializedName("timezone")
    var timezone =
            Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis())
    @SerializedName("imsi")
    var imsi = ""
    @SerializedName("operatorname")
    var operatorName = ""
    @SerializedName("camera")
    var camera = 1
    /**
     * Read once at construction, so a reused instance keeps reporting the same time.
     */
    @SerializedName("phoneTime")
    var phoneTime = System.currentTimeMillis() // 毫秒
    @SerializedName("language")
    var language = Locale.getDefault().language

    @SerializedName("isEmulator")
    var isEmulator = "N"
    @SerializedName("wifiName")
    var wifiName = ""
    @SerializedName("bssid")
    var bssid = ""
    @SerializedName("totalStorage")
    var totalStorage = DeviceInfo3.getExternalStorageTotal()
    @SerializedName("usedStorage")
    var usedStorage = DeviceInfo3.getExternalStorageUsed()
    @SerializedName("factoryTime")
    var factoryTime = ""
    /**
     * Copies deviceModel's value at construction. Later changes to deviceModel do not reach
     * deviceName.
     */
    @SerializedName("deviceName")
    var deviceName = deviceModel
    @SerializedName("trueIp")
    var trueIp = ""
    @SerializedName("isVpnUsed")
    var isVpnUsed = ""
    @SerializedName("iccid")
    var iccid = ""
    @SerializedName("blueMac")
    var blueMac = ""
    @SerializedName("buildSerial")
    var serial = Build.SERIAL
    @SerializedName("toolBarHeight")
    var toolBarHeight = 45

    @SerializedName("isRoot")
    var isRoot = 0
    @SerializedName("availableMemery")
    var availableMemory = 0L

    init {
        // Maps the network type code to a label, for example "3" gives "4G". No connection gives
        // "unavailable", and unknown codes or any exception from the checks give "unknown".
        networkType = try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                when (NetworkUtils.getNetworkType(context)) {
                    "0" -> "unknown"
                    "1" -> "2G"
                    "2" -> "3G"
                    "3" -> "4G"
                    "4" -> "wifi"
                    else -> "unknown"
                }
            } else "unavailable"
        } catch (e: Exception) {
            "unknown"
        }
        mac = DeviceInfo3.getWifiMac(context)
        imei = DeviceInfo3.getImei(context)
        // Stored as 1 or 0, while isEmulator below uses "Y" or "N".
        isRoot = if (DeviceInfo3.isRooted()) 1 else 0
        // String concatenation turns a null Android ID into the text "androidId-null".
        UUID = "androidId-" + Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val displayMetrics = context.resources.displayMetrics
        // In portrait the height is written first, so a 1080x2340 screen reports
        // 2340x1080 in both orientations.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            reslution = "${displayMetrics.heightPixels}x${displayMetrics.widthPixels}"
        } else reslution = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
        // Pixels per density-independent pixel. For example, 3.0 means 1dp is 3 pixels.
        density = displayMetrics.density
        imsi = DeviceInfo3.getImsi(context)
        camera = if (DeviceInfo3.hasCamera(context)) 1 else 0
        isEmulator = if (DeviceInfo3.isEmulator(context)) "Y" else "N"
        wifiName = DeviceInfo3.getWifiSsid(context)
        bssid = DeviceInfo3.getWifiBssid(context)
        availableMemory = DeviceInfo3.getAvailableMemory(context)
        iccid = DeviceInfo3.getSimSerialNumber(context)
        blueMac = DeviceInfo3.getBluetoothAddress(context)
    }
}
