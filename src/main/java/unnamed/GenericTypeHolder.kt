/*
 * Generic class that implements TypeMarker with Any for both type arguments.
 */
package unnamed

class GenericTypeHolder<T> : TypeMarker<Any, Any>
