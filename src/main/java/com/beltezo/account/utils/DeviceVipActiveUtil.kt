/*
 * Keeps a device VIP activation marker as a file named device_auth_vip_log.ds in a hidden status
 * folder on the SD card path. markActive writes the current time in milliseconds into that file
 * when it is present, and isVipActive reports whether the file exists. Both log any exception
 * instead of throwing it.
 */
package com.beltezo.account.utils

import com.zenlanix.tlog.TLog
import com.beltezo.helper.SdHelper
import com.ixterio.android.extensions.io.FileUtils
import java.io.File

/**
 * 设备VIP激活状态的本地标记判断
 */
object DeviceVipActiveUtil {

    /**
     * Built once, when the object is first used, from the SD card path plus the ".status_phw"
     * folder, and ends with a separator.
     */
    private val statusDir ="${SdHelper.getSdCardPath()}${File.separator}.status_phw${File.separator}"

    @JvmStatic
    fun markActive() {
        try {
            val vipActiveFile = File(statusDir,"device_auth_vip_log.ds")
            if (FileUtils.exists(vipActiveFile)) {
                FileUtils.writeText(vipActiveFile, System.currentTimeMillis().toString())
            }
        } catch (e: Exception) {
            TLog.error("", "account", "DeviceVipActiveUtil", e)
        }
    }

    @JvmStatic
    fun isVipActive(): Boolean {
        // Only the file's existence counts; its contents are never read, and any exception is
        // logged and reported as false.
        return try {
            val vipActiveFile = File(statusDir,"device_auth_vip_log.ds")
            vipActiveFile.exists()
        } catch (e: Exception) {
            TLog.error("", "account", "DeviceVipActiveUtil", e)
            false
        }
    }

}
