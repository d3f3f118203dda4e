/*
 * A generic, per-instance form of the same access-ordered map, which evicts the eldest entry when
 * the size reaches capacity.
 */
package com.beltezo.vendor.http

import java.util.LinkedHashMap

class BaseUrlLRU2<T: Any?>: LinkedHashMap<String, T?>(16, 0.75f, true) {

    var capacity = 20

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, T?>?): Boolean {
        return size >= capacity
    }
}
