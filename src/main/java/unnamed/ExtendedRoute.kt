/*
 * Interface that adds no members of its own to ExtendedSource.
 */
package unnamed

interface ExtendedRoute : ExtendedSource
