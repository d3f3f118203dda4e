/*
 * Shows one of each of four button composables in the caller's column, and tapping any of them
 * pops a short toast with that button's own label.
 */
package com.pritaro.ui.controls

import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.ButtonsPreviewContent() {
    // The context is read once during composition and captured by all four onClick lambdas,
    // because Toast needs a Context and the clicks fire outside composition.
    val context = LocalContext.current
    SuiPrimaryTextButton(
        text = "主按钮",
        modifier = Modifier.size(135.dp, 44.dp),
        onClick = { Toast.makeText(context, "主按钮", Toast.LENGTH_SHORT).show() }
    )
    SuiSecondaryTextButton(
        text = "次级按钮",
        modifier = Modifier.size(135.dp, 44.dp),
        onClick = { Toast.makeText(context, "次级按钮", Toast.LENGTH_SHORT).show() }
    )
    GhostTextButton(
        text = "幽灵按钮",
        modifier = Modifier.size(135.dp, 44.dp),
        onClick = { Toast.makeText(context, "幽灵按钮", Toast.LENGTH_SHORT).show() }
    )
    // The loading button gets a wider 296 by 44 dp box, while the three text buttons above share
    // 135 by 44 dp.
    SuiLoadingButton(
        text = "恢复中...",
        modifier = Modifier.size(296.dp, 44.dp),
        onClick = { Toast.makeText(context, "恢复中...", Toast.LENGTH_SHORT).show() }
    )
}
