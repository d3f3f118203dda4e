/*
 * Single-method interface taking an Int, so a Kotlin lambda can be passed where it is expected.
 */
package unnamed

fun interface IntCallback {
    fun onValue(value: Int)
}
