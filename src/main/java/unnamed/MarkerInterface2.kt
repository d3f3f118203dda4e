/*
 * Declares no members of its own; its implementers are also MarkerInterface types.
 */
package unnamed

interface MarkerInterface2 : MarkerInterface
