/*
 * A stateless singleton that, given the main activity, hides its bottom bar and then clears its
 * bottom margin.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

/**
 * 子页面：隐藏底栏
 */
object ContainerFragmentHideAction : Function1<MainActivityV12, Unit> {

    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.hideBottomBar()
        // ContainerFragmentShowAction puts the margin back.
        mainActivity.clearBottomMargin()
    }
}
