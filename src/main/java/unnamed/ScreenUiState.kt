package unnamed

import com.beltezo.cloud.ui.basicdata.manager.PageState

/**
 * Every field but itemList is a var, so this state can change in place. itemList defaults to an
 * empty list, so a fresh state shows no items.
 */
data class ScreenUiState(
    var pageState: PageState,
    var showList: Boolean,
    var empty: Boolean,
    var items: List<TagManagerItemData>,
    var hasSelected: Boolean,
    var updating: Boolean,
    val itemList: List<ConflictBookItem> = emptyList<ConflictBookItem>()
)
