package unnamed

/**
 * Whether the settings page offers the service hot line cell: the finance module serves the hot
 * line (FinanceProvider.callHotLine), so the cell is offered only when that module is registered.
 */
object HotLineChecker {
    @JvmStatic
    fun isAvailable(): Boolean = runCatching { WidgetManager.hotLine() }.getOrNull() != null
}
