/*
 * Accepts a nullable calculate response and takes no action on it.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import com.beltezo.cloud.api.YunRoleApi

internal fun onCalculateResultReceived(
    response: YunRoleApi.CalculatePremiumFeatureResp?,
) {
}
