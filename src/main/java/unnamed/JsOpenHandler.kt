package unnamed

import com.beltezo.jssdk.JsSdkProcessor

/**
 * 处理 JS SDK 的 open 调用
 */
interface JsOpenHandler {
    fun open(jsCall: JsSdkProcessor.SdkCall, bookId: String, materialCode: String, openAccountBookAfterSuccess: String)
}
