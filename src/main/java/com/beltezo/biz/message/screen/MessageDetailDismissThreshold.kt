/*
 * Sets the swipe-to-dismiss threshold: a swipe in any direction must cover half the distance
 * before it counts as dismissed.
 */
package com.beltezo.biz.message.screen

import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
object MessageDetailDismissThreshold : (DismissDirection) -> ThresholdConfig {
    override fun invoke(direction: DismissDirection): ThresholdConfig = FractionalThreshold(0.5f)
}
