/*
 * A stateless singleton that only asks the given main activity to show its bottom bar.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

/**
 * 子页面：显示底栏
 */
object ContainerFragmentShowAction : Function1<MainActivityV12, Unit> {

    override fun invoke(mainActivity: MainActivityV12) {
        mainActivity.showBottomBar()
    }
}
