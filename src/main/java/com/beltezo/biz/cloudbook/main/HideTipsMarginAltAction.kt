package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

object HideTipsMarginAltAction : (MainActivityV12) -> Unit {
    /**
     * Same effect as HideTipsMarginAction: sets the collapsed top margin.
     */
    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.setFloatViewTopMargin(false)
    }
}
