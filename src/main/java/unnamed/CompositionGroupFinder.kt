package unnamed

import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.runtime.tooling.CompositionGroup

/**
 * Every caller receives null and must handle the not-found result.
 */
object CompositionGroupFinder {
    // No lookup is done here; no group is ever found.
    fun findGroupByIdentity(
        data: CompositionData,
        identityToFind: Any
    ): CompositionGroup? = null
}
