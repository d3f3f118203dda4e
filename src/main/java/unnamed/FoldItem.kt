/*
 * Immutable pair of a name and whether it is folded.
 */
package unnamed

data class FoldItem(val name: String, val isFold: Boolean)
