/*
 * Router function service that launches a WeChat mini program from the postcard extras "userName",
 * "path" and "miniProgramType". Any exception from the launch is caught and logged.
 */
package com.beltezo.vendor.router.functionservice

import android.content.Context
import com.beltezo.vendor.router.provider.FunctionService
import unnamed.BaseApplication
import unnamed.LogHelper
import com.alibaba.android.arouter.facade.Postcard
import unnamed.WxMiniProgramHelper

/**
 * 打开微信小程序
 */
class LaunchMiniProgramFunctionService : FunctionService {
    companion object {
        const val TAG = "LaunchMiniProgramFunctionService"
    }

    override fun executeFunction(postcard: Postcard?): Boolean {
        if (postcard != null) {
            val userName = postcard.extras.getString("userName").orEmpty()
            val path = postcard.extras.getString("path")
            // A missing or non-numeric type becomes 0; for example "abc" gives 0 and "2" gives 2.
            val miniProgramType = postcard.extras.getString("miniProgramType")?.toIntOrNull() ?: 0
            try {
                WxMiniProgramHelper.launchMiniProgram(BaseApplication.application, userName, path, miniProgramType)
            } catch (ex: Exception) {
                LogHelper.logCaught("", "base", TAG, ex)
            }
        }
        // Returns true even when the postcard is null or the launch threw.
        return true
    }

    override fun init(context: Context?) {

    }

}
