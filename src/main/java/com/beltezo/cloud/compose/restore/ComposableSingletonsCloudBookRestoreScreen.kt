/*
 * Supplies a shared row renderer for restore items that shows no label and ignores clicks through
 * an empty click lambda. It uses bookIcon even for sync books.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.runtime.Composable
import com.beltezo.cloud.api.YunBookRestoreApi

object ComposableSingletonsCloudBookRestoreScreen {
    @JvmField
    val noClickRestoreItem:@Composable (item: BookRestoreItemModel)->Unit =
        { item ->
            StayRestoreItem(item.bookIcon,item.bookName,
                item.tipsInfo,
                null,
                YunBookRestoreApi.mapRestoreStatus(item.status)
            ){}
        }
}
