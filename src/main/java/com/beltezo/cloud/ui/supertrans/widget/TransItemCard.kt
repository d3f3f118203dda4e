/*
 * Renders one transaction as a row in a Compose list. The row has a header with the category icon,
 * title, badges and amount, then an optional collapsible remark, a photo grid and a tag or creator
 * line. transItemCard adds dividers and a day header, then calls swipableTransItemCard. That
 * function wraps realTransItemCard in a SwipableCard whose menu, built by transSwipeMenu, offers
 * copy, edit and delete. Rows coordinate through swipeItemKey: a row reports its id through
 * onSwipeItemChange when it opens, and it animates closed when the key it receives names another
 * id. rememberTag caches the tag text built from the item and TransConfig.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
package com.beltezo.cloud.ui.supertrans.widget

import android.graphics.Paint
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.ui.widget.galre.GlareProjectTitleText as showGlareTitleText
import com.beltezo.cloud.ui.widget.galre.GlareProjectTransTitle as showGlareTransTitle
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.caption2
import com.ixterio.compose.components.core.MoneyText
import com.ixterio.compose.components.core.SwipableCard
import com.ixterio.compose.components.core.SwipeState
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.ext.rippleClickable
import com.ixterio.compose.util.ImageLoader
import com.ixterio.compose.R
import kotlinx.coroutines.flow.distinctUntilChanged
import unnamed.SCThemeHolder
import unnamed.AccountManager
import unnamed.TransItemCardConfig as TransConfig
import unnamed.TransItem
import unnamed.ColorDarkenUtils.withDarken as themeColor
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shared size unit: the card's minimum height, the width of each swipe-menu button and the
 * per-button step of the swipe distance, so the revealed distance matches the width of the visible
 * buttons.
 */
val minItemHeight = 56.dp


/**
 * Lays out at most nine thumbnails, three per row. A tap reports the full photoList and the tapped
 * cell's position in it, but the cells are drawn from thumbPhotoList, so the position only matches
 * when both lists share the same order.
 */
@Composable
private fun addTransPhoto(
    modifier: Modifier,
    onPhotoClick: (List<String>, Int) -> Unit,
    photoList: List<String>,
    thumbPhotoList: List<String>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // at most 9 thumbnails, 3 per row
        val list = thumbPhotoList.subList(0, minOf(9, thumbPhotoList.size)).chunked(3)
        // rowIndex is kept so each cell can compute its flat position in the list.
        list.forEachIndexed { rowIndex, imageList ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each image takes an equal 1f weight of the row width, and its height follows
                // from the fixed aspect ratio.
                imageList.forEachIndexed { index, url ->
                    Image(
                        ImageLoader.loadImagePaint(
                            url,
                            R.drawable.bg_gray_f8_radius_2dp,
                            scale = ContentScale.Crop
                        ) {},
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1.3552631f)
                            .rippleClickable {
                                // Row-major index: the third image of the second row gives 1 * 3 +
                                // 2 = 5.
                                onPhotoClick.invoke(photoList, rowIndex * 3 + index)
                            },
                        contentScale = ContentScale.Crop,
                    )
                }
                // Pads a short last row with weighted spacers so its images keep one third of the
                // width instead of stretching. For example, a row of two images gets one spacer.
                repeat(if (imageList.size < 3) 3 - imageList.size else 0) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Shows the text on one line at 16sp and replaces its middle with "..." until it fits. The width
 * is measured with an android.graphics.Paint at the same size and compared against the scope's
 * maxWidth constraint in pixels.
 */
@Composable
private fun middleEllipsisText(boxWithConstraintsScope: BoxWithConstraintsScope, text: String) {
    val maxWidth = boxWithConstraintsScope.constraints.maxWidth
    var showText = text
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = with(LocalDensity.current) { 16.sp.toPx() }
    }
    var middle = text.length / 2
    // Starts one below half the length. For a 10-character text, middle becomes 4, so the first
    // attempt keeps 4 characters from each end around "...".
    middle--
    // shorten from the middle until the text fits
    while (paint.measureText(showText) > maxWidth && middle > 0) {
        val first = text.substring(0, middle)
        val last = text.substring(text.length - middle)
        showText = "$first...$last"
        middle--
    }
    Text(showText, color = SCThemeHolder.colors.text().primary(), fontSize = 16.sp, maxLines = 1)
}

