/*
 * Names a Mapper from T to V as its own type without adding members.
 */
package unnamed

interface PairMapper<T : Any, V : Any> : Mapper<T, V>
