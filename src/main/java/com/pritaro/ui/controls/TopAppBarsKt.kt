package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/**
 * Shows one of each top bar variant; the ColumnScope receiver stacks them vertically.
 */
val topAppBarPreview: @Composable ColumnScope.() -> Unit = {
    suiCommonTopBar(text = "页面标题", TextAlign.Center)
    topAppbarWithSubscribe(null)
    topAppbarWithMenu(text = "页面标题", TextAlign.Start)
    topAppBarWithButton(mainTitle = "文字标题", leadingButtonText = "取消", trailingButtonText = "完成")
}
