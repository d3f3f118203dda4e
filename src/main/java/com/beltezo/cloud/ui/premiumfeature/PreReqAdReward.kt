/*
 * Requests a reqCode from roleApi for a single permission, then publishes the ad reward details to
 * adRewardInfoLiveData.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.api.YunRoleApi

internal suspend fun PremiumFeatureVM.preReqAdRewardStep(permissionCode: String, featureTitle: String, adPositionId: String, configBean: ConfigBean) {
    val roleApi = roleApi
    val reqCode = roleApi.preReqTransientPermission(YunRoleApi.PreReqPermission(permissions = listOf(permissionCode))).reqCode
    // An empty reqCode posts nothing, so observers receive no ad reward to act on.
    if (reqCode.isNotEmpty()) {
        adRewardInfoLiveData.postValue(PremiumFeatureVM.AdRewardInfo(permissionCode, featureTitle, reqCode, adPositionId, configBean))
    }
}
