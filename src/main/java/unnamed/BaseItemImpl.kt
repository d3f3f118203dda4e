/*
 * A concrete subclass of MathKt2 that adds no members of its own.
 */
package unnamed

class BaseItemImpl : MathKt2()
