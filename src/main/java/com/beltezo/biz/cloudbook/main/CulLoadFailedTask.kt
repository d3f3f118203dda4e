/*
 * Handles a failed configuration load on the cloud main fragment: it reports the failure, shows
 * the failure view, picks a follow-up from the cached version, then hides the demo activity's
 * progress through DismissDemoProgressAction.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.cul.CULNetworker
import com.ixterio.cometengine.R
import unnamed.UpdateDialogManager

class CulLoadFailedTask(
    private val fragment: NewCloudMainFragment,
) : (cachedVersion: String?) -> Unit {
    override fun invoke(cachedVersion: String?) {
        fragment.reportLoadFailed(false)
        CULNetworker.isCulCached
        fragment.showLoadFailedFrom("加载配置失败", "请稍后重试", R.drawable.ic_no_data)
        // A null or empty version skips both checks, and a version that passes neither check adds
        // no step; the demo progress is dismissed in every case.
        if (!cachedVersion.isNullOrEmpty()) {
            if (UpdateDialogManager.isCulAbove2_5(cachedVersion)) {
                UpdateDialogManager().showUpdateDialog(fragment.requireActivity())
            } else if (UpdateDialogManager.isCulBelow1_0(cachedVersion)) {
                fragment.getCulVm().refreshCulState()
            }
        }
        fragment.runOnDemoActivityFrom(DismissDemoProgressAction)
    }
}
