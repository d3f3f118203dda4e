/*
 * Keeps one stored composable lambda whose body draws nothing.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable

object ComposableSingletonsBananaBillDetailsScreenKt {

    // Empty content slot
    val lambda1: @Composable () -> Unit = {}
}
