/*
 * Supplies one reusable composable lambda, run in a lazy-list item scope, that draws an 8dp-tall
 * spacer.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Being an object property, the lambda is built once and shared by every caller.
 */
object ComposableSingletons {

    /** Lazy-list item that only adds an 8dp vertical gap. */
    val tagSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
}
