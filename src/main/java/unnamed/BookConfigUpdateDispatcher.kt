/*
 * Runs follow-up work for changed book-config keys on the IO executor. A theme change refreshes
 * the widget theme for the book found by config.group, and navigation or card-list changes post
 * events to that group. The caller returns before any of this runs.
 */
package unnamed

internal object BookConfigUpdateDispatcher {
    /**
     * 异步处理更新后的回调逻辑
     */
    fun dispatchAsync(config: BookConfig, updatedKeys: HashSet<String>) {
        FixedThreadExecutor.IO_EXECUTOR.execute { runDispatch(updatedKeys, config) }
    }

    private fun runDispatch(updatedKeys: HashSet<String>, config: BookConfig) {
        // An exception in any step is logged and swallowed, so it never reaches the caller. Steps
        // after the one that threw are skipped.
        try {
            // 1: 主题变更检查
            if (updatedKeys.contains("accountBookTheme")) {
                val vo = AccountBookService.findAccountBook(config.group)
                if (vo != null) {
                    WidgetManager.getInstance().refreshTheme(vo)
                }
            }
            // 2: 导航更新
            if (updatedKeys.contains("xBookMainTopNav") || updatedKeys.contains(
                    "xBookMainBottomNav"
                )
            ) {
                EventBus.postToGroup(config.group, "x_book_nav_change")
            }
            // 3: 卡片列表更新
            if (updatedKeys.contains("xBookMainCardList")) {
                EventBus.postToGroup(config.group, "x_book_main_card_change")
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "book", "BookConfigUpdateDispatcher", e)
        }
    }
}
