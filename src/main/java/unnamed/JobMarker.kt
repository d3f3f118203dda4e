/*
 * Abstract generic Marker base that declares no members of its own.
 */
package unnamed

abstract class JobMarker<T> : Marker
