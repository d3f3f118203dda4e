package com.beltezo.cloud.ui.basicdata.manager

/**
 * Page modes; multi-select on search results is its own state, apart from MULTI_OPERATE.
 */
enum class PageState {
    /** 普通状态 */
    NORMAL,

    /** 搜索状态 */
    SEARCH,

    /** 多选操作状态 */
    MULTI_OPERATE,

    /** 搜索结果的多选操作状态 */
    SEARCH_MULTI_OPERATE
}
