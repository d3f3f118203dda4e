/*
 * Launches a WeChat mini program, or shares one into a chat, through the WeChat open SDK. Each
 * call creates its own API object and checks first that WeChat is installed, showing a toast and
 * returning false when it is not.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxMiniProgramHelper {

    fun launchMiniProgram(
        context: Context,
        userName: String,
        path: String?,
        miniProgramType: Int?
    ): Boolean {
        // Stays false when userName is empty or WeChat is missing. In those cases the caller gets
        // false and no exception.
        var success = false
        // Types other than 0, 1 and 2 fall back to 0
        val type = when (miniProgramType) {
            0,
            1,
            2 -> miniProgramType

            else -> 0
        }
        if (!TextUtils.isEmpty(userName)) {
            val wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            if (wxAPI.isWXAppInstalled) {
                val launchMiniProgramReq = WXLaunchMiniProgram.Req()
                launchMiniProgramReq.userName = userName
                launchMiniProgramReq.path = path ?: ""
                launchMiniProgramReq.miniprogramType = type ?: 0
                // The result is whatever sendReq reports for handing the request to WeChat.
                success = wxAPI.sendReq(launchMiniProgramReq)
            } else {
                ToastUtils.show("您尚未安装微信")
            }
        }
        return success
    }

    fun sendMiniProgramMessage(
        context: Context,
        userName: String,
        path: String,
        title: String,
        desc: String,
        thumbData: ByteArray
    ): Boolean {
        val miniObject = WXMiniProgramObject()
        miniObject.webpageUrl = "https://www.ledger.example"
        // The shared card always uses type 0. launchMiniProgram, by contrast, accepts the caller's
        // type.
        miniObject.miniprogramType = 0
        miniObject.userName = userName
        miniObject.path = path
        val msg = WXMediaMessage(miniObject)
        msg.title = title
        msg.description = desc
        msg.thumbData = thumbData

        val wxAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        if (wxAPI.isWXAppInstalled) {
            val req = SendMessageToWX.Req()
            req.message = msg
            // WXSceneSession sends the card into a chat conversation.
            req.scene = SendMessageToWX.Req.WXSceneSession
            return wxAPI.sendReq(req)
        } else {
            ToastUtils.show("您尚未安装微信")
        }
        return false
    }
}
