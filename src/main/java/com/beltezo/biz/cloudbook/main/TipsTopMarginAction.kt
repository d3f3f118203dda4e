/*
 * A stateless singleton that calls setFloatViewTopMargin with true on the given main activity.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

/**
 * 设置 MainActivity 顶部边距
 */
object TipsTopMarginAction : Function1<MainActivityV12, Unit> {

    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.setFloatViewTopMargin(true)
    }
}
