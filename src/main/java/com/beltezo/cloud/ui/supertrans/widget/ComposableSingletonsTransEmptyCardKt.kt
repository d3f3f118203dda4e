package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTransEmptyCardKt {
    // Empty card with a click handler that does nothing
    private val composableLambda: @Composable () -> Unit = {
        TransEmptyCard(onAdd = {})
    }

    /**
     * Returns one shared lambda instance; tapping add on this card does nothing.
     */
    fun getComposableLambda(): @Composable () -> Unit {
        return composableLambda
    }
}
