/*
 * Filters untyped iterables into typed lists using a runtime Class, and reverses a mutable list in
 * place.
 */
package unnamed

import java.util.Collections

fun <R> Iterable<*>.filterIsInstance(klass: java.lang.Class<R>): List<R> {
    return filterIsInstanceTo(ArrayList(), klass)
}

fun <C : MutableCollection<in R>, R> Iterable<*>.filterIsInstanceTo(destination: C, klass: java.lang.Class<R>): C {
    // Class.isInstance is false for null, so null elements are never added.
    for (element in this) if (klass.isInstance(element)) {
        @Suppress("UNCHECKED_CAST")
        destination.add(element as R)
    }
    return destination
}

fun <T> MutableList<T>.reverseList() {
    Collections.reverse(this)
}
