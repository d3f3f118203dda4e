/*
 * Receives int, long and index-change values through three separate callbacks.
 */
package unnamed

interface NumericListener {
    fun onIntValue(intValue: Int)
    fun onLongValue(longValue: Long)
    fun onIndexChanged(indexValue: Int)
}
