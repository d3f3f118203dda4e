package com.beltezo.cloud.ui.bookkeeping

/**
 *描述：记一笔跳转类型
 */
enum class BookKeepingType {
    /**
     * Only Edit and Copy take the trade type from the passed transaction.
     */
    Add,    // 新增交易
    Edit,   // 编辑交易
    Copy    // 复制交易
}
