package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType

/**
 * UI state data class for across book search screen.
 */
data class AcrossBookSearchUiState(
    val type: AcrossBookSearchUiType = AcrossBookSearchUiType.UI_TYPE_NONE,
    val emptyData: AcrossBookSearchEmpty = AcrossBookSearchEmpty(AcrossBookSearchUiType.UI_TYPE_NONE, "", emptyList()),
    val searchData: List<BaseNode> = mutableListOf(),

    /**
     * Whether there is more data to load (for pagination)
     */
    val hasMore:Boolean = true
)