/**
 * 交易流水卡片展示
 */
@Composable
fun realTransItemCard(
    transItem: TransItem,
    clickable: Boolean,
    config: TransConfig = TransConfig(),
    isReconciliation: Boolean = false,
    backgroundColor: Color = SCThemeHolder.colors.background().card(),
    onTransItemClick: () -> Unit,
    onPhotoClick: (List<String>, Int) -> Unit,
) {
    // Joined account, member, merchant, project and time text, recomputed only when those fields
    // or config change.
    val tag = rememberTag(transItem = transItem, config = config)
    // Holds the remark when memo display is enabled and an empty string otherwise. It decides
    // whether the collapsible text block below is composed.
    val showAccount =
        remember(key1 = config.isShowMemo(), key2 = transItem.remark) {
            if (config.isShowMemo()) {
                return@remember transItem.remark
            } else {
                return@remember ""
            }
        }
    // True only when the tag is empty, isShowDate is set, a creator exists, modifier display is
    // off, there are no thumbnails and no remark. Its only effect is reducing the bottom padding
    // from 16dp to 12dp.
    val showBalance = remember(tag, config, transItem) {
        tag.isEmpty() && transItem.isShowDate && transItem.creator != null &&
                !config.isShowModifier() &&
                transItem.thumbImageList.isEmpty() && showAccount.isNullOrEmpty()
    }
    // The click handler and background come before the padding, so the whole padded area, at least
    // minItemHeight tall, is clickable and filled.
    Column(
        modifier = Modifier
            .rippleClickable(enabled = clickable, onClick = onTransItemClick)
            .background(backgroundColor)
            .heightIn(min = minItemHeight)
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = if (showBalance) 12.dp else 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row grows to 29dp when a second money line will be drawn under the amount: a balance
        // in reconciliation mode or a conversion amount. Otherwise it is 26dp, matching the icon
        // size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    if ((!transItem.transBalance.isNullOrEmpty() && isReconciliation) ||
                        transItem.conversionMoney.isNotBlank()
                    ) 29.dp else 26.dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left group is weighted to take only the width left after the amount and its 16dp
            // spacer, so a long title cannot push the amount out.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A bundled icon resource takes precedence. Otherwise the icon is loaded from
                // iconUrl, with the default category drawable as the error image.
                if (transItem.iconRes != null) {
                    Image(
                        painter = painterResource(transItem.iconRes!!),
                        contentDescription = null,
                        modifier = Modifier
                            .size(26.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Image(
                        ImageLoader.loadImagePaint(
                            transItem.iconUrl,
                            error = R.drawable.ic_trans_category_default
                        ), contentDescription = null,
                        modifier = Modifier
                            .size(26.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop,
                    )
                }
                Spacer(Modifier.width(8.dp))
                // specialTitle's two parts go to the special title renderer. Otherwise the plain
                // title is drawn.
                if (transItem.specialTitle != null) {
                    showGlareTransTitle(
                        transItem.specialTitle!!.first,
                        transItem.specialTitle!!.second
                    )
                } else {
                    // weight(1f, fill = false) lets the title shrink to leave room for the badges
                    // after it, without taking extra width when it is short.
                    showGlareTitleText(
                        transItem.title,
                        modifier = Modifier.weight(1f, fill = false),
                        style = TextStyle(color = SCThemeHolder.colors.text().primary())
                    )
                }

                // When the creator's userType is 1, a 16dp image follows the title, shifted 4dp to
                // the right.
                if (transItem.creator?.userType == 1) {
                    Image(
                        ImageLoader.loadImagePaint(
                            com.beltezo.cloud.R.drawable.logo_robot,
                        ), contentDescription = null,
                        modifier = Modifier
                            .offset(x = 4.dp)
                            .size(16.dp),
                    )
                }
                // The badge text comes from sealingAccountTag, falling back to a one-character
                // default when that is empty. Its width is capped at 50dp with an ellipsis.
                if (transItem.sealingAccountStatus) {
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .height(16.dp)
                            .background(
                                themeColor(Color(0xFFFEFAF6)),
                                RoundedCornerShape(4.dp)
                            )
                            .border(1.dp, themeColor(Color(0xFFFCF0E5)), RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        val label = transItem.sealingAccountTag
                        Text(
                            text = if (label.isEmpty()) "封" else label,
                            fontSize = 10.sp,
                            color = SCThemeHolder.colors.text().accent(),
                            modifier = Modifier
                                .padding(
                                    start = 4.dp,
                                    end = 4.dp
                                )
                                .widthIn(max = 50.dp),
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            Spacer(Modifier.width(16.dp))

            // Uses the same condition as the row height. With a secondary line, the amount sits at
            // the top end and the caption is pinned to the bottom end of the 29dp row. Otherwise
            // the amount is centred vertically.
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = if ((!transItem.transBalance.isNullOrEmpty() && isReconciliation) ||
                    transItem.conversionMoney.isNotBlank()
                ) Alignment.TopEnd else Alignment.CenterEnd
            ) {
                // The amount uses moneyColor when it is set and the primary text color otherwise.
                MoneyText(
                    text = transItem.money,
                    color = transItem.moneyColor ?: SCThemeHolder.colors.text().primary(),
                    fontSize = 16.sp,
                    bold = true
                )
                // The balance takes precedence: in reconciliation mode with a balance present,
                // conversionMoney is not shown. isHideTransBalance replaces the value with
                // asterisks but keeps the label prefix.
                if (!transItem.transBalance.isNullOrEmpty() && isReconciliation) {
                    caption2(
                        "余额 " + (if (transItem.isHideTransBalance) "****" else transItem.transBalance),
                        Modifier.align(Alignment.BottomEnd),
                        TextStyle(color = SCThemeHolder.colors.text().secondary())
                    )
                } else if (transItem.conversionMoney.isNotBlank()) {
                    caption2(
                        transItem.conversionMoney,
                        Modifier.align(Alignment.BottomEnd),
                        TextStyle(color = SCThemeHolder.colors.text().secondary())
                    )
                }
            }
        }

        if (!showAccount.isNullOrEmpty()) {
            // Remembered without a key, so the expanded or collapsed choice persists across
            // recompositions of this slot.
            var expandText by remember { mutableStateOf(false) }
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 34.dp)
            ) {
                // The available width is converted to pixels so it can be compared with
                // Paint.measureText.
                val maxWidthPx = with(LocalDensity.current) { maxWidth.toPx() }
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    textSize = with(LocalDensity.current) { 12.sp.toPx() }
                }
                val lines = showAccount.split("\n")
                // more than two lines of text are collapsed
                val isOverflow = lines.size > 2 || if (lines.size == 2) {
                    paint.measureText(showAccount) > maxWidthPx
                } else {
                    paint.measureText(showAccount) > 2 * maxWidthPx
                }
                Column {
                    // The Box lets the expand link overlay the bottom-right corner of the clipped
                    // two-line text.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // Limited to two lines only while collapsed. animateContentSize animates
                        // the height change when expandText toggles.
                        Text(
                            text = showAccount,
                            modifier = Modifier.animateContentSize(),
                            color = SCThemeHolder.colors.text().note(),
                            fontSize = 12.sp,
                            lineHeight = with(LocalDensity.current) { 18.dp.toSp() },
                            overflow = TextOverflow.Clip,
                            maxLines = if (isOverflow && !expandText) 2 else Int.MAX_VALUE
                        )
                        if (isOverflow && !expandText) {
                            // The gradient turns from transparent to the card color within the
                            // first 20% of its width, fading the clipped text behind the link.
                            // Tapping it sets expandText to true.
                            Row(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .background(
                                        Brush.horizontalGradient(
                                            0f to Color.Transparent,
                                            0.2f to SCThemeHolder.colors.background().card()
                                        )
                                    )
                                    .noRippleClickable {
                                        expandText = true
                                    }
                            ) {
                                // Leaves room for the gradient to fade before the link text
                                // starts.
                                Spacer(Modifier.width(10.dp))
                                Text(
                                    text = "...展开",
                                    color = themeColor(Color(0xFF1467AD)),
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                    // The collapse link appears only after overflowing text has been expanded, and
                    // tapping it restores the two-line limit.
                    if (isOverflow && expandText) {
                        Text(
                            text = "收起",
                            modifier = Modifier.noRippleClickable {
                                expandText = false
                            },
                            color = themeColor(Color(0xFF1467AD)),
                            fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
        }

        // The grid is shown when full-size images exist, though its cells are drawn from
        // thumbImageList.
        if (transItem.imageList.isNotEmpty()) {
            addTransPhoto(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 34.dp),
                onPhotoClick,
                transItem.imageList,
                transItem.thumbImageList
            )
            Spacer(Modifier.height(4.dp))
        }

        // The bottom line appears when there is a tag or when modifier display is enabled.
        if (tag.isNotEmpty() || config.isShowModifier()) {
            Row(
                modifier = Modifier.padding(start = 36.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The creator form needs isShowDate, a creator and the modifier option. In every
                // other case the plain tag is drawn, which is an empty string when only the
                // modifier option is on.
                if (transItem.isShowDate && transItem.creator != null && config.isShowModifier()) {
                    val creator = transItem.creator!!
                    // When the creator is the signed-in account, AccountManager's nickname is
                    // shown instead of the creator's stored nickName.
                    val userName = if (creator.userName == AccountManager.getAccountName()) {
                        AccountManager.getNickName()
                    } else {
                        creator.nickName
                    }
                    // The inline ids "avatar" and "divider" must match the keys of
                    // inlineContentMap. The divider and tag are appended only when the tag is
                    // non-empty.
                    val text = buildAnnotatedString {
                        appendInlineContent("avatar")
                        append(userName)
                        if (tag.isNotEmpty()) {
                            appendInlineContent("divider")
                            append(tag)
                        }
                    }
                    // The avatar placeholder is 16sp wide and 12sp tall and holds a 12dp circular
                    // image, with a placeholder circle on error. The divider placeholder is 14sp
                    // wide and draws " · " at 10sp.
                    val inlineContentMap = mapOf(
                        "avatar" to InlineTextContent(
                            Placeholder(12.sp.let { 16.sp }, 12.sp, PlaceholderVerticalAlign.TextCenter)
                        ) {
                            Image(
                                ImageLoader.loadImagePaint(
                                    transItem.creator!!.coverUrl,
                                    error = R.drawable.icon_placeholder_circle,
                                    scale = ContentScale.Crop
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(12.dp)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Crop,
                            )
                        },
                        "divider" to InlineTextContent(
                            Placeholder(14.sp, 12.sp, PlaceholderVerticalAlign.TextCenter)
                        ) {
                            Text(text = " · ", fontSize = 10.sp)
                        }
                    )
                    Text(
                        text = text,
                        color = SCThemeHolder.colors.text().secondary(),
                        fontSize = 10.sp,
                        inlineContent = inlineContentMap
                    )
                } else {
                    // Plain tag text with no avatar or name.
                    Text(
                        text = tag,
                        color = SCThemeHolder.colors.text().secondary(),
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

@Composable
fun swipableTransItemCard(
    swipeItemKey: String,
    transItem: TransItem,
    clickable: Boolean = true,
    swipeEnable: Boolean = true,
    isReconciliation: Boolean = false,
    config: TransConfig = TransConfig(),
    backgroundColor: Color = SCThemeHolder.colors.background().card(),
    onItemClick: () -> Unit,
    onPhotoClick: (List<String>, Int) -> Unit,
    onSwipeClick: (SwipeAction) -> Unit,
    onSwipeItemChange: (String) -> Unit
) {
    // Starts open when this item is the current swipe key, so a row that is composed again while
    // it is the open item stays open.
    val swipeState = rememberSwipeableState(
        initialValue = if (swipeItemKey == transItem.id) SwipeState.SWIPED else SwipeState.VISIBLE
    )
    // Re-runs whenever swipeItemKey changes. If the key names another item, this row animates
    // closed. isAnimationRunning is checked as well, so a row that is still settling is also
    // pulled back.
    LaunchedEffect(key1 = swipeItemKey) {
        if (swipeItemKey != transItem.id) {
            if (swipeState.isAnimationRunning || swipeState.currentValue != SwipeState.VISIBLE) {
                swipeState.animateTo(SwipeState.VISIBLE)
            }
        }
    }
    // Started once for the composition's lifetime. It reports this item's id each time the state
    // becomes SWIPED, and distinctUntilChanged keeps it from reporting again while the row stays
    // open. Together with the effect above: row A opens, reports A, the parent passes A down, and
    // row B closes.
    LaunchedEffect(Unit) {
        snapshotFlow { swipeState.currentValue }.distinctUntilChanged().collect { update ->
            if (update == SwipeState.SWIPED) {
                onSwipeItemChange.invoke(transItem.id)
            }
        }
    }
    // The swipe container always gets the card color, while backgroundColor applies only to the
    // inner card content.
    SwipableCard(
        swipableState = swipeState,
        swipeEnable = swipeEnable,
        modifier = Modifier.background(SCThemeHolder.colors.background().card()),
        swipeMenu = {
            transSwipeMenu(
                it,
                isBlock = !transItem.editable,
                isBlockCopy = transItem.isBlockCopy,
                onSwipeClick = onSwipeClick,
            )
        },
        swipeDistance = minItemHeight * if (!transItem.editable) {
            // One button width per visible action: 1 when not editable (delete only), 2 when copy
            // is blocked (edit and delete), 3 otherwise. For example, 3 × 56dp = 168dp.
            1
        } else if (transItem.isBlockCopy) {
            2
        } else {
            3
        },
    ) {
        // The modifier supplied by SwipableCard to its content is applied to the Box wrapping the
        // card.
        Box(modifier = it) {
            realTransItemCard(
                transItem = transItem,
                clickable = clickable,
                config = config,
                isReconciliation = isReconciliation,
                backgroundColor = backgroundColor,
                onTransItemClick = onItemClick,
                onPhotoClick = onPhotoClick,
            )
        }
    }
}

@Composable
fun transItemCard(
    transItem: TransItem,
    position: Int,
    groupKey: String,
    clickable: Boolean = true,
    swipeEnable: Boolean = true,
    isReconciliation: Boolean = false,
    swipeItemKey: String = "",
    config: TransConfig = TransConfig(),
    onItemClick: () -> Unit,
    onPhotoClick: (List<String>, Int) -> Unit,
    onSwipeClick: (SwipeAction) -> Unit,
    onSwipeItemChange: (String) -> Unit
) {
    // A row with isShowDate set starts a new day and gets a full divider and day header. Other
    // rows get an indented divider.
    Column(Modifier.background(SCThemeHolder.colors.background().card()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        //垂直布局分为2种，一种是同一天的，一种是新的一天
        if (transItem.isShowDate) {
            // The first item, at position 0, has no divider above it. Its height is 1 pixel
            // converted to dp.
            if (position != 0) {
                Divider(
                    color = SCThemeHolder.colors.background().divider(),
                    modifier = Modifier
                        .background(SCThemeHolder.colors.background().card())
                        .height(with(LocalDensity.current) { 1.toDp() }),
                    startIndent = 16.dp
                )
            }
            // TIME_DATE grouping shows no day header. TIME_MONTH grouping shows only the day
            // number. Other groupings show month and day.
            if (groupKey != SuperTransBottomGroup.TIME_DATE.key) {
                TransDayGroupCard(
                    if (groupKey != SuperTransBottomGroup.TIME_MONTH.key) "${transItem.monthOfYear}月${transItem.dayOfMonth}日" else
                        "${transItem.dayOfMonth}日", transItem.dayOfWeek
                )
            }
        } else {
            // Rows within the same day are separated by a divider indented 50dp.
            SuiDivider(startIndent = 50.dp)
        }
        swipableTransItemCard(
            swipeItemKey = swipeItemKey,
            transItem = transItem,
            clickable = clickable,
            swipeEnable = swipeEnable,
            isReconciliation = isReconciliation,
            config = config,
            onItemClick = onItemClick,
            onPhotoClick = onPhotoClick,
            onSwipeClick = onSwipeClick,
            onSwipeItemChange = onSwipeItemChange
        )
    }
}



/**
 * Shows up to three 56dp-wide, full-height buttons left to right: copy, edit, delete. isBlock
 * hides copy and edit, isBlockCopy hides copy only, and delete is always shown. Each tap reports
 * its SwipeAction to onSwipeClick.
 */
@Composable
private fun transSwipeMenu(
    modifier: Modifier,
    isBlock: Boolean = false,
    isBlockCopy: Boolean = false,
    onSwipeClick: (SwipeAction) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Copy requires both flags to be false.
        if (!isBlock && !isBlockCopy) {
            Box(
                modifier = Modifier
                    .background(themeColor(Color(0xFFFEC34B)))
                    .fillMaxHeight()
                    .width(minItemHeight)
                    .rippleClickable {
                        onSwipeClick.invoke(SwipeAction.COPY)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "复制", color = Color.White, fontSize = 12.sp)
            }
        }
        if (!isBlock) {
            Box(
                modifier = Modifier
                    .background(themeColor(Color(0xFFFF9046)))
                    .fillMaxHeight()
                    .width(minItemHeight)
                    .rippleClickable {
                        onSwipeClick.invoke(SwipeAction.EDIT)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(text = "编辑", color = Color.White, fontSize = 12.sp)
            }
        }
        Box(
            modifier = Modifier
                .background(themeColor(Color(0xFFF45362)))
                .fillMaxHeight()
                .width(minItemHeight)
                .rippleClickable {
                    onSwipeClick.invoke(SwipeAction.DELETE)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(text = "删除", color = Color.White, fontSize = 12.sp)
        }
    }
}

/**
 * Builds the tag line inside remember, keyed on the name fields, tradeTime and config. A change to
 * any other TransItem field reuses the cached string.
 */
@Composable
private fun rememberTag(transItem: TransItem, config: TransConfig): String {
    return remember(
        transItem.accountName,
        transItem.memberName,
        transItem.merchantName,
        transItem.projectName,
        transItem.tradeTime,
        config,
    ) {
        val stringBuilder = StringBuilder()
        // Adds " · " only after something has already been appended, so the result never starts
        // with a separator.
        val addSplitIfNotEmpty: () -> Unit = {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(" · ")
            }
        }
        // Parts are added in a fixed order: account, member, merchant, project, time. Each name
        // needs a non-empty value and its config switch.
        transItem.accountName.let {
            if (!it.isNullOrEmpty() && config.isShowAccount()) {
                addSplitIfNotEmpty()
                stringBuilder.append(it)
            }
        }
        transItem.memberName.let {
            if (!it.isNullOrEmpty() && config.isShowMember()) {
                addSplitIfNotEmpty()
                stringBuilder.append(it)
            }
        }
        transItem.merchantName.let {
            if (!it.isNullOrEmpty() && config.isShowMerchant()) {
                addSplitIfNotEmpty()
                stringBuilder.append(it)
            }
        }
        transItem.projectName.let {
            if (!it.isNullOrEmpty() && config.isShowProject()) {
                addSplitIfNotEmpty()
                stringBuilder.append(it)
            }
        }
        // The time is added whenever its switch is on, with no value check. tradeTime is read as
        // epoch milliseconds and formatted as HH:mm in the default time zone. For example, an
        // account of "Cash", a project of "Trip" and a time of 14:05 give "Cash · Trip · 14:05".
        if (config.isShowTransactionTime()) {
            addSplitIfNotEmpty()
            stringBuilder.append(SimpleDateFormat("HH:mm").format(Date(transItem.tradeTime)))
        }
        stringBuilder.toString()
    }
}
