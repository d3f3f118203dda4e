package unnamed

/**
 * 导出提示状态
 */
data class ExportTipState(val tipState: String = "export_before", val immediatelyFinish: Boolean = false)
