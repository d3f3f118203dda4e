/*
 * Applies contentType to the item at a given index in items.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

internal class AuditItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
