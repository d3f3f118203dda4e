/*
 * Declares an empty interface with a covariant type parameter R.
 */
package unnamed

interface GenericMarker<out R>
