/*
 * Builds the Compose UI for a merchant guide dialog: a scrolling list with an optional top notice,
 * a block of expandable guide items and a trailing AdCardItem, above a fixed bottom area holding
 * an optional notice strip and a FeatureOpenBottomBar. MerchantGuideDialogScreen owns which item
 * is expanded and passes each MerchantItem its expanded flag plus callbacks; MerchantItem animates
 * its arrow and reports taps back through those callbacks. The bottom bar models are mutable, and
 * the screen assigns click lambdas onto them on every composition before handing them to the bar
 * composables. Clicks are forwarded to MerchantGuideClickListener or onAdRewardShow rather than
 * handled here, and GuideTitle is a separate header composable.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.R
import com.beltezo.cloud.helper.AdRewardFeatureHelper
import com.pritaro.ui.controls.caption2
import com.pritaro.ui.controls.floatingTag
import com.pritaro.ui.controls.title1
import com.ixterio.cometengine.R as CometR
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.components.throttleClick
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBar
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBar
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf

import kotlinx.coroutines.delay

import unnamed.AdMasterHelper
import unnamed.DrawableResources.AssistIcons
import unnamed.MerchantGuideClickListener
import unnamed.MerchantGuideItemData
import unnamed.MerchantGuideUIState
import unnamed.SCThemeHolder
import unnamed.isNotEmptyCollection
import unnamed.withDarken
import unnamed.withDarkenBasedSurface

/**
 * As a ColumnScope extension it must be called inside a Column; its weight(1f) takes whatever
 * height the parent has left after its other children.
 */
@Composable
fun ColumnScope.MerchantGuideDialogScreen(
    uiState: MerchantGuideUIState,
    bottomBarInfoState: FeatureOpenBottomBarModel,
    bottomBarNoticeState: FeatureBottomNoticeBarModel? = null,
    onClickListener: MerchantGuideClickListener,
    onAdRewardShow: (itemTitle: String) -> Unit
) {

    // The background gradient runs from surface.primary at the top to background.page at 10% of
    // the height, then stays the page color to the bottom.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    *arrayOf(
                        0f to SCThemeHolder.colors.surface.primary,
                        0.1f to SCThemeHolder.colors.background.page,
                        1f to SCThemeHolder.colors.background.page,
                    )
                )
            )
    ) {
        // weight(1f) makes the list fill the height the bottom bar leaves, so the bar stays pinned
        // below the scrolling content.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // With no top tips, a 6dp box takes the notification's place and keeps a small gap
            // above the guide items.
            if (uiState.topNotificationTips == null) {
                item {
                    Box(modifier = Modifier.height(6.dp))
                }
            } else {
                item {
                    TopNotificationItem(uiState, onClickListener)
                }
            }
            // All guide items sit inside one lazy item, so they are composed together as a block
            // rather than lazily one by one, and they can share the expandIndex state.
            if (uiState.displayList.isNotEmptyCollection()) {
                item {
                    // One item is expanded at a time; the index is remembered here, starting at the
                    // first item marked expanded (-1 = none).
                    val expandIndex = remember { mutableStateOf(uiState.displayList.indexOfFirst { it.isExpand }) }
                    // isLast compares each item with == against the last element, so any item
                    // equal to it is also treated as last and drops its divider. In onExpand, with
                    // item 0 open, tapping item 2 sets the index to 2 (collapsing 0) and reports
                    // true; tapping item 2 again sets -1 and reports false. Both onAdRewardClick
                    // and onAdRewardShow forward to the same onAdRewardShow callback, so a tap and
                    // the delayed auto-show reach the caller the same way.
                    uiState.displayList.forEachIndexed { index, item ->
                        MerchantItem(
                            itemData = item,
                            isExpand = expandIndex.value == index,
                            isLast = (uiState.displayList.last() == item),
                            onAdRewardClick = { onAdRewardShow(it) },
                            onExpand = {
                                expandIndex.value = if (expandIndex.value == index) -1 else index
                                onClickListener.onItemExpandChanged(item.title, expandIndex.value == index)
                            },
                            onAdRewardShow = {
                                onAdRewardShow(it)
                            }
                        )
                    }
                }
            }
            // AdCardItem is always the last list item, even when displayList is empty.
            item {
                AdCardItem(uiState, onClickListener)
            }
        }

        //通知栏
        val noticeBar = bottomBarNoticeState
        // A notice with non-empty text needs extra room above the open bar, so the bottom area is
        // 98dp tall; otherwise it is 60dp.
        val barHeight = if (noticeBar != null && noticeBar.text.isNotEmpty())
            98.dp else 60.dp
        Column(
            modifier = Modifier
                .height(barHeight)
                .fillMaxWidth()
                .background(
                    color = SCThemeHolder.colors.surface.primary
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //通知栏
            noticeBar?.apply {
                // The model is mutated in place: the arrow icon and the click handler are set on
                // every composition, before the bar is drawn.
                rightArrow = CometR.drawable.ic_right_arrow

                // A tap first reports the model's clickUrls through AdMasterHelper, then passes
                // gotoUrl to the listener.
                itemClick = {
                    AdMasterHelper.getInstance().reportClickUrls(clickUrls)
                    onClickListener.onLinkClick(gotoUrl)
                }
                FeatureBottomNoticeBar(this)
            }

            //开通提示/按钮
            bottomBarInfoState.textTipsClick = {
                onClickListener.onCouponClick(
                    bottomBarInfoState.isHasDiscount,
                    bottomBarInfoState.textTips.toString()
                )
            }

            // Both lambdas read bottomBarInfoState when clicked, so they pass the isHasDiscount,
            // textTips and needRecharge values at click time, not at composition time.
            bottomBarInfoState.buttonClick = {
                onClickListener.onOpenClick(bottomBarInfoState.needRecharge)
            }

            // Drawn after the notice strip, so it sits below it in this column.
            FeatureOpenBottomBar(bottomBarInfoState)
        }

    }
}

