/*
 * Sets up CulEngine in one call, giving it a logger, the app's router, config, ad view loader,
 * cache and event tracker.
 */
package com.beltezo.biz.main.cul

import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.cul.CULNetworker
import com.ixterio.cometengine.core.CulEngine
import unnamed.CabQueryApi
import unnamed.CometLogger
import unnamed.EventTracker
import unnamed.instance

object CulInit {

    fun init() {
        CulEngine.setLogDelegate(CometLogger)
        CulEngine.init(
            CULRouter,
            CulConfigSetting,
            CulAdViewLoader,
            CulCache,
            EventTracker.instance,
        ) {
            // The trailing lambda supplies the CabQueryApi service built against the cloud host
            // URL; CulEngine decides when to call it.
            CULNetworker.networker.createService(CloudURLConfig.SuiCloudHost.url, CabQueryApi::class.java)
        }
    }

}
