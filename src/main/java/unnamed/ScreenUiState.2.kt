package unnamed

import com.beltezo.cloud.ui.basicdata.manager.PageState

/**
 * Every field is a var, so this state can change in place.
 */
data class ScreenUiState(
    var pageState: PageState,
    var isDataReady: Boolean,
    var isDataEmptyMode: Boolean,
    var displayUiList: List<DisplayUiItem>,
    var isHidden: Boolean,
    var isHiddenLoading: Boolean
)
