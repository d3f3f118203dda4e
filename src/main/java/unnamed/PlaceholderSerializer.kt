/*
 * Declares a TypedComponent over Any and adds no members of its own.
 */
package unnamed

class PlaceholderSerializer : TypedComponent<Any>
