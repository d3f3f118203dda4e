/*
 * Opens the configured default page unless the activity came from a widget, passing the activity's
 * lifecycle scope and the fragment's context.
 */
package com.beltezo.biz.cloudbook.main

import androidx.lifecycle.lifecycleScope
import com.beltezo.biz.main.v12.MainActivityV12
import com.beltezo.cloud.helper.SettingOpenPageHelper

/**
 * 非 widget 启动 → 打开设置的默认页面
 */
class NavigateDefaultPageAction(
    private val fragment: NewCloudMainFragment
) : Function1<MainActivityV12, Unit> {

    override fun invoke(mainActivity: MainActivityV12) {
        val isFromWidget = mainActivity.intent.getBooleanExtra(
            "key_app_widget_is_from_widget", false
        )

        // A missing extra counts as false, so only an explicit true skips navigation.
        if (!isFromWidget) {
            SettingOpenPageHelper.navigateDefaultPage(
                mainActivity.lifecycleScope,
                fragment.mContext
            )
        }
    }
}
