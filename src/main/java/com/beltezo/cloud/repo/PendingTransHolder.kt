/*
 * Holds at most one unsaved transaction, wrapped as a cache entry. setPending replaces any earlier
 * one and clearPending empties the slot; nothing here synchronizes access.
 */
package com.beltezo.cloud.repo

import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.repo.CachedTransRepository.CachedTransBody

/**
 * 待写流水的暂存器
 */
object PendingTransHolder {

    private var pendingBody: CachedTransBody? = null

    val pending: CachedTransBody?
        get() = pendingBody

    fun setPending(transaction: Transaction, actionToken: String) {
        // Built like the repository's entry: saveTime comes from createdTime and status starts at
        // 1.
        pendingBody = CachedTransBody(
            saveTime = transaction.createdTime,
            status = 1,
            transaction = transaction,
            actionToken = actionToken
        )
    }

    fun hasPending(): Boolean {
        return pendingBody != null
    }

    fun clearPending() {
        pendingBody = null
    }
}
