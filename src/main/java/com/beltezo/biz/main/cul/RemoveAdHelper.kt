/*
 * Each helper looks up the ad-free premium feature by its code on an IO thread, takes the first
 * result and acts on its id: one applies for the feature, one assigns it, and one checks its apply
 * log. Success callbacks are switched to the Main dispatcher. Any exception from the lookup or the
 * follow-up call goes to onError, if one is given. If the lookup yields null or an empty list,
 * neither callback runs.
 */
package com.beltezo.biz.main.cul

import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.PremiumFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RemoveAdHelper {

    /**
     * 申请去广告权限
     */
    @JvmStatic
    fun applyPermission(
        api: YunRoleApi = YunRoleApi.getApi(),
        lifecycleScope: CoroutineScope,
        onSuccess: () -> Unit,
        onError: (() -> Unit)? = null
    ) {

        lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    val premiumFeatureList =
                        api.getPremiumFeatureByFeatureCode(PremiumFeature.AD_FREE.code)
                    // Only the first returned feature is used, so with null or no entries
                    // applyFeature is never called and the caller hears nothing.
                    premiumFeatureList?.getOrNull(0)?.let {
                        api.applyFeature(it.id)

                        withContext(Dispatchers.Main) {
                            onSuccess.invoke()
                        }
                    }
                }
            }.onFailure {
                // onFailure runs in the launching scope's own context, not switched to Main like
                // onSuccess.
                onError?.invoke()
            }
        }
    }

    /**
     * 赋予去广告权限
     */
    @JvmStatic
    fun assignPermission(
        api: YunRoleApi = YunRoleApi.getApi(),
        lifecycleScope: CoroutineScope,
        onSuccess: () -> Unit,
        onError: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    val premiumFeatureList =
                        api.getPremiumFeatureByFeatureCode(PremiumFeature.AD_FREE.code)
                    premiumFeatureList?.getOrNull(0)?.let {
                        // Same lookup as applyPermission, but the id goes to assignAdFree instead
                        // of applyFeature.
                        api.assignAdFree(it.id)

                        withContext(Dispatchers.Main) {
                            onSuccess.invoke()
                        }
                    }
                }
            }.onFailure {
                onError?.invoke()
            }
        }

    }

    /**
     * 获取去广告权限申请状态
     */
    @JvmStatic
    fun getPermissionStatus(
        api: YunRoleApi = YunRoleApi.getApi(),
        lifecycleScope: CoroutineScope,
        onSuccess: (Boolean) -> Unit,
        onError: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    val premiumFeatureList =
                        api.getPremiumFeatureByFeatureCode(PremiumFeature.AD_FREE.code)
                    premiumFeatureList?.getOrNull(0)?.let {
                        val adFree = api.getApplyFeatureLog(it.id, 0)
                        // A log with two items gives true; a null log or null items counts as size
                        // 0 and gives false.
                        val hasPendingRecord = (adFree?.items?.size ?: 0) > 0

                        withContext(Dispatchers.Main) {
                            onSuccess(hasPendingRecord)
                        }
                    }
                }
            }.onFailure {
                onError?.invoke()
            }
        }
    }
}
