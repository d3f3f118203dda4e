/*
 * Paints the activity window's background with the given Compose color, converted to an ARGB int
 * for a ColorDrawable.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal fun TagManagerActivity.applyWindowBackground(backgroundColor: Color) {
    window.setBackgroundDrawable(ColorDrawable(backgroundColor.toArgb()))
}
