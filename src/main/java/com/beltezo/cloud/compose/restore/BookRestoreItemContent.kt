/*
 * Renders one restore-list row through StayRestoreItem, choosing icon and label by whether the
 * book is a sync book, and routes clicks to a BookRestoreItemClick built from the view model, item
 * and callback.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.runtime.Composable
import com.beltezo.cloud.api.YunBookRestoreApi
import unnamed.ItemClickData2 as ItemClickData

internal class BookRestoreItemContent(
    val vm: BookRestoreVM,
    val onClick: (ItemClickData) -> Unit
): @Composable (BookRestoreItemModel)->Unit{
    @Composable
    override fun invoke(item: BookRestoreItemModel) {
        // A sync book whose suiBookIcon is null still falls back to bookIcon.
        val iconData = if (item.isSuiSyncBook && item.suiBookIcon != null){
            item.suiBookIcon
        }else{
            item.bookIcon
        }
        StayRestoreItem(iconData,item.bookName,
            item.tipsInfo,
            if (item.isSuiSyncBook) null else "神象云账本",
            YunBookRestoreApi.mapRestoreStatus(item.status),
            BookRestoreItemClick(vm,item, onClick)
        )
    }

}
