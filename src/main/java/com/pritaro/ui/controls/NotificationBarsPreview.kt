package com.pritaro.ui.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** 消息栏组件预览 */
val notificationBarsPreviewContent: @Composable ColumnScope.() -> Unit = {
    NotificationBarStyle1(content = "消息栏样式一", onClick = {})
    NotificationBarStyle2(content = "消息栏样式二", onClick = {})
    NotificationBarStyle3(content = "消息栏样式三", onClick = {}, onClose = {})
    NotificationBarStyle4(
        content = "消息栏样式四",
        subContent = "子内容",
        onClick = {},
        onClose = {},
    )
}
