/*
 * Reads hardware, network and telephony details of the running Android device, and many of its
 * readers catch exceptions so that a failed lookup gives a fallback value instead of a crash. The
 * telephony and Wi-Fi readers share getTelephonyManager and getWifiManager, which look up system
 * services through the application context. Many readers come in pairs: a one-argument form passes
 * an empty string to a two-argument form that takes the fallback. Total RAM is read from
 * /proc/meminfo on first access and kept in totalMemory, and getMemoryLevel sorts that figure into
 * three tiers.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * 描述：获取设备信息，防止因get不到而导致闪退故做了异常捕获处理
 */
object DeviceInfo3 {
    /**
     * Passes an empty string as the fallback to the two-argument form.
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImsi(context: Context): String {
        return getImsi(context, "")
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImsi(context: Context, default: String = ""): String {
        // Returns the subscriber ID, or the fallback when the service is missing, the ID is null
        // or the call throws, for example a SecurityException when the phone-state permission is
        // not granted.
        try {
            val manager: TelephonyManager = getTelephonyManager(context) ?: return default
            return manager.subscriberId ?: default
        } catch (e: Exception) {
        }
        return default
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiMac(context: Context): String {
        return getWifiMac(context, "")
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiMac(context: Context, default: String = ""): String {
        // Follows the same pattern as getImsi, reading the MAC address from the current connection
        // info, which may itself be null.
        try {
            val manager: WifiManager = getWifiManager(context) ?: return default
            return manager.connectionInfo?.macAddress ?: default
        } catch (e: Exception) {
        }
        return default
    }

    /**
     * Returns total RAM in bytes, or 0 if anything fails. The first number on the first line of
     * /proc/meminfo is read as kilobytes and multiplied by 1024, so a line reading MemTotal:
     * 3809280 kB gives 3809280 × 1024 = 3,900,702,720 bytes.
     */
    fun readTotalMemory(): Long {
        var result: Long = 0
        try {
            //读取内存文件
            val fileWrapper = FileReader("/proc/meminfo")
            val localBufferedReader = BufferedReader(fileWrapper, 8192)
            //读取meminfo第一行、为总内存大小
            val str2 = localBufferedReader.readLine()
            //截取数字部分，以为单位为kb，为了算出结果为b，后面需要乘以1024
            val num = extractNumber(str2)
            // toInt throws when the extracted text has comma separators, a decimal part or a value
            // beyond Int range, and the catch then leaves result at 0.
            result = num.toInt() * 1024L
            //关闭资源
            localBufferedReader.close()
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * 获取设备RAM等级
     *
     * @return 0 -> 低端； 1 -> 中端； 2 -> 高端
     *
     *
     * 高端手机 -> 安卓设备RAM大于等于2G
     *
     *
     * 中端手机 -> 1～2G RAM大小
     *
     *
     * 低端手机 -> RAM小于1G
     */
    @JvmStatic
    fun getMemoryLevel(): Int {
        // Integer division truncates to whole GiB: 3.5 GiB gives 3 and tier 2, 1.9 GiB gives 1 and
        // tier 1, 0.9 GiB gives 0 and tier 0. A failed memory read also gives 0 and tier 0.
        val memorySize = (totalMemory / 1024 / 1024 / 1024).toInt()
        if (memorySize >= 2) {
            return 2
        } else if (memorySize in 1..1) {
            return 1
        } else if (memorySize < 1) {
            return 0
        } else {
            return 1
        }
    }

    /**
     * 提取数字部分
     */
    fun extractNumber(inputStr: String): String {
        // Matches the first number-like token. The token may be comma-grouped (1,234,567 or
        // 12,345), a plain integer without a leading zero, or a single 0, each optionally followed
        // by a decimal fraction. When no token matches, the method returns the string "0".
        val regex = "(((\\d{1,3},\\d{3},\\d{3})|(\\d{1,3},\\d{3})|([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,})?)"
        val sb = StringBuilder()
        sb.append("(").append(regex).append(")")
        val pattern = Pattern.compile(sb.toString())
        val matcher = pattern.matcher(inputStr)
        return if (matcher.find()) matcher.group() else "0"
    }

    /**
     * 获取手机型号
     */
    @JvmStatic
    val model: String
        get() = Build.MODEL

    /**
     * Description: 获取android sdk版本
     *
     * @return The sdk version
     */
    @JvmStatic
    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * 获取Android操作系统版本
     */
    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(anyOf = [Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS])
    fun getPhoneNumber(context: Context): String? {
        // Stays null when the manager is missing or the call throws, so this reader returns null
        // where the other string readers return a fallback.
        var phoneNumber: String? = null
        try {
            val manager: TelephonyManager? = getTelephonyManager(context)
            if (manager != null) {
                phoneNumber = manager.line1Number
            }
        } catch (e: Exception) {
        }
        return phoneNumber
    }

    fun getTelephonyManager(context: Context): TelephonyManager? {
        // The safe cast gives null instead of throwing when the service is not a TelephonyManager.
        return context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    // 先从内存中获取，没有再去进行读取，只读一次即可
    @JvmStatic
    var totalMemory: Long = 0
        get() {
            // Zero marks "not read yet". If readTotalMemory itself returns 0, nothing is cached
            // and the next access reads the file again.
            if (field == 0L) {
                field = readTotalMemory()
            }
            return field
        }
        private set

    @JvmStatic
    fun getExternalStorageTotal(): Long {
        // Returns 0 when storage is not mounted. Otherwise the result is blocks × block size, for
        // example 1,000,000 blocks × 4096 bytes = 4,096,000,000 bytes.
        if (isExternalStorageMounted) {
            val path = Environment.getExternalStorageDirectory().toString()
            val stat = StatFs(path)
            val blockSize = stat.blockSize.toLong()
            val totalBlocks = stat.blockCount.toLong()
            return totalBlocks * blockSize
        }
        return 0
    }

    @JvmStatic
    fun getExternalStorageUsed(): Long {
        if (isExternalStorageMounted) {
            val path = Environment.getExternalStorageDirectory().toString()
            val stat = StatFs(path)
            val blockSize = stat.blockSize.toLong()
            val totalBlocks = stat.blockCount.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            // Used space is the total minus the available blocks, times the block size. For
            // example, 1,000,000 total and 250,000 available blocks of 4096 bytes give 750,000 ×
            // 4096 = 3,072,000,000 bytes.
            return (totalBlocks - availableBlocks) * blockSize
        }
        return 0
    }

    @JvmStatic
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiSsid(context: Context): String {
        // A missing manager, missing connection info, null or empty SSID, or any exception returns
        // "" from the whole function, so only a non-empty SSID reaches the quote removal below.
        val ssid: String = try {
            val manager: WifiManager = getWifiManager(context) ?: return ""
            val wifiInfo: WifiInfo = manager.connectionInfo ?: return ""
            val value: String = wifiInfo.ssid ?: return ""
            if (value.isEmpty()) {
                return ""
            }
            value
        } catch (e: Exception) {
            return ""
        }
        return try {
            // Removes every double-quote character, so a value of "Home" wrapped in quotes becomes
            // Home.
            Regex("\"").replace(ssid, "")
        } catch (e: Exception) {
            ssid
        }
    }

    /**
     * 当前设备是否有相机功能
     */
    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        return context.applicationContext
                .packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    /**
     * 当前设备是否为模拟器
     */
    @JvmStatic
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun isEmulator(context: Context): Boolean {
        // Returns true if any one of three checks holds: the device ID string equals the fixed
        // literal, or the model equals either of the two names. A failed ID read yields the empty
        // fallback, which does not match the literal.
        return (getDeviceImei(context).toString() == "000000000000000"
                || Build.MODEL == "sdk"
                || Build.MODEL == "google_sdk")
    }

    @JvmStatic
    fun isRooted(): Boolean {
        // For either su path, the file must exist and isExecutable must report an owner execute or
        // setuid flag.
        return (File("/system/bin/su").exists() && isExecutable("/system/bin/su")
                || File("/system/xbin/su").exists() && isExecutable("/system/xbin/su"))
    }

    /**
     * Runs ls -l on the path and checks the fourth character of the first output line, which is
     * the owner execute slot of the permission string. For -rwsr-xr-x that character is s, and for
     * -rwxr-xr-x it is x, so both give true; -rw-r--r-- gives '-' and false. Only IOException is
     * caught, and the process is destroyed on every exit path.
     */
    fun isExecutable(filePath: String): Boolean {
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("ls -l $filePath")
            // 获取返回内容
            val `in` = BufferedReader(InputStreamReader(process!!.inputStream))
            val str = `in`.readLine()
            if (str != null && str.length >= 4) {
                val flag = str[3]
                if (flag == 's' || flag == 'x')
                    return true
            }
        } catch (e: IOException) {

        } finally {
            process?.destroy()
        }
        return false
    }

    /**
     * 判断外部存储SD卡是否存在
     */
    @JvmStatic
    val isExternalStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(), ignoreCase = true)

    /**
     * 获取随机的UUID
     */
    @JvmStatic
    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }


