package com.beltezo.cloud.ui.premiumfeature.details

/**
 * Each check returns its result through a callback, not a return value.
 */
interface PremiumFeatureActions {
    /**
     * 输入校验
     */
    fun verifyInput(input: String, callback: (Boolean) -> Unit)

    /**
     * 检查登录状态，回调参数表示是否登录
     */
    fun checkLoginState(callback: (Boolean) -> Unit)

    /**
     * 确认弹框
     * @param onConfirm:确认
     * @param onCancel:取消
     */
    fun showConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit)

    /**
     * 取消订阅弹框
     * @param onConfirm:确认
     * @param onCancel:取消
     */
    fun showCancelDialog(onConfirm: () -> Unit, onCancel: () -> Unit)

}
