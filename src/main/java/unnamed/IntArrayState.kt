/*
 * Mutable holder for a nullable IntArray, null until values is assigned.
 */
package unnamed

class IntArrayState {
    var values: IntArray? = null
}
