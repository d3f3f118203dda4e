package unnamed

/**
 * R is covariant, so a String-returning instance fits where an Any result is expected.
 */
interface BiFunction2<P1, P2, out R> : GenericMarker<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(p1: P1, p2: P2): R
}
