/*
 * Forwards the discount tag unchanged to the VM's coupon loading.
 */
package com.beltezo.cloud.ui.premiumfeature

internal suspend fun PremiumFeatureVM.loadDiscountActivities(discountTag: String) {
    // 加载优惠券
    loadCoupons(discountTag)
}
