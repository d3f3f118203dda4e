package com.beltezo.cloud.ui.share

import androidx.compose.runtime.Composable

/**
 * 调用 CloudCommonShareActivity 中设置的 Compose 内容
 */
internal val cloudCommonShareActivityContent: @Composable () -> Unit = {
    CloudCommonShareActivity.shareContentSlot?.invoke()
}
