package com.ixterio.library.advance.bottombar

import com.ixterio.compose.R

/**
 * 底部拓展条UiModel
 * @property text 文案
 * @property gotoUrl 跳转链接
 * @property clickUrls 点击链接
 * @property itemClick 点击回调
 */
data class FeatureBottomNoticeBarModel(
    val text: String = "",
    val gotoUrl: String = "",
    val clickUrls: List<String> = emptyList(),
    var rightArrow: Int = R.drawable.icon_right_arrow,
    var itemClick: () -> Unit = {}
)
