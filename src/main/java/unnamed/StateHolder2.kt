/*
 * Wraps one ActiveContextHolder, exposed to Java as a plain public field.
 */
package unnamed

internal class StateHolder2(@JvmField val state: ActiveContextHolder)
