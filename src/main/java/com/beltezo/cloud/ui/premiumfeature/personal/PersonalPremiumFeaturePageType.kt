/*
 * Lists personal premium-feature pages, each tagged with a string code in idx.
 */
package com.beltezo.cloud.ui.premiumfeature.personal

enum class PersonalPremiumFeaturePageType(val idx: String) {
    INTRO_PAGE("0"),
    SUCCESS_PAGE("1"),
    SUCCESS_AND_RECHARGE_PAGE("2"),
}
