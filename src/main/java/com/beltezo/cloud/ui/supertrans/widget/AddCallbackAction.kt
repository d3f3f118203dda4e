/*
 * Deferred step that, when run, passes the stored transaction and its group's key to the callback;
 * AddRequestAction hands it to its handler as the action to run if allowed.
 */
package com.beltezo.cloud.ui.supertrans.widget

import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

internal class AddCallbackAction(
    private val callback: (SuperTransItem, String) -> Unit,
    private val trans: SuperTransItem,
    private val group: SuperTransGroupItem
) : () -> Unit {
    override fun invoke() {
        invokeAddCallback()
    }

    private fun invokeAddCallback() {
        callback.invoke(trans, group.groupKey())
    }
}
