package com.ixterio.cometengine

import com.ixterio.cometengine.core.CulEngine
import java.lang.reflect.Proxy
import unnamed.BookService
import unnamed.CulAdLoader
import unnamed.DataNavigator
import unnamed.CardEngineEventLogger
import unnamed.NetworkCacheStore

/** Inits CulEngine with host services that answer with empty values and a network that fails. */
internal fun initCulEngineWithEmptyHosts() {
    CulEngine.init(host<DataNavigator>(), host<BookService>(), host<CulAdLoader>(), host<NetworkCacheStore>(), host<CardEngineEventLogger>()) { error("no network") }
}

/** The host's services answer with empty values (the app's host, CulConfigSetting etc., waits on the cloud layer). */
private inline fun <reified T> host(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
    when (m.returnType) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        String::class.java -> ""
        else -> null
    }
} as T
