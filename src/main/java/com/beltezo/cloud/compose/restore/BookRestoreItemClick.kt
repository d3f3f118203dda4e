/*
 * Wraps one restore-list item's click as a plain function value. When invoked, it asks the view
 * model to build the dialog for that item, reports a click with id 9, then logs a tracking event.
 */
package com.beltezo.cloud.compose.restore

import com.beltezo.cloud.api.YunBookRestoreApi
import unnamed.EventTracker
import unnamed.ItemClickData2 as ItemClickData

class BookRestoreItemClick(
    private val vm: BookRestoreVM,
    private val item: BookRestoreItemModel,
    private val onClick: (ItemClickData) -> Unit,
) : () -> Unit {

    override fun invoke() {
        vm.buildDialogContent(item)
        onClick(
            ItemClickData(
                id = 9
            )
        )
        // The event title ends with the item's restore status. custom1 is a JSON string carrying
        // the item's bookTemplateId and bookId.
        EventTracker.logClickWithExtra(
            title = "账本回收站页_选择账本_${YunBookRestoreApi.restoreStatus(item.status)}",
            custom1 = """{"storeId":"${item.bookTemplateId}","syncId":"${item.bookId}"}""".trimIndent()
        )
    }
}
