/*
 * Wraps a name as a marker, and toString renders "x" as "<x>".
 */
package unnamed

class Symbol(
    val symbol: String,
) {
    override fun toString(): String = "<$symbol>"
}
