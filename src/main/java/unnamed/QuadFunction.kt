/*
 * Function type with four parameters that callers can invoke with call syntax through the
 * operator.
 */
package unnamed

interface QuadFunction<P1, P2, P3, P4, out R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
