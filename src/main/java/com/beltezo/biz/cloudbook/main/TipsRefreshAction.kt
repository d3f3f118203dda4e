/*
 * Callback that, unless a transaction upload is running, marks the empty error as shown and then
 * refreshes tips.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.manager.TransCacheManager

class TipsRefreshAction(private val fragment: NewCloudMainFragment) : Function0<Unit> {
    override fun invoke() {
        if (!TransCacheManager.isUploadRunning) {
            fragment.setEmptyErrorShown(true)
            fragment.refreshTipsFrom()
        }
    }
}
