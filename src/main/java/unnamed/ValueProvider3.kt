/*
 * Declares a single get method that returns a value of any type, possibly null.
 */
package unnamed

interface ValueProvider3 {
    fun get(): Any?
}
