/*
 * Grows a value that holds one element or an ArrayList of them, one append at a time.
 */
package unnamed

import java.util.ArrayList

object AppendableList {
    @JvmStatic
    fun <E> wrap(holder: Any? = null): Any? = holder

    @JvmStatic
    fun append(list: Any?, element: Any?): Any? {
        // Null yields the bare element; an existing ArrayList is mutated in place.
        return when {
            list == null -> wrap<Any?>(element)
            list is ArrayList<*> -> {
                (list as ArrayList<Any?>).add(element)
                wrap<Any?>(list)
            }
            else -> {
                val result = ArrayList<Any?>(4)
                result.add(list)
                result.add(element)
                wrap<Any?>(result)
            }
        }
    }
}
