/*
 * Wraps privacy-sensitive Android calls (MAC and hardware addresses, running processes, location,
 * android_id, package, cell and clipboard queries) so that each returns an empty value or does
 * nothing while StatisticData.instance.agreeUserPrivacy2 is false. Several wrappers then go
 * through readCacheFirst, which keeps the first non-null result in the process-wide staticParamMap
 * under a string key and serves it on later calls instead of asking the system again. The MAC
 * address, hardware address, running process and android_id reads each hold their own lock, so
 * concurrent first calls fetch only once. Device identifier, IMEI, subscriber, SIM serial and
 * installed-package methods return empty values without touching the system service.
 */
package com.beltezo.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.VersionedPackage
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.wifi.WifiInfo
import android.os.Build
import android.provider.Settings
import android.telephony.CellInfo
import android.telephony.TelephonyManager

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.beltezo.data.kv.StatisticData

import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap

import unnamed.PrivacyHelper

/**
 * 用于保存部分隐私api调用结果【可操作】
 */
@Keep
object PrivacyMethodProxyUtil {
    private var objectMacLock: Any = Any()
    private var objectHardMacLock: Any = Any()
    private val objectAndroidIdLock: Any = Any()

    private val objectImeiLock: Any = Any()
    private val objectImsiLock: Any = Any()
    private val objectDeviceIdLock: Any = Any()

    private val objectSimLock: Any = Any()

    private val objectRunningAppLock: Any = Any()

    /**
     * Keys look like "WifiInfo-getMacAddress". Entries are added but never removed here, so a
     * value stays for the life of the process unless a caller passes expired = true to
     * readCacheFirst.
     */
    private var staticParamMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()

