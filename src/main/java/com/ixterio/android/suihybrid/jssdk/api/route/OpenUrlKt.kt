/*
 * Registers an OpenUrl handler on the store, bound to the store's web view and the given action.
 */
@file:JvmName("OpenUrlKt")

package com.ixterio.android.suihybrid.jssdk.api.route

import com.ixterio.android.suihybrid.jssdk.JsApiStore

fun JsApiStore.injectOpenUrl(action: ((String) -> Unit)) {
    this.registerApis(OpenUrl(webView, action))
}
