/*
 * Opens a WeChat customer-service chat for a corp id and URL through the WeChat open SDK,
 * returning whether the request was sent.
 */
package com.beltezo.utils

import android.content.Context
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.data.kv.AppKv
import com.ixterio.ui.toast.SuiToast
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 调起微信客服会话页
 */
fun openCustomerServiceChat(context: Context, corpId: String, url: String): Boolean {
    // If either value is empty, it returns false before the SDK is touched.
    if (corpId.isEmpty() || url.isEmpty()) {
        return false
    }
    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
    if (wxApi.isWXAppInstalled) {
        // Below this supported-API level no request is sent; the AppKv flag limits the event log
        // to a single time, and false is returned.
        if(wxApi.wxAppSupportAPI >= 0x2800073A){
            val request = WXOpenCustomerServiceChat.Req()
            request.corpId = corpId
            request.url = url
            return wxApi.sendReq(request)
        }else{
            // 微信版本过低，只记录一次
            if (!AppKv.hasUploadWXCustomFail) {
                ZenlanixLogEvents.logEvent("微信客服会话")
                AppKv.hasUploadWXCustomFail = true
            }
        }
    }else{
        SuiToast.show("您尚未安装微信")
    }
    return false
}
