/*
 * Upgrade helpers for the app. An auto-upgrade gate rejects a set of distribution channels. A
 * version check compares the installed version code with the last one stored in preferences and
 * then records it. That result is kept in upgradeAvailable. A market launcher opens the app's
 * details page only when some installed app can handle the link.
 */
package com.beltezo.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import unnamed.CommonPreferences
import com.ixterio.android.extensions.collection.CollectionUtils
import kotlin.jvm.JvmStatic

/**
 * App 升级相关
 *
 */

object AppUpgradeUtil {

    @JvmStatic
    var upgradeAvailable: Boolean = false
        private set

    /**
     * 判断是否可以自动升级
     */
    @JvmStatic
    val isAutoUpgradeAllowed: Boolean
        get() {
            // The checks run in order, and the first matching channel logs and returns false. Only
            // a build matching none of them allows auto upgrade.
            if (ChannelUtil.isVip()) {
                TLog.e("", "base", "AppUpgradeUtil", "Vip Version,cancel auto upgrade auto version check......")
                return false
            }
            if (ChannelUtil.isMeizu()) {
                TLog.e("", "base", "AppUpgradeUtil", "meizu Version,cancel auto upgrade auto version check......")
                return false
            }
            if (ChannelUtil.isSamsungNote()) {
                TLog.e("", "base", "AppUpgradeUtil", "sumsang note Version,cancel auto upgrade auto version check......")
                return false
            }
            if (ChannelUtil.isERenEBen()) {
                TLog.e("", "base", "AppUpgradeUtil", "E Ren E Ben Version,cancel auto upgrade auto version check......")
                return false
            }
            if (ChannelUtil.isNeiZhi()) {
                TLog.e("", "base", "AppUpgradeUtil", "Nei Zhi Version,cancel auto upgrade auto version check......")
                return false
            }

            if (ChannelUtil.isGoogle()) {
                TLog.e("", "base", "AppUpgradeUtil", "google Version,cancel auto upgrade auto version check......")
                return false
            }

            if (ChannelUtil.isLephone()) {
                TLog.e("", "base", "AppUpgradeUtil", "lephone Version,cancel auto upgrade auto version check......")
                return false
            }
            if (ChannelUtil.isHuaweiPro()) {
                TLog.e("", "base", "AppUpgradeUtil", "huaweiPro Version,cancel auto upgrade auto version check......")
                return false
            }
            return true
        }

    /**
     * 刷新升级提示
     */
    @JvmStatic
    fun updateUpgradeFlag(): Boolean {
        // shouldUpgrade also stores the current version code. Calling this twice for the same
        // version sets the flag back to false on the second call.
        upgradeAvailable = shouldUpgrade()
        return upgradeAvailable
    }

    @JvmStatic
    fun openAppInMarket(context: Context): Boolean {
        // The package name comes from the application, not from the passed context. The context is
        // only used to query and start the activity.
        val pkg = BaseApplication.context.packageName
        if (!pkg.isNullOrEmpty()) {
            return launchMarketDetails(context, pkg)
        }
        return false
    }

    fun launchMarketDetails(context: Context, packageName: String): Boolean {
        try {
            if (!packageName.isNullOrEmpty()) {
                val uri = Uri.parse("market://details?id=${packageName}")
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = uri
                }
                val activities = context.packageManager.queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER)
                // Starting only when some activity resolves the intent avoids
                // ActivityNotFoundException if no market app is installed. In that case the method
                // returns false.
                if (CollectionUtils.isNotEmpty(activities)) {
                    context.startActivity(intent)
                    return true
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and reported as false instead of being thrown.
            TLog.exception("", "base", "AppUpgradeUtil", e)
        }
        return false
    }

    fun shouldUpgrade(): Boolean {
        val application = BaseApplication.context
        val versionCode = AppInfoUtil.getVersionCode(application)
        val oldVersionCode = CommonPreferences.getLastAppUpgradeVersionCode()
        // A stored 0 counts as an upgrade. For example, stored 120 and current 121 returns true
        // and stores 121, and the next call returns false.
        val isUpgrade = oldVersionCode == 0 || versionCode > oldVersionCode
        if (isUpgrade) {
            CommonPreferences.setLastAppUpgradeVersionCode(versionCode)
        }
        return isUpgrade
    }

}
