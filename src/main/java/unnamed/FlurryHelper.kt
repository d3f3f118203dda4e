/*
 * Performs one-time Flurry analytics setup behind two gates, then opens and closes sessions only
 * once setup has completed. initFlurry continues only when privacy consent is recorded and
 * PackageGate.isRestrictedForAdFeature is true. It then resolves an API key according to the
 * process type and builds the agent. startSession and endSession retry setup lazily; when setup
 * still hasn't happened and consent exists, they only log. The volatile flags are written inside
 * the synchronized initFlurry and read without locking elsewhere.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.flurry.android.FlurryAgent
import com.beltezo.data.kv.StatisticData

/**
 * flurry相关服务
 */
object FlurryHelper {

    /**
     * Set only after the agent is built. Once true, later initFlurry calls do nothing.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * Recorded by initFlurry once both gates pass; before that it stays false.
     */
    @Volatile
    private var inMainProcess: Boolean = false

    /**
     * 初始化flurry
     */
    @JvmStatic
    @Synchronized
    fun initFlurry(context: Context, isInMainProcess: Boolean) {
        //没有同意隐私条款不能初始化
        val isAgreeUserPrivacy2 = StatisticData.instance.agreeUserPrivacy2
        if (!isAgreeUserPrivacy2) {
            return
        }
        // Setup continues only when this flag is true.
        if (!PackageGate.isRestrictedForAdFeature) {
            return
        }
        //未初始化时才进行初始化
        if (!initialized) {
            //初始化
            inMainProcess = isInMainProcess
            var flurryKey: String  // Flurry key
            // The main process prefers the stored preference, falling back to the channel key,
            // which it persists. Any non-empty key is copied into FlurryKeyStore, where the other
            // branch reads it first.
            if (isInMainProcess) {
                // 若主进程, 顺便确保 FlurryKeyStore 中有值
                flurryKey = AppPreferences.getFlurryApiKey()
                if (TextUtils.isEmpty(flurryKey)) {
                    flurryKey = ChannelManager.getFlurryKeyOrDefault()
                    AppPreferences.setFlurryApiKey(flurryKey)
                }
                if (!TextUtils.isEmpty(flurryKey)) {
                    FlurryKeyStore.setFlurryApiKey(flurryKey)
                }
            } else {
                // 若子进程, 先从 FlurryKeyStore 读取 key
                flurryKey = FlurryKeyStore.getFlurryApiKey()
                if (TextUtils.isEmpty(flurryKey)) {
                    flurryKey = ChannelManager.getFlurryKeyOrDefault()
                    FlurryKeyStore.setFlurryApiKey(flurryKey)
                }
            }
            // Final fallback when every stored source was empty.
            if (TextUtils.isEmpty(flurryKey)) {
                flurryKey = ChannelManager.getFlurryKeyOrDefault()
            }
            // Configure Flurry.
            FlurryAgent.Builder()
                    // 是否可以禁止flurry对某些数据的收集
                    .withDataSaleOptOut(false)
                    .withCaptureUncaughtExceptions(false)
                    .withIncludeBackgroundSessionsInMetrics(true)
                    // DEBUG,log相关都关闭
                    .withLogEnabled(false)
                    .withLogLevel(Log.VERBOSE)
                    .build(context, flurryKey)
            // 禁止FlurryAgent上报位置
            FlurryAgent.setReportLocation(false)
            initialized = true
        }
    }


    @JvmStatic
    fun endSession(context: Context) {
        // 未初始化且在主进程中，则重新初始化flurry
        if (!initialized && inMainProcess) {
            // endSession retries setup only in the main process.
            initFlurry(BaseApplication.application, inMainProcess)
        }
        if (initialized) {
            FlurryAgent.onEndSession(context)
        } else {
            val isAgreeUserPrivacy2 = StatisticData.instance.agreeUserPrivacy2
            if (isAgreeUserPrivacy2) {
                LogHelper.logDetailed("", "base", "Flurry", "Flurry未初始化，调用进程是否在主进程中?-》$inMainProcess")
            }
        }
    }

    /**
     * 打开一个会话
     */
    @JvmStatic
    fun startSession(context: Context) {
        //未初始化则尝试初始化flurry
        if (!initialized) {
            // startSession retries with the recorded process flag, which is false until a call has
            // passed the gates.
            initFlurry(BaseApplication.application, inMainProcess)
        }
        if (initialized) {
            // Location reporting is disabled again before every session start.
            FlurryAgent.setReportLocation(false)
            FlurryAgent.onStartSession(context)
        } else {
            val isAgreeUserPrivacy2 = StatisticData.instance.agreeUserPrivacy2
            if (isAgreeUserPrivacy2) {
                LogHelper.logDetailed("", "base", "Flurry", "Flurry未初始化，调用进程是否在主进程中 ?-》$inMainProcess")
            }
        }
    }
}
