/*
 * Renders one cover picture as a card: a cropped image loaded through Coil, at most one status
 * badge in the top-right corner, an optional animated-picture tag in the top-left, and, unless the
 * item is a custom one, a name row ending in either a purchased/free label or a price. Repeat taps
 * are throttled by the `clicked` state. A tap sets it, which disables the clickable box and
 * restarts the LaunchedEffect, and the effect clears it again after 600 ms. The file-level opt-in
 * is needed for `combinedClickable`.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.compose.coverpicture
import unnamed.ColorTheme
import unnamed.SCThemeHolder

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunCoverPictureApi
import com.ixterio.compose.components.Bubbles
import unnamed.withDarken
import unnamed.withDarkenBasedSurface as withDarkenBasedSurfaceList
import kotlinx.coroutines.delay

/**
 * 通用样式封面icon卡片item
 */
@Composable
fun CommonCoverPictureItem(
    itemSpace: PaddingValues,
    item: YunCoverPictureApi.CoverPictureItem,
    isRecentlyGroup: Boolean = false,
    isBelongPurchasedGroup: Boolean = false,
    isBelongCustom: Boolean = false,
    isSubscribe: Boolean = false,
    onLongClick: () -> Unit = {},
    onClick: (YunCoverPictureApi.CoverPictureItem) -> Unit,
) {
    // The only mutable state in this composable. Because it is remembered, it keeps its value
    // across recompositions until this item leaves composition.
    var clicked by remember {
        mutableStateOf(false)
    }

    // 点击后600ms内屏蔽重复点击
    LaunchedEffect(clicked) {
        // The effect restarts on every change of `clicked`. When it flips back to false the effect
        // runs again but does nothing, so each tap produces exactly one delay cycle.
        if (clicked) {
            delay(600)
            // This line is only reached while `clicked` is true, so the toggle always resets it to
            // false and re-enables the box.
            clicked = !clicked
        }
    }

    Column(
        Modifier
            .padding(itemSpace)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The interaction source is remembered so the same instance is reused across
        // recompositions. With `indication = null`, presses show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            Modifier
                .fillMaxWidth()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !clicked,
                    onLongClick = { onLongClick() },
                    onClick = {
                        if (!clicked) {
                            // The flag is set before `onClick` runs, so a second tap that arrives
                            // before `enabled = false` takes effect is still stopped by the guard.
                            // Long clicks are blocked during the 600 ms window too, but they do
                            // not start one.
                            clicked = true
                            onClick(item)
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The placeholder drawable is shown until the image loads. Crop, together with the
            // fixed aspect ratio, makes every card the same height for a given width.
            AsyncImage(
                model = ImageRequest
                    .Builder(LocalContext.current)
                    .data(item.getCoverUrl())
                    .placeholder(R.drawable.cover_picture_pager_place_holder)
                    .scale(Scale.FILL)
                    .build(),
                contentDescription = "封面图片",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.6363636f)
                    .clip(RoundedCornerShape(5.dp))
            )

            // 封面样式使用状态
            val isPurchased = item.purchaseStatus ?: false
            // `when` takes only the first matching branch, so the branch order sets the priority.
            // For example, an in-use, subscribed item outside the purchased group shows "使用中" and
            // never "已订阅". A null `purchaseStatus` counts as not purchased.
            when {
                // 正在使用
                !isBelongPurchasedGroup && item.isInUse() && item.source != 2 -> {
                    // The in-use badge is suppressed inside the purchased group and for items
                    // whose `source` is 2.
                    Bubbles(
                        modifier = Modifier.align(Alignment.TopEnd),
                        title = "使用中",
                        textStyle = TextStyle(color = Color.White, fontSize = 10.sp),
                        backgroundColors = listOf(Color(0xCC424242), Color(0xCC424242)).withDarkenBasedSurfaceList(),
                        topStart = 0.dp,
                        topEnd = 5.dp,
                        bottomStart = 5.dp,
                        bottomEnd = 0.dp
                    )
                }
                // 已订阅
                !isPurchased && isSubscribe && !item.isFreePrice() && !item.hasDiscountTag() && item.source != 2 -> {
                    // The subscribed badge appears only for unpurchased, non-free items with no
                    // discount tag. Its text and background colours come from theme slots, passed
                    // through the darken helpers.
                    Bubbles(
                        modifier = Modifier.align(Alignment.TopEnd),
                        title = "已订阅",
                        textStyle = TextStyle(
                            color = ColorTheme.colorSlot63.withDarken(),
                            fontSize = 10.sp
                        ),
                        backgroundColors = listOf(
                            ColorTheme.colorSlot64, ColorTheme.colorSlot64
                        ).withDarkenBasedSurfaceList(),
                        topStart = 0.dp,
                        topEnd = 5.dp,
                        bottomStart = 5.dp,
                        bottomEnd = 0.dp
                    )
                }

                // 非已购分组的status bubble
                !isBelongPurchasedGroup
                        && !item.getStatusText().isNullOrEmpty() && item.getGradientColors().isNotEmpty() -> {
                    // The generic badge needs both a non-empty status text and a non-empty
                    // gradient list. Its text colour comes from `getBackgroundColor()`, while the
                    // gradient becomes the fill.
                    Bubbles(
                        modifier = Modifier.align(Alignment.TopEnd),
                        title = item.getStatusText() ?: "",
                        textStyle = TextStyle(color = item.getBackgroundColor(), fontSize = 10.sp),
                        backgroundColors = item.getGradientColors().withDarkenBasedSurfaceList(),
                        topStart = 0.dp,
                        topEnd = 5.dp,
                        bottomStart = 5.dp,
                        bottomEnd = 0.dp
                    )
                }

                // 已购分组status bubble
                isBelongPurchasedGroup && item.useStatus == true -> {
                    // Inside the purchased group, only `useStatus == true` is checked. The status
                    // text falls back to "" and the gradient list is used as it is.
                    Bubbles(
                        modifier = Modifier.align(Alignment.TopEnd),
                        title = item.getStatusText() ?: "",
                        textStyle = TextStyle(color = item.getBackgroundColor(), fontSize = 10.sp),
                        backgroundColors = item.getGradientColors().withDarkenBasedSurfaceList(),
                        topStart = 0.dp,
                        topEnd = 5.dp,
                        bottomStart = 5.dp,
                        bottomEnd = 0.dp
                    )
                }
            }
            // `ifEmpty { null }` treats an empty URL the same as a missing one, so the tag appears
            // only for a non-empty URL. The URL itself is not displayed.
            item.previewDynamicImage?.url?.ifEmpty { null }?.let {
                Bubbles(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp),
                    title = "动图",
                    textStyle = TextStyle(
                        color = SCThemeHolder.colors.palette.textSecondary,
                        fontSize = 8.sp
                    ),
                    height = 12.dp,
                    backgroundColors = listOf(
                        Color(
                            0xB3FFFFFF
                        ), Color(0xB3FFFFFF)
                    ).withDarkenBasedSurfaceList(),
                    topStart = 2.dp,
                    topEnd = 2.dp,
                    bottomStart = 2.dp,
                    bottomEnd = 2.dp
                )
            }
        }
        // Custom items render only the image box, without the name or price row.
        if (!isBelongCustom) {
            Row(
                Modifier
                    .padding(start = 2.dp, end = 2.dp, top = 8.dp)
                    .height(18.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `weight(1f, fill = false)` lets a long name shrink and ellipsize, so the
                // trailing label keeps its width.
                Text(
                    text = item.coverName ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    fontSize = 12.sp,
                    color = SCThemeHolder.colors.palette.textPrimary,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis
                )
                // Items that are neither purchased nor free show a price instead. If `price` is
                // null, the row shows only the name.
                if (item.isPurchased() || item.isFreePrice()) {
                    // Example traces: in the purchased group but not the recent group, the label
                    // is empty. In a recent purchased group, a purchased item shows "已购". Outside
                    // the purchased group, an item that is both purchased and free shows "免费",
                    // because there the free check decides.
                    val text = if (isBelongPurchasedGroup) {
                        if (!isRecentlyGroup) ""
                        else if (item.isPurchased()) {
                            "已购"
                        } else {
                            "免费"
                        }
                    } else if (!item.isFreePrice()) {
                        "已购"
                    } else {
                        "免费"
                    }
                    // The colour is chosen by `isRecentlyGroup` first, independently of the
                    // purchased-group flag. Outside the recent group, a free item takes the accent
                    // colour even if it is purchased.
                    val textColor = if (isRecentlyGroup) {
                        if (item.isPurchased()) ColorTheme.colorPalette[7] else ColorTheme.colorSlot48
                    } else if (item.isFreePrice()) {
                        SCThemeHolder.colors.palette.textAccent
                    } else ColorTheme.colorPalette[7]
                    Text(
                        text = text,
                        modifier = Modifier.padding(end = 4.dp),
                        fontSize = 12.sp,
                        color = textColor,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis
                    )
                } else {
                    // `let` runs only for a non-null price and hands it to `PicturePrice`.
                    item.price?.let {
                        PicturePrice(price = it)
                    }
                }
            }
        }
    }
}
