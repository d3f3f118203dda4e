/*
 * Open subclass of TextBufferUtils that adds no members of its own.
 */
package unnamed

open class DefaultBaseItem : TextBufferUtils()
