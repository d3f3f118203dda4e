/*
 * Base for hybrid web page plugins: subclasses register JsApis in a JsApiStore, create JsApi
 * objects for an X5WebView and handle page loads, while extra plugins default to none and activity
 * results to doing nothing.
 */
package unnamed

import android.content.Intent
import com.ixterio.android.suihybrid.jssdk.JsApiStore
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.webview.X5WebView

abstract class JsBridgePlugin {
    /**
     * 注册自定义的 JsApi
     */
    abstract fun registerJsApis(apiStore: JsApiStore)

    /**
     * 获取额外的插件
     */
    open fun getExtraPlugins(): Array<WebPlugin<*>> {
        return emptyArray<WebPlugin<*>>()
    }

    /**
     * 页面加载完成
     */
    abstract fun onPageLoaded(currentUrl: String)

    /**
     * 创建自定义的 JsApi 实现类
     */
    abstract fun createJsApis(webView: X5WebView): List<JsApi>

    /**
     * 接收页面的 Activity 返回结果
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
