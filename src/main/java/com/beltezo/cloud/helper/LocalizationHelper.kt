/*
 * Decides whether the enabled flag is set in the key-value store that applies to a book, resolving
 * any book other than the current one to its group's store.
 */
package com.beltezo.cloud.helper

import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import unnamed.CloudBookHelper

object LocalizationHelper {
    /**
     * bookId 为空或为当前账本时读取当前账本的配置，否则按 bookId 所在分组读取配置
     */
    fun isBookGroupEnabled(bookId: String? = null): Boolean {
        val prefs = if (bookId.isNullOrEmpty() || bookId == CloudBookHelper.getCurrentBookId()) {
            AccountBookKv.current()
        } else { // 根据bookId找到group
            val group: String =
                StoreManager.getAccountBookVos().find { vo -> vo.bookId == bookId }?.group ?: "group_empty"
            AccountBookKv.ofGroup(group)
        }
        return prefs.isEnabled()
    }
}
