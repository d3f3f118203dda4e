/*
 * Runs app start-up work in the background through WorkManager, restoring the accounts tied to
 * this device into the recent-login list. The companion's enqueue schedules one unique request,
 * and doWork then checks the network and a persisted flag before calling
 * loadHistoryAccountByDevice. That method fetches the users, converts each one into a recent-login
 * entry and saves it, and only then sets the flag so later runs skip the fetch.
 */
package com.beltezo.biz.main

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import com.beltezo.biz.main.data.LoginType
import com.beltezo.biz.main.data.api.UserApi
import unnamed.AccountManager
import com.beltezo.data.kv.AppKv
import com.beltezo.model.RecentLoginUserAccountList
import com.ixterio.android.extensions.framework.NetworkUtils
import kotlin.Lazy

/**
 * 在子线程中处理一些 App 的初始化工作。
 */
class AppInitWorkerManager(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    /**
     * Lazy, so the API object is created only when a fetch is really needed.
     */
    private val userApiLazy: Lazy<UserApi> = lazy {
        UserApi.createUserApi()
    }

    private val userApi: UserApi
        get() = userApiLazy.value

    override suspend fun doWork(): Result {
        // Returning retry hands rescheduling to WorkManager instead of failing outright while
        // offline.
        if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
            return Result.retry()
        }

        // The flag lives in AppKv, so once it is true, every later run succeeds without touching
        // the network.
        val isHandled = if (!AppKv.isDeviceAccountLoaded) {
            loadHistoryAccountByDevice()
        } else {
            true
        }

        return if (isHandled) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    /**
     * 设备 id 登录
     */
    private suspend fun loadHistoryAccountByDevice(): Boolean {
        return try {
            val deviceAuthedUser = userApi.loadDeviceAuthedUser()
            // A null response throws here, and the catch below turns that into false with the flag
            // still unset.
            val container = deviceAuthedUser!!
                .sortedByDescending {
                    it.lastLoginTime
                }
                .map { user ->
                    val loginType = LoginType.findByKey(user.signInType ?: "")
                    val loginWay = when (loginType) {
                        LoginType.PHONE -> 1
                        LoginType.EMAIL -> 2
                        LoginType.WECHAT -> 3
                        LoginType.SINA -> 5
                        LoginType.QQ -> 4
                        LoginType.FLYME -> 7
                        LoginType.XIAOMI -> 6
                        LoginType.HUAWEI -> 8
                        else -> 0
                    }

                    // Example: a WECHAT user becomes loginWay 3 with name "wechat", while a PHONE
                    // user gets 1 with a null name; a null lastLoginTime is stored as 0.
                    RecentLoginUserAccountList.UserAccountValue(
                        user.userId,
                        user.userName,
                        user.iconUrl,
                        null,
                        loginWayToName(loginWay),
                        user.lastLoginTime?.toLong() ?: 0L,
                        loginWay
                    )
                }

            container.forEach {
                AccountManager.saveRecentLoginUser(it, true)
            }

            // Set only after every entry has been saved, so a failure part-way leaves the flag
            // false.
            AppKv.isDeviceAccountLoaded = true
            true
        } catch (e: Exception) {
            // Logs the failure and returns false, so doWork reports failure.
            TLog.error("", "MyMoney", "AppInitWorkerManager", "loadHistoryAccountByDevice", e)
            false
        }
    }

    /**
     * Only the third-party ways 3 to 8 have names; 0, 1 and 2 yield null.
     */
    private fun loginWayToName(loginWay: Int): String? {
        return when (loginWay) {
            3 -> "wechat"
            4 -> "qq"
            5 -> "sina"
            6 -> "xiaomi"
            7 -> "flyme"
            8 -> "huawei"
            else -> null
        }
    }

    companion object {

        /**
         * 入队
         */
        @Synchronized
        fun enqueue() {
            val workRequest = OneTimeWorkRequestBuilder<AppInitWorkerManager>().build()
            // APPEND_OR_REPLACE chains this request after a pending one with the same name, or
            // replaces it if that one failed or was cancelled.
            WorkManager.getInstance(BaseApplication.context).enqueueUniqueWork(
                "AppInitWorkerManager", ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest
            )
        }

    }
}
