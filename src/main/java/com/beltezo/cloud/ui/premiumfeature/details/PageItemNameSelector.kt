/*
 * Function object that selects a page item's name, returned as Any?.
 */
package com.beltezo.cloud.ui.premiumfeature.details

internal object PageItemNameSelector : (PremiumFeatureDetailsPageItem) -> Any? {
    override fun invoke(item: PremiumFeatureDetailsPageItem): Any? {
        return item.name
    }
}
