/*
 * An abstract Flow of nullable values; subclasses must implement collect.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

abstract class EmptyListener : Flow<Any?>
