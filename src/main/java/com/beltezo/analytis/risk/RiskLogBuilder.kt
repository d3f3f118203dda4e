/*
 * Gathers device, app and user fields when the builder is created, lets callers fill per-event
 * fields through chained setters, and sends everything as one ReportPayload. The first group of
 * fields is evaluated once at construction, so reusing a builder resends the same values. Each
 * setter stores its argument and returns the same instance, so a call chain can end in upload().
 * upload() hands the payload to RiskLogUploadManager.startUpload, which encodes and sends it off
 * the calling thread.
 */
package com.beltezo.analytis.risk

import com.beltezo.utils.AppInfoUtil
import android.os.Build
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.BaseInfoManager
import unnamed.ChannelManager
import unnamed.NetworkUtils2
import unnamed.ReportPayload

class RiskLogBuilder {
    val versionName: String = AppInfoUtil.getVersionName(BaseApplication.context)
    /**
     * Milliseconds at construction time, not at upload time.
     */
    val timestamp: String = System.currentTimeMillis().toString()
    val systemVersion: String = BaseInfoManager.getSystemVersion()
    val imei: String = BaseInfoManager.getImei()
    /**
     * Holds the network name from NetworkUtils2, not the value from ChannelManager.
     */
    val channel: String = NetworkUtils2.getNetworkName(BaseApplication.context)
    val platform: String = "Android"
    val deviceModel: String = Build.MODEL
    val appCode: String = "ssj"
    val userId: String = AppPreferences.getUserId()
    /**
     * Filled from ChannelManager.getChannelOrDefault.
     */
    val sessionId: String = ChannelManager.getChannelOrDefault()
    @JvmField
    var requestId: String = ""
    @JvmField
    var action: String = ""
    @JvmField
    var response: String = ""
    @JvmField
    var params: String = ""
    @JvmField
    var code: String = ""
    @JvmField
    var message: String = ""
    @JvmField
    var operaType: Int = 0
    @JvmField
    var status: Int = 0

    fun setAction(action: String): RiskLogBuilder {
        this.action = action
        return this
    }

    fun setCode(code: String): RiskLogBuilder {
        this.code = code
        return this
    }

    fun setResponse(response: String): RiskLogBuilder {
        this.response = response
        return this
    }

    fun setMessage(message: String): RiskLogBuilder {
        this.message = message
        return this
    }

    fun setOperaType(operaType: Int): RiskLogBuilder {
        this.operaType = operaType
        return this
    }

    fun setParams(params: String): RiskLogBuilder {
        this.params = params
        return this
    }

    fun setRequestId(requestId: String): RiskLogBuilder {
        this.requestId = requestId
        return this
    }

    fun setStatus(status: Int): RiskLogBuilder {
        this.status = status
        return this
    }

    fun upload() {
        // Arguments are positional, so their order must match the ReportPayload constructor; any
        // unset field is sent as "" or 0.
        val payload = ReportPayload(versionName, timestamp, systemVersion, imei, channel, platform, deviceModel, action, operaType, status, response, requestId, appCode, params, code, message, sessionId, userId)
        RiskLogUploadManager.startUpload(payload)
    }
}
