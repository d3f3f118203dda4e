@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.collections.builders.ListBuilder

/**
 * Uses the stdlib's internal ListBuilder, reachable only through the file-level suppressions.
 */
fun <E> createListBuilder(): MutableList<E> = ListBuilder()

fun <E> createListBuilder(capacity: Int): MutableList<E> = ListBuilder(capacity)

/**
 * Throws ClassCastException unless builder came from createListBuilder.
 */
fun <E> build(builder: List<E>): List<E> = (builder as ListBuilder<E>).build()

fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)

// Reuses the array when it already is an Object[] passed as varargs, otherwise copies it into an Object[]
fun <T> Array<out T>.copyToTypedArray(isVarargs: Boolean): Array<out Any?> {
    if (isVarargs && this.javaClass == Array<Any?>::class.java) {
        return this
    } else {
        return java.util.Arrays.copyOf(this, this.size, Array<Any?>::class.java)
    }
}
