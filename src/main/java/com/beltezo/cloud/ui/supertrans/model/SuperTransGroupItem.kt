package com.beltezo.cloud.ui.supertrans.model

/**
 * One group of the cloud super-trans list (a day, a category, an account...) with the
 * transactions loaded so far and the state of its paging.
 */
data class SuperTransGroupItem(
    val id: String = "",
    val name: String = "",
    val items: List<SuperTransItem> = emptyList(),
    val isExpanded: Boolean = false,
    val dataState: DataState = DataState.NONE
) {
    fun groupKey(): String = id

    enum class DataState {
        NONE,
        LOADING,
        HAS_MORE,
        NO_MORE,
        LOAD_FAIL
    }
}
