/*
 * Marks an ExtendedSource subtype and declares no members of its own.
 */
package unnamed

public interface ExtendedMarker : ExtendedSource
