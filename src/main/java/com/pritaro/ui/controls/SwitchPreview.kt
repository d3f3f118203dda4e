package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 开关组件预览 */
val switchPreviewContent: @Composable ColumnScope.() -> Unit = {
    SuiSwitch(checked = true)
    Spacer(Modifier.height(4.dp))
    SuiSwitch(checked = false)
}
