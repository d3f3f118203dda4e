/*
 * Maps every list index to a null content type, but an out-of-range index still throws.
 */
package com.beltezo.cloud.ui.report.screen

private class ReportLibraryItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // 未指定 contentType：只取元素，类型为 null
        items[index]
        return null
    }
}
