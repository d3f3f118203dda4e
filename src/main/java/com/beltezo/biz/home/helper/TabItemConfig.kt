package com.beltezo.biz.home.helper

/**
 * 自定义 Tab 配置实体
 * - enable 开启状态
 * - url 链接地址
 * - iconNormal 未选图标地址
 * - iconSelected 选中图标地址
 * - label Tab名称
 */
data class TabItemConfig(
    val enable: Boolean,
    val url: String?,
    val iconNormal: String?,
    val iconSelected: String?,
    val label: String?
)
