/*
 * Fills a LazyListScope with the custom-settings screen in a fixed order: a notification bar item,
 * then the module list from the list state, then a footer text item. Items appear in the order
 * they are added, so moving a call reorders the screen. list.value is read when invoke runs, not
 * inside an item.
 */
package com.beltezo.cloud.ui.bookcustom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarFirstItem
import unnamed.BookCustomModuleData
import unnamed.withDarken

/**
 * notificationBarBg is passed to Color(Long), which reads it as an ARGB value.
 */
internal class BookCustomListContent(
    private val notificationBarBg: Long,
    private val onClick: ((BookCustomItem, String?) -> Unit),
    private val list: State<SnapshotStateList<BookCustomModuleData>>
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazy: LazyListScope) {
        //顶部通知栏
        lazy.NotificationBarFirstItem(
            "ZBZDYTZL",
            Color(notificationBarBg)
        )

        //自定义模块列表
        showModuleList(lazy, list.value, false, onClick)
        //底部文案
        lazy.item {
            // The two padding calls add up: start is 16dp + 26dp = 42dp, and end, top and bottom
            // are each 16dp.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 16.dp
                    )
                    .padding(start = 26.dp)
            ) {
                // The footer text comes from a string resource, is shown at 14sp, and uses a gray
                // colour passed through withDarken.
                Text(
                    text = stringResource(R.string.cloud_book_custom_screen_txt_004),
                    color = Color(0xFF84868C).withDarken(Color.White),
                    fontSize = 14.sp
                )
            }
        }
    }
}
