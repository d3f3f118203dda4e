/*
 * Renders a cover-picture preview page with a top bar, a notification bar, a fixed header and a
 * scrolling three-column grid, all fed by `CloudCoverPictureVM`. The page reads three pieces of
 * view-model state: the preview list flow, the total-amount LiveData and the personal-feature
 * flow. The header shows the list's first entry only when it is one of three preview kinds. The
 * grid draws only title and picture-group entries. A grid click updates the view model's selected
 * cover, and each header button action goes through `handleCoverAction` by its action string;
 * every path logs a tracking event built from `vm.buildUploadParams()`.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBar
import com.pritaro.ui.controls.StyledText
import com.ixterio.compose.ext.alphaClick
import unnamed.EventTracker
import unnamed.SCThemeHolder as SCTheme
import unnamed.getStatusBarHeightDp
import unnamed.openDeepLink

/**
 * The header takes its subscription flag from the `subscribeStatus` parameter, while the grid
 * reads its own flag from `vm.personalFeatureState`, so the two can differ.
 */
@Composable
fun PreviewCoverPictureUI(
    subscribeStatus: Boolean,
    vm: CloudCoverPictureVM
) {
    val pagerItems by vm.previewListState.collectAsState()
    // `observeAsState` gives null until the LiveData holds a value, so `amount` stays `Int?` all
    // the way down to the header and `handleItemClick`.
    val amount by vm.totalAmountLiveData.observeAsState()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = SCTheme.colors.background.page,
        topBar = {
            TopAppBar(
                backgroundColor = SCTheme.colors.background.page,
                elevation = 0.dp,
                contentPadding = PaddingValues(top = LocalContext.current.getStatusBarHeightDp())
            ) {
                // The Box fills the whole bar so the back icon can sit at the start and the title
                // at the true centre, each aligned on its own.
                Box(modifier = Modifier.fillMaxSize()) {
                    Image(
                        painter = painterResource(R.drawable.icon_cloud_nav_back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp, 24.dp)
                            .padding(start = 12.dp)
                            .align(Alignment.CenterStart)
                            .alphaClick(enabled = true, enabledThrottle = true) {
                                // The click is throttled, so a quick double tap does not send Confirm
                                // twice. Confirm closes the page (the activity ignores Back).
                                vm.sendEvent(CoverPictureEvent.Confirm)
                            },
                        colorFilter = ColorFilter.tint(SCTheme.colors.icon.primary)
                    )
                    StyledText(
                        "预览",
                        Modifier.align(Alignment.Center),
                        TextStyle(
                            color = SCTheme.colors.text.title,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                NotificationBar(positionID = "TPSCTZL")
                // Sticky header shows the first item of the list
                StickyHeader(
                    coverPicture = pagerItems.firstOrNull(),
                    subscribeStatus = subscribeStatus,
                    vm = vm,
                    amount = amount
                )
                // This goes after the header so the grid gets only the height left below it.
                MainContent(pagerItems = pagerItems, vm = vm)
            }
        }
    )
}

/**
 * Declared on ColumnScope so it can use `weight(1f)`, which makes the grid take the remaining
 * column height and scroll inside it while the header above stays fixed.
 */
@Composable
private fun ColumnScope.MainContent(
    pagerItems: List<CoverPictureUiState>,
    vm: CloudCoverPictureVM
) {
    // This state is collected here so only the grid recomposes when the feature state changes.
    val subscribeStatus by vm.personalFeatureState.collectAsState()
    LazyVerticalGrid(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
        columns = GridCells.Fixed(3),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 20.dp),
    ) {
        // Every list entry gets a grid slot, keyed by `itemKey` from its index and value, but
        // entries that are neither titles nor picture groups render nothing.
        itemsIndexed(
            items = pagerItems,
            key = { index, item ->
                itemKey(index, item)
            },
            span = buildSpan()
        ) { index, itemData ->
            when (itemData) {
                is CoverPictureUiState.Title -> {
                    // Index 1 is the first slot after the header entry at index 0, so a title
                    // there gets 52dp of top space; any later title gets 28dp.
                    GroupCoverPictureTitle(
                        PaddingValues(top = if (index == 1) 52.dp else 28.dp),
                        title = itemData.subText.orEmpty(),
                        subTitle = itemData.text,
                    )
                }
                is CoverPictureUiState.CoverPictureItemGroup -> {
                    // `adjustItemSpace` wins over `isBelongCustom`: a custom item with
                    // `adjustItemSpace` set still gets 14dp, a custom item without it gets 18dp,
                    // and any other item gets 24dp.
                    val top =
                        if (itemData.adjustItemSpace) 14.dp else if (itemData.isBelongCustom) 18.dp else 24.dp
                    // On click, source 2 marks the pick as custom, and the non-custom animation
                    // is on only when the dynamic preview image URL is non-empty. Both flags are set before
                    // updateCoverItem runs with checked = false.
                    CommonCoverPictureItem(
                        PaddingValues(top = top),
                        item = itemData.item,
                        isSubscribe = subscribeStatus,
                        onClick = {
                            vm.customPic = (it.source == 2);
                            vm.nonCustomAnim = (if (it.previewDynamicImage?.url.isNullOrEmpty()) false else true)
                            vm.updateCoverItem(
                                checked = false,
                                coverItem = it
                            )
                            EventTracker.logClickWithExtra(
                                "图片预览页_${itemData.groupName}_点击图片",
                                vm.buildUploadParams()
                            )
                        }
                    )
                }
                else -> Unit
            }
        }
    }
}

/**
 * Draws the header for a book, home or trans-top preview entry, passing the same flags, amount and
 * tracking parameters to each. A null entry or any other kind leaves the Box empty. Every variant
 * sends its button actions to `handleCoverAction`.
 */
@Composable
private fun ColumnScope.StickyHeader(
    coverPicture: CoverPictureUiState?,
    subscribeStatus: Boolean,
    vm: CloudCoverPictureVM,
    amount: Int?
) {
    Box(
        modifier = Modifier
    ) {
        // `buildUploadParams()` is called again on each recomposition of the header, so the
        // tracking parameters follow the current view model state.
        when (coverPicture) {
            is CoverPictureUiState.BookCoverPreview -> {
                BookCoverPicturePreviewItem(
                    item = coverPicture.item,
                    isReplace = coverPicture.isReplace,
                    isReplaceBtn1 = coverPicture.isBtn1Replace,
                    amount = amount,
                    custom1 = vm.buildUploadParams(),
                    subscribeStatus = subscribeStatus,
                    onClick = { action, item ->
                        handleCoverAction(action, item, amount, vm)
                    }
                )
            }

            is CoverPictureUiState.HomeCoverPreview -> {
                showHomeCoverPicturePreview(
                    item = coverPicture.item,
                    isReplace = coverPicture.isReplace,
                    isReplaceBtn1 = coverPicture.isBtn1Replace,
                    amount = amount,
                    custom1 = vm.buildUploadParams(),
                    subscribeStatus = subscribeStatus,
                    onClick = { action, item ->
                        handleCoverAction(action, item, amount, vm)
                    }
                )
            }
            is CoverPictureUiState.TransTopCoverPreview -> {
                TransCoverPicturePreviewItem(
                    item = coverPicture.item,
                    isReplace = coverPicture.isReplace,
                    isReplaceBtn1 = coverPicture.isBtn1Replace,
                    amount = amount,
                    custom1 = vm.buildUploadParams(),
                    subscribeStatus = subscribeStatus,
                    onClick = { action, item ->
                        handleCoverAction(action, item, amount, vm)
                    }
                )
            }
            else -> Unit
        }
    }
}

/**
 * Maps a header button's action string to a view-model call and a tracking event. An action string
 * not listed here does nothing, since the `when` has no else branch. Both purchase actions pass
 * `isPurchasing = true`, and "picture_use" passes false.
 */
private fun handleCoverAction(
    action: String,
    itemData: YunCoverPictureApi.CoverPictureItem,
    amount: Int?,
    vm: CloudCoverPictureVM
) {
    when (action) {
        "picture_purchase" -> {
            // The nullable amount is passed through unchanged, so a purchase can start before the
            // total amount has loaded.
            vm.handleItemClick(itemData, amount, isPurchasing = true)
            EventTracker.logClickWithExtra("图片预览页_单张购买", vm.buildUploadParams())
        }

        "picture_use" -> {
            vm.handleItemClick(itemData, amount, isPurchasing = false)
            EventTracker.logClickWithExtra("图片预览页_立即使用", vm.buildUploadParams())
        }

        "picture_purchase_2" -> {
            // This uses the same tracking event as "picture_purchase" and differs only by
            // isBtn1Purchasing = true.
            vm.handleItemClick(itemData, amount, isPurchasing = true, isBtn1Purchasing = true)
            EventTracker.logClickWithExtra("图片预览页_单张购买", vm.buildUploadParams())
        }

        "picture_subscribe" -> {
            // Opening the subscription page goes through a deep link only; no view-model state
            // changes on this path.
            CloudURLConfig.MyPictureSubscriber.url.openDeepLink()
            EventTracker.logClickWithExtra("图片预览页_去订阅", vm.buildUploadParams())
        }
    }
}
