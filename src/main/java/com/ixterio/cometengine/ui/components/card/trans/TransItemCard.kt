/*
 * Renders one row of a transaction list in Compose: an optional day header, then a card with a
 * category icon, a title with an optional sealed tag, a colour-coded amount, a collapsible memo,
 * up to three photo thumbnails and a metadata line. TransItemCard is the public entry point; it
 * decides whether to draw the divider and day header and then delegates to RealTransItemCard,
 * which calls AddTransPhoto for the thumbnails. TransactionCellConfig flags and CulTransDetail
 * fields decide which optional parts appear. Clicks leave through onTransItemClick and
 * onPhotoClick, and clickable gates both. The only local state is a remembered interaction source
 * and the memo's expanded flag.
 */
package com.ixterio.cometengine.ui.components.card.trans

import android.content.res.Configuration
import android.graphics.Paint
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulTransDetail
import com.ixterio.cometengine.ui.components.card.core.moneyText2
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.noRippleClickable
import com.ixterio.cometengine.util.ext.rippleClickable
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.ImageLoader
import unnamed.TransactionCellConfig
import unnamed.colorSlot30
import unnamed.colorSlot31
import unnamed.overlay

/**
 * Draws up to three cropped thumbnails in a row, each taking a third of the width, and reports
 * taps as a list plus an index. It draws nothing when there are no thumbnails, so callers can pass
 * any transaction without checking first.
 */
