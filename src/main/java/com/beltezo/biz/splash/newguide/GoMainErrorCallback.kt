/*
 * Logs a caught error, closes the activity's preload dialog if it is still showing and the
 * activity is not finishing, and then opens the home screen with the given source.
 */
package com.beltezo.biz.splash.newguide

import unnamed.LogHelper

class GoMainErrorCallback(
    private val activity: NewGuideRecommendActivity,
    private val appSrc: Int
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogHelper.logCaught(
            "闪屏",
            "MyMoney",
            "MyNewGuide",
            e
        )
        if(!activity.hostContext.isFinishing && activity.preloadDialog != null && activity.preloadDialog!!.isShowing){
            activity.preloadDialog!!.dismiss()
        }
        activity.startMainActivity(appSrc)
    }
}