    @Throws(SocketException::class)
    @JvmStatic
    fun getHardwareAddress(networkInterface: NetworkInterface): ByteArray? {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            // This early return skips the cache entirely, so a call made after agreeUserPrivacy2
            // turns true still reaches the interface.
            return ByteArray(1)
        }
        synchronized(objectHardMacLock) {
            // If hardwareAddress is null, that null is returned and nothing is stored, so the next
            // call asks the interface again.
            return readCacheFirst(
                "NetworkInterface-getHardwareAddress",
                defaultValue = ByteArray(1),
                fetch = { networkInterface.hardwareAddress },
            )
        }
    }

    @JvmStatic
    fun getMacAddress(wifiInfo: WifiInfo): String {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return ""
        }
        synchronized(objectMacLock) {
            return readCacheFirst(
                "WifiInfo-getMacAddress",
                defaultValue = "",
                fetch = { wifiInfo.macAddress },
            )
        }
    }

    @JvmStatic
    fun getRunningAppProcesses(activityManager: ActivityManager): List<ActivityManager.RunningAppProcessInfo> {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return listOf()
        }
        synchronized(objectRunningAppLock) {
            return readCacheFirst<List<ActivityManager.RunningAppProcessInfo>>(
                "ActivityManager-getRunningAppProcesses",
                defaultValue = listOf(),
                expired = (System.currentTimeMillis() - lastCacheRunningAppTime) > 5 * 60_000,
                fetch = {
                    try {
                        // The timestamp is set before the !! check. A null result therefore throws
                        // inside the try, and the catch returns an empty list. That empty list is
                        // non-null, so it is cached and served for the next five minutes.
                        activityManager.runningAppProcesses.also {
                            lastCacheRunningAppTime = System.currentTimeMillis()
                        }!!
                    } catch (e: Throwable) {
                        listOf()
                    }
                },
            )
        }
    }

    @JvmStatic
    fun getInstalledPackages(packageManager: PackageManager, flags: Int): List<PackageInfo> {
        // Ignores its arguments and returns an empty list without querying the package manager, as
        // do the three methods below.
        return emptyList();
    }

    @JvmStatic
    fun getInstalledPackagesAsUser(packageManager: PackageManager, flags: Int, userId: Int): List<PackageInfo> {
        return emptyList();
    }

    @JvmStatic
    fun getInstalledApplications(packageManager: PackageManager, flags: Int): List<ApplicationInfo> {
        return emptyList();
    }

    @JvmStatic
    fun getInstalledApplicationsAsUser(packageManager: PackageManager, flags: Int, userId: Int): List<ApplicationInfo> {
        return emptyList();
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun requestLocationUpdates(
        locationManager: LocationManager,
        provider: String,
        minTimeMs: Long,
        minDistanceM: Float,
        listener: LocationListener
    ) {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return
        }
        (locationManager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener))
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLastKnownLocation(locationManager: LocationManager, provider: String): Location? {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return null
        }
        // The provider is part of the key, so "gps" is cached as "getLastKnownLocation_gps",
        // separately from other providers.
        val key = "getLastKnownLocation_$provider"
        val r = readCacheFirst<Any>(
            key,
            defaultValue = "",
            fetch = {PrivacyHelper.locationToString(locationManager.getLastKnownLocation(provider))},
        )
        val str = r as String
            // If the cached string does not turn back into a Location, the method falls back to a
            // direct query, and that result is not cached.
            return PrivacyHelper.stringToLocation(str) ?: locationManager.getLastKnownLocation(provider)
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getDeviceId(telephonyManager: TelephonyManager): String {
        return ""
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getDeviceId(telephonyManager: TelephonyManager, simIndex: Int): String {
        return ""
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getImei(telephonyManager: TelephonyManager): String {
        return ""
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getImei(telephonyManager: TelephonyManager, simIndex: Int): String {
        return ""
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getSubscriberId(telephonyManager: TelephonyManager): String {
        return ""
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    @JvmStatic
    fun getSimSerialNumber(telephonyManager: TelephonyManager): String {
        return ""
    }

    @JvmStatic
    fun getSimSerialNumber(telephonyManager: TelephonyManager, simIndex: Int): String {
        // simIndex is ignored, and the result is whatever the single-argument overload returns.
        return getSimSerialNumber(telephonyManager)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getAllCellInfo(telephonyManager: TelephonyManager): List<CellInfo> {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return listOf()
        }
        // A null from allCellInfo becomes an empty list. Nothing here is cached, so every call
        // queries the telephony manager.
        return telephonyManager.allCellInfo ?: listOf()
    }

    @JvmStatic
    fun getString(resolver: ContentResolver?, name: String?): String? {
        when (name) {
            "android_id" -> {
                if (!StatisticData.instance.agreeUserPrivacy2) {
                    return ""
                }
                // Only android_id is gated and cached. Its key becomes
                // "Secure-getString-android_id".
                val key = "Secure-getString-$name"
                synchronized(objectAndroidIdLock) {
                    return readCacheFirst<Any>(
                        key,
                        defaultValue = "",
                        fetch = {
                            android.provider.Settings.Secure.getString(resolver, name)
                        },
                    ) as String?
                }
            }
            else -> {
                // Every other setting name skips both the agreeUserPrivacy2 check and the cache.
                return android.provider.Settings.Secure.getString(resolver, name)
            }
        }
    }

    @JvmStatic
    fun getPackageInfo(
        packageManager: PackageManager,
        packageName: String,
        flags: Int
    ): PackageInfo? {
        // Unlike the VersionedPackage overload below, this one does not check agreeUserPrivacy2,
        // and any exception from getPackageInfo reaches the caller.
        return packageManager.getPackageInfo(packageName, flags);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun getPackageInfo(
        packageManager: PackageManager,
        versionedPackage: VersionedPackage,
        flags: Int
    ): PackageInfo? {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return null
        }
        return packageManager.getPackageInfo(versionedPackage, flags);
    }

    @Suppress("HardCodedStringLiteral")
    @JvmStatic
    fun queryIntentActivities(
        packageManager: PackageManager,
        intent: Intent,
        flags: Int
    ): List<ResolveInfo> {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return listOf()
        }
        return packageManager.queryIntentActivities(intent, flags);
    }

    @Suppress("HardCodedStringLiteral")
    @JvmStatic
    fun queryIntentActivityOptions(
        packageManager: PackageManager,
        caller: ComponentName?,
        specifics: Array<Intent>?,
        intent: Intent,
        flags: Int
    ): List<ResolveInfo> {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return listOf()
        }
        return packageManager.queryIntentActivityOptions(caller, specifics, intent, flags);
    }

    @Suppress("HardCodedStringLiteral")
    @JvmStatic
    fun getPrimaryClip(clipboardManager: ClipboardManager): ClipData? {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return null
        }
        // Reads the live clipboard on every call. Clipboard results are not cached.
        return clipboardManager.primaryClip;
    }

    @Suppress("HardCodedStringLiteral")
    @JvmStatic
    fun setPrimaryClip(clipboardManager: ClipboardManager, clip: ClipData) {
        if (!StatisticData.instance.agreeUserPrivacy2) {
            return
        }
        clipboardManager.setPrimaryClip(clip)
    }

    /**
     * Null is never stored, so a true result means a non-null value is cached.
     */
    private fun hasReadStaticParam(key: String) = staticParamMap[key] != null

    private fun <T> getCacheStaticParam(defaultValue: T, key: String): T {
        val cacheValue = staticParamMap[key]
        return if (cacheValue == null) {
            // Reached only when the key is missing. The default is then stored, so later calls see
            // it as a cached value.
            staticParamMap[key] = defaultValue as Any
            defaultValue
        } else {
            cacheValue as T
        }
    }

    private fun <T> putCacheStaticParam(value: T?, key: String) {
        // A null fetch result is dropped, so the key stays absent and the next readCacheFirst call
        // fetches again.
        if (value != null) {
            staticParamMap[key] = value
        }
    }

    @Suppress("KotlinConstantConditions")
    private inline fun <T> readCacheFirst(
        key: String,
        defaultValue: T,
        expired: Boolean = false,
        fetch: () -> T,
    ): T {
        // The cache is used only when the key is present and expired is false. Otherwise the if
        // yields null, printLog receives that null, and the elvis runs fetch and stores its
        // result. For example, a first getMacAddress call misses and fetches, and a second call
        // returns the stored string without calling fetch. Because the function is inline, fetch
        // runs inside the caller's synchronized block.
        return (if (hasReadStaticParam(key) && !expired) {
            getCacheStaticParam(defaultValue, key)
        } else {
            null
        })
            .also { printLog(key, it) }
            ?: fetch().also {
                putCacheStaticParam(it, key)
            }
    }

    private fun <T> printLog(funName: String, cacheValue: T?) {
        // Only a cache miss, where cacheValue is null, builds the message from the key, the thread
        // name and PrivacyHelper.currentStackTrace().
        if (cacheValue == null) {
            val currentThreadName = Thread.currentThread().name
            val currentStack = PrivacyHelper.currentStackTrace()
            StringBuilder().apply {
                append(funName).appendLine()
                    .append("线程名: ").appendLine(currentThreadName)
                    .append("调用栈：").append(currentStack)
            }
        }
    }

    /**
     * Starts at 0, so the first getRunningAppProcesses call always counts as expired. Only the
     * fetch in getRunningAppProcesses updates it.
     */
    private var lastCacheRunningAppTime = 0L
}
