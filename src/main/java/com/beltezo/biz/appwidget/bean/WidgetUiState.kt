package com.beltezo.biz.appwidget.bean

/**
 * 小组件UI状态
 */
enum class WidgetUiState {
    /**
     * 预览
     */
    Preview,

    /**
     * 普通状态
     */
    Normal,

    /**
     * 重置
     */
    Reset
}
