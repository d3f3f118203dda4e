/*
 * Holds the state of a category tag screen: page status, summary measures, a non-member amount and
 * the tag items.
 */
package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.ui.basicdata.categorytag.CategoryTagItem
import com.beltezo.cloud.ui.widget.galre.GlareProjectScaffoldPageState

/**
 * items is a SnapshotStateList, so copy() shares the same list, and in-place edits are observed by
 * Compose.
 */
data class CloudCategoryTagDataUIState(
    val status: GlareProjectScaffoldPageState = GlareProjectScaffoldPageState.None,
    val summaries: List<MeasureData> = emptyList(),
    val nonMemberAmount: Int = 0,
    val items: SnapshotStateList<CategoryTagItem> = mutableStateListOf(),
)
