/*
 * Turns a list index into its item's key; indexes outside items throw.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

internal class AuditItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
