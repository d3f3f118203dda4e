/*
 * A generic KeySource with an empty body; T appears in no member.
 */
package unnamed

class TypedKeyFactory<T> : KeySource {}
