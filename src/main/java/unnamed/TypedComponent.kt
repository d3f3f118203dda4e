package unnamed

/**
 * Marker type of typed components, typed by T; it declares no members.
 */
interface TypedComponent<T>
