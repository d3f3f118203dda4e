package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

object HideTipsMarginAction : (MainActivityV12) -> Unit {
    /**
     * Sets the main activity's float view back to its collapsed top margin.
     */
    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.setFloatViewTopMargin(false)
    }
}
