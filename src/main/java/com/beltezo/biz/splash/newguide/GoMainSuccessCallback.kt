/*
 * Handles a finished template load: it closes the activity's preload dialog when it is open and
 * the activity is not finishing, sets template install options, and then opens the home screen.
 */
package com.beltezo.biz.splash.newguide

import com.beltezo.book.templatemarket.model.TemplateVo
import unnamed.TemplateInstallConfig
import unnamed.TemplateManager

class GoMainSuccessCallback(
    private val activity: NewGuideRecommendActivity,
    private val appSrc: Int
) : (List<TemplateVo>) -> Unit {

    override fun invoke(templates: List<TemplateVo>) {
        if(!activity.hostContext.isFinishing && activity.preloadDialog != null && activity.preloadDialog!!.isShowing){
            activity.preloadDialog!!.dismiss()
        }

        // This turns off auto install and update checks in the shared TemplateManager before
        // leaving.
        val installConfig = TemplateInstallConfig.Builder2()
            .setAutoInstall(false)
            .setCheckUpdate(false)
            .build()
        TemplateManager.getInstance().setConfig(installConfig)
        activity.startMainActivity(appSrc)
    }
}
