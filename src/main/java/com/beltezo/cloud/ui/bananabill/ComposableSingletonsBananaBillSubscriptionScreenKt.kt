/*
 * Holds three stored composable lambdas that each only call SubscriptionSlotContent, so any slot
 * they fill shows the same content.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.runtime.Composable

object ComposableSingletonsBananaBillSubscriptionScreenKt {

    val lambda1: @Composable () -> Unit = {
        SubscriptionSlotContent()
    }

    val lambda2: @Composable () -> Unit = {
        SubscriptionSlotContent()
    }

    val lambda3: @Composable () -> Unit = {
        SubscriptionSlotContent()
    }
}
