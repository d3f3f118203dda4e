/*
 * Declares one refresh call with no arguments and no result.
 */
package unnamed

interface Refreshable {

    fun refresh()
}
