package com.beltezo.lend.biz.activity

import unnamed.AccountBookManager
import unnamed.BookServiceHolder
import unnamed.CommonUtil
import unnamed.LogHelper
import unnamed.LongIdRegistry
import unnamed.PhotoFileManager
import unnamed.PreferenceHelper

/**
 * Saves the transfer data and returns whether it succeeded.
 */
internal fun saveTransferTask(activity: ReimburseActivityV12): Boolean  {
    var success = false

    // 保存图片(本地删除)
    if (activity.bitmapHolder!!.hasPhotoFile()) {
        val base = PhotoFileManager.getInstance(AccountBookManager.getInstance().currentBook)
        val file = base.getBaseFile(activity.photoFileName)
        if (file.exists()) {
            file.delete()
        }
        activity.setPhotoPath("")
        activity.photoChanged = false
    }


    val dao = BookServiceHolder.getDefault().loanService
    try {
        if (activity.isCopyMode) {
            val newId: Long
            // Modes 1 and 2 update the target record; any other mode copies the source transaction
            // into the target.
            if (activity.saveMode == 1 ||
                activity.saveMode == 2) {
                newId = dao.updateRecord(
                    activity.targetTransactionId,
                    activity.recordVo,
                    activity.saveMode,
                    CommonUtil.getAppName(),
                    true
                )
            } else {
                newId = dao.copyTransaction(
                    activity.sourceTransactionId,
                    activity.targetTransactionId,
                    activity.recordVo,
                    activity.saveMode,
                    CommonUtil.getAppName(),
                    true
                )
            }
            // A zero id is not registered. Otherwise the registry is reset to hold only the new
            // id.
            if (newId != 0L) {
                LongIdRegistry.getInstance().let {
                    it.clearIds()
                    it.addId(newId)
                }
            }
        } else if (activity.isClearMode) {
            dao.clearRecords(activity.recordVo, activity.saveMode)
        }
        // This is also reached when neither copy nor clear mode is set, with no database call.
        success = true
    } catch (e: Exception) {
        LogHelper.logCaught("", "trans", activity.TAG, e)
    }
    if (success) {
        activity.finishTransfer()
        // The sync flag is marked only after a successful save.
        if (!PreferenceHelper.isSyncPending()) {
            PreferenceHelper.markSyncPending()
        }
    }
    return  success
}
