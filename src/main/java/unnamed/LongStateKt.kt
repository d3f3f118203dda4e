package unnamed

import androidx.compose.runtime.LongState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

/**
 * 获取 LongState 的装箱 Long 值。
 *
 * @return LongState 的装箱 Long 值。
 */
@get:AutoboxingStateValueProperty(preferredPropertyName = "longValue")
val LongState.boxedLongValue: Long
    get() = longValue

/**
 * 获取 LongState 的装箱值。
 *
 * @return LongState 的装箱值。
 */
val LongState.boxedValue: Any
    get() = value

/** 获取 LongState 的原始 Long 值。
 *
 * @return LongState 的原始 Long 值。
 */
val LongState.primitiveLongValue: Long
    get() = boxedLongValue
