package com.ixterio.android.extensions.framework

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.util.Locale
import java.util.UUID

object DeviceUtils {

    /** A stable id of this device built from its hardware and build fields (no permission needed). */
    @JvmStatic
    fun getDeviceId(): String {
        val seed = listOf(Build.BOARD, Build.BRAND, Build.DEVICE, Build.HARDWARE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT)
            .joinToString("|")
        return UUID.nameUUIDFromBytes(seed.toByteArray()).toString().replace("-", "")
    }

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getApiLevel(): Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getLocale(): String = Locale.getDefault().toString()

    @JvmStatic
    fun isRooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }

    @JvmStatic
    fun hasCamera(context: Context): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    @Suppress("DEPRECATION")
    private fun wifiInfo(context: Context) =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo

    /** The connected Wi-Fi's name without quotes, or "" when unknown. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getWifiName(context: Context): String = try {
        wifiInfo(context)?.ssid?.trim('"')?.takeIf { it != "<unknown ssid>" } ?: ""
    } catch (e: SecurityException) {
        ""
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getBssid(context: Context): String = try {
        wifiInfo(context)?.bssid ?: ""
    } catch (e: SecurityException) {
        ""
    }

    @SuppressLint("HardwareIds")
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getMacAddress(context: Context): String = try {
        wifiInfo(context)?.macAddress ?: ""
    } catch (e: SecurityException) {
        ""
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getBluetoothMac(context: Context): String = try {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.address ?: ""
    } catch (e: SecurityException) {
        ""
    }

    /** Bytes of the data partition. */
    @JvmStatic
    fun getTotalStorage(): Long = StatFs(Environment.getDataDirectory().path).totalBytes

    @JvmStatic
    fun getUsedStorage(): Long {
        val fs = StatFs(Environment.getDataDirectory().path)
        return fs.totalBytes - fs.availableBytes
    }

    @JvmStatic
    fun getAvailableMemory(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.availMem
    }
}
