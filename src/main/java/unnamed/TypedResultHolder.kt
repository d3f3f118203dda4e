/*
 * Gives ResultHolder a type parameter and declares no members of its own.
 */
package unnamed

class TypedResultHolder<T> : ResultHolder
