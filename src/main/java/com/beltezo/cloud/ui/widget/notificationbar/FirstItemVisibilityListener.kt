package com.beltezo.cloud.ui.widget.notificationbar

/**
 * 第一项内容的可见性监听器
 */
internal val FirstItemVisibilityListener = { visibility: Boolean ->
}
