package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable

/**
 * Static singletons for lambdas and composable lambdas
 * Without this cache, each usage site uses its own instance
 */
internal object TwoIndicatorAndTextCardSingletons {
    /**
     * JvmField exposes each lambda as a plain static field with no getter.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        TwoIndicatorAndTextCardLambda1()
    }
    @JvmField
    val lambda2: @Composable () -> Unit = {
        TwoIndicatorAndTextCardLambda2()
    }
    @JvmField
    val lambda3: @Composable () -> Unit = {
        TwoIndicatorAndTextCardLambda3()
    }
    @JvmField
    val lambda4: @Composable () -> Unit = {
        TwoIndicatorAndTextCardLambda4()
    }
    /**
     * Each lambda captures nothing, so one instance serves every call site.
     */
    @JvmField
    val lambda5: @Composable () -> Unit = {
        TwoIndicatorAndTextMonthCard()
    }
}
