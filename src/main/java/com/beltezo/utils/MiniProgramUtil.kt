/*
 * Wraps the WeChat OpenSDK to open a mini program or share one into a chat. Both functions create
 * an IWXAPI with the same app id and check that WeChat is installed. If it is missing they show a
 * toast and return false; otherwise they return the result of sendReq.
 */
package com.beltezo.utils

import android.content.Context
import android.text.TextUtils
import com.ixterio.ui.toast.SuiToast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 拉起小程序
 */
fun launchMiniProgram(
    context: Context,
    userName: String,
    path: String?,
    miniProgramType: Int?
): Boolean {
    var type = miniProgramType
    // A null type or one outside 0..2 falls back to 0, so a value of 5 is sent as 0.
    if (type == null || type !in 0..2) {
        type = 0
    }

    // An empty userName returns false silently, without checking for WeChat or showing a toast.
    if (!TextUtils.isEmpty(userName)) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
        if (api.isWXAppInstalled) {
            val request =  WXLaunchMiniProgram.Req()
            request.userName = userName
            // A null path is sent as an empty string.
            request.path = path ?: ""
            request.miniprogramType = type ?: 0
            return api.sendReq(request)
        } else {
            SuiToast.show("您尚未安装微信")
        }
    }
    return false
}

/**
 * 分享小程序到微信会话
 */
fun shareMiniProgram(
    context: Context,
    userName: String,
    path: String,
    title: String,
    desc: String,
    thumbData: ByteArray
): Boolean {
    val miniProgramObj = WXMiniProgramObject()
    // This is the web page link used for compatibility with older clients that cannot open the
    // mini program.
    miniProgramObj.webpageUrl = "https://www.miniprogram.example" // 兼容低版本的网页链接
    miniProgramObj.miniprogramType = 0 // 正式版:0，测试版:1，体验版:2
    miniProgramObj.userName = userName // 小程序原始id
    miniProgramObj.path = path // 小程序页面路径
    val msg = WXMediaMessage(miniProgramObj)
    msg.title = title // 小程序消息title
    msg.description = desc // 小程序消息desc
    msg.thumbData  = thumbData
    val api: IWXAPI = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER")
    // 判断是否存在微信客户端
    if (api.isWXAppInstalled()) {
        val req = SendMessageToWX.Req()
        req.message = msg
        // The scene is fixed to a chat session, so this function never posts to moments or
        // favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession // 发送到聊天界面 WXSceneSession; 发送到朋友圈 WXSceneTimeline; 添加到微信收藏 WXSceneFavorite
        return api.sendReq(req)
    } else {
        SuiToast.show("您尚未安装微信")
    }
    return false
}
