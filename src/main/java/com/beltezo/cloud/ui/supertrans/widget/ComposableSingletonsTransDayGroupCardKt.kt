package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTransDayGroupCardKt {
    // Sample day header used by the day group card
    private val composableLambda: @Composable () -> Unit = {
        TransDayGroupCard("6月27日", "周四")
    }

    /**
     * Returns one shared lambda instance, so every caller gets the same header.
     */
    fun getComposableLambda(): @Composable () -> Unit {
        return composableLambda
    }
}
