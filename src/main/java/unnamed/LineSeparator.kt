/*
 * Exposes the JVM line.separator property, asserted non-null when the object is first used.
 */
package unnamed

object LineSeparator {
    val LINE_SEPARATOR = System.getProperty("line.separator")!!
}
