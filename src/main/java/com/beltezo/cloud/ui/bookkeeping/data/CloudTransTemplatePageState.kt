package com.beltezo.cloud.ui.bookkeeping.data

/**
 * 模板页面状态
 */
enum class CloudTransTemplatePageState {
    /**
     * 普通
     */
    NORMAL,

    /**
     * 多选
     */
    MULTI_SELECT,
}
