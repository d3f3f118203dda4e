/*
 * Generic class implementing TypeMarker<Any, Any>; its own T does not appear there.
 */
package unnamed

class TypedMarker2<T> : TypeMarker<Any, Any>
