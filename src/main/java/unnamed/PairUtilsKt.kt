/*
 * A package-local infix to that builds a Pair and takes precedence over kotlin.to here.
 */
package unnamed

internal infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
