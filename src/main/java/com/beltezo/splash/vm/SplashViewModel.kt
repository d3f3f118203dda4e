/*
 * Requests a splash-screen ad from a remote service, publishes the outcome through LiveData, and
 * can cache a hot-start ad config. loadAdResource reads remote widget config and waits the
 * configured launch delay. It returns early if the last fetch is too recent; otherwise it builds a
 * device and position request, encrypts its JSON and sends it through a SplashAdApi created in the
 * same call. Results go to adResultLiveData, and for position "RQDSP" also through
 * cacheSplashConfig into HotStartSplashHelper.config. requestStartTime and requestDuration are
 * written during the request and read by the error handler and cacheSplashConfig, while
 * loadHotSplashBMS and handleGotoHome set the hot-start interval and the navigation signal.
 */
package com.beltezo.splash.vm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.request.PositionsBean
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.data.kv.AppKv
import com.beltezo.util.AESEncryptUtil
import java.net.SocketTimeoutException
import kotlinx.coroutines.delay
import retrofit2.HttpException
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.SplashAdConfig
import unnamed.AppPreferences
import unnamed.ChannelManager
import unnamed.CommonUtil
import unnamed.DeviceInfoRequest
import unnamed.DeviceInfoUtils
import unnamed.SplashAdTracker
import unnamed.HotStartSplashHelper
import unnamed.JsonUtils2
import unnamed.LogHelper
import unnamed.SplashAdApi
import unnamed.StringUtils5
import unnamed.TimeIntervalConfig
import unnamed.WidgetManager

class SplashViewModel : BaseViewModel() {

    private companion object {
        const val POSITION_ID_DEFAULT = "SP"
        /**
         * Passing this position id to loadAdResource switches it into hot-start mode.
         */
        const val POSITION_ID_VIS = "RQDSP"
        const val POSITION_INDEX_ONE = "1"
    }

    val tag = "SplashViewModel"
    /**
     * Sent as ver2 in the request and compared with the response's ver when deciding whether to
     * accept it.
     */
    val version = "1.2"

    /**
     * Replaced on every loadAdResource call by a service built with the configured timeout.
     */
    var adRequester: SplashAdApi? = null
    val durationLiveData = MutableLiveData<Long>()
    val adResultLiveData = MutableLiveData<SplashAdApi.SplashBean?>()
    val visibleLiveData = MutableLiveData<Boolean>()
    var gotoHomeLiveData = MutableLiveData<Boolean>()
        private set

    private var loadVisCallBack: () -> Unit = {}
    /**
     * Set just before the request; the error handler measures elapsed time from it, so it also
     * covers time spent before the network call fails.
     */
    private var requestStartTime: Long = 0
    /**
     * Covers only the request call itself; cacheSplashConfig reports it, so that method must run
     * after a completed request.
     */
    private var requestDuration: Long = 0

    /**
     * Logs the request duration under position "RQDSP", then caches the entry only when exactly
     * one config with a non-empty codeBitId came back; with zero or several entries the previously
     * cached config stays in place.
     */
    fun cacheSplashConfig(response: SplashAdApi.SplashBean) {
        var adReportm=SplashAdTracker.buildParams(requestDuration.toString(), "RQDSP", response.config.firstOrNull()?.requestId, null, "success")
        SplashAdTracker.logEvent("闪屏_vis_接口请求_请求时长", adReportm)

        if (response.config.size == 1) {
            if (!response.config[0].codeBitId.isNullOrEmpty()) {
                HotStartSplashHelper.config = ConfigBean(
                    response.config[0].requestId,
                    response.config[0].adFrom,
                    response.config[0].codeBitId,
                    response.config[0].planId,
                    response.config[0].showUrl,
                    response.config[0].clickUrl,
                    response.config[0].closeUrl,
                    response.config[0].isShowAdBtn,
                    response.config[0].adBtnCopy,
                    response.config[0].adBtnLink,
                    response.config[0].adBtnEff,
                    response.config[0].adBtnDdl
                )
            }
        }
    }

