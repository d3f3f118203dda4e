/*
 * Records and checks a per-device VIP activation marker. markVipActive writes the current epoch
 * millis into a file under statusDir, and isVipActive treats the file's mere existence as active
 * without reading its contents. Failures in either are logged, and a failed check reports false.
 */
package unnamed

import java.io.File

/**
 * 设备Vip激活标识
 */
object DeviceVipActiveUtil {

    @JvmField
    val statusDir: String = "${CropPaths.basePath}/.status_phw/"

    @JvmStatic
    fun markVipActive() {
        try {
            val logFile = File(statusDir + "device_auth_vip_log.ds")
            if (FileUtils3.forceMkdir(logFile)) {
                FileUtils3.writeText(logFile, System.currentTimeMillis().toString())
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "account", "DeviceVipActiveUtil", e)
        }
    }

    @JvmStatic
    fun isVipActive(): Boolean {
        return try {
            val logFile = File(statusDir + "device_auth_vip_log.ds")
            logFile.exists()
        } catch (e: Exception) {
            LogHelper.logCaught("", "account", "DeviceVipActiveUtil", e)
            false
        }
    }
}
