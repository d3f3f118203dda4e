package com.ixterio.android.extensions.framework

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {


    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** The same check, under the name many callers use. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean =
        isNetworkAvailable(context) && getNetworkType(context) == "wifi"

    /** "wifi", "mobile", "ethernet", "other", or "none" when offline. */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return "none"
        @Suppress("DEPRECATION")
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "other"
        }
    }
}