    fun loadAdResource(
        viewSize: Pair<Int, Int> = 0 to 0,
        positionId: String = POSITION_ID_DEFAULT
    ) {
        val isHotStartMode = positionId == POSITION_ID_VIS

        vmLaunchOnError(
            {
                val config =
                    WidgetManager.getInstance().getConfigObj("newsplash", SplashAdConfig::class.java, SplashAdConfig())
                adRequester = SplashAdApi.createService(config.outVisAdLoadTimeout.toLong())
                val timeout = config.outAdLoadTimeoutMillis
                val launchDelay = config.launchDelay
                // Milliseconds since the last stored fetch time.
                val lastScreenTime = System.currentTimeMillis() - AppPreferences.getLatestTimeFetchSplash()
                // The interval is in seconds, so 30 becomes 30000 ms.
                val lastShowTime = config.realtimeFetchInterval * 1000.toLong()
                HotStartSplashHelper.splashTimeoutMillis = timeout

                // The launch delay is in seconds and is scaled to milliseconds before suspending.
                delay((launchDelay * 1000).toLong())
                // Skip the request while the last fetch is still within the realtime fetch interval
                if (lastScreenTime in 1..lastShowTime) {
                    // The range starts at 1, so an elapsed time of zero or below does not skip;
                    // e.g. interval 30 s and last fetch 10 s ago gives 10000 in 1..30000, so null
                    // is posted.
                    adResultLiveData.value = null
                    return@vmLaunchOnError
                }
                // The timeout is published only when a request is actually going to be made.
                durationLiveData.value = timeout

                val device = DeviceInfoRequest().apply {
                    productName = if (ChannelManager.isHuaweiProPackage()) {
                        "MyMoneyProHuawei"
                    } else {
                        CommonUtil.appName
                    }
                    productVersion = CommonUtil.versionName
                    partner = ChannelManager.getChannelOrDefault()
                    model = Build.MODEL
                    udid2 = CommonUtil.getUuid()
                    vendor = StringUtils5.removeControlChars(DeviceInfoUtils.getModel())
                    systemName = CommonUtil.osName
                    systemVersion = DeviceInfoUtils.getOsVersion()
                    userName = AccountManager.getCurrentAccount()
                    udid = AccountBookService.getUdid()
                    ver = AccountBookService.getVer()
                    channelSys = "splash"
                    ver2 = version
                    // The flag is inverted: closing ad shake sends 0.
                    isGestureInteraction = if (AppKv.isCloseAdShake) 0 else 1
                    screenWidth = "${viewSize.first}"
                    screenHeight = "${viewSize.second}"
                }

                // Exactly one position is sent, sized like the view and with index "1".
                val positions = ArrayList<PositionsBean>()
                val position = PositionsBean()
                position.positionId = positionId
                position.positionIndex = POSITION_INDEX_ONE
                position.width = "${viewSize.first}"
                position.height = "${viewSize.second}"
                positions.add(position)
                device.positions = positions

                // Stored before the request, so a failed request still starts a new fetch
                // interval.
                AppPreferences.setLatestTimeFetchSplash(System.currentTimeMillis())
                val json = JsonUtils2.toJsonObject(device)
                requestStartTime = System.currentTimeMillis()
                SplashAdTracker.logEvent("闪屏_vis_接口请求", SplashAdTracker.buildParams(null, positionId, null, null, null))
                if (adRequester == null) {
                    adResultLiveData.value = null
                }
                val startRequest = System.currentTimeMillis()
                // The device JSON is AES-encrypted before being sent.
                val result = adRequester!!.request(AESEncryptUtil.encryptStrByAES(json.toString(), 0))
                requestDuration = System.currentTimeMillis() - startRequest

                // && binds tighter than ||, so any non-empty config is accepted whatever resCode
                // and ver are; e.g. resCode "1" with one config entry still posts the result.
                if (result.resCode == "0" && result.ver == version || result.config.isNotEmpty()) {
                    // In hot-start mode, cacheSplashConfig logs the duration event.
                    if (!isHotStartMode) {
                        // Hot-start mode skips this because cacheSplashConfig logs the same event.
                        SplashAdTracker.logEvent("闪屏_vis_接口请求_请求时长", SplashAdTracker.buildParams(requestDuration.toString(), positionId, result.config.firstOrNull()?.requestId, null, "success"))
                    }
                    adResultLiveData.value = result
                    if (isHotStartMode) {
                        cacheSplashConfig(result)
                    }
                } else {
                    adResultLiveData.value = null
                }
            },
            {
                adResultLiveData.value = null
                val elapsed = (System.currentTimeMillis() - requestStartTime).toString()
                // The result code is the HTTP status for an HttpException and "000" for every
                // other error.
                var adReport = SplashAdTracker.buildParams(elapsed, positionId,  null, null, if ((it as? HttpException) == null) "000" else (it as HttpException).code().toString())
                SplashAdTracker.logEvent( "闪屏_vis_接口请求_请求时长", adReport)
                var message = if (it is SocketTimeoutException) "闪屏VIS获取超时" else tag
                // For timeouts the elapsed time is logged in place of the exception message.
                LogHelper.logException( "闪屏", "base", message,  if (it !is SocketTimeoutException) it.message else elapsed,it )
            }
        )
    }


    fun handleGotoHome() {
        vmScopeLaunch {
            // Navigation is signalled half a second later; postValue delivers it on the main
            // thread.
            delay(500)
            gotoHomeLiveData.postValue(true)
        }
    }

    fun loadHotSplashBMS() {
        vmLaunchOnError(
            {
                val time =
                    WidgetManager.getInstance().getConfigObj("warm_launch_splash_config", TimeIntervalConfig::class.java, TimeIntervalConfig())
                val hotStartInterval = time.timeInterval
                if (hotStartInterval.isNullOrEmpty()) {
                    // Without a configured interval, hot start falls back to 10000 ms.
                    HotStartSplashHelper.hotStartIntervalMillis = 10000
                    return@vmLaunchOnError
                }
                // A non-numeric value makes toLong throw, which leaves the previous interval
                // unchanged.
                HotStartSplashHelper.hotStartIntervalMillis = hotStartInterval.toLong()
            },
            {
                // Errors are ignored
            }
        )
    }
}
