/*
 * Writes a value into CalendarCache under the key given at construction.
 */
package com.beltezo.cloud.ui.calendar.vm

class CacheValueSaver(private val key: String) : (CalendarCache, Any?) -> Unit {
    override fun invoke(t1: CalendarCache, t2: Any?) {
        t1.put(key, t2)
    }
}