/**
 * Draws a fixed 40dp band filled with the caller's brush, with the title centred 24dp below its
 * top.
 */
@Composable
fun GuideTitle(title: String, brush: Brush) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(brush = brush)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        val lineColor = SCThemeHolder.colors.text.secondary
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Short lines on both sides of the title
            Spacer(
                modifier = Modifier
                    .size(24.dp, 1.dp)
                    .background(lineColor)
            )
            // The title sits between two 24x1dp lines with 16dp padding on each side, in the same
            // secondary text colour as the lines.
            caption2(
                text = title,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                style = TextStyle(color = SCThemeHolder.colors.text.secondary)
            )
            Spacer(
                modifier = Modifier
                    .size(24.dp, 1.dp)
                    .background(lineColor)
            )
        }
    }
    // This spacer is emitted after the column, into the caller's layout, so it adds a 12dp gap
    // below the band in whatever container GuideTitle is placed.
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Expansion state belongs to the caller: a header tap only calls onExpand, and the new state comes
 * back through the isExpand parameter.
 */
@Composable
fun MerchantItem(
    itemData: MerchantGuideItemData,
    isExpand: Boolean,
    isLast: Boolean,
    onAdRewardClick: (itemTitle: String) -> Unit,
    onExpand: () -> Unit,
    onAdRewardShow: (itemTitle: String) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Header (always visible)
        // A single remembered Animatable is kept across isExpand changes, starting at -90 when
        // expanded and 90 when collapsed, and rotates whenever isExpand changes (also when another
        // item's expansion collapses this one).
        val arrowRotationAnimatable = remember { Animatable(if (isExpand) -90f else 90f) }
        // Keyed on isExpand, the effect restarts on each change and animates to -90 when expanded
        // or 90 when collapsed. On first composition the value already equals the target, so the
        // arrow does not move.
        LaunchedEffect(isExpand) {
            arrowRotationAnimatable.animateTo(if (isExpand) -90f else 90f)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(start = 16.dp, end = 16.dp)
                .noRippleClickable {
                    // The whole 56dp header row is the tap target, with no ripple.
                    onExpand()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is loaded from iconUrl and tinted with the primary icon colour, so its own
            // colours are replaced.
            Image(
                painter = ImageLoader.loadImagePaint(itemData.iconUrl),
                contentDescription = "Item Icon",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.primary)
            )

            Row(
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp)
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                title1(
                    text = itemData.title,
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.primary,
                        fontWeight = FontWeight.Medium
                    )
                )
                if (itemData.showAdReward) {
                    // Keyed on Unit, this runs once each time the chip enters composition. After
                    // 800ms it reports the title; if the chip leaves composition first, the
                    // coroutine is cancelled and no call is made.
                    LaunchedEffect(Unit) {
                        delay(800L)
                        onAdRewardShow(itemData.title)
                    }
                    Row(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 6.dp)
                            .height(28.dp)
                            .border(
                                1.dp,
                                Color(0xFFFFE8E4),
                                RoundedCornerShape(22.dp)
                            )
                            .background(
                                Color(0xFFFFF3F1).withDarkenBasedSurface(),
                                RoundedCornerShape(size = 22.dp)
                            )
                            .throttleClick(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabledThrottle = true,
                                throttleTime = 500L
                            ) {
                                // Reached through throttleClick with a 500ms throttleTime and no
                                // indication, so the chip shows no press feedback.
                                onAdRewardClick(itemData.title)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_red_play),
                            contentDescription = "ad icon",
                            modifier = Modifier
                                .padding(start = 6.dp, end = 2.dp)
                                .size(16.dp)
                        )

                        // run makes tipsText and buttonText come from AdRewardFeatureHelper, so
                        // the chip's wording is the same for every item rather than taken from
                        // itemData.
                        AdRewardFeatureHelper.run {
                            caption2(
                                text = tipsText,
                                style = TextStyle(color = Color(0xFFEA522D).withDarken())
                            )

                            floatingTag(
                                text = buttonText,
                                shape = RoundedCornerShape(22.dp),
                                modifier = Modifier
                                    .padding(start = 4.dp, end = 6.dp),
                            )
                        }
                    }
                }

            }

            // With hideArrow, a transparent painter still fills the 12dp slot, so the title area
            // keeps the same width either way.
            Image(
                painter = if (itemData.hideArrow)
                    ColorPainter(Color.Transparent) else
                    painterResource(id = AssistIcons.assistArrowDown),
                contentDescription = "indicator",
                modifier = Modifier
                    .size(12.dp)
                    .rotate(arrowRotationAnimatable.value), // Rotate based on animation
                colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.secondary)
            )
        }

        // The header divider is left out for the last item; an expanded body ends with its own
        // 0.5dp divider.
        if (!isLast) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.3.dp)
                    .background(SCThemeHolder.colors.background.divider)
            )
        }

        // Body (shown only if expanded)
        if (!itemData.hideArrow) {
            // The body needs both a visible arrow and isExpand, so items with hideArrow never show
            // their content.
            if (isExpand) {
                Text(
                    text = itemData.content,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 20.dp, end = 24.dp),
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.secondary,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                )
                // The 280dp height includes the 20dp top padding, and the clip comes after the
                // padding, so only the image area gets rounded corners. FillWidth scales the image
                // to the available width.
                Image(
                    painter = ImageLoader.loadImagePaint(itemData.contentImgUrl, BaseR.color.photo_border_color),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(280.dp)
                        .padding(start = 18.dp, top = 20.dp, end = 18.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.FillWidth
                )

                // A 15.5dp gap, then a 0.5dp divider, closes the expanded body.
                Spacer(modifier = Modifier.height(15.5.dp))

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(SCThemeHolder.colors.background.divider)
                )
            }
        }

    }
}
