/*
 * Stateless callback that calls resetGuidePending on the main activity it is given.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

object HideCulAbnormalAction : (MainActivityV12) -> Unit {
    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.resetGuidePending()
    }
}
