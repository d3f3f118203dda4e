/*
 * Null-tolerant emptiness and index checks: a null receiver counts as empty, and each Not variant
 * is the negation of its counterpart.
 */
@file:JvmName("CollectionUtilsKt")

package unnamed

fun <T> Collection<T>?.isEmptyCollection(): kotlin.Boolean {
    return this===null||isEmpty()
}

fun <T> Collection<T>?.isNotEmptyCollection(): kotlin.Boolean {
    return !isEmptyCollection()
}

fun <K: Any, V: Any> Map<K, V>?.isEmptyMap(): kotlin.Boolean {
    return this===null||isEmpty()
}

fun <K: Any, V: Any> Map<K, V>?.isNotEmptyMap(): kotlin.Boolean {
    return !isEmptyMap()
}

/**
 * False for null or empty receivers; for size 3 it accepts 0 to 2 and rejects -1 and 3. The !!
 * runs only after the null check has passed.
 */
fun <T> Collection<T>?.isValidIndex(index: kotlin.Int): kotlin.Boolean {
    return isNotEmptyCollection()&&index>=0&&index<this!!.size
}
