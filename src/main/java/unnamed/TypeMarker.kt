package unnamed

/**
 * 标记interface
 */
interface TypeMarker<T: Any, D: Any>
