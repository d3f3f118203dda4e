package com.beltezo.cloud.domain

import unnamed.AppContextHolder3
import unnamed.DeviceInfo

object TransCacheNetworkCheck : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        // The argument is ignored. Only current network availability matters.
        return DeviceInfo.isNetworkAvailable(AppContextHolder3.getContext())
    }
}
