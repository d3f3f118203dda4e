/*
 * Deferred step that passes the transaction and its group's key to the callback; if the callback
 * is null, running it does nothing, so callers may leave the callback out.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class ItemCallbackAction(
    private val callback: ((SuperTransItem, String) -> Unit)?,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        invokeItemCallback()
    }

    private fun invokeItemCallback() {
        callback?.invoke(trans, group.groupKey())
    }
}
