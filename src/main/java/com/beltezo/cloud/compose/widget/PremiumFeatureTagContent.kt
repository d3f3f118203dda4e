/*
 * Renders one or two small orange tags in a row: the feature's price with a per-day suffix, then a
 * limited-time-free tag only when isLimitFree is true.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.tag
import unnamed.PremiumFeatureState

@Composable
fun RowScope.PremiumFeatureTagContent(item: PremiumFeatureState){
    // A null premiumFeature or a null price shows 0 instead.
    tag("${item.premiumFeature?.price ?: 0}贝/天" , size = TagSize.Small , style = TagStyle.Orange)
    // Comparing with true treats a null flag, or a null premiumFeature, as false.
    if(item.premiumFeature?.isLimitFree == true){
        Spacer(modifier = Modifier.width(4.dp))
        tag("限时免费" , size = TagSize.Small , style = TagStyle.Orange)
    }
}
