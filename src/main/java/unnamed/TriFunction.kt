/*
 * Functional interface taking three arguments, also a GenericMarker of its result type.
 */
package unnamed

fun interface TriFunction<P1, P2, P3, R> : GenericMarker<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
