/*
 * Draws one premium feature item by handing its icon URL and name to FeatureItem.
 */
package com.beltezo.cloud.ui.arrears.fragment

import androidx.compose.runtime.Composable
import com.beltezo.cloud.api.CloudBookApi

@Composable
private fun FeatureItemContent(
    index: Int,
    item: CloudBookApi.PendingBillResp.PremiumFeatureItem,
) {
    FeatureItem(
        item.iconUrl,
        item.name
    )
}
