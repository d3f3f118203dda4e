/*
 * Declares no members; the type parameter T is not used in its body.
 */
package unnamed

class GenericPlaceholder<T> : lj3
