/*
 * Saves a new name for the current cloud book, then leaves the setting page. The book is looked up
 * in StoreManager by the suite's cloudBookId and the renamed book is pushed through
 * updateBookInfo2. After that the name is copied into the local AccountBookVo, an updateSuite
 * event is posted and app widgets are refreshed. Every path ends in callSuperOnBackPressed, so the
 * page closes whether the save succeeded, failed or was skipped.
 */
package com.beltezo.biz.setting

import com.beltezo.cloud.manager.StoreManager
import com.beltezo.model.AccountBookVo
import unnamed.AccountBookService
import unnamed.AppWidgetWorkerHelper
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.ToastUtils

suspend fun saveSuiteNameAndExit(
    settingActivity: SettingActivityV12,
    curSuite: AccountBookVo?,
    newSuiteName: String,
) {
    val errMsg = "保存失败"
    val curSuiteId = curSuite?.cloudBookId ?: ""
    val book = StoreManager.findBookById(curSuiteId)
    if (book == null) {
        ToastUtils.showToast(errMsg)
        SettingActivityV12.callSuperOnBackPressed(settingActivity)
        return
    }
    // An unchanged name skips all writes and exits with no toast.
    if (book.bookName == newSuiteName) {
        SettingActivityV12.callSuperOnBackPressed(settingActivity)
        return
    }
    // The name is set on the fetched book before the update. If updateBookInfo2 throws, that book
    // object keeps the new name, but the local AccountBookVo is left unchanged.
    book.bookName = newSuiteName
    try {
        StoreManager.updateBookInfo2(book)
        curSuite?.run {
            this.accountBookName = newSuiteName
            AccountBookService.update(this)
            EventBus.postToGroup("", "updateSuite")
        }
        AppWidgetWorkerHelper.refresh()
    } catch (e: Throwable) {
        ToastUtils.showToast(ErrorMessage.of(e) ?: errMsg)
    }
    SettingActivityV12.callSuperOnBackPressed(settingActivity)
}
