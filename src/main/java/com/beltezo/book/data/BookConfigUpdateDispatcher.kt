/*
 * Turns changed config keys into refresh actions on a ConcurrentExecutor pool thread, so dispatch
 * returns immediately. The task refreshes the book's theme, posts navigation or card-list change
 * events in the config's group, and logs any exception.
 */
package com.beltezo.book.data

import com.zenlanix.tlog.TLog
import unnamed.WidgetManager as Provider
import com.beltezo.biz.manager.AccountBookManager
import com.ixterio.event.NotificationCenter
import com.ixterio.worker.executor.ConcurrentExecutor

object BookConfigUpdateDispatcher {

    /**
     * 在后台识别变化的 key 并通知对应的模块
     */
    fun dispatch(config: SyncedBookConfig, updatedKeys: HashSet<String>) {
        // updatedKeys is read later on the pool thread, so the caller should not mutate it after
        // this call.
        ConcurrentExecutor.pool.execute {
            try {
                // 账本主题配色
                if (updatedKeys.contains("accountBookTheme")) {
                    // If no book matches the group, the theme refresh is skipped.
                    val book = AccountBookManager.findByGroup(config.group)
                    if (book != null) {
                        Provider.getBookProvider().refreshTheme(book)
                    }
                }

                // 导航区变化
                if (updatedKeys.contains("xBookMainTopNav")
                    || updatedKeys.contains("xBookMainBottomNav")) {
                    NotificationCenter.post(config.group, "x_book_nav_change")
                }

                if (updatedKeys.contains("xBookMainCardList")) {
                    NotificationCenter.post(config.group, "x_book_main_card_change")
                }
            } catch (e: Exception) {
                TLog.error("", "book", "BookConfigUpdateDispatcher", e)
            }
        }
    }
}
