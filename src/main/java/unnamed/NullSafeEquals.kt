/*
 * Treats two nulls as equal and a null against a non-null as unequal.
 */
package unnamed

object NullSafeEquals {
    @JvmStatic
    fun equalsOrBothNull(a: Any?, b: Any?): Boolean {
        return if (a != null) {
            a == b
        } else {
            b == null
        }
    }
}
