/*
 * Destination body that draws Tips and hands it the onFinish callback from the constructor.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class TipsEntry(private val onFinish: () -> Unit) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        Tips(onFinish)
    }
}
