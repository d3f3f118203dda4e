/*
 * A single no-argument refresh callback for implementers to provide.
 */
package unnamed

interface SimpleCallback {

    fun onRefresh()
}
