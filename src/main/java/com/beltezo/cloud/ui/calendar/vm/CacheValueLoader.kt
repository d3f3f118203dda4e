/*
 * Reads the value stored under a fixed key from CalendarCache, deserialized through an Any
 * TypeToken.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.google.gson.reflect.TypeToken

class CacheValueLoader(private val key: String) : (CalendarCache) -> Any? {

    override fun invoke(t: CalendarCache): Any? {
        return t.cache.getByType(key, ResultTypeToken().type)
    }

    private class ResultTypeToken : TypeToken<Any>()

}
