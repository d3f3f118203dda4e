package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

object HideTipsMarginAction : (MainActivityV12) -> Unit {
    /**
     * Clears the empty top margin flag on the main activity.
     */
    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.isEmptyTopMargin = false
    }
}
