package unnamed

/**
 * Adds no members; Mapper<T, V> applies unchanged.
 */
interface PairMapper<T, V> : Mapper<T, V>
