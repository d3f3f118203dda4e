/*
 * Caches a service health status fetched on the IO dispatcher, at most once per minute and only
 * while the network is available. Any failure resets the cache to a default status. isStatusOk and
 * showUnhealthyDialog read only the last cached value, and initData starts a fetch without waiting
 * for it to finish.
 */
package com.beltezo.cloud.helper

import android.app.Activity
import java.util.concurrent.CancellationException
import unnamed.BaseApplication
import unnamed.EmptyCoroutineScope
import unnamed.HealthApi
import unnamed.NetworkUtils
import unnamed.TextContentDialog
import unnamed.launchWithDefaults
import unnamed.withContext
import unnamed.AppDispatchers

object ServiceHealthHelper {
    /**
     * 代理通过 factory 创建实例
     */
    private val serviceHealthApi by lazy { HealthApi.createHealthApi() }

    /**
     * Replaced by each successful fetch, and reset to a fresh default instance whenever a fetch
     * throws.
     */
    private var healthStatus = HealthApi.HealthStatus()

    /**
     * 上次检查时间
     */
    private var lastCheckTime = 0L

    /**
     * 服务健康状态
     */
    val isStatusOk: Boolean
        get() = healthStatus.code == "000000"

    /**
     * 获取服务健康状态
     */
    suspend fun getHealthStatus() {
        withContext(AppDispatchers.io()) {
            try {
                val context = BaseApplication.application

                // 无网络或间隔小于1分钟则不重新请求
                if (!NetworkUtils.isNetworkAvailable(context)
                    || System.currentTimeMillis() - lastCheckTime < 60 * 1000
                ) {
                    return@withContext
                }

                val data = serviceHealthApi.getHealthStatus()
                this@ServiceHealthHelper.healthStatus = data

                // Stamped only after success, so a failed fetch leaves the one-minute throttle
                // open and the next call retries at once.
                lastCheckTime = System.currentTimeMillis()
            } catch (t: Exception) {
                healthStatus = HealthApi.HealthStatus()

                // The status is reset for every exception, but cancellations are not logged.
                if (t !is CancellationException) {
                    unnamed.LogHelper.logException("", "suicloud", "ServiceHealthHelper", "getHealthStatus", t)
                }
            }
        }
    }

    /**
     * 请求健康检查
     */
    fun initData() {
        EmptyCoroutineScope.launchWithDefaults { getHealthStatus() }
    }

    /**
     * 展示异常内容交互弹窗
     * 只有在有文案，且状态码异常时才会展示
     */
    fun showUnhealthyDialog(context: Activity) {
        // Once shown, the dialog can only be closed with its button, and that button finishes the
        // activity.
        if (healthStatus.hasContent() && !isStatusOk) {
            TextContentDialog.Builder(context)
                .setTitle(healthStatus.contentData?.title)
                .setContent(healthStatus.contentData?.content ?: "")
                .setCancelable3(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("我知道了") { _, _ ->
                    context.finish()
                }.show()
        }
    }
}
