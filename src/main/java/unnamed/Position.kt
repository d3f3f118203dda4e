/*
 * Pairs a module index with a card index as an immutable value.
 */
package unnamed

data class Position(
    val modulePosition: Int,
    val cardPosition: Int
)
