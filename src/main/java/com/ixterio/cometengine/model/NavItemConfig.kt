package com.ixterio.cometengine.model

/**
 * 导航栏子配置（标题、图标、跳转）
 */
data class NavItemConfig(
    val key: String,
    val title: String,         // 显示名称
    val iconUrl: String,    // 图标 URL
    val navigate: String       // 路由
)
