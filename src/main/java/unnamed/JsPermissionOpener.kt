package unnamed

import com.beltezo.jssdk.JsSdkProcessor

fun interface JsPermissionOpener {
    /**
     * A single abstract method, so a Kotlin lambda can implement it; all but the call and the function code may be null.
     */
    fun open(jsCall: JsSdkProcessor.SdkCall, functionCode: String, permissionCode: String?, applyId: String?, bookId: String?, dFrom: String?, isPersonal: Boolean?)
}
