/*
 * Stateless singleton ObjectHandler whose body adds nothing to what it inherits.
 */
package unnamed

internal object EmptyHandler : ObjectHandler {
}
