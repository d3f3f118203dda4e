/*
 * Maps a LazyListItemInfo to nothing: resolve ignores its argument and returns null.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListItemInfo

object LazyItemResolver {
    @JvmStatic
    fun resolve(item: LazyListItemInfo): Any? {
        return null
    }
}
