/*
 * Upgrades one cloud book's configuration template to a target version in a view-model coroutine,
 * then reports a boolean through the caller's callback. It refetches the book list, takes the
 * book's templateVersion as the local version and picks a remote target, a fixed string for the
 * report home or the engine's config version otherwise. If the local version already compares at
 * or above the target, it reports success without a network call. Otherwise it calls the update
 * API, refetches the list on success, and reports false with a log entry on any failure except
 * cancellation.
 */
package com.beltezo.cloud.ui.report.vm

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.StoreManager
import com.ixterio.cometengine.core.CulEngine
import java.util.concurrent.CancellationException
import unnamed.LogHelper
import unnamed.compareVersionStrings

/**
 * @Description 升级cul配置文件vm
 */
class UpgradeCulVM : BaseViewModel() {

    companion object {
        private const val TAG = "UpdateCulVM"
    }

    /**
     * 升级cul配置文件
     */
    fun upgradeCulFile(bookId: String, isReportHome: Boolean, upgradeResult: (isSuccess: Boolean) -> Unit) {
        val onUpgradeSuccess = {
            upgradeResult(true)
        }
        val onUpgradeFail = { t: Throwable ->
            upgradeResult(false)
            LogHelper.logCaught("COMET", "suicloud", TAG, t)
        }
        vmLaunchOnError({
            // Bypasses the cache so the local version below is read from a fresh list.
            StoreManager.getCloudBookList(notUseCache = true)
            val book = StoreManager.findBookById(bookId)
            // A missing book or a null version counts as "0", so any real target triggers an
            // upgrade.
            val localCulVersion = book?.templateVersion ?: "0"
            var remoteCulVersion: String
            if (isReportHome) {
                var homeCulVersion = "2.0"
                if (homeCulVersion.compareVersionStrings("1.0") <= 0) {
                    homeCulVersion = "1.0"
                }
                remoteCulVersion = homeCulVersion
            } else {
                remoteCulVersion = CulEngine.getConfigVersion()
            }

            // For example, local "1.0" against target "2.0" compares below zero and proceeds to
            // the API call.
            if (localCulVersion.compareVersionStrings(remoteCulVersion) >= 0) {
                onUpgradeSuccess()
                return@vmLaunchOnError
            }

            val cloudApi = CheckUpdateApi.createApi()
            val response = cloudApi.update(
                bookId = bookId,
                targetCulVersion = remoteCulVersion,
                fromCulVersion = localCulVersion,
                toCulVersion = remoteCulVersion
            )
            if (!response.isSuccessful) {
                // A null body gives an empty message, so the failure is still reported.
                val msg = response.body()?.string() ?: ""
                onUpgradeFail(Exception("升级账本失败(bookId: $bookId, version: $localCulVersion)：$msg"))
            } else {
                // The list is fetched again before the callback, so success is reported only after
                // the refetch finishes.
                StoreManager.getCloudBookList(notUseCache = true)
                onUpgradeSuccess()
            }
        }, onError = { t ->
            if (t is CancellationException) {
                return@vmLaunchOnError
            }
            onUpgradeFail(t)
        })
    }

}
