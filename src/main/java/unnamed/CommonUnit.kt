package unnamed

import android.content.pm.PackageManager

object CommonUnit {
    /** HMS Core (package com.huawei.hwid) is installed, so Huawei pay can run. */
    @JvmStatic
    fun isHmsAvailable(): Boolean = try {
        BaseApplication.context.packageManager.getPackageInfo("com.huawei.hwid", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
