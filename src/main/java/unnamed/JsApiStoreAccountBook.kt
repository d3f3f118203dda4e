package unnamed

import kotlin.jvm.functions.Function0 as ResultFunction
import com.ixterio.android.suihybrid.jssdk.JsApiStore
import com.ixterio.android.suihybrid.jssdk.accountbook.GetCurrentAccountBookInfo
import com.ixterio.android.suihybrid.jssdk.accountbook.JsAccountBookInfo

/**
 * Registers GetCurrentAccountBookInfo on this store, which answers through the given callback.
 */
fun JsApiStore.requestAccountBookInfo(accountBookInfo: ResultFunction<JsAccountBookInfo>) {
    registerApis(GetCurrentAccountBookInfo(accountBookInfo))
}
