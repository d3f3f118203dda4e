/*
 * Callback through which an implementer receives a timestamp, index, count, range and mode.
 */
package unnamed

/**
 * 回调接口
 *
 */
interface PlaybackCallback {
    fun setTimestamp(timestamp: Long)
    fun setIndex(index: Int)
    fun setCount(count: Int)
    fun setRange(start: Int, end: Int)
    fun setMode(mode: Int)
}
