/*
 * Opens a WeChat customer service chat through the WeChat open SDK. It returns false on empty
 * arguments, when WeChat is not installed (after a toast), or when the supported API level is too
 * low. In the last case a view event is logged only once per persisted flag.
 */
package unnamed

import android.content.Context
import com.beltezo.data.kv.AppKv
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 启动微信客服会话的辅助工具。
 *
 * 用法：
 * ```
 * WeChatServiceLauncher.openCustomerServiceChat(context, corpId, sessionUrl)
 * ```
 */
object WeChatServiceLauncher {
    /**
     * 如果微信已安装且支持该 API，则启动微信客服会话。
     *
     * @return 如果请求已成功发送则返回 true。
     */
    @JvmStatic
    fun openCustomerServiceChat(context: Context, corpId: String, url: String): Boolean {
        // Checked before the SDK is touched, so empty input has no side effects.
        if (corpId.isEmpty() || url.isEmpty()) return false

        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            ToastUtils.show("您尚未安装微信")
            return false
        }

        // 微信版本不支持客服会话时，仅上报一次
        if (api.wxAppSupportAPI < 671090490) {
            // The flag is kept in AppKv, so the event is logged only until the flag is set.
            if (!AppKv.instance.hasUploadWXCustomFail) {
                EventTracker6.logView("微信客服会话")
                AppKv.instance.hasUploadWXCustomFail = true
            }
            return false
        }

        val req = WXOpenCustomerServiceChat.Req().apply {
            this.corpId = corpId
            this.url = url
        }

        // Returns the SDK's result for sending the request.
        return api.sendReq(req)
    }
}
