package unnamed

import com.beltezo.utils.AppInfoUtil
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils

object AppUpgradeUtil {

    /**
     * Stays false until updateUpgradeCheckNeeded runs, and is held only in memory, so each new
     * process starts with false.
     */
    private var upgradeCheckNeeded = false

    @JvmStatic
    val isUpgradeCheckNeeded: Boolean
        get() = upgradeCheckNeeded

    /**
     * Recomputed on every read. The first matching channel wins, so only its message is logged,
     * and any channel not listed allows auto-upgrade.
     */
    @JvmStatic
    val isAutoUpgradeAllowed: Boolean
        get() = when {
            ChannelManager.isVipPackage -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "Vip Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isMeizuChannel -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "meizu Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isSumsangChannel -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "sumsang note Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isEreNebenChannel() -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "E Ren E Ben Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isInternalChannel -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "Nei Zhi Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isGoogleMarketChannel() -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "google Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isLephoneChannel() -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "lephone Version,cancel auto upgrade auto version check......")
                false
            }
            ChannelManager.isHuaweiProPackage() -> {
                LogHelper.logMessage("", "base", "AppUpgradeUtil", "huaweiPro Version,cancel auto upgrade auto version check......")
                false
            }
            else -> true
        }

    /**
     * Saves the new version code as a side effect, so a second call in the same version returns
     * false and overwrites the flag with false.
     */
    @JvmStatic
    fun updateUpgradeCheckNeeded(): Boolean {
        val checkNeeded = checkVersionChanged()
        upgradeCheckNeeded = checkNeeded
        return checkNeeded
    }

    @JvmStatic
    fun openMarketForSelf(context: Context): Boolean {
        val packageName = BaseApplication.instance.packageName
        return if (!TextUtils.isEmpty(packageName)) {
            openMarketDetail(context, packageName)
        } else false
    }

    private fun openMarketDetail(context: Context, packageName: String): Boolean {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = uri
                // Resolving first means a device with no app for the market scheme gets false
                // instead of a launch. NEW_TASK lets a non-Activity context start the activity.
                val localList: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                if (localList.isNotEmptyCollection()) {
                    context.startActivity(intent)
                    return true
                }
            }
        } catch (e: Exception) {
            // Any failure while resolving or launching is logged and reported as false.
            LogHelper.logCaught("", "base", "AppUpgradeUtil", e)
        }
        return false
    }

    private fun checkVersionChanged(): Boolean {
        val curVersionCode = AppInfoUtil.getVersionCode(BaseApplication.instance)
        val lastVersionCode: Int = CommonPreferences.getLastAppUpgradeVersionCode()
        // A stored 0 counts as no earlier record. Example: stored 120 and current 121 give true
        // and save 121, while stored 120 and current 119 give false and keep 120.
        val codeChanged = lastVersionCode == 0 || curVersionCode > lastVersionCode
        if (codeChanged) CommonPreferences.setLastAppUpgradeVersionCode(curVersionCode)
        return codeChanged
    }
}
