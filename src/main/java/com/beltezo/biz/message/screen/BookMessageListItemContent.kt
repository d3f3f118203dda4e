/*
 * Renders one lazy-list row of book messages. The row index is looked up in the shared items list,
 * and that entry is shown as a BookMessageItem. A thin divider follows it. Because padding comes
 * before background in the divider's modifier chain, the 0.5dp line starts 58dp in.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.MessageItemEvent
import unnamed.BookMessage
import unnamed.SCThemeHolder

private class BookMessageListItemContent(private val items: List<Any?>, private val onItemClick: (MessageItemEvent) -> Unit) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a BookMessage, since any other type throws ClassCastException here.
        // An index outside items throws IndexOutOfBoundsException.
        val oy = items[index] as BookMessage
        // The unread badge count comes from redPointNum, and clicks are forwarded unchanged
        // through onItemClick.
        BookMessageItem(
            id = oy.bookId,
            bookName = oy.bookName,
            bookIcon = oy.bookIcon,
            description = oy.description,
            messageTime = oy.messageTime,
            unReadNum = oy.redPointNum,
            actionEvent = onItemClick
        )
        // Divider line below each item, indented past the book icon
        Spacer(
            modifier = Modifier
                .padding(start = 58.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(SCThemeHolder.colors.lineColors().primary())
        )
    }
}
