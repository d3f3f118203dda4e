/*
 * Preview column that stacks four top bar variants with sample titles, button texts and
 * alignments, one of them called with a null argument.
 */
package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

val topAppBarPreview: @Composable ColumnScope.() -> Unit = {
    SuiCommonTopBar(title = "页面标题", TextAlign.Center)
    TopAppbarWithSubscribe(null)
    TopAppbarWithMenu(title = "页面标题", TextAlign.Start)
    TopAppBarWithButton(title = "文字标题", leftText = "取消", rightText = "完成")
}
