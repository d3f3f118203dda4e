/*
 * Holds a stored composable lambda that renders TransDayGroupCard with fixed sample day and
 * weekday text.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.runtime.Composable

object ComposableSingletonsTransDayGroupCardKt {
    val dayGroupCardSample: @Composable () -> Unit = {
        TransDayGroupCard(day = "6月27日", week = "周四")
    }
}
