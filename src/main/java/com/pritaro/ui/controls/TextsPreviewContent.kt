package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** 文本样式预览: each style once, labelled with its name */
val textsPreviewContent: @Composable ColumnScope.() -> Unit = {
    LargeTitle("LargeTitle")
    Title1("Title1")
    Title2("Title2")
    Body("Body")
    Caption1("Caption1")
    Caption2("Caption2")
}
