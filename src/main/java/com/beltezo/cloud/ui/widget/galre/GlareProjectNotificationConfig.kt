package com.beltezo.cloud.ui.widget.galre

import androidx.compose.runtime.Stable

/**
 * Glare 项目提示栏配置
 */
@Stable
data class GlareProjectNotificationConfig(
    // 提示栏位置ID
    val positionID: String = "",

    val amount: Int = 0,

    // 补录失败提示
    val addTransFailMsg: String = "",

    // 提示栏的点击事件
    val onClick: () -> Unit = {}
)
