/*
 * Declares a generic type that implements TypeMarker with Any as both of its type arguments.
 */
package unnamed

class GenericMarker<T> : TypeMarker<Any, Any>
