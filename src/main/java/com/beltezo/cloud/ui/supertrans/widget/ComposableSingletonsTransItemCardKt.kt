/*
 * Stores one composable lambda, built once, that draws a 1 dp by 8 dp line in the theme's divider
 * colour, centred in a box that fills the available height. The 6.5 dp padding on each side makes
 * the separator about 14 dp wide unless the parent forces a larger width.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.SCThemeHolder

internal object ComposableSingletonsTransItemCardKt {
    // Vertical separator drawn between text items; the text itself is not used
    private val composableLambda: @Composable (String) -> Unit = {
        Box(
            modifier = Modifier.fillMaxHeight().padding(horizontal = 6.5.dp),
            contentAlignment = Alignment.Center,
            content = {
                Box(
                    modifier = Modifier.height(8.dp).width(1.dp)
                        .background(SCThemeHolder.getColors().divider.line)
                )
            }
        )
    }

    /**
     * Returns the same stored lambda instance on every call, so callers share one object instead
     * of building a new lambda each time.
     */
    fun getComposableLambda(): @Composable (String) -> Unit {
        return composableLambda
    }
}