@Composable
private fun AddTransPhoto(
    modifier: Modifier,
    onPhotoClick: (List<String>, Int) -> Unit,
    photoList: List<String>,
    clickable: Boolean,
    thumbPhotoList: List<String>
) {
    // This early return also guards the unconditional thumbPhotoList[0] access below, which would
    // throw on an empty list.
    if (thumbPhotoList.isEmpty()) {
        return
    }
    // Prefers the full-size list when it has an entry at the tapped index and otherwise falls back
    // to the thumbnails. For example, with photoList empty and two thumbnails, tapping the second
    // sends (thumbPhotoList, 1).
    val onClick = { position: Int ->
        if (photoList.size > position) {
            onPhotoClick.invoke(photoList, position)
        } else {
            onPhotoClick.invoke(thumbPhotoList, position)
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // share of the row left free when fewer than three photos are shown
        val emptyWeight: Float = run {
            // With one thumbnail this is 1 - 1/3 ≈ 0.667 and with two it is ≈ 0.333, so the
            // trailing spacer keeps each image at a third of the row. Three or more thumbnails
            // give zero or less, and the spacer is skipped.
            1 - (thumbPhotoList.size * (1f / 3f))
        }
        // The first image always rounds its left corners. It rounds its right corners only when it
        // is the sole image, so the group always reads as one rounded strip. The zero-elevation
        // shadow with clip set to true just clips the image to that shape, and the end padding
        // sits outside the clip to leave a 2dp gap.
        Image(
            painter = ImageLoader.loadImagePaint(
                data = thumbPhotoList[0],
                errorRes = R.drawable.icon_trans_photo_label
            ),
            contentDescription = "",
            modifier = Modifier
                .weight(1 / 3f)
                .aspectRatio(1.2368422f)
                .padding(end = 2.dp)
                .shadow(0.dp,RoundedCornerShape(4.dp, if (thumbPhotoList.size == 1) 4.dp else 0.dp, if (thumbPhotoList.size == 1) 4.dp else 0.dp, 4.dp), true)
                .rippleClickable(color = Color.Unspecified, enabled = clickable, onClick = { onClick.invoke(0) }),
            contentScale = ContentScale.Crop
        )
        // The middle image has square left corners and rounds its right corners only when it is
        // the last one shown, which is when there are exactly two thumbnails.
        if (thumbPhotoList.size > 1) {
            Image(
                painter = ImageLoader.loadImagePaint(
                    data = thumbPhotoList[1],
                    errorRes = R.drawable.icon_trans_photo_label
                ),
                contentDescription = "",
                modifier = Modifier
                    .weight(1 / 3f)
                    .aspectRatio(1.2368422f)
                    .padding(end = 2.dp)
                    .shadow(0.dp, RoundedCornerShape(0.dp, if (thumbPhotoList.size == 2) 4.dp else 0.dp, if (thumbPhotoList.size == 2) 4.dp else 0.dp, 0.dp), true)
                    .rippleClickable(color = Color.Unspecified, enabled = clickable, onClick = { onClick.invoke(1) }),
                contentScale = ContentScale.Crop
            )
        }
        // The third slot is a Box rather than a bare Image, so the clip and the click cover both
        // the picture and the optional overlay stacked on it.
        if (thumbPhotoList.size > 2) {
            Box(
                modifier = Modifier
                    .weight(1 / 3f)
                    .aspectRatio(1.2368422f)
                    .padding(end = 2.dp)
                    .shadow(0.dp, RoundedCornerShape(0.dp, 4.dp, 4.dp, 0.dp), true)
                    .rippleClickable(color = Color.Unspecified, enabled = clickable, onClick = { onClick.invoke(2) })
            ) {
                Image(
                    painter = ImageLoader.loadImagePaint(
                        data = thumbPhotoList[2],
                        errorRes = R.drawable.icon_trans_photo_label
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
                // When there are more than three thumbnails, a dimmed overlay covers the third
                // image and shows the fixed text "3" followed by "+". It does not show the real
                // count.
                if (thumbPhotoList.size > 3) {
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .background(overlay),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "3",
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Text(
                            text = "+",
                            modifier = Modifier
                                .padding(start = 2.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
        // The weight must be strictly positive for Modifier.weight, which is why the spacer is
        // added only in this case.
        if (emptyWeight > 0) {
            Spacer(Modifier.weight(emptyWeight))
        }
    }
}

/**
 * Lays out the transaction card body. The first row holds the icon, title and amount. Below it
 * come the optional memo, the photos and the tag or modifier line, stacked in that order inside a
 * column whose height animates when the memo expands.
 */
@Composable
private fun RealTransItemCard(
    transDetail: CulTransDetail,
    cellConfig: TransactionCellConfig,
    accountBookId: String,
    clickable: Boolean,
    showDetailTime: Boolean,
    onTransItemClick: () -> Unit,
    onPhotoClick: (List<String>, Int) -> Unit
) {
    // Remembered so the ripple's press state survives recomposition of the card.
    val interactionSource = remember { MutableInteractionSource() }
    val colors = CulEngineThemeColors.colors

    // The click modifier comes before background and padding, so the ripple and the touch target
    // cover the whole padded card. animateContentSize smooths the height change when the memo is
    // toggled.
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = clickable,
                onClick = onTransItemClick
            )
            .background(colors.colorSlot16)
            .padding(
                horizontal = AppWidgetDimens.mediumPadding,
                vertical = AppWidgetDimens.textPadding
            )
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A local resource icon takes precedence. The URL is loaded only when no resource id
            // is set, with a placeholder while it loads and a default category icon on error.
            val iconResId = transDetail.iconRes;
            if (iconResId != null) {
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, AppWidgetDimens.tinySpacing, 0.dp)
                        .size(AppWidgetDimens.outerPadding)
                        .shadow(0.dp, RoundedCornerShape(10.dp), true),
                    contentScale = ContentScale.Crop
                )
            } else {
                Image(
                    painter = ImageLoader.loadImagePaint(
                        data = transDetail.iconUrl,
                        placeholderRes = R.drawable.icon_placeholder_round_corner,
                        errorRes = R.drawable.ic_trans_category_default
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, AppWidgetDimens.tinySpacing, 0.dp)
                        .size(AppWidgetDimens.outerPadding)
                        .shadow(0.dp, RoundedCornerShape(10.dp), true),
                    contentScale = ContentScale.Crop
                )
            }
            // A sealed transaction shows a small tag after the title. A custom Layout keeps that
            // tag right next to a title of any length instead of pushing it to the far end of the
            // weighted space.
            if (transDetail.sealingAccountStatus) {
                Layout(
                    content = {
                        Text(
                            text = transDetail.title,
                            color = colors.colorSlot9,
                            fontSize = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Box(
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .width(18.dp)
                                .height(16.dp)
                                .background(
                                    color = Color(0xFFFCF0E5),
                                    RoundedCornerShape(4.dp)
                                )
                                .padding(1.dp)
                                .background(
                                    color = Color(0xFFFEFAF6),
                                    RoundedCornerShape(4.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // Falls back to a fixed single-character label when sealingAccountTag
                            // is empty.
                            Text(
                                text = transDetail.sealingAccountTag.ifEmpty { "封" },
                                color = Color(0xFFEBA05E),
                                fontSize = 10.sp
                            )
                        }
                    },
                    modifier = Modifier.weight(1f)
                ) { measurables, constraints ->
                    // the tag keeps its size, the title gets the width that is left
                    val tagPlaceable = measurables[1].measure(constraints.copy(minWidth = 0))
                    // The tag is measured first and gets its natural width, and the title gets
                    // what remains. For example, with maxWidth 300px and a 54px tag, the title may
                    // use at most 246px and ellipsizes beyond that. A tag wider than the space
                    // leaves the title at 0 rather than a negative width.
                    val titleMaxWidth = if (constraints.hasBoundedWidth) {
                        (constraints.maxWidth - tagPlaceable.width).coerceAtLeast(0)
                    } else {
                        constraints.maxWidth
                    }
                    val titlePlaceable = measurables[0].measure(
                        constraints.copy(minWidth = 0, maxWidth = titleMaxWidth)
                    )
                    // The reported width is clamped into the incoming constraints. A short title
                    // therefore still fills the weighted minimum, and the sum never exceeds the
                    // maximum.
                    val width = (titlePlaceable.width + tagPlaceable.width)
                        .coerceIn(constraints.minWidth, constraints.maxWidth)
                    val height = maxOf(titlePlaceable.height, tagPlaceable.height)
                    layout(width, height) {
                        // Both children are vertically centred within the taller of the two, and
                        // the tag starts exactly where the title ends.
                        titlePlaceable.placeRelative(0, (height - titlePlaceable.height) / 2)
                        tagPlaceable.placeRelative(titlePlaceable.width, (height - tagPlaceable.height) / 2)
                    }
                }
            } else {
                // Without the tag, a plain weighted Text takes the leftover width so the amount
                // stays at the row's end.
                Text(
                    modifier = Modifier.weight(1f),
                    text = transDetail.title,
                    color = colors.colorSlot9,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // The amount colour follows the trade type. Payout, refund and bad loan use
            // colorSlot31, while income and debt relief use colorSlot30. Any other type keeps the
            // default colorSlot19.
            run {
                val transType = transDetail.transType
                var moneyColor = colors.colorSlot19
                if (transType == CulTransDetail.CTradeType.PAYOUT.value ||
                    transType == CulTransDetail.CTradeType.REFUND.value ||
                    transType == CulTransDetail.CTradeType.BAD_LOAN.value
                ) {
                    moneyColor = colorSlot31
                } else if (transType == CulTransDetail.CTradeType.INCOME.value ||
                    transType == CulTransDetail.CTradeType.DEBT_RELIEF.value
                ) {
                    moneyColor = colorSlot30
                }
                // The amount text is formatted per account book, so the same transaction can read
                // differently depending on accountBookId.
                moneyText2(
                    money = transDetail.formatMoneyForBook(accountBookId),
                    textColor = moneyColor,
                    fontSize = 18.sp,
                    autoScaleSize = true,
                )
            }
        }
        // A null remark becomes empty, so the memo block is hidden both when the config turns
        // memos off and when there is no remark text.
        val memo = transDetail.remark ?: ""
        val isShowMemo = cellConfig.isShowMemo() && memo.isNotEmpty()
        if (isShowMemo) {

            // Remembered at this position in the composition, so the expanded or collapsed choice
            // persists across recompositions of this card.
            var expandText by remember {
                mutableStateOf(false)
            }
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, bottom = 4.dp)
            ) {
                // The memo's available width in pixels, taken from the BoxWithConstraints after
                // its start padding has been applied.
                val screenWidth = with(LocalDensity.current) { maxWidth.toPx() }
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.textSize = with(LocalDensity.current) { 12.sp.toPx() }
                // This is an estimate of whether the memo needs more than two lines. It compares
                // the memo's single-line pixel width at 12sp with twice the available width. For
                // example, a memo measuring 700px in a 300px box exceeds 600px and counts as
                // overflowing. The estimate ignores explicit line breaks and word wrapping.
                val isOverflowOfDesc = paint.measureText(memo) > screenWidth * 2
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The memo is capped at two lines only while it overflows and is collapsed.
                    // Otherwise the line count is unlimited.
                    Text(
                        modifier = Modifier
                            .animateContentSize(),
                        text = memo,
                        color = colors.colorSlot19,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isOverflowOfDesc && expandText.not()) 2 else Int.MAX_VALUE
                    )
                    // The toggle label appears only for overflowing memos. It flips expandText and
                    // shows one label while expanded and the other while collapsed, with no ripple
                    // effect.
                    if (isOverflowOfDesc) {
                        Text(
                            text = if (expandText) "收起" else "展开",
                            modifier = Modifier
                                .noRippleClickable { expandText = expandText.not() }
                                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
                            color = Color(0xFF1467AD),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }

        // photo
        AddTransPhoto(
            modifier = Modifier
                .padding(start = 38.dp, top = if (isShowMemo) 0.dp else 4.dp, bottom = 4.dp)
                .offset(x = 2.dp),
            onPhotoClick = onPhotoClick,
            photoList = transDetail.imageList,
            clickable = clickable,
            thumbPhotoList = transDetail.thumbImageList
        )

        // tag
        Row(
            modifier = Modifier.padding(start = 40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The modifier's name is shown only when the config allows it and the book type for
            // this account book is greater than 1.
            val isShowMulti = cellConfig.isShowModifier() && CulEngine.getConfigSetting()
                .getBookType(accountBookId) > 1

            // Builds a single metadata string from the fields that the cell config enables. An
            // empty result means nothing is enabled or available.
            val tag = transDetail.getTag(
                showAccount = cellConfig.isShowAccount(),
                showMember = cellConfig.isShowMember(),
                showMerchant = cellConfig.isShowMerchant(),
                showProject = cellConfig.isShowProject(),
                showTransactionTime = cellConfig.isShowTransactionTime(),
                showDetailTime = showDetailTime
            )

            // With a modifier to show, the line is one Text with inline slots: an avatar, the name
            // and then, only if the tag is non-empty, a bullet divider followed by the tag.
            if (isShowMulti && transDetail.modifier != null) {
                val target = transDetail.modifier!!
                // The modifier's nickName is shown when the modifier is also the creator, and
                // userName otherwise. A null creator compares against an empty id, which picks
                // userName unless the modifier's id is also empty.
                val showName =
                    if (target.id == (transDetail.creator?.id ?: "")) target.nickName else target.userName
                // The ids passed to appendInlineContent must match the keys in inlineContentMap
                // below. An id without a matching entry is left blank.
                val text = buildAnnotatedString {
                    appendInlineContent(id = "avatar")
                    append(showName)
                    if (tag.isNotEmpty()) {
                        appendInlineContent(id = "divider")
                        append(tag)
                    }
                }
                // Each placeholder reserves a box in sp so the inline items scale with the text:
                // 16sp by 12sp for the 12dp circular avatar and 14sp by 12sp for the bullet.
                val inlineContentMap = mapOf(Pair(
                    "avatar",
                    InlineTextContent(
                        Placeholder(16.sp, 12.sp, PlaceholderVerticalAlign.TextCenter)
                    ) {
                        Image(
                            painter = ImageLoader.loadImagePaint(
                                data = transDetail.modifier!!.coverUrl,
                                errorRes = R.drawable.icon_placeholder_circle
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .size(12.dp)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }
                ), Pair(
                    "divider",
                    InlineTextContent(
                        Placeholder(14.sp, 12.sp, PlaceholderVerticalAlign.TextCenter)
                    ) {
                        Text(
                            text = "•",
                            modifier = Modifier.padding(start = 1.dp, end = 1.dp),
                            color = CulEngineThemeColors.colors.colorSlot20,
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                ))
                // Uses the same colour and size as the plain tag text in the else branch, so both
                // variants look the same apart from the avatar and name.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(bottom = 4.dp),
                    color = colors.colorSlot20,
                    fontSize = 10.sp,
                    inlineContent = inlineContentMap
                )
            } else {
                // Without a modifier and with an empty tag, the row renders nothing and takes no
                // bottom padding.
                if (tag.isNotEmpty()) {
                    Text(
                        text = tag,
                        modifier = Modifier
                            .padding(bottom = 4.dp),
                        color = colors.colorSlot20,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }

}

/**
 * Public list-item entry point. position is used only to decide whether a divider goes above the
 * day header. The flags default to a clickable card, the default cell config and no detailed time.
 */
@Composable
fun TransItemCard(
    transDetail: CulTransDetail,
    cellConfig: TransactionCellConfig = TransactionCellConfig(),
    accountBookId: String,
    position: Int,
    clickable: Boolean = true,
    showDetailTime: Boolean = false,
    onTransItemClick: () -> Unit,
    onPhotoClick: (List<String>, Int) -> Unit
) {
    val colors = CulEngineThemeColors.colors
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The day header appears only on items flagged as the first of their date group. Each such
        // header except the one at position 0 gets a divider above it, so the list never starts
        // with a line.
        if (transDetail.isShowDate) {
            if (position != 0) {
                // The height is one physical pixel converted to dp, so the line stays
                // hairline-thin at any density. The startIndent lines it up with the card's
                // horizontal padding.
                Divider(
                    modifier = Modifier
                        .background(colors.colorSlot16)
                        .height(with(LocalDensity.current) { 1.toDp() }),
                    color = colors.colorSlot11,
                    startIndent = AppWidgetDimens.mediumPadding
                )
            }
            TransDayGroupCard(
                day = transDetail.dayWithMonth,
                week = transDetail.dayOfWeek,
            )
        }
        // The card body is drawn for every item, whether or not a day header precedes it.
        RealTransItemCard(
            transDetail,
            cellConfig,
            accountBookId,
            clickable,
            showDetailTime,
            onTransItemClick,
            onPhotoClick
        )
    }
}

