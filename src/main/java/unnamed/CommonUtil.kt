/*
 * Answers device, app and environment questions from Build fields, system services, reflection and
 * preferences, and builds device and account-book UUIDs. generateUuid picks the first usable
 * source among IMEI, ANDROID_ID and the current time, and adds the account book folder when a book
 * is given. getUuid and getAccountBookUuid store what they generate in AppPreferences, while
 * deviceUuid only reads or generates. reportUdidError logs a diagnostic once, guarded by a
 * CommonPreferences flag. Vendor checks such as isMagicUi and isHuaweiFamily run the reflective
 * emuiVersion lookup again on every access.
 */
package unnamed

import com.beltezo.utils.AppInfoUtil
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.text.format.Formatter
import com.beltezo.model.AccountBookVo
import java.io.ByteArrayOutputStream
import java.io.InputStream

object CommonUtil {
    /** A Huawei or Honor device (by manufacturer). */
    @JvmStatic
    fun isHuaweiDevice(): Boolean = SystemBarUtils.isHuawei()

    /**
     * HarmonyOS reports its brand through Huawei's com.huawei.system.BuildEx.getOsBrand() ("harmony"); the
     * class is missing on other systems.
     */
    @JvmStatic
    fun isHarmonyOs(): Boolean = try {
        // Any Throwable from the reflective lookup, such as a missing class or method or a
        // non-string result, makes the check return false.
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx) as? String, ignoreCase = true)
    } catch (e: Throwable) {
        false
    }

    /**
     * 获取设备的 UUID
     */
    @JvmStatic
    val deviceUuid: String
        get() {
            // A generated value is not written back here, so each read with an empty stored value
            // generates again.
            var uuid: String? = AppPreferences.getGlobalDeviceUuid()
            if (TextUtils.isEmpty(uuid)) {
                uuid = generateUuid(null)
            }
            return uuid ?: ""
        }

    /**
     * 是否为 OPPO R7s 或 一加A3010
     */
    @JvmStatic
    val isOppoDevice: Boolean
        get() {
            val deviceModel = Build.MODEL
            // Exact, case-sensitive match on the model string; every other model returns false.
            return "OPPO R7s" == deviceModel || "ONEPLUS A3010" == deviceModel
        }

    /**
     * 返回设备上安装的软件，当前始终为空列表
     *
     * @param mContext
     */
    @Suppress("deprecation")
    @JvmStatic
    fun getInstalledPackages(mContext: Context): List<PackageInfo> {
        // The context is ignored and a new empty list is returned on every call.
        return arrayListOf()
    }

    /**
     * 从Assets中读取字符串
     *
     * @param context
     * @param fileName assets目录下文件名
     */
    @JvmStatic
    fun readAssetAsString(context: Context, fileName: String): String {
        val buffer = ByteArrayOutputStream()
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(fileName)
            // Reads in 4 KB chunks until read returns -1. On any failure the error is logged and
            // the bytes read so far are returned, possibly as an empty string.
            val data = ByteArray(4 * 1024)
            var step: Int

            while (inputStream.read(data).also { step = it } != -1) {
                buffer.write(data, 0, step)
            }
        } catch (e: Exception) {
            LogHelper.error("", "base", "MyMoneyCommonUtil", e)
        } finally {
            try {
                // Closing happens in finally even after a read failure; a close failure is logged,
                // not thrown.
                inputStream?.close()
            } catch (e: Exception) {
                LogHelper.error("", "base", "MyMoneyCommonUtil", e)
            }
        }
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        return String(buffer.toByteArray())
    }

    /**
     * 获取应用名，付费版本包含Vip字符串
     */
    @JvmStatic
    val appName: String
        get() = if (ChannelManager.isVipPackage) DebugConfig.appName + " Vip" else DebugConfig.appName

    /**
     * 获取渠道名称
     */
    @JvmStatic
    val channelName: String
        get() = "MyMoneyProHuawei"

    /**
     * 获取应用版本名[AppInfoUtil.getVersionName]
     */
    @JvmStatic
    val versionName: String
        get() = AppInfoUtil.getVersionName(BaseApplication.context)

    /**
     * 获取屏幕尺寸，格式为 长边x短边
     */
    @JvmStatic
    val screenSize: String
        get() {
            val w = BaseApplication.context.getScreenShortSide()
            val h = BaseApplication.context.getScreenLongSide()
            // Long side comes first: a 1080 by 2400 screen gives "2400x1080".
            return "${h}x${w}"
        }

    /**
     * 返回操作系统版本值，Android使用整数类型的[DeviceInfo3.getSdkVersion]
     */
    @JvmStatic
    val systemValue: Int
        get() = DeviceInfo3.sdkVersion

    /**
     * 返回操作系统名称，Android使用"android OS" 字符串
     */
    @JvmStatic
    val osName: String
        get() = "android OS"

    /**
     * 返回内存大小
     */
    @JvmStatic
    val memorySize: String
        get() = Formatter.formatFileSize(BaseApplication.context, DeviceInfo3.totalMemory)

    /**
     * 获取账本的 UUID
     */
    @JvmStatic
    fun getAccountBookUuid(accountBookVo: AccountBookVo): String {
        // An empty or null stored value triggers generation with this book, storage for the book,
        // and a debug log; later calls return the stored value.
        var uuid = AppPreferences.getDeviceUuid(accountBookVo)
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid(accountBookVo)
            AppPreferences.setDeviceUuid(accountBookVo, uuid)
            LogHelper.logDebugDetailed("", "base", "MyMoneyCommonUtil", "uuid is empty,genarate a new uuid for this account book, uuid is $uuid")
        }
        return uuid!!
    }

    /**
     * 获取设备的 UUID，为空或为无效的 MAC 地址时重新生成
     */
    @JvmStatic
    fun getUuid(): String {
        var uuid: String? = AppPreferences.getGlobalDeviceUuid()
        // The stored value is also replaced when it equals the listed MAC-based value. Failures
        // while generating or storing are swallowed, leaving the old value.
        if (TextUtils.isEmpty(uuid) || "macAddress-02:00:00:00:00:00" == uuid) {
            try {
                uuid = generateUuid(null)
                AppPreferences.setGlobalDeviceUuid(uuid)
            } catch (e: Exception) {
            }
        }
        // An empty result is reported through reportUdidError before being returned.
        if (TextUtils.isEmpty(uuid)) {
            reportUdidError(RuntimeException("uuid is empty"))
        }
        return uuid!!
    }

    /**
     * 屏幕短边与长边的比例
     * @param context
     */
    @JvmStatic
    fun getScreenRatio(context: Context): Float {
        // Multiplying by 1.0f forces float division, so 1080 and 2400 give 0.45 rather than
        // integer 0; the result is at most 1 when short is not longer than long.
        return (context.getScreenShortSide() * 1.0f / context.getScreenLongSide())
    }

    /**
     * 判断是否是华为系列手机
     */
    @JvmStatic
    fun isHuaweiFamily(): Boolean {
        // True for an exact HUAWEI or HONOR manufacturer, or for any device with a non-empty emui
        // build property.
        return "HUAWEI" == Build.MANUFACTURER || "HONOR" == Build.MANUFACTURER || !TextUtils.isEmpty(
            emuiVersion
        )
    }

    /**
     * 是否有smartbar
     */
    @JvmStatic
    fun hasSmartBarDevice(): Boolean {
        var hasSmartBarMethod = false
        val hasFlymeFlag: Boolean
        try {
            // getMethod only finds a public hasSmartBar on Build; its absence is logged and leaves
            // the flag false.
            Build::class.java.getMethod("hasSmartBar")
            hasSmartBarMethod = true
        } catch (e: NoSuchMethodException) {
            LogHelper.logDebugDetailed("", "base", "MyMoneyCommonUtil", "has no method hasSmartBar()")
        }

        hasFlymeFlag = try {
            Build.DISPLAY.startsWith("Flyme")
        } catch (e: Exception) {
            LogHelper.error("", "base", "MyMoneyCommonUtil", e)
            false
        }

        // Either signal is enough: the Build method or a display id starting with "Flyme".
        return hasSmartBarMethod || hasFlymeFlag
    }

    /**
     * 是否是荣耀的非魔法UI
     * @return true,false
     */
    @JvmStatic
    fun isHonorWithoutMagicUi(): Boolean {
        return isHonor() && !isMagicUi()
    }

    /**
     * 是否是魔法UI
     * @return true,false
     */
    @JvmStatic
    fun isMagicUi(): Boolean {
        // emuiVersion is read by reflection on each of these accesses; a match needs "MagicUI" or
        // "MagicOS" in the property.
        return !TextUtils.isEmpty(emuiVersion) && (emuiVersion.contains("MagicUI") || emuiVersion.contains("MagicOS"))
    }

    /**
     * 是否是荣耀
     * @return true,false
     */
    @JvmStatic
    fun isHonor(): Boolean {
        return "HONOR" == Build.MANUFACTURER
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // Only NameNotFoundException maps to false; any other exception from the package
            // manager propagates.
            BaseApplication.context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 是否安装华为应用市场App
     */
    @JvmStatic
    fun isHuaweiAppMarketInstalled(): Boolean {
        return try {
            BaseApplication.context.packageManager.getPackageInfo("com.huawei.appmarket", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    /**
     * 判断网络是否连接
     *
     * @param context
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network, which gives false.
        val info = cm.activeNetworkInfo
        return info != null && info.isAvailable
    }

    /**
     * 是否启用
     */
    @JvmStatic
    val isEnabled: Boolean
        get() {
            return true
        }

    /**
     * 判断是否启用了安全密码、图案密码或图形密码
     */
    @JvmStatic
    val isFeatureEnabled: Boolean
        get() {
            // Returns true only in debug builds with at least one of the three lock types enabled;
            // every non-debug build gets false.
            if (DebugConfig.isDebug()) {
                if (AppPreferences.isSecurityPasswordEnabled() || AppPreferences.isSecurityLockPatternEnabled() || AppPreferences.isSecurityFigurePasswordEnabled()) {
                    return true
                }
            }
            return false
        }

    val emuiVersion: String
        get() {
            try {
                // Reads ro.build.version.emui through the hidden SystemProperties.get; each
                // failure type is logged separately and every failure or empty value returns "".
                val clz = Class.forName("android.os.SystemProperties")
                val getMethod =
                    clz.getDeclaredMethod("get", String::class.java)
                val value = getMethod.invoke(clz, "ro.build.version.emui") as String
                if (!TextUtils.isEmpty(value)) {
                    return value
                }
            } catch (e: ClassNotFoundException) {
                LogHelper.error("", "base", "MyMoneyCommonUtil", e)
            } catch (e: LinkageError) {
                LogHelper.error("", "base", "MyMoneyCommonUtil", e)
            } catch (e: NoSuchMethodException) {
                LogHelper.error("", "base", "MyMoneyCommonUtil", e)
            } catch (e: Exception) {
                LogHelper.error("", "base", "MyMoneyCommonUtil", e)
            }
            return ""
        }

    /**
     * 上报UDID为null的异常问题
     *
     * @param e
     */
    fun reportUdidError(e: Exception) {
        // Once the flag is set, later calls return without logging.
        if (CommonPreferences.hasUploadUdidNullBugEvent()) {
            return
        }
        try {
            // Each identifier that cannot be read is replaced by text holding the exception
            // message, so one failure does not stop the report.
            val udid = try {
                BaseInfoManager.getCachedImei()!!
            } catch (e2: Exception) {
                String.format("throw exception, message: " + e2.message)
            }

            val androidId = BaseInfoManager.getAndroidId()

            val macAddress = try {
                val wifiMgr =
                    BaseApplication.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                @SuppressLint("MissingPermission") val wifiInfo =
                    wifiMgr.connectionInfo
                // The !! sends a null MAC address into the exception branch.
                wifiInfo.macAddress!!
            } catch (e2: Exception) {
                String.format("throw exception, message: " + e2.message)
            }

            val detail = String.format(
                "udid is null, for detail: " +
                        " \nUDID: %s\nANDROID_ID: %s\nMAC_ADDRESS: %s",
                udid,
                androidId,
                macAddress
            )
            // The original exception becomes the cause of the logged IllegalStateException,
            // keeping its stack trace.
            LogHelper.error("", "base", "MyMoneyCommonUtil", IllegalStateException(detail, e))
        } catch (e2: Exception) {

        } finally {
            // Set in finally, so the flag is recorded even when building or logging the report
            // fails.
            CommonPreferences.setHasUploadUdidNullBugEvent(true)
        }
    }

    /**
     * 生成设备唯一的uuid
     * @return 每个设备唯一的uuid
     */
    fun generateUuid(accountBookVo: AccountBookVo?): String {
        // IMEI
        val deviceId = BaseInfoManager.getCachedImei()
        var uuid: String? = null
        // An IMEI made of fifteen zeros counts as unusable, the same as an empty one; the result
        // then looks like "deviceId-<imei>".
        if (!TextUtils.isEmpty(deviceId) && "000000000000000" != deviceId) {
            uuid = "deviceId-$deviceId"
        } else {
            // ANDROID_ID
            val androidId = BaseInfoManager.getAndroidId()
            // The listed ANDROID_ID is rejected, compared ignoring case, and so is an empty one,
            // which falls through to a time-based "customUuid-" value.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(
                    androidId,
                    true
                )
            ) {
                uuid = "androidId-$androidId"
            } else {
                // current time
                uuid = "customUuid-" + DateUtil.now()
            }
        }

        if (accountBookVo != null) {
            var folder = accountBookVo.accountBookFolder
            // The book's own folder wins; only when it is empty and a bound account exists is the
            // folder looked up from AccountInfoPrefs.
            if (TextUtils.isEmpty(folder) && !TextUtils.isEmpty(accountBookVo.bindAccount)) {
                // 登录账户
                folder = AccountInfoPrefs.getFolder(
                    accountBookVo.bindAccount
                )
            }
            // A book turns "androidId-abc" into "androidId-abc#<folder>"; a null folder is written
            // as the text null.
            uuid = "$uuid#$folder"
        }
        return uuid
    }

    /**
     * 是否是小米品牌
     */
    val isXiaomi: Boolean
        get() = "Xiaomi" == Build.MANUFACTURER
}
