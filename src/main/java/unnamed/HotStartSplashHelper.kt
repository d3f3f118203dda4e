package unnamed

import android.content.Context

import com.ad.TopOnAdHelper
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.router.MRouter

object HotStartSplashHelper {
    private const val TAG = "HotStartSplashHelper"
    /**
     * -1 until the first leave, so a check before then sees a huge gap and navigates.
     */
    private var lastPauseTime = -1L
    var isEnabled = true

    /**
     * 开屏广告配置
     */
    var config: ConfigBean? = null

    // 热启动间隔时长，单位秒
    @Suppress("MemberVisibilityCanBePrivate")
    var hotStartIntervalMillis = 10000L

    /**
     * 开屏页超时等待时间
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var splashTimeoutMillis = 8000L


    /**
     * 记录离开前台时间，并初始化广告
     */
    fun recordLeaveTimeAndInitAd(context: Context) {
        lastPauseTime = System.currentTimeMillis()

        TopOnAdHelper.preloadSplashFromConfig(context)
    }

    /**
     * True until the app has left the foreground once (no leave time recorded yet): the start that
     * brings the app to the foreground is then the cold start, not a return to it.
     */
    fun isColdStart(): Boolean = lastPauseTime == -1L

    /**
     * 离开时长超过热启动间隔时跳转开屏广告页
     */
    fun navigateIfNeeded() {
        // The interval is taken as seconds: the default 10000 means a gap over 10,000,000 ms.
        if (System.currentTimeMillis() - lastPauseTime > hotStartIntervalMillis * 1000) {
            EventTracker6.logViewWithExtra("随手记_热启动_间隔时长判断", "是")

            MRouter.get().build("/base/open_hot_sp").navigation()
        } else {
            EventTracker6.logViewWithExtra("随手记_热启动_间隔时长判断", "否")
        }
    }
}
