/*
 * Provides a preview wrapper that applies the theme colors and stacks its content in a column
 * painted with the theme's surface color. The caller's modifier comes first, then the background
 * and 4 dp vertical padding. The alignment and arrangement parameters pass straight through to the
 * column.
 */
package com.pritaro.ui.controls.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.providerSuiColorsForTheme
import unnamed.SCThemeHolder

// 预览容器：套用主题，以 surface 色为背景纵向排列内容

@Composable
fun SuiPreview(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy(4.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // The Column is built inside this wrapper so that its read of SCThemeHolder.colors happens
    // within the scope the wrapper sets up.
    providerSuiColorsForTheme {
        // Background is applied before padding, so the surface color also fills the 4 dp padded
        // band above and below the content.
        Column(
            modifier
                .background(SCThemeHolder.colors.surface.color)
                .padding(vertical = 4.dp),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            // Passing this forwards the Column's ColumnScope, so content can use column-only
            // modifiers such as weight.
            content.invoke(this)
        }
    }

}
