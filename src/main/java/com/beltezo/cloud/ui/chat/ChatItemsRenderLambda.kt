/*
 * Draws one chat list entry by index. The element is cast to ChatItem and passed with the three
 * callbacks to ChatItemContent. A 24dp spacer follows it inside a Column, and the LazyItemScope
 * argument is not used.
 */
package com.beltezo.cloud.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ChatItemsRenderLambda(
    private val items: List<*>,
    private val skipLastUser: Boolean,
    private val lastItems: List<*>,
    private val callback1: (Any?) -> Unit,
    private val callback2: (Any?) -> Unit,
    private val callback3: (Any?) -> Unit,
) {

    @Composable
    fun renderItem(lazyItemScope: LazyItemScope, i: Int) {
        // An element that is not a ChatItem throws ClassCastException here.
        val item = items[i] as ChatItem
        // A trailing user message is not drawn while skipLastUser is set
        if (!(skipLastUser && item is ChatItem.User && i == lastItems.lastIndex)) {
            // The test compares i with lastItems' last index, not items'. When it skips, nothing
            // is emitted for that index, not even the spacer.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ChatItemContent(item, callback1, callback2, callback3)
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}
