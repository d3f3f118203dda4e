/*
 * Deferred step that, when run, passes the stored transaction and its group's key to the callback;
 * DeleteAndCloseAction hands it to its handler as the action to run if allowed.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class DeleteCallbackAction(
    private val callback: (SuperTransItem, String) -> Unit,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        invokeDeleteItemCallback()
    }

    private fun invokeDeleteItemCallback() {
        callback.invoke(trans, group.groupKey())
    }
}
