/*
 * Renders one cell of a lazy grid by switching on the CoverPictureUiState at the given index.
 * Picture groups, the custom-picture entry, the error panel and section titles each map to their
 * own composable, while Empty and any other state draw nothing. Clicks become CoverPictureEvent
 * values sent to the view model. A picture click also sets two view-model flags before sending
 * Preview, and logs a tracking event.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState

import unnamed.CoverPicturePagerItem
import unnamed.EventTracker6

/**
 * The items list must cover every index the grid asks for, since items[index] throws otherwise.
 * pager is used as an index into pagerItems when a picture is clicked, so it must be in range too.
 */
internal class ItemsIndexedContent (
    private val items: List<CoverPictureUiState>,
    private val subscribeStatus: State<Boolean>,
    private val vm: CloudCoverPictureVM,
    private val pager: Int,
    private val pagerItems: State<List<CoverPicturePagerItem>>
) { @Composable operator fun invoke(itemsHolder: LazyGridItemScope, index: Int) {
    when (val item = items[index]) {
        is CoverPictureUiState.CoverPictureItemGroup -> {
            // The first matching case wins, so adjustItemSpace takes priority over isBelongCustom:
            // an item with both flags set gets 14.dp, not 18.dp.
            val top = if (item.adjustItemSpace) {
                14.dp
            } else if (item.isBelongCustom) {
                18.dp
            } else {
                24.dp
            }
            // In onClick, customPic and nonCustomAnim are set before Preview is sent, so the view
            // model sees them when it handles the event. nonCustomAnim is true only when a dynamic
            // preview URL is present and non-empty.
            CommonCoverPictureItem(
                itemSpace = PaddingValues(top = top),
                item = item.item,
                isRecentlyGroup = item.isRecentlyGroup,
                isBelongPurchasedGroup = item.isBelongPurchasedGroup,
                isBelongCustom = item.isBelongCustom,
                isSubscribe = subscribeStatus.value,
                onLongClick = {
                    vm.sendEvent(CoverPictureEvent.LongClick(item))
                },
                onClick = {
                    vm.customPic = it.source == 2
                    vm.nonCustomAnim = !it.previewDynamicImage?.url.isNullOrEmpty()
                    vm.sendEvent(CoverPictureEvent.Preview(it, vm.previewType))
                    EventTracker6.logClickEvent("图片商城页_${pagerItems.value[pager].title.title}_${item.groupName}_点击图片")
                }
            )
        }
        // 自定义图片
        is CoverPictureUiState.Custom -> {
            // Tapping the custom entry sends Back rather than Preview.
            CustomCoverPictureItem(
                cornerMark = item.cornerMark,
                onClick = {
                    vm.sendEvent(
                        CoverPictureEvent.Back
                    )
                }
            )
        }

        is CoverPictureUiState.ExceptionData -> ExceptionUI(imgData = item.imgData, title = item.title, subTitle = item.subTitle, btnText = item.btnText, onClick = {
            vm.sendEvent(CoverPictureEvent.Refresh)
        })

        is CoverPictureUiState.Title -> {
            // A title in the first grid slot gets less top space (16.dp) than later titles
            // (28.dp).
            val top = if (index == 0) {
                16.dp
            } else {
                28.dp
            }
            GroupCoverPictureTitle(itemSpace = PaddingValues(top = top), title = item.text, subTitle = item.subText)
        }

        // The empty state emits nothing (as the page's shared empty slot, ComposableSingletons.emptyContent).
        CoverPictureUiState.Empty -> {}
        else -> {}
    }
}
}
