/*
 * Submits an application for the data-export premium feature: on the IO dispatcher it looks up the
 * feature by code and applies with the first match's id if any, then toasts back on the caller's
 * context.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.PremiumFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ToastUtils

suspend fun DataExportVM.applyFeatureRequest() {
    withContext(Dispatchers.IO) {
        val applyFeatureRequest: YunRoleApi.PremiumFeature2? = YunRoleApiProvider()
                .getPremiumFeatureByFeatureCode(PremiumFeature.DATA_EXPORT.code).let { list ->
                    list?.firstOrNull()
                }
        if (applyFeatureRequest != null) {
            YunRoleApiProvider().applyFeature(applyFeatureRequest.id)
        }
    }
    ToastUtils.showToast("已提交申请，待审核")

}
