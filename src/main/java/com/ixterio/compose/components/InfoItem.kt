/*
 * Compose rows that show an item's icon, name, optional role and balance line, plus a matching row
 * for users. InfoItemView joins InfoItemLeft (icon and text) with InfoItemRight (tick, arrow or
 * nothing). ItemLayout stacks these rows in a card with dividers and ticks the row equal to
 * currentBook. ItemLazyColumn puts that card in a scrolling list. The caller owns the selection: a
 * click only reports the item through onClick, and the tick moves only when the caller passes a
 * new currentBook, as BookItemTest does with its remembered state.
 */
package com.ixterio.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.suiTheme
import com.ixterio.compose.R
import com.ixterio.compose.util.ImageLoader

import unnamed.DrawableResources
import unnamed.InfoItem
import unnamed.SCThemeHolder
import unnamed.UserInfo
import unnamed.colorSlot30
import unnamed.colorSlot47
import unnamed.withDarken

/**
 * Preview rendered once in light and once in night mode. selectRole starts as bookInfoTest, and
 * each click writes the clicked item back into it, so the recomposed list moves the tick to that
 * row.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@ExperimentalMaterialApi
@Composable
fun BookItemTest() {
    suiTheme {
        Column(modifier = Modifier.fillMaxSize()) {
            var selectRole by remember {
                mutableStateOf(bookInfoTest)
            }
            ItemLazyColumn(
                currentBook = selectRole,
                items = listOf(cardIdenti, studentIdenti, leaderIdenti),
            ) {
                selectRole = it
            }
        }
    }
}

@Composable
fun InfoItemView(
    infoItem: InfoItem,
    modifier: Modifier = Modifier,
    isSelect: Boolean = false,
    rightType: String = "none",
    onClick: (InfoItem) -> Unit = {}
) {
    // Each click passes through a 300 ms throttle before onClick runs. lastClickTime starts at 0,
    // so the first click always passes. Clicks at 1000, 1200 and 1350 ms: 1000 passes, 1200 is
    // dropped because 200 < 300, and 1350 passes because 350 ≥ 300. A dropped click does not
    // update lastClickTime, so it does not extend the window. The remembered state belongs to this
    // row's composition and resets when the row leaves composition.
    val modifier3 = modifier
        .fillMaxWidth()
        .height(64.dp)
        .composed {
            // The ripple and the interaction source are remembered once per row, so the same
            // source is reused across recompositions instead of being recreated.
            val indication = ripple(color = Color.Unspecified)
            val interactionSource = remember {
                MutableInteractionSource()
            }
            composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                Modifier.clickable(interactionSource, indication) {
                    // Drop clicks that follow the previous one within 300 ms
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime >= 300L) {
                        lastClickTime = now
                        onClick(infoItem)
                    }
                }
            }
        }
    // SpaceBetween places the icon and text block at the start and the right-side marker at the
    // far end of the 64 dp row.
    Row(
        modifier = modifier3,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InfoItemLeft(infoItem)
        InfoItemRight(rightType, isSelect)
    }
}

@Composable
fun InfoItemLeft(infoItem: InfoItem) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter =  ImageLoader.loadBookImagePaint(infoItem.icon, 2.dp, 4.dp),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 20.dp)
                .size(26.dp, 34.dp)
        )

        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the name gets an ellipsis; the balance texts below have no overflow setting.
            Text(
                text = infoItem.name,
                color = colorSlot30.withDarken(),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The role text and the thin 1×8 dp vertical bar after it appear together, and
                // only when role is non-empty. With an empty role, the balance starts flush at the
                // left of the line.
                if (infoItem.role.isNotEmpty()) {
                    Text(
                        text = infoItem.role,
                        color = SCThemeHolder.colors.colorPalette.text,
                        fontSize = 12.sp
                    )
                    Spacer(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp)
                            .width(1.dp)
                            .height(8.dp)
                            .background(color = SCThemeHolder.colors.colorSlot68.primary)
                    )

                }
                // Items in arrears show the balance and then the amount owed in colorSlot47. All
                // other items show only the balance. Both branches wrap the value in the same
                // fixed prefix and suffix.
                if (infoItem.isArrearsStatus) {
                    Text(
                        text = "余额${infoItem.balance}贝",
                        modifier = Modifier.padding(end = 8.dp),
                        color = SCThemeHolder.colors.colorPalette.text,
                        fontSize = 12.sp
                    )
                    Text(
                        text = "已欠费${infoItem.arrears}贝",
                        color = colorSlot47,
                        fontSize = 12.sp
                    )
                } else {
                    Text(
                        text = "余额${infoItem.balance}贝",
                        color = SCThemeHolder.colors.colorPalette.text,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

@Composable
fun InfoItemRight(rightType: String, isSelect: Boolean) {
    // Only two values of rightType draw anything. "select" draws the tick only when isSelect is
    // true, "indicate" always draws the arrow, and any other string, including the default "none",
    // leaves the right side empty.
    when(rightType) {
        "select" -> {
            if (isSelect) {
                Image(
                    painter = ImageLoader.loadImagePaint(data = DrawableResources.AssistIcons.assistTick),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 16.dp)
                )
            }
        }
        "indicate" -> {
            Image(
                bitmap = ImageBitmap.imageResource(id = R.drawable.icon_right_arrow),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
            )
        }
    }
}

@Composable
fun InfoMiddleView() {
    // Fixed row made of an icon, a label and a hairline rule. The rule is the last child and uses
    // fillMaxWidth, so it takes whatever width the icon and label leave. Alignment centers it
    // vertically.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            bitmap = ImageBitmap.imageResource(id = R.drawable.icon_transfer_acc),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 57.dp)
                .size(20.dp, 20.dp)
        )
        Text(
            text = "转入",
            modifier = Modifier.padding(start = 7.dp),
            color = SCThemeHolder.colors.colorPalette.text
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(SCThemeHolder.colors.colorSlot68.secondary)
        )
    }
}

/**
 * Draws every item eagerly inside one card. The card and column share the same tertiary
 * background, and the card has zero elevation, so the card adds no visible edge unless a border is
 * passed.
 */
