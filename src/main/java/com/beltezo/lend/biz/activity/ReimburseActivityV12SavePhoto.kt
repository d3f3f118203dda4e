package com.beltezo.lend.biz.activity

import unnamed.AccountBookManager
import unnamed.LogHelper
import unnamed.PhotoFileManager

/** 保存图片 */
internal fun savePhoto(activity: ReimburseActivityV12) {
    // 无图片
    if (!activity.bitmapHolder!!.isPhotoAvailable) return
    // 图片未改动
    if (!activity.bitmapHolder!!.isPhotoPending) return
    // The new name is set before waiting. If saving fails, the previous name and the changed flag
    // are restored.
    val oldPhotoName = activity.photoFileName
    val oldPhotoChanged = activity.photoChanged
    activity.setPhotoPath(PhotoFileManager.newJpgName())
    activity.photoChanged = true
    try {
        // 等待图片加载
        activity.photoLock!!.block()

        // Save bitmap to file
        val base = PhotoFileManager.getInstance(AccountBookManager.getInstance().currentBook)
        val file = base.getBaseFile(activity.photoFileName)
        activity.bitmapHolder!!.saveTo(activity.contentResolver, file)
    } catch (e: Exception) {
        LogHelper.logCaught("", "trans", activity.TAG, e)
        activity.setPhotoPath(oldPhotoName)
        activity.photoChanged = oldPhotoChanged
    }
}
