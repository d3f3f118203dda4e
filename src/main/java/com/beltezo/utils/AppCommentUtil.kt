package com.beltezo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.LogHelper
import unnamed.RomUtils
import unnamed.StringUtils2

object AppCommentUtil {
    /**
     * Keys must equal what RomUtils.getRomName() returns. Values are compared against lowercased
     * installed package names, so they must be lowercase to ever match.
     */
    @JvmField
    val romToMarketMap: Map<String, String> = mapOf(
        "EMUI" to "com.huawei.appmarket",
        "FLYME" to "com.meizu.mstore",
        "MIUI" to "com.xiaomi.market",
        "OPPO" to "com.oppo.market",
        "H2OS" to "com.oppo.market",
        "VIVO" to "com.bbk.appstore",
        "SMARTISAN" to "com.smartisanos.appstore"
    )

    /**
     * Order is priority: findPreferredMarketPackage returns the first entry found among installed
     * stores. com.android.vending is never returned from here, because that branch drops it from
     * the installed list first.
     */
    @JvmField
    val marketPackageNames = arrayOf(
        "com.huawei.appmarket",
        "com.heytap.market",
        "com.oppo.market",
        "com.bbk.appstore",
        "com.xiaomi.market",
        "com.meizu.mstore",
        "com.qihoo.appstore",
        "com.tencent.android.qqdownloader",
        "com.baidu.appsearch",
        "com.wandoujia.phoenix2",
        "com.taobao.appcenter",
        "com.coolapk.market",
        "com.dragon.android.pandaspace",
        "com.hiapk.marketpho",
        "cn.goapk.market",
        "com.nduoa.nmarket",
        "com.android.vending",
        "com.yingyonghui.market",
        "com.mappn.gfan",
        "com.tencent.qqpimsecure",
        "com.lenovo.leos.appstore",
        "com.pp.assistant",
        "zte.com.market",
        "com.yulong.android.coolmart",
        "com.smartisanos.appstore"
    )

