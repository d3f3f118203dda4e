/*
 * Picks a fallback current account book when none is set. It gathers candidates from three
 * sources, ranks them by the last-use time in each book's AccountBookKv entry (keyed by group),
 * and switches the manager to the most recent one.
 */
package com.beltezo.helper

import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.model.AccountBookVo
import unnamed.AccountBookService
import unnamed.AccountBookManager

object AccBookHelper {
    /**
     * 当前账本为空时，从已有账本中选出 lastUseTime 最大的一本并切换过去
     */
    @JvmStatic
    fun ensureCurrentAccountBook(): AccountBookVo? {
        var current = AccountBookManager.getInstance().getCurrentBook()
        if (current == null) {
            // Books appearing in more than one source are not merged. A repeat has the same group,
            // so it gets the same time and ranks together with its copy.
            val books =
                ArrayList<AccountBookVo>().apply {
                    addAll(StoreManager.getAccountBookVos())
                    AccountBookService.getAccountBookList()?.let { addAll(it) }
                    AccountBookService.getExtraAccountBookList()?.let { addAll(it) }
                }
            current =
                books
                    .asSequence()
                    .filter { AccountBookKv.getOrCreate(it.group).lastUseTime != 0L }
                    .sortedWith(
                        Comparator { o1, o2 ->
                            compareValues(AccountBookKv.getOrCreate(o2.group).lastUseTime, AccountBookKv.getOrCreate(o1.group).lastUseTime)
                        },
                    ).firstOrNull()
            current?.let { AccountBookManager.getInstance().switchSuite(it, false) }
        }
        return current
    }
}
