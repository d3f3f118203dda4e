/*
 * Caches HTTP ETag strings per account, each account in its own MMKV instance. getETag and setETag
 * build the same key from the path and query, and the companion hands out one cached instance per
 * account name.
 */
package com.beltezo.data.kv

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import unnamed.AccountManager
import unnamed.MmkvPrefs
import unnamed.orDefault

/**
 * 账户级 ETag 缓存：每个账户一个独立 MMKV 实例，MMKV ID 为 [account]。
 */
class AccountETagKv private constructor(
    account: String
) : MmkvPrefs(null) {

    private val data: MMKV by lazy { MMKV.mmkvWithID(account) }

    override val store: MMKV
        get() = data

    /**
     * Example: "/books" with query "a=1" gives the key "/books?a=1", and an empty query gives just
     * "/books"; a missing entry yields "none".
     */
    fun getETag(pathUrl: String, query: String): String =
        store.decodeString("$pathUrl${if (query.isEmpty()) "" else "?$query"}", "none")
            .orDefault("none")

    fun setETag(pathUrl: String, query: String, eTag: String) {
        store.encode("$pathUrl${if (query.isEmpty()) "" else "?$query"}", eTag)
    }

    companion object {
        private val instances = mutableMapOf<String, AccountETagKv>()

        fun getDefault(): AccountETagKv {
            // An account "x" maps to the ID "x_etag", and no account name maps to
            // "guest_account_etag"; getInstance("x") uses the bare "x", so it is a different
            // store.
            val name = if (!TextUtils.isEmpty(AccountManager.getAccountName()))
                AccountManager.getAccountName() else "guest_account"
            return getOrCreate("${name}_etag")
        }

        fun getInstance(account: String): AccountETagKv = getOrCreate(account)

        fun getOrCreate(account: String): AccountETagKv =
            instances[account] ?: synchronized(instances) {
                instances[account] ?: AccountETagKv(account).also { instances[account] = it }
            }
    }
}
