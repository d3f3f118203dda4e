/*
 * Builds composable lambdas that are passed as content into other components. circlesContent emits
 * three numbered circles, and rowLayoutHeaderContent hands them to OverlayRow. rowScopeItemContent
 * builds a right-aligned label and arrow, and mergeMembersContent places it in
 * RowInfoItemContainer under a title. Each lambda is a top-level value, so every caller shares the
 * same instance.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.body
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Emits the circles with no layout of its own, so the receiving composable decides how they are
 * placed.
 */
val circlesContent: @Composable () -> Unit = {
    CircleWithText(text = "1", size = 25.dp)
    CircleWithText(text = "2", size = 28.dp)
    CircleWithText(text = "3", size = 22.dp)
}

/**
 * OverlayRow receives the circles as its content, each overlapping the previous by 6 dp.
 */
val rowLayoutHeaderContent: @Composable () -> Unit = {
    OverlayRow(offset = 6.dp, content = circlesContent)
}

/**
 * The RowScope receiver lets the lambda be passed as RowInfoItemContainer's row content.
 */
val rowScopeItemContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        body(
            "不合并",
            Modifier.padding(end = 4.dp),
            TextStyle(color = SCThemeHolder.colors.text.secondary)
        )
        // A null contentDescription marks the arrow as decorative, so accessibility services skip
        // it.
        Image(
            ImageBitmap.imageResource(DrawableResources.AssistIcons.assistArrowRight),
            null,
            Modifier.size(12.dp)
        )
    }
}

val mergeMembersContent: @Composable () -> Unit = {
    RowInfoItemContainer(text = "合并成员", content = rowScopeItemContent)
}
