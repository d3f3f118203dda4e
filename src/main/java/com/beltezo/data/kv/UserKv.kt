/*
 * Keeps per-user settings in an MMKV file whose ID is the username plus ".data", with one UserKv
 * per username handed out by getOrCreate. Properties come from MmkvPrefs helpers given a number
 * and are backed by that lazily opened file.
 */
package com.beltezo.data.kv

import com.tencent.mmkv.MMKV
import unnamed.MmkvPrefs

class UserKv private constructor(username: String) : MmkvPrefs(null) {
    companion object Factory {
        private val instances = mutableMapOf<String, UserKv>()
        fun getOrCreate(username: String): UserKv {
            // A repeated username returns the cached object, so every caller asking for "u1"
            // shares one instance and the "u1.data" file.
            return instances[username] ?: UserKv(username).also { instances[username] = it }
        }
    }

    /**
     * No mode is passed, so MMKV opens this file in its default single-process mode.
     */
    private val data: MMKV by lazy { MMKV.mmkvWithID("${username}.data") }

    override val store: MMKV
        get() = data


    /** 账套id */
    var curStoreId by stringPref(1)

    /** 缓存的帐套列表 */
    var cachedBookList by stringPref(2)

    var timeInterval by intPref(3)

    var maxTimeLimit by intPref(4)

    /** 导出起始时间 */
    var startExportTime by longPref(5)

}
