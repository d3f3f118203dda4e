package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

/**
 * 设置 MainActivity 顶部边距
 */
object TipsTopMarginRetryAction : Function1<MainActivityV12, Unit> {

    override fun invoke(mainActivity: MainActivityV12) {
        // Same as TipsTopMarginAction: it always sets the expanded top margin.
        mainActivity.setFloatViewTopMargin(true)
    }
}