    /**
     * Opens the calling app's own details page in the preferred store and does nothing if no store
     * is found. Only ActivityNotFoundException is caught; any other exception reaches the caller.
     */
    @JvmStatic
    fun openMarketDetails(activity: Activity) {
        try {
            val marketPackage = findPreferredMarketPackage(activity)
            if (!TextUtils.isEmpty(marketPackage)) {
                val uri = Uri.parse("market://details?id=${activity.packageName}")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                intent.setPackage(marketPackage)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        } catch (exception: ActivityNotFoundException) {
            LogHelper.logCaught("", "utils", "AppCommentUtil", exception)
        }
    }

    /**
     * Returns the package of the store it launched, or null. Null comes back when no store is
     * installed, when no candidate matches and isMatchBest is false, or when any exception is
     * thrown. packageNames is put into the URI as one app id.
     */
    @JvmStatic
    fun openMarketForPackage(context: Context, packageNames: String, candidatePackageNames: List<String>?, isMatchBest: Boolean): String? {
        return try {
            val marketPackageList = queryMarketPackages(context)
            // With no market handler at all this returns null at once, so the isMatchBest fallback
            // is skipped too.
            if (marketPackageList.isEmpty()) {
                null
            } else {
                var marketPackage: String?
                if (candidatePackageNames.isNullOrEmpty()) {
                    marketPackage = null
                } else {
                    val candidateIterator = candidatePackageNames.iterator()
                    // First candidate that is an installed market wins
                    while (true) {
                        marketPackage = if (candidateIterator.hasNext()) {
                            val candidate = candidateIterator.next()
                            // Candidates are compared exactly, so an uppercase name never matches
                            // the lowercased list. Example: installed [com.xiaomi.market],
                            // candidates ["", "com.huawei.appmarket", "com.xiaomi.market"] skips
                            // the first two and picks the third.
                            if (TextUtils.isEmpty(candidate) || !marketPackageList.contains(candidate)) {
                                // Jumps to the next loop pass, so break runs only on a match or
                                // when the candidates run out.
                                continue
                            }
                            candidate
                        } else {
                            null
                        }

                        break
                    }
                }

                // The fallback may return a store that was not among the candidates.
                if (TextUtils.isEmpty(marketPackage) && isMatchBest) {
                    marketPackage = findPreferredMarketPackage(context)
                }

                if (!TextUtils.isEmpty(marketPackage)) {
                    val uri = Uri.parse("market://details?id=$packageNames")
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    intent.setPackage(marketPackage)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    marketPackage
                } else {
                    null
                }
            }
        } catch (exception: Exception) {
            LogHelper.logCaught("", "utils", "AppCommentUtil", exception)
            null
        }
    }

    @JvmStatic
    fun tryOpenMarket(context: Context, packageNames: String): Boolean {
        // Passes no candidates with the fallback on, so this is true only when the preferred store
        // was launched.
        return !TextUtils.isEmpty(openMarketForPackage(context, packageNames, null, true))
    }

    /**
     * A Google or Huawei channel returns only that store, or null if it is missing, without trying
     * others. Example: installed [com.xiaomi.market, com.coolapk.market, com.android.vending] on
     * ROM "MIUI": vending is dropped, two stores remain, and the map yields com.xiaomi.market.
     */
    fun findPreferredMarketPackage(context: Context): String? {
        if (ChannelManager.isGoogleMarketChannel()) {
            return if (CommonUtil.isPackageInstalled("com.android.vending")) "com.android.vending" else null
        } else if (ChannelManager.isHuaweiProPackage()) {
            return if (CommonUtil.isPackageInstalled("com.huawei.appmarket")) "com.huawei.appmarket" else null
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.EMPTY.buildUpon().scheme("market").authority("details").build()
            val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
            val marketPackages = ArrayList<String>()

            if(!resolveInfos.isNullOrEmpty()) {
                for (resolveInfo in resolveInfos) {
                    val marketPkg = resolveInfo.activityInfo.packageName.lowercase()
                    if (!TextUtils.isEmpty(marketPkg) && !StringUtils2.equals("com.android.vending", marketPkg, true)) {
                        marketPackages.add(marketPkg)
                    }
                }
                if (!marketPackages.isNullOrEmpty()) {
                    val marketPackage = marketPackages[0]
                    if (marketPackages.count() > 1) {
                        // Prefer the ROM's own market, then the fixed priority list
                        val currentRomName = RomUtils.getRomName()
                        if (currentRomName != null) {
                            val preferPackage = romToMarketMap[currentRomName]
                            if (preferPackage != null && marketPackages.contains(preferPackage)) {
                                return preferPackage
                            }
                        }
                        for (knownMarketPackage: String in marketPackageNames) {
                            if (marketPackages.contains(knownMarketPackage)) {
                                return knownMarketPackage
                            }
                        }
                    }
                    // A single store, or several with no known match, gives the first in query
                    // order. If every handler was the Play Store, the list is empty and control
                    // reaches the final null.
                    return marketPackage
                }
            } else {
                return null
            }
        }
        return null
    }

    /**
     * Unlike findPreferredMarketPackage, this keeps the Play Store. It returns an empty list when
     * nothing resolves.
     */
    fun queryMarketPackages(context: Context): ArrayList<String> {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.EMPTY.buildUpon().scheme("market").authority("details").build()
        val resolveInfos = context.packageManager.queryIntentActivities(intent, 0)
        val packageNameList = ArrayList<String>()
        if (!resolveInfos.isEmpty()) {
            for (resolveInfo in resolveInfos) {
                val packageName = resolveInfo.activityInfo.packageName.lowercase()
                if (!TextUtils.isEmpty(packageName)) {
                    packageNameList.add(packageName)
                }
            }
        }
        return packageNameList
    }
}