@Composable
fun ItemLayout(
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(0.dp),
    onClick: (InfoItem) -> Unit,
    border: BorderStroke? = null,
    currentBook: InfoItem,
    items: List<InfoItem>
) {
    Card(
        modifier = modifier,
        shape = shape,
        backgroundColor = SCThemeHolder.colors.colorSlot68.tertiary,
        border = border,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = SCThemeHolder.colors.colorSlot68.tertiary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every row is built with rightType "select". A row is marked when the item equals
            // currentBook under equals, so any items equal to currentBook are all ticked. An empty
            // list leaves just the empty card.
            items.forEachIndexed { index, item ->
                InfoItemView(
                    infoItem = item,
                    onClick = {
                        onClick(item)
                    },
                    isSelect = item == currentBook,
                    rightType = "select"
                )
                // Dividers go only between rows. Three items get dividers after index 0 and 1, and
                // none after the last. The 55 dp start inset keeps the divider clear of the icon
                // column: 20 dp of padding plus the 26 dp icon, then 8 dp before the text.
                if (index < items.size - 1) {
                    Spacer(
                        modifier = Modifier
                            .padding(start = 55.dp)
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(SCThemeHolder.colors.colorSlot68.secondary)
                    )
                }
            }
        }
    }
}

@Composable
fun ItemLazyColumn(
    currentBook: InfoItem,
    items: List<InfoItem>,
    onClick: (InfoItem) -> Unit
) {
    // All rows sit inside a single lazy item. The whole card therefore scrolls as one unit, and
    // every row is composed at once rather than per visible row.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        item {
            ItemLayout(
                onClick = onClick,
                currentBook = currentBook,
                items = items
            )
        }
    }
}

/**
 * Same 64 dp row and the same 300 ms click throttle as InfoItemView, but for UserInfo. Rows keep
 * to the start, with no right-side marker, and the icon is clipped to a 32 dp circle.
 */
@Composable
fun UserItemView(
    userInfo: UserInfo,
    modifier: Modifier = Modifier,
    onClick: (UserInfo) -> Unit = {},
) {
    val modifier3 = modifier
        .fillMaxWidth()
        .height(64.dp)
        .composed {
            val indication = ripple(color = Color.Unspecified)
            val interactionSource = remember {
                MutableInteractionSource()
            }
            composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                Modifier.clickable(interactionSource, indication) {
                    // Drop clicks that follow the previous one within 300 ms
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime >= 300L) {
                        lastClickTime = now
                        onClick(userInfo)
                    }
                }
            }
        }
    Row(
        modifier = modifier3,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = ImageLoader.loadImagePaint(data = userInfo.icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 18.dp)
                .size(32.dp, 32.dp)
                .clip(CircleShape)
        )
        Column(
            modifier = Modifier.padding(start = 8.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = userInfo.name,
                color = colorSlot30.withDarken(),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis
            )
            // The balance line is drawn only when balance is non-empty. Without it, the row holds
            // just the name beside the icon.
            if (userInfo.balance.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "余额${userInfo.balance}贝",
                        color = SCThemeHolder.colors.colorPalette.text,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
