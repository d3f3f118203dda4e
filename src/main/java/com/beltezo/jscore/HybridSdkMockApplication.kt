/*
 * When ChannelManager.isSuiCloudPackage is false, this sets the test mode from
 * BaseApplication.sInitialized and queues hybrid SDK initialization. The init is handed to
 * AppInitHelper as a TaskEntry rather than called directly in onCreate. The same flag sets
 * isDebug. The user agent string joins the app version name and the channel. JsApiProviderImpl is
 * passed as the host bridge plugin.
 */
package com.beltezo.jscore

import com.beltezo.base.mockapplication.IHybridSdkMockApplication
import com.beltezo.jscore.api.JsApiProviderImpl
import com.ixterio.android.suihybrid.SuiHybridSdk
import unnamed.AppInitHelper
import unnamed.AppKeyConfig
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.DeviceInfo
import unnamed.RequestUtil
import unnamed.TaskEntry

class HybridSdkMockApplication : IHybridSdkMockApplication {

    override fun onCreate() {
        if (!ChannelManager.isSuiCloudPackage) {
            AppKeyConfig.setTestMode(BaseApplication.sInitialized)
            val appInfo =
                "contosoAndroid-V7 MyMoney/${DeviceInfo.getVersionName()} ${ChannelManager.getChannelOrDefault()}"
            AppInitHelper.submitTask(TaskEntry({
                SuiHybridSdk.init(
                    context = BaseApplication.context,
                    isDebug = BaseApplication.sInitialized,
                    deviceId = DeviceInfo.getUuid(),
                    channel = ChannelManager.getChannelOrDefault(),
                    userAgent = appInfo,
                    deviceInfo = RequestUtil.getDeviceInfoJson(),
                    serverUrl = "",
                    hostJsBridgePlugin = JsApiProviderImpl()
                )
            }))
        }
    }
}
