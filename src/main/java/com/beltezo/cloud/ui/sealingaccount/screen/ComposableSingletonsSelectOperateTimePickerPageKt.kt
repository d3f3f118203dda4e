package com.beltezo.cloud.ui.sealingaccount.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.HighlightText
import com.pritaro.ui.controls.NormalText

// Row content of the time picker: the selected value is drawn in medium weight, empty rows draw nothing.
internal val timePickerItemContent: @Composable (Any?, Boolean) -> Unit = { item, isFirstItem ->
    item?.let {
        // The flagged row uses HighlightText in the primary colour. Every other non-null row uses
        // NormalText in the secondary colour.
        if (isFirstItem) {
            HighlightText(
                it.toString(),
                style = TextStyle(color = SCTheme.colors.text.primary, fontWeight = FontWeight.Medium)
            )
        } else {
            NormalText(
                it.toString(),
                style = TextStyle(color = SCTheme.colors.text.secondary)
            )
        }
    }
}