    /**
     * 可用内存 字节为单位
     */
    @JvmStatic
    fun getAvailableMemory(context: Context): Long {
        var availableMemory: Long = 0
        try {
            // A failed cast or a failed service call is caught, and the result stays 0. Otherwise
            // the result is availMem in bytes.
            val activityManager: ActivityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            availableMemory = memoryInfo.availMem
        } catch (e: Exception) {
        }
        return availableMemory
    }

    @JvmStatic
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiBssid(context: Context): String {
        return getWifiBssid(context, "")
    }

    @JvmStatic
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getWifiBssid(context: Context, default: String = ""): String {
        // Returns the BSSID only when it is non-null and non-empty, and otherwise returns the
        // fallback.
        try {
            val manager: WifiManager = getWifiManager(context)
                    ?: return default
            val bssid: String? = manager.connectionInfo?.bssid
            if (bssid != null && bssid.isNotEmpty()) {
                return bssid
            }
        } catch (e: Exception) {
        }
        return default
    }

    @JvmStatic
    fun getBluetoothAddress(context: Context): String {
        return getBluetoothAddress(context, "")
    }

    @JvmStatic
    fun getBluetoothAddress(context: Context, default: String = ""): String {
        // Starts as an empty string, so the fallback is used only when the settings read returns
        // null. If the read throws, the empty string is returned instead.
        var addressStr: String? = ""
        try {
            addressStr = Settings.Secure.getString(context.contentResolver, "bluetooth_address")
        } catch (e: Exception) {
        }

        return addressStr ?: default
    }

