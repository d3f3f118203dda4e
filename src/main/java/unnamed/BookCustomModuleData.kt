/*
 * Holds a titled, shown-by-default module whose items live in a Compose snapshot list, so adding
 * or removing items triggers recomposition.
 */
package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.beltezo.cloud.ui.bookcustom.BookCustomItem

data class BookCustomModuleData(
    val isShow: Boolean = true,
    val title: String,
    val items: SnapshotStateList<BookCustomItem> = mutableStateListOf()
)
