package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 包管理工具类，用于判断当前应用包名是否在指定白名单/黑名单中，
 * 并控制特定功能模块的可用状态（是否受限）。
 */
object PackageGate {
    /**
     * 获取当前应用包名
     */
    private val packageName: String
        get() = BaseApplication.context.packageName

    /**
     * 检查当前包名是否不在指定列表中
     * @param toast 当前包名在列表中时是否弹出Toast提示
     * @param notSupportList 不支持的包名列表
     * @return 当前应用包名是否不在指定列表中
     */
    fun isNotInList(notSupportList: List<String?>, toast: Boolean = false): Boolean {
        // contains uses equals, so the package name must match an entry exactly, with no prefix
        // matching.
        if (notSupportList.contains(this.packageName)) {
            if (toast) {
                // The toast is shown only on the rejecting path, and toast defaults to false here.
                postUnsupportedToast()
            }
            return false
        }
        return true
    }

    /**
     * 检查当前包名是否在白名单中
     *
     * @param toast 不在白名单中时是否弹出Toast提示
     * @param supportList 支持的包名列表（白名单）
     * @return 当前应用包名是否在指定列表中
     */
    fun isInList(supportList: List<String?>, toast: Boolean): Boolean {
        if (supportList.contains(this.packageName)) {
            return true
        }
        // Unlike isNotInList, toast has no default here, so every caller must choose it.
        if (toast) {
            postUnsupportedToast()
        }
        return false
    }

    /**
     * A new main-looper Handler is made per call, so the toast runs asynchronously after the check
     * has already returned.
     */
    private fun postUnsupportedToast() {
        // Posting to the main looper lets these checks run on any thread while the toast still
        // shows on the UI thread.
        Handler(Looper.getMainLooper()).post {
            showUnsupportedToast()
        }
    }

    // 专门显示当前App不支持的功能信息
    private fun showUnsupportedToast() {
        ToastUtils.show("当前app暂不支持此功能")
    }

    /**
     * 判断当前应用包名是否不在 com.beltezo、com.beltezo.pro.huawei 之中。
     *
     * @return true 表示当前应用不在该列表中
     */
    @JvmStatic
    val isNotInRestrictedPackages: Boolean
        get() = isNotInList(
            CollectionUtils.asList<String?>(
                "com.beltezo",
                "com.beltezo.pro.huawei",
            )
        )

    /**
     * 判断当前应用是否在支持的应用包列表中。
     * 目前实现：支持的应用包名为 com.beltezo、com.beltezo.pro.huawei 和 com.beltezo.international。
     *
     * @return true 表示当前应用在支持列表中
     */
    @JvmStatic
    val isInSupportedPackages: Boolean
        get() = isInList(
            CollectionUtils.asList<String?>(
                "com.beltezo",
                "com.beltezo.pro.huawei",
                "com.beltezo.international"
            ),
            false
        )

    /**
     * 判断当前应用是否需要限制广告功能。
     * 应用在受限列表中时返回 true。
     *
     * @return true 表示需要限制广告功能
     */
    @JvmStatic
    val isRestrictedForAdFeature: Boolean
        get() = !this.isNotInRestrictedPackages

    /**
     * 判断当前应用是否需要限制云备份功能。
     * 应用在受限列表中时返回 true。
     *
     * @return true 表示需要限制云备份功能
     */
    @JvmStatic
    val isRestrictedForBackupFeature: Boolean
        get() = !this.isNotInRestrictedPackages

    /**
     * 判断当前应用是否需要限制导入功能。
     * 应用在受限列表中时返回 true。
     *
     * @return true 表示需要限制导入功能
     */
    @JvmStatic
    val isRestrictedForImportFeature: Boolean
        get() = !this.isNotInRestrictedPackages

    /**
     * 判断当前应用是否需要限制会员云同步功能。
     * 应用在受限列表中时返回 true。
     */
    @JvmStatic
    val isRestrictedForCloudFeature: Boolean
        get() = !this.isNotInRestrictedPackages
}