    @JvmStatic
    val brand: String
        get() = getBrand("")

    @JvmStatic
    fun getBrand(default: String = ""): String {
        return Build.BRAND ?: default
    }

    @JvmStatic
    fun getLocale(): String {
        return Locale.getDefault().toString()
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImei(context: Context): String {
        return getImeiForSlot(context)
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImei(context: Context, slot: Int): String {
        return getImeiForSlot(context, slot)
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getImeiForSlot(context: Context, slot: Int = -1, default: String = ""): String {
        try {
            // On API 26 and above, slot -1 selects the no-argument imei property, and any other
            // value queries that slot. Below API 26 the call goes to getDeviceImei, which ignores
            // the slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (slot == -1) {
                    val deviceId = getTelephonyManager(context)?.imei
                            ?: return default

                    return deviceId
                } else {
                    val deviceId = getTelephonyManager(context)?.getImei(slot)
                            ?: return default

                    return deviceId
                }
            } else {
                return getDeviceImei(context, default)
            }
        } catch (e: Exception) {
        }
        return default
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getDeviceId(context: Context): String {
        return getDeviceId(context, "")
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getDeviceId(context: Context, default: String = ""): String {
        try {
            return getTelephonyManager(context)?.deviceId ?: default
        } catch (e: Exception) {
        }
        return default
    }


    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getSimSerialNumber(context: Context): String {
        return getSimSerialNumber(context, "")
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getSimSerialNumber(context: Context, default: String = ""): String {
        try {
            return getTelephonyManager(context)?.simSerialNumber ?: default
        } catch (e: Exception) {
        }
        return default
    }


    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getDeviceImei(context: Context): String {
        return getDeviceImei(context, "")
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    fun getDeviceImei(context: Context, default: String = ""): String {
        try {
            // Reads the same deviceId property as getDeviceId, with the same fallback handling.
            return getTelephonyManager(context)?.deviceId ?: default
        } catch (e: Exception) {
        }
        return default
    }

    /**
     * The safe cast gives null instead of throwing when the service is not a WifiManager.
     */
    fun getWifiManager(context: Context): WifiManager? {
        return context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }
}
