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
        // Dismissed before any branch, so no outcome leaves the progress dialog showing.
        BookKeepingFragment.getProgressDialog(fragment).dismiss()
        if (it.isPicUploadPermitted()) {
            BookKeepingFragment.attachContext(fragment, ctx)
        } else {
            val permitTips = it.getTips()
            if (permitTips?.getPicUploadPermit() == "conditional_permit") {
                // Conditional permit: the tips are shown the first time and then at most once a day
                val kv = AccountBookKv.Companion
                // A stored time of zero means the tips have never been shown.
                if (kv.getDefault().getLastClickTakePictureTime2() == 0L) {
                    // Incomplete tips show no dialog and attach nothing.
                    if (it.isTipsComplete()) {
                        val activityContext = BookKeepingFragment.getActivityContext(fragment)
                        val tips = it.getTips()
                        val isCapacityExceeded = it.isCapacityExceeded()
                        SpaceDialogs.showTipsDialog(activityContext, tips, isCapacityExceeded, null, PermitAttachAction1(fragment, ctx))
                    }
                } else {
                    val todayStart = DateUtil.getTodayStart()
                    val todayEnd = DateUtil.getTodayEnd()
                    val lastTime = kv.getDefault().getLastClickTakePictureTime2()
                    // A last time outside today's start and end bounds means the tips were not
                    // shown today, so they are shown again. Otherwise attaching goes ahead without
                    // a dialog.
                    if (todayStart > lastTime || lastTime > todayEnd) {
                        if (it.isTipsComplete()) {
                            val activityContext2 = BookKeepingFragment.getActivityContext(fragment)
                            val tips2 = it.getTips()
                            val isCapacityExceeded2 = it.isCapacityExceeded()
                            SpaceDialogs.showTipsDialog(activityContext2, tips2, isCapacityExceeded2, null, PermitAttachAction2(fragment, ctx))
                        }
                    } else {
                        BookKeepingFragment.attachContext(fragment, ctx)
                    }
                }
                // Stored on every conditional path, even when incomplete tips showed nothing,
                // which postpones the next tips until tomorrow.
                kv.getDefault().setLastClickTakePictureTime(System.currentTimeMillis())
            } else {
                // Any permit value other than conditional_permit or not_permit does nothing beyond
                // closing the progress dialog.
                val notPermitTips = it.getTips()
                if ((notPermitTips != null) && (notPermitTips.getPicUploadPermit() == "not_permit")) {
                    if (it.isTipsComplete()) {
                        val activityContext3 = BookKeepingFragment.getActivityContext(fragment)
                        val tips3 = it.getTips()
                        val isCapacityExceeded3 = it.isCapacityExceeded()
                        SpaceDialogs.showTipsDialog(activityContext3, tips3, isCapacityExceeded3, null, PermitAttachAction3(fragment, ctx))
                    }
                }
            }
        }
    }
}
