/*
 * Holds a single composable lambda, stored on an object, that draws a day-of-month label inside a
 * BoxScope.
 */
package com.beltezo.cloud.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.PrimaryText
import com.pritaro.ui.controls.SecondaryText

object ComposableSingletonsCycleDatePickerKt {
    val cycleDatePickerLambda: @Composable BoxScope.(Int, Boolean) -> Unit =
        { day: Int, isSelectedDisplay: Boolean ->
            if (isSelectedDisplay) {
                PrimaryText("${day}日",
                    style = TextStyle(
                        color = SCTheme.colors.text.primary,
                        fontWeight = FontWeight.Medium
                        )
                    )
            } else {
                SecondaryText(
                    "${day}日",
                    style = TextStyle(
                        color = SCTheme.colors.text.secondary
                    )
                )
            }
        }

}
