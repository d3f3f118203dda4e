/*
 * Stateless callback, used by ResetMainGuideTask, that dismisses the main activity's guide view.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

object DismissGuideViewAction : (MainActivityV12) -> Unit {
    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.dismissGuideView()
    }
}
