package com.beltezo.book.xbook

/**
 * Stand-in: one group of a module's data entries (entry key -> display label), filled by the
 * group objects in their init blocks.
 */
abstract class BaseEntryGroup {
    val entryGroupMap: MutableMap<String, String> = LinkedHashMap()
}
