/*
 * Each account gets its own MMKV-backed settings store, kept as one cached instance per account
 * name. getCurrent picks the logged-in account, or "guest_account" when there is none. Each
 * property is bound to a numbered delegate from MmkvPrefs and reads and writes this account's
 * store.
 */
package com.beltezo.data.kv

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import unnamed.AccountManager
import unnamed.MmkvPrefs

/**
 * 按账套的数据表
 */
class AccountKv private constructor(
    val account: String
) : MmkvPrefs() {

    /**
     * The store is opened on first use, with the account name as its MMKV ID, so every account
     * gets separate storage.
     */
    override val store: MMKV by lazy {
        MMKV.mmkvWithID(account)
    }

    var suiMemberInfoStr: String by stringPref(1)
    var suiVipStatus: Int by intPref(2)
    var recentSyncTime: Long by longPref(3)
    var redPacketChallengePlanFinishTime: Long by longPref(4)
    var loanState: Int by intPref(5)

    /**
     * 当前云账本id
     */
    var curCloudBook: String by stringPref(6)

    /**
     * 按照账户排序的数据表
     */
    var accountBookSortAll: String by stringPref(7)

    /**
     * 按照创建排序的数据表
     */
    var accountBookSortCreate: String by stringPref(8)

    /**
     * 按照加入排序的数据表
     */
    var accountBookSortJoin: String by stringPref(9)

    /**
     * 按照订阅排序的数据表
     */
    var accountBookSortSubscribe: String by stringPref(10)

    /**
     * 账套一起签到时间戳
     */
    var accountLastUpdateSignInTime: Long by longPref(11)

    /**
     * 模板提醒 开关
     */
    var templateRemindSwitchState: Int by intPref(12)

    /**
     * 预算提醒 开关
     */
    var budgetRemindSwitchState: Int by intPref(13)

    companion object {
        // Cache keyed by account name, so repeated lookups return the same object.
        private val instances = mutableMapOf<String, AccountKv>()

        @JvmStatic
        fun getOrCreate(account: String): AccountKv {
            // Checks the map again inside the lock before building, so an instance that another
            // caller has just added is reused rather than replaced.
            return instances[account] ?: synchronized(instances) {
                instances[account] ?: AccountKv(account).also { instances[account] = it }
            }
        }

        fun getCurrent(): AccountKv {
            // A null or empty account name, such as "", falls back to "guest_account".
            val account = if (!TextUtils.isEmpty(AccountManager.getAccountName())) AccountManager.getAccountName() else "guest_account"
            return getOrCreate(account!!)
        }
    }
}
