package unnamed

import com.beltezo.jssdk.JsSdkProcessor

/**
 * 处理 JS SDK 的 open 调用
 */
interface JsOpenHandler {
    /**
     * Every parameter is nullable, so implementations must handle any being absent.
     */
    fun open(sdkCall: JsSdkProcessor.SdkCall?, callBackId: String?, requestParam: String?, extraParam: String?)
}
