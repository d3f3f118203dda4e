package unnamed

import androidx.compose.runtime.Stable

/**
 * 可变的 Long 起止区间
 * @property start Long
 * @property end Long
 */
@Stable
open class LongRange2(var start: Long, var end: Long)
