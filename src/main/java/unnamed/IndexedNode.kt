package unnamed

/**
 * A node an indexed item points at, typed by T; it declares no members.
 */
interface IndexedNode<T>
