/*
 * Close callback for a VIS notice bar entry: it saves the close for this position and plan
 * together with the plan's stop time, reports the bean's close URL, and marks tips dismissed on
 * the main view model.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import kotlin.jvm.internal.Ref
import unnamed.AdMasterHelper
import unnamed.EventTracker

class VisCloseAction(
    private val positionId: String,
    private val bean: ConfigBean,
    private val fragment: NewCloudMainFragment,
    private val tipsText: Ref.ObjectRef<String?>,
) : (doTip: Boolean) -> Unit {
    override fun invoke(doTip: Boolean) {
        NotificationBarHelper.saveCloseAction(
            positionId,
            bean.planId,
            bean.stopTimeForTimestamp
        )
        AdMasterHelper.getInstance().report(bean.closeUrl)
        fragment.getMainVm().isTipsDismissed = true
        // When doTip is true, a close click is also logged with the current tips text; both
        // zero-argument wrappers pass true.
        if (doTip) {
            EventTracker.logClickWithExtra("关闭", tipsText.element)
        }
    }
}
