/*
 * Wraps the two CheckUpdateApi calls with default arguments, which Kotlin evaluates anew on each
 * call that omits them.
 */
package unnamed

import com.beltezo.cloud.cul.CheckUpdateApi
import com.ixterio.cometengine.core.CulEngine

suspend fun CheckUpdateApi.checkUpdateWithDefaults(appKey: String = CulEngine.getConfigVersion(), version: String = "2.5.0"): CheckUpdateApi.CheckUpdateResp {
    return checkUpdate(appKey, version)
}

/**
 * channel has no default and comes after defaulted parameters, so a caller keeping those defaults
 * must pass it by name.
 */
suspend fun CheckUpdateApi.updateWithDefaults(bookName: String = AccountBookUtils.getCurrentBookName(), appVersion: String = CulEngine.getConfigVersion(), channel: String, deviceId: String = CulEngine.getConfigVersion()): Any? {
    return update(bookName, appVersion, channel, deviceId)
}
