/*
 * Defines the notification bar backgrounds: each style yields a Color or a Brush, all passed
 * through withDarkenBasedSurface.
 */
package com.beltezo.cloud.ui.widget.notificationbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import unnamed.colorSlot51
import unnamed.withDarkenBasedSurface

sealed class NotificationBarStyle {
    /**
     * Returns Any because subclasses return either Color or Brush, so callers must check the
     * runtime type before drawing.
     */
    @Composable
    abstract fun getBgColorOrBrush(): Any

    object WhiteStyle : NotificationBarStyle() {

        @Composable
        override fun getBgColorOrBrush(): Color {
            return getBgColor()
        }

        /**
         * Color-typed access to the same value, for callers that cannot take a Brush.
         */
        @Composable
        fun getBgColor(): Color {
            return Color.White.withDarkenBasedSurface()
        }
    }

    object YellowStyle : NotificationBarStyle() {
        @Composable
        override fun getBgColorOrBrush(): Color {
            val bgColor = colorSlot51.withDarkenBasedSurface()
            return bgColor
        }
    }

    object PremiumGradientStyle : NotificationBarStyle() {
        @Composable
        override fun getBgColorOrBrush(): Brush {
            // Blends the two adjusted colors from left to right across the bar width.
            val mainLinearGradientBrush = Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFFFFF4E3).withDarkenBasedSurface(),
                    Color(0xFFFEEDEB).withDarkenBasedSurface(),
                )
            )
            return mainLinearGradientBrush
        }
    }
}
