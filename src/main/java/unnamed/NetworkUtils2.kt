/*
 * Reports network state from the system ConnectivityManager and TelephonyManager. It can tell
 * whether a network is available, whether the active network is WiFi or mobile, a string code for
 * WiFi or 2G/3G/4G, and a readable name built from that code. getNetworkName calls
 * isNetworkAvailable and then getNetworkType, which uses getMobileSubtype and mapSubtypeToCode for
 * mobile networks. The services are looked up from the application context on each call, and no
 * state is kept.
 */
package unnamed

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.os.Build
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat

object NetworkUtils2 {

    /**
     * Returns null when the service is missing or of another type, and every caller treats that as
     * no network.
     */
    fun getConnectivityManager(context: Context): ConnectivityManager? {
        val applicationContext = context.applicationContext
        return applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    @JvmStatic
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = getConnectivityManager(context)
        // A missing manager or a missing active network counts as unavailable.
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo ?: return false
        return activeNetworkInfo.isAvailable
    }

    @JvmStatic
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = getConnectivityManager(context)
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // A missing manager or network maps to -1, which never equals TYPE_WIFI; only the active
        // network's type is checked, not whether it is connected.
        val type =
            if (connectivityManager == null || activeNetworkInfo == null) -1 else activeNetworkInfo.type
        return type == TYPE_WIFI
    }

    @JvmStatic
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    fun isMobileConnected(context: Context): Boolean {
        val connectivityManager = getConnectivityManager(context)
        val networkInfo = connectivityManager?.activeNetworkInfo ?: return false
        // Unlike isWifiConnected, this also requires the active network to be available.
        return networkInfo.isAvailable && networkInfo.type == TYPE_MOBILE
    }

    /**
     * Returns "4" for WiFi, "1"/"2"/"3" for 2G/3G/4G mobile data and "0" otherwise.
     */
    @JvmStatic
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    fun getNetworkType(context: Context): String {
        val connectivityManager = getConnectivityManager(context)
        var type = "0"
        val networkInfo = connectivityManager?.activeNetworkInfo
        // A missing or unconnected network gives "0", as does any type other than WiFi or mobile,
        // for example Ethernet.
        if (networkInfo != null && networkInfo.isConnected) {
            val networkType = networkInfo.type
            type = when {
                networkType == TYPE_WIFI -> {
                    "4"
                }
                networkType == TYPE_MOBILE -> {
                    // An LTE subtype gives "3", while an unlisted or unreadable subtype gives "0"
                    // even though mobile data is connected.
                    mapSubtypeToCode(getMobileSubtype(context))
                }
                else -> {
                    "0"
                }
            }
        } else {
            type = "0"
        }
        return type
    }

    fun mapSubtypeToCode(subtype: Int): String {
        val result: String
        result = when (subtype) {
            // Telephony types not listed here, such as NR or unknown, fall into "0".
            NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE, NETWORK_TYPE_CDMA, NETWORK_TYPE_1xRTT, NETWORK_TYPE_IDEN -> {
                "1" // 2G
            }

            NETWORK_TYPE_UMTS, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSPA, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_EHRPD, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_HSPAP -> {
                "2" // 3G
            }

            NETWORK_TYPE_LTE -> {
                "3" // 4G
            }

            else -> {
                "0"
            }
        }
        return result
    }

    @JvmStatic
    fun getMobileSubtype(context: Context): Int {
        // A missing telephony service reports an unknown subtype, which maps to "0".
        val manager = context.applicationContext
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return NETWORK_TYPE_UNKNOWN
        // From Android R onward, dataNetworkType is read only when READ_PHONE_STATE is granted,
        // and the subtype is otherwise unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val hasAuth = ContextCompat.checkSelfPermission(
                context,
                permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
            return if (hasAuth) manager.dataNetworkType else NETWORK_TYPE_UNKNOWN
        }
        return manager.networkType
    }

    /**
     * 获取网络名字
     */
    @JvmStatic
    @RequiresPermission(permission.ACCESS_NETWORK_STATE)
    fun getNetworkName(context: Context): String {
        // An available network that is not yet connected gets "0" from getNetworkType and so
        // becomes "unknown". Any exception thrown while querying also gives "unknown".
        return try {
            if (isNetworkAvailable(context)) {
                val type = getNetworkType(context)
                if ("4" == type) {
                    "wifi"
                } else if ("3" == type) {
                    "4G"
                } else if ("2" == type) {
                    "3G"
                } else if ("1" == type) {
                    "2G"
                } else "unknown"
            } else {
                "unavailable"
            }
        } catch (e: Exception) {
            "unknown"
        }
    }
}
