/*
 * Converts a map's entries into a list of pairs, or exposes them as a lazy sequence.
 */
package unnamed

fun <K, V> Map<out K, V>.toPairList(): List<Pair<K, V>> {
    if (size == 0) return emptyList()
    val iterator = entries.iterator()
    if (!iterator.hasNext()) return emptyList()
    val first = iterator.next()
    // A single entry yields a one-element list without allocating an ArrayList.
    if (!iterator.hasNext()) return listOf(Pair(first.key, first.value))
    val result = ArrayList<Pair<K, V>>(size)
    result.add(Pair(first.key, first.value))
    do {
        val entry = iterator.next()
        result.add(Pair(entry.key, entry.value))
    } while (iterator.hasNext())
    return result
}

fun <K, V> Map<out K, V>.entrySequence(): Sequence<Map.Entry<K, V>> = entries.asSequence()
