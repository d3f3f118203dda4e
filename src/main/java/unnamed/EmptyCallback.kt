/*
 * A class with no members of its own that implements ArrowFlow<Any>.
 */
package unnamed

class EmptyCallback : ArrowFlow<Any>
