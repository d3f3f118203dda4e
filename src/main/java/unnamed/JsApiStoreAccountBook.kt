/*
 * Registers a GetCurrentAccountBookInfo API on a JsApiStore and passes it the account book
 * supplier without calling it.
 */
package unnamed

import com.ixterio.android.suihybrid.jssdk.JsApiStore
import com.ixterio.android.suihybrid.jssdk.accountbook.GetCurrentAccountBookInfo
import com.ixterio.android.suihybrid.jssdk.accountbook.JsAccountBookInfo

fun JsApiStore.requestAccountBookInfo(accountBookInfo: () -> JsAccountBookInfo?) {
    registerApis(GetCurrentAccountBookInfo(accountBookInfo))
}
