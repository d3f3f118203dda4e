/*
 * Single-method callback interface; implementers receive the new index as an Int.
 */
package unnamed

interface IndexCallback {
        fun onIndexChanged(index: Int)
    }
