/*
 * Implements TypeMarker with Any twice; the parameter T never reaches the supertype.
 */
package unnamed

class GenericTypeMarker<T> : TypeMarker<Any, Any>
