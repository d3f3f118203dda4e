/*
 * States that the across-book search screen, and each book's transaction list, can show. Per book,
 * the repository assigns UI_TYPE_TRANS_LOADING or UI_TYPE_NONE.
 */
package com.beltezo.biz.home.search.across.model

enum class AcrossBookSearchUiType {
    UI_TYPE_NONE, // 正常
    UI_TYPE_EMPTY_RESULT,
    UI_TYPE_EMPTY_SEARCH_KEY, // 搜索关键词为空
    UI_TYPE_ERROR,
    UI_TYPE_FIRST_SCREEN, // 首屏
    UI_TYPE_LOADING, // 搜索中
    UI_TYPE_UPDATE_BOOK,
    UI_TYPE_UPDATE_TRANS, // 加载交易
    UI_TYPE_TRANS_LOADING, // 加载交易中
    UI_TYPE_TRANS_COMPLETE, // 加载交易成功
    UI_TYPE_TRANS_END,
    UI_TYPE_TRANS_LOADING_FAIL,
}
