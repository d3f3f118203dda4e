package unnamed

object CommonUnit {
    /** HMS Core (package com.huawei.hwid) is installed, so Huawei pay can run. */
    @JvmStatic
    fun isHmsAvailable(): Boolean = CommonUtil.isPackageInstalled("com.huawei.hwid")
}
