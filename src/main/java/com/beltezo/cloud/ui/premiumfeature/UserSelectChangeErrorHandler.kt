/*
 * When a user selection change fails, rolls the selection back in the old list, reposts that list,
 * and reports the error.
 */
package com.beltezo.cloud.ui.premiumfeature

import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.SelectedBookUser

/** 用户选择状态变更错误处理，恢复原有状态 */
internal class UserSelectChangeErrorHandler(
    private val oldBookUserList: MutableList<SelectedBookUser>,
    private val bookUser: SelectedBookUser,
    private val vm: PremiumFeatureVM
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // runCatching ensures that a failed rollback still lets the error message and the log go
        // through.
        kotlin.runCatching {
            val oldBookUser = oldBookUserList.firstOrNull { it.bookUser.id == bookUser.bookUser.id }
            // The old entry is set to the opposite of bookUser.isSelected; if no ids match, the
            // list is reposted unchanged.
            oldBookUser?.isSelected = !bookUser.isSelected
            vm.bookUsers.postValue(oldBookUserList)
        }
        // Falls back to the fixed text when ErrorMessage.fromThrowable returns null.
        vm.errorLiveData.postValue(ErrorMessage.fromThrowable(e) ?: "选择失败，请稍后重试")
        LogHelper.logCaught("神象云账本", logType = "suicloud", tag = "PermissionDetailVM", throwable = e)
    }
}
