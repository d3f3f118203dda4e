/*
 * Dismisses the guide view through the main activity, then stores guide state 2 in AppKv.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.data.kv.AppKv

class ResetMainGuideTask(
    private val fragment: NewCloudMainFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.withMainActivity(DismissGuideViewAction)
        AppKv.mainGuideState = 2
    }
}
