package unnamed

/**
 * The hybrid (H5 app) SDK's settings, set once by SuiHybridSdk.init: the app channel, version
 * and device id sent when an H5 app package is requested (H5AppManager), the user agent added to
 * the web views, the device-info header of its requests (DefaultHeaderInterceptor), the package server
 * and the debug flag.
 */
class HybridConfig private constructor(builder: Builder) {
    val channel: String = builder.channel
    val versionName: String = builder.versionName
    val deviceId: String = builder.deviceId
    val userAgent: String = builder.userAgent
    val device: String = builder.deviceInfo
    val serverUrl: String = builder.serverUrl
    val isDebug: Boolean = builder.debug

    class Builder {
        internal var channel = ""
        internal var versionName = ""
        internal var deviceId = ""
        internal var userAgent = ""
        internal var deviceInfo = ""
        internal var serverUrl = ""
        internal var debug = false

        fun setChannel(channel: String) = apply { this.channel = channel }
        fun setVersionName(versionName: String?) = apply { this.versionName = versionName ?: "" }
        fun setDeviceId(deviceId: String) = apply { this.deviceId = deviceId }
        fun setUserAgent(userAgent: String) = apply { this.userAgent = userAgent }
        fun setDeviceInfo(deviceInfo: String) = apply { this.deviceInfo = deviceInfo }
        fun setServerUrl(serverUrl: String) = apply { this.serverUrl = serverUrl }
        fun setDebug(debug: Boolean) = apply { this.debug = debug }
        fun build() = HybridConfig(this)
    }
}
