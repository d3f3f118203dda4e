/*
 * Fetches the data-export premium features on the IO dispatcher and publishes the first one's id
 * to statusText, or null when none are returned.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.cloud.data.PremiumFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataExportVM.assignFeatureRequest() {
    val featureGranted = withContext(Dispatchers.IO) {
        YunRoleApiProvider()
                .getPremiumFeatureByFeatureCode(PremiumFeature.DATA_EXPORT.code).let { list ->
                    list?.firstOrNull()
                }
    }
    statusText.value = featureGranted?.id
}
