/*
 * Wraps the standard library's internal SetBuilder, reached by suppressing visibility errors. Also
 * gives a singleton set and a TreeSet builder. build casts its argument, so it accepts only sets
 * made by createSetBuilder or createSetBuilderWithCapacity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.Collections
import java.util.TreeSet
import kotlin.collections.builders.SetBuilder

/**
 * 将 [createSetBuilder] 创建的构建器转换为只读集合。
 */
fun <E> build(builder: MutableSet<E>): Set<E> {
    return (builder as SetBuilder<E>).build()
}

fun <E> createSetBuilder(): MutableSet<E> = SetBuilder()

fun <E> createSetBuilderWithCapacity(capacity: Int): MutableSet<E> = SetBuilder(capacity)

/**
 * 返回一个单元素集，其中指定值为指定值，且不可修改。
 */
fun <T> setOf(element: T): Set<T> = Collections.singleton(element)

/**
 * 返回包含所有参数的 [TreeSet]。
 */
fun <T> treeSetOf(vararg elements: T): TreeSet<T> = elements.toCollection(TreeSet<T>())
