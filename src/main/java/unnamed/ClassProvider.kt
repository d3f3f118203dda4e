/*
 * Identifiable that also exposes the Class object it targets.
 */
package unnamed

interface ClassProvider : Identifiable {
    val targetClass: Class<*>
}
