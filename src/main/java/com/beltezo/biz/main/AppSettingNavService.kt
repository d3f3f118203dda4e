/*
 * Route handler that opens a system settings screen: a type extra of "location" opens location
 * settings, while any other value, or a missing postcard, opens this app's details page.
 */
package com.beltezo.biz.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.beltezo.vendor.router.provider.FunctionService
import unnamed.BaseApplication
import com.alibaba.android.arouter.facade.Postcard

/**
 * 页面跳转: 系统设置
 * type: "location" 跳转到 系统位置信息页
 *       其他跳转到 app-应用信息页
 */
class AppSettingNavService : FunctionService {

    override fun init(context: Context?) {
    }

    override fun executeFunction(postcard: Postcard?): Boolean {
        val type = postcard?.extras?.getString("type") ?: ""
        val intent = if ("location" == type) {
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:" + BaseApplication.application.packageName)
            }
        }
        // NEW_TASK is needed because the activity is started from the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val list = BaseApplication.application.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // The screen opens only when exactly one activity resolves the intent; otherwise nothing
        // opens, yet true is still returned.
        if (list.size == 1) {
            BaseApplication.application.startActivity(intent)
        }
        return true
    }
}
