/*
 * Reloads premium detail data with the VM's discount code and null first argument.
 */
package com.beltezo.cloud.ui.premiumfeature

internal suspend fun PremiumFeatureVM.loadPremiumDetailDataStep() {
    val discountCode = discountCode
    loadPremiumDetailData(null, discountCode)
}
