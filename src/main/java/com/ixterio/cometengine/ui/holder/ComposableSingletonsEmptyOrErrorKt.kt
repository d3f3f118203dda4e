/*
 * Holds three prebuilt composable lambdas that each render EmptyDataPlaceHolderCard with a fixed
 * icon and text: an empty-list state, a lost-connection state and an unpadded empty-list state.
 */
package com.ixterio.cometengine.ui.holder

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.EmptyImageRes

internal object ComposableSingletonsEmptyOrErrorKt {
    /**
     * Fills the space below a 69 dp top offset; it is the only variant given action text and a
     * click handler.
     */
    @JvmField
    val emptyStateContent: @Composable () -> Unit = { EmptyDataPlaceHolderCard(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 69.dp),
        iconRes = EmptyImageRes.noBookImage ,
        tipTitle = "暂无报表",
        tipDesc = "什么都还没有呢，快去添加吧",
        actionText = "添加报表",
        actionClick = {  },
    ) }
    /**
     * Passes an empty description and no action arguments.
     */
    @JvmField
    val errorStateContent: @Composable () -> Unit = { EmptyDataPlaceHolderCard(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 69.dp),
        iconRes = EmptyImageRes.noNetworkImage ,
        tipTitle = "网络连接已断开",
        tipDesc = "",
    ) }
    /**
     * Fills only the width with no top padding, so the surrounding layout sets its height and
     * position.
     */
    @JvmField
    val emptyStateNoPadding: @Composable () -> Unit = { EmptyDataPlaceHolderCard(
        modifier = Modifier
            .fillMaxWidth(),
        iconRes = EmptyImageRes.noBookImage ,
        tipTitle = "暂无报表",
        tipDesc = "什么都还没有呢，快去添加吧",
    ) }
}
