/*
 * Exposes an ActiveContext together with a flag for whether it is active.
 */
package unnamed

interface ActiveContextHolder {
    val context: ActiveContext
    val isActive: Boolean
}
