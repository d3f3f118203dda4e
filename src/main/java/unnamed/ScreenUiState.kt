package unnamed

import com.beltezo.cloud.ui.basicdata.manager.PageState

/**
 * Every field but itemList is a var, so this state can change in place. itemList defaults to an
 * empty list, so a fresh state shows no items.
 */
data class ScreenUiState(
    var pageState: PageState,
    var isDataReady: Boolean,
    var isDataEmptyMode: Boolean,
    var displayUiList: List<DisplayUiItem>,
    var isHidden: Boolean,
    var isHiddenLoading: Boolean,
    val itemList: List<ConflictBookItem> = emptyList<ConflictBookItem>()
)
