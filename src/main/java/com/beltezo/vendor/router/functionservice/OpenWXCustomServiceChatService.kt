/*
 * Router function service that opens a WeChat customer-service chat with the postcard extras
 * "corpId" and "url". Any exception from the launch is logged, not rethrown.
 */
package com.beltezo.vendor.router.functionservice

import android.content.Context
import com.beltezo.vendor.router.provider.FunctionService
import unnamed.BaseApplication
import unnamed.LogHelper
import com.alibaba.android.arouter.facade.Postcard
import unnamed.WeChatServiceLauncher

/**
 * 打开客服会话
 */
class OpenWXCustomServiceChatService : FunctionService {

    companion object {
        private const val TAG = "OpenWXCustomServiceChatService"
    }

    override fun executeFunction(postcard: Postcard?): Boolean {
        if (postcard != null) {
            // Missing extras are passed on as empty strings rather than null.
            val corpId = postcard.extras.getString("corpId").orEmpty()
            val url = postcard.extras.getString("url").orEmpty()
            try {
                WeChatServiceLauncher.openCustomerServiceChat(BaseApplication.application, corpId, url)
            } catch (ex: Exception) {
                LogHelper.logCaught("", "base", TAG, ex)
            }
        }
        // Reports true even when the postcard is null or opening the chat failed.
        return true
    }

    override fun init(context: Context?) {

    }

}
