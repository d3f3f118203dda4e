package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** 消息栏组件预览 */
val notificationBarsPreviewContent: @Composable ColumnScope.() -> Unit = {
    notificationBarStyle1("消息栏样式一", {})
    notificationBarStyle2("消息栏样式二", {})
    notificationBarStyle3("消息栏样式三", {}, leftIcon = {})
    notificationBarStyle4(
        "消息栏样式四",
        "子内容",
        leftIcon = {},
        rightIcon = {},
    )
}
