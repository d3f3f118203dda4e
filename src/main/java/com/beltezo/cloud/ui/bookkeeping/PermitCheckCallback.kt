/*
 * After a share-space permit check, decides whether to open photo selection directly or to show a
 * tips dialog first. It dismisses the fragment's progress dialog and then branches on the permit.
 * A permitted upload goes straight to selectPhoto. A "conditional_permit" shows tips on the first
 * click ever or the first click of a day, and records the click time in AccountBookKv. A
 * "not_permit" only shows tips. Each dialog gets its own select-photo action object.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.content.Context
import com.beltezo.data.kv.AccountBookKv
import unnamed.DateUtil
import unnamed.ShareSpacePermit
import unnamed.SpaceDialogs

internal class PermitCheckCallback(
    private val fragment: BookKeepingFragment,
    private val ctx: Context
) : Function1<ShareSpacePermit, Unit> {
    override fun invoke(it: ShareSpacePermit) {
        fragment.progressDialog.dismiss()
        if (it.isPicUploadPermitted()) {
            fragment.selectPhoto(ctx)
        } else {
            val permitTips = it.tips
            if (permitTips?.pic_upload_permit == "conditional_permit") {
                // Conditional permit: the tips are shown the first time and then at most once a day
                val kv = AccountBookKv
                // A stored time of zero means no click has been recorded yet, so this click counts
                // as the first.
                if (kv.getDefault().lastClickTakePictureTime == 0L) {
                    // Incomplete tips open neither a dialog nor the picker, but the click time
                    // below is still stored.
                    if (it.isTipsComplete()) {
                        val activityContext = fragment.requireActivity()
                        val tips = it.tips!!
                        val isCapacityExceeded = it.isCapacityLow()
                        SpaceDialogs.showTipsDialog(activityContext, tips, isCapacityExceeded, null, FirstPermitTipsSelectPhotoAction(fragment, ctx))
                    }
                } else {
                    val todayStart = DateUtil.getTodayStart()
                    val todayEnd = DateUtil.getTodayEnd()
                    val lastTime = kv.getDefault().lastClickTakePictureTime
                    // A stored time outside today's start–end range counts as an earlier day. A
                    // click yesterday evening lies before todayStart, so the tips show again; a
                    // click earlier today falls inside the range and goes straight to selectPhoto.
                    if (todayStart > lastTime || lastTime > todayEnd) {
                        if (it.isTipsComplete()) {
                            val activityContext2 = fragment.requireActivity()
                            val tips2 = it.tips!!
                            val isCapacityExceeded2 = it.isCapacityLow()
                            SpaceDialogs.showTipsDialog(activityContext2, tips2, isCapacityExceeded2, null, DailyPermitTipsSelectPhotoAction(fragment, ctx))
                        }
                    } else {
                        fragment.selectPhoto(ctx)
                    }
                }
                // Written on every conditional-permit path, including the direct selectPhoto one,
                // so the next check compares against this click.
                kv.getDefault().lastClickTakePictureTime = System.currentTimeMillis()
            } else {
                val notPermitTips = it.tips
                // Null tips, or any other permit value, end here with nothing opened.
                if ((notPermitTips != null) && (notPermitTips.pic_upload_permit == "not_permit")) {
                    if (it.isTipsComplete()) {
                        val activityContext3 = fragment.requireActivity()
                        val tips3 = it.tips!!
                        val isCapacityExceeded3 = it.isCapacityLow()
                        SpaceDialogs.showTipsDialog(activityContext3, tips3, isCapacityExceeded3, null, NotPermitTipsSelectPhotoAction(fragment, ctx))
                    }
                }
            }
        }
    }
}
