package com.beltezo.cloud.ui.supertrans.filter

/**
 * Where the filter page is opened from: the transaction list, a board (kanban) template, the
 * search page, or the cross-book list.
 */
enum class SuperTransFilterScene {
    TRANS,
    KANBAN,
    SEARCH,
    XBOOK,
}
