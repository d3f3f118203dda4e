/*
 * Pairs the pre-splash view with its presenter: the view exposes a Context, an active flag and a
 * message sink, and the presenter loads and handles protocol clicks by id and name.
 */
package com.beltezo.biz.splash.presplash

import android.content.Context

/**
 * description 闪屏页 Contract类
 */
interface PreSplashContract {
    interface View {

        val context: Context

        val isActive: Boolean

        fun showMessage(msg: String)
    }

    interface Presenter {

        fun load()

        fun onProtocolClicked(id: String, protocolName: String)

    }

}
