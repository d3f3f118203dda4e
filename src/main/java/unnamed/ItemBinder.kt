/*
 * Single-method callback receiving a ConcurrentSegment of any element type and a position.
 */
package unnamed

fun interface ItemBinder {
    fun onBindItem(data: ConcurrentSegment<*>, position: Int)
}
