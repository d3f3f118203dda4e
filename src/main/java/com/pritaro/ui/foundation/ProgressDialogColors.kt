/*
 * Bundles three Compose colors, one for each of the succeed, loading and failure states.
 */
package com.pritaro.ui.foundation

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color

@Stable
open class ProgressDialogColors(
    val succeed: Color,
    val loading: Color,
    val failure: Color
)
