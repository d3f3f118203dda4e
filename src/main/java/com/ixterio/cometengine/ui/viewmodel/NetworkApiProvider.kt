/*
 * Supplies a query API by invoking the network creator obtained from CulEngine on every call.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.CulEngine
import unnamed.CabQueryApi

internal object NetworkApiProvider : () -> CabQueryApi {
    override fun invoke(): CabQueryApi {
        return CulEngine.getNetworkCreator().invoke()
    }
}
