/*
 * Stores ETag strings in MMKV, with one store per account-book group, keyed by request path plus
 * query. The companion keeps one instance for each resolved id. That id is the given group, or
 * else the current group from AccountBookManager, or else a fixed fallback, always with "_etag"
 * appended. getETag and putETag build their keys the same way, so a tag written for a path and
 * query pair is read back with that same pair.
 */
package com.beltezo.data.kv

import com.tencent.mmkv.MMKV

import unnamed.AccountBookManager
import unnamed.MmkvPrefs
import unnamed.orDefault

/**
 * comment:帐簿ETag存储类
 */
class AccountBookETagKv private constructor(group: String) : MmkvPrefs() {

    /**
     * The constructor receives the already-resolved id, and MMKV opens that store only on first
     * access.
     */
    private val data: MMKV by lazy { MMKV.mmkvWithID(group) }

    override val mmkv: MMKV
        get() = data

    fun getString(key: String): String = data.getString(key, "").orDefault("none")

    fun setString(key: String, value: String) {
        data.encode(key, value)
    }

    fun getETag(pathUrl: String, query: String): String {
        // For example, path "/books" with query "page=1" gives the key "/books?page=1", and an
        // empty query gives plain "/books".
        val key = pathUrl + if (query.isEmpty()) {
            ""
        } else {
            "?$query"
        }
        // A missing key yields "none" instead of null.
        return data.decodeString(key,"none").orDefault("none")
    }

    fun putETag(pathUrl: String, query: String, eTag: String) {
        val key = pathUrl + if (query.isEmpty()) {
            ""
        } else {
            "?$query"
        }
        data.encode(key, eTag)
    }

    companion object {
        private val instances = mutableMapOf<String, AccountBookETagKv>()

        fun getDefault(): AccountBookETagKv {
            // The empty group means the current group is looked up on each call, so the returned
            // instance follows group switches.
            return getForGroup("")
        }

        fun getInstance(group: String): AccountBookETagKv = getForGroup(group)

        fun getForGroup(group: String): AccountBookETagKv {
            // For example, group "" with current group "g1" gives "g1_etag", and when both are
            // empty it gives "group_empty_etag".
            val id = group.ifEmpty { AccountBookManager.getCurrentGroup() }.ifEmpty { "group_empty" } + "_etag"
            var ins = instances[id]
            if (ins == null) {
                // The lookup is repeated inside the lock so that two threads that both missed the
                // first check do not each create an instance for the same id.
                synchronized(instances) {
                    ins = instances[id]
                    if (ins == null) {
                        ins = AccountBookETagKv(id)
                        instances[id] = ins!!
                    }
                }
            }
            return ins!!
        }
    }
}
