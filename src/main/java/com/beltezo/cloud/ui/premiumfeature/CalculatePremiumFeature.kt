/*
 * Asks roleApi to calculate the premium feature for the VM's book, listing the current user as an
 * added user when known.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.api.YunRoleApi

internal suspend fun PremiumFeatureVM.calculatePremiumFeature(): YunRoleApi.CalculatePremiumFeatureResp {
    // Returns an empty list for a blank id, so "" becomes [] and "42" becomes ["42"].
    val addUserIds = this@calculatePremiumFeature.currentUserId.takeIf { it.isNotEmpty() }?.let { listOf(it) } ?: emptyList()
    return this@calculatePremiumFeature.roleApi.calculatePremiumFeature(
        bizCode = this@calculatePremiumFeature.bookId,
        body = YunRoleApi.CalculatePremiumFeatureBody(addUserIds = addUserIds)
    )
}
