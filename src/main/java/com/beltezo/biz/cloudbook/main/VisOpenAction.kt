/*
 * Open callback for a VIS notice: it opens the bean's goto URL, marks tips dismissed, saves the
 * close for the position and plan as VisCloseAction does, and reports the bean's click URL rather
 * than its close URL.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import unnamed.AdMasterHelper
import unnamed.openDeepLink as openUrl

class VisOpenAction(
    private val bean: ConfigBean,
    private val fragment: NewCloudMainFragment,
    private val positionId: String,
) : () -> Unit {
    override fun invoke() {
        bean.gotoUrl.openUrl()
        fragment.getMainVm().isTipsDismissed = true
        NotificationBarHelper.saveCloseAction(
            positionId,
            bean.planId,
            bean.stopTimeForTimestamp
        )
        AdMasterHelper.getInstance().report(bean.clickUrl)
    }
}
