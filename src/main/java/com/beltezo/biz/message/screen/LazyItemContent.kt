/*
 * Draws one message row of a lazy list as a swipe-to-dismiss item. A swipe from end to start past
 * half the width sends event 3 for items[idx] to onclick, removes that item from msgListDelegate,
 * and after 300 ms snaps the swipe back. SwipeDismissBackground and SwipeDismissContent draw the
 * two layers.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay
import unnamed.MessageItemEvent
import unnamed.MessageDetail

/**
 * item 的 view
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
class LazyItemContent(
    val items: List<MessageDetail>,
    val onclick: (MessageItemEvent) -> Unit,
    val msgListDelegate: MutableState<List<MessageDetail>>
){
    /**
     * Call this from a lazy list item block, and keep idx within the range of items, or items[idx]
     * throws.
     */
    @Composable
    fun invoke(itemScope: LazyItemScope, idx: Int) {
        val item = items[idx]
        //滑动删除状态记录
        val dismissState = rememberDismissState()
        dismissState.run {
            if (isDismissed(DismissDirection.EndToStart)) {
                // Keyed on Unit, the effect starts once when the dismissed branch enters
                // composition, and later recompositions do not restart it.
                LaunchedEffect(Unit) {
                    try {
                        // Any exception from the callback is caught, so the removal below still
                        // runs.
                        onclick(MessageItemEvent(3, item))
                    } catch (e: Exception) {
                    }
                    // minus drops the first element equal to item and assigns a new list, so
                    // readers of this state recompose.
                    msgListDelegate.value = msgListDelegate.value.minus(item)
                    delay(300)
                    // Returning to Default clears isDismissed for this remembered state.
                    snapTo(DismissValue.Default)
                }
            }
        }

        with(itemScope) {
            //滑动删除处理
            SwipeToDismiss(
                state = dismissState,
                modifier = Modifier
                    .fillMaxWidth()
                    .animateItemPlacement(),
                directions = setOf(DismissDirection.EndToStart),
                dismissThresholds = { direction ->
                    FractionalThreshold(if (direction == DismissDirection.EndToStart) 0.5f else 0.05f)
                },
                background = {
                    SwipeDismissBackground(dismissState)
                },
                dismissContent = {
                    SwipeDismissContent(item = item,onclick)
                }
            )
        }
    }
}
