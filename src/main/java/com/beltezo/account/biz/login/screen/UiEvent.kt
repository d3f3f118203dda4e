/*
 * Closed set of one-off login screen events: showing a toast, showing a sync progress dialog with
 * three flags, or finishing the activity.
 */
package com.beltezo.account.biz.login.screen

sealed class UiEvent {
    /**
     * 显示Toast
     */
    data class ShowToast(
        val message: String
    ) : UiEvent()

    /**
     * 显示同步进度对话框
     */
    data class ShowSyncProgressDialog(
        val isAutoSync: Boolean,
        val showDynamicShareConfig: Boolean,
        val syncDSTAfterSync: Boolean
    ) : UiEvent()

    /**
     * 关闭页面
     */
    data object FinishActivity : UiEvent()
}
