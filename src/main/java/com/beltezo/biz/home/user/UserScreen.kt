package com.beltezo.biz.home.user

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltezo.widget.R
import com.pritaro.ui.SCTheme
import com.pritaro.ui.SCThemeProvider
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.CardTitleText
import com.pritaro.ui.controls.CardValueText
import com.pritaro.ui.controls.InsetDivider
import com.pritaro.ui.controls.ItemSubtitleText
import com.pritaro.ui.controls.ItemTitleText
import com.pritaro.ui.foundation.BaseBtnColors
import com.pritaro.ui.foundation.icon.Icons
import com.pritaro.ui.utils.adaptiveColor
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.ext.pressClickable

/**
 * Every callback is forwarded unchanged. Taps on list entries and row items both arrive as
 * itemClick(id, url).
 */
@Composable
fun UserScreen(
    uiState: UserScreenUiState,
    contentClick: () -> Unit,
    memberShipClick: (String) -> Unit,
    memberShipAction: () -> Unit = {},
    scanCode: () -> Unit,
    checkMessage: () -> Unit,
    settingClick: () -> Unit = {},
    onIgnoredText: (String) -> Unit = {},
    onIgnoredAction: () -> Unit = { },
    itemClick: (String, String) -> Unit
) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(SCTheme.colors.background.main),
        topBar = {
            BaseTopAppBar(
                title = null,
                leftContent = null
            ) {
                Icon(
                    painter = painterResource(Icons.Function.scanIcon()),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .noRippleClickable(onClick = scanCode),
                    tint = SCTheme.colors.icon.primary
                )
                // The box is 4dp wider than the 24dp icon so the unread badge can stick out past
                // the icon's right edge.
                Box(
                    modifier = Modifier.size(28.dp, 24.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Icon(
                        painter = painterResource(Icons.Function.messageIcon()),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .noRippleClickable(onClick = checkMessage),
                        tint = SCTheme.colors.icon.primary
                    )

                    // Badge with the number of unread messages
                    if (uiState.messageCount != 0) {
                        // The 6dp start padding with TopCenter alignment centres the badge over
                        // the right part of the icon, at (28 - 6) / 2 + 6 = 17dp from the left.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(start = 6.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // The height is fixed at 12dp and the corner radius of 9dp is more
                            // than half of that, so the badge ends are fully round. The 4dp side
                            // padding lets it widen as the count gains digits.
                            Text(
                                text = uiState.messageCount.toString(),
                                color = Color.White,
                                fontSize = 10.sp,
                                fontFamily = FontFamily(
                                    Font(
                                        R.font.sui_cardniu_bold,
                                        FontWeight.Bold
                                    )
                                ),
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .height(12.dp)
                                    .background(Color(0xFFFE4F4F), RoundedCornerShape(9.dp))
                                    .padding(horizontal = 4.dp)
                            )
                        }
                    }
                }
            }
        },
        containerColor = SCTheme.colors.background.main,
        contentColor = SCTheme.colors.background.main
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            adaptiveColor(Color(0xFFFEFEFE)),
                            adaptiveColor(Color(0xFFF4F4F4))
                        ),
                        startY = 190f
                    )
                )
                .padding(
                    start = 10.dp,
                    top = padding.calculateTopPadding(),
                    end = 10.dp,
                    bottom = padding.calculateBottomPadding()
                ),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                UserScreenProfileCard(
                    uiState.profile,
                    contentClick,
                    memberShipClick,
                    memberShipAction
                )
            }
            // settingClick opens from the banana card's background. The two inner items use
            // onIgnoredText and onIgnoredAction.
            item {
                UserScreenBananaCard(
                    uiState.bananaCard,
                    settingClick,
                    onIgnoredText,
                    onIgnoredAction
                )
            }
            item {
                // Both row items have weight 1f, so after the 9dp spacer each takes half of what
                // remains.
                Row {
                    UserScreenRowItem(
                        uiState.leftRowItem,
                        { label ->
                            ItemSubtitleText(
                                label,
                                style = TextStyle(color = SCTheme.colors.text.secondary)
                            )
                        },
                        {
                            itemClick.invoke(it.id, it.url)
                        }
                    )
                    Spacer(modifier = Modifier.width(9.dp))
                    UserScreenRowItem(
                        uiState.rightRowItem,
                        { label ->
                            ItemSubtitleText(
                                label,
                                style = TextStyle(color = SCTheme.colors.text.secondary)
                            )
                        },
                        {
                            itemClick.invoke(it.id, it.url)
                        }
                    )
                }
            }
            // Only visible entries are shown; empty sections are skipped
            val userGroups = listOf(
                uiState.firstSectionItems,
                uiState.secondSectionItems,
                uiState.thirdSectionItems,
                uiState.fourthSectionItems
            ).map { value -> value.filter { it.isVisible } }
            // Visibility is filtered before the emptiness check, so a section whose entries are
            // all hidden produces no card at all. Each remaining section becomes one lazy item.
            userGroups.filter { it.isNotEmpty() }.forEach { list ->
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(SCTheme.colors.background.main, RoundedCornerShape(12.dp)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        list.forEachIndexed { index, itemData ->
                            UserScreenListItem(
                                itemData,
                                itemClick
                            )
                            // Dividers go only between entries, never after the last one. An
                            // n-entry section gets n - 1 dividers.
                            if (index != list.size - 1) {
                                // The 48dp indent keeps the divider clear of the icon column,
                                // which ends at 12 + 24 = 36dp.
                                InsetDivider(indent = 48.dp)
                            }
                        }
                    }
                }
            }
            // This adds 64dp of empty space after the last section so it can scroll clear of the
            // bottom edge.
            item {
                Spacer(modifier = Modifier.fillMaxWidth().height(64.dp))
            }
        }
    }
}

/**
 * The card height is fixed at 120dp. The 46dp header and the 60dp item row take 106dp, which
 * leaves 14dp free at the bottom. Tapping anywhere outside the two items calls onBananaCardClick.
 */
@Composable
private fun UserScreenBananaCard(
    card: BananaCard,
    onBananaCardClick: () -> Unit = {},
    onBananaCardText: (String) -> Unit = {},
    onBananaCardAction: () -> Unit = {},
) {
    val colors = BaseBtnColors(
        SCTheme.colors.background.main,
        adaptiveColor(Color(0xFFF3F3F3)),
        SCTheme.colors.background.main
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(SCTheme.colors.background.main, RoundedCornerShape(12.dp))
            .pressClickable(colors, RectangleShape) {
                onBananaCardClick.invoke()
            }
    ) {
        Row(
            modifier = Modifier
                .padding(start = 20.dp, end = 12.dp)
                .height(46.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CardTitleText(
                card.title,
                style = TextStyle(color = SCTheme.colors.text.primary, fontWeight = FontWeight.Medium)
            )
            // This weighted spacer pushes the banana icon, the amount and the arrow to the right
            // end of the header.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(
                    id = com.beltezo.cloud.R.drawable.icon_banana
                ),
                contentDescription = "",
                modifier = Modifier.size(22.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            CardValueText(
                card.amount,
                style = TextStyle(color = SCTheme.colors.text.primary, fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(Icons.Assist.arrowRightIcon()),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = SCTheme.colors.text.secondary
            )
        }
        Row(
            modifier = Modifier
                .height(60.dp)
                .padding(horizontal = 20.dp)
        ) {
            UserScreenBananaCardItem(card.leftItem, onBananaCardText)
            Spacer(modifier = Modifier.width(9.dp))
            // The trailing lambda drops the title that the item passes in. The right item only
            // fires onBananaCardAction, while the left item forwards its title to
            // onBananaCardText.
            UserScreenBananaCardItem(card.rightItem) {
                onBananaCardAction.invoke()
            }
        }
    }
}

/**
 * The RowScope receiver is needed for weight(1f). Two of these items with a 9dp spacer share the
 * row width equally.
 */
@Composable
fun RowScope.UserScreenBananaCardItem(
    item: BananaCardItem,
    onBananaCardItemText: (String) -> Unit = {},
) {
    // Everything inside reads SCTheme.colors from this provider instead of from the enclosing
    // theme.
    SCThemeProvider(true) {
        Box(
            modifier = Modifier
                .weight(1f)
                .background(Color.White, RoundedCornerShape(6.dp))
        ) {
            // The clip comes before the background and pressClickable, so the 6dp corners also
            // bound the press highlight. The 12dp background shape is cut down to 6dp by the clip.
            Row(
                modifier = Modifier
                    .height(60.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(SCTheme.colors.background.main, RoundedCornerShape(12.dp))
                    .pressClickable(item.colors, RoundedCornerShape(6.dp)) {
                        onBananaCardItemText.invoke(item.title)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(12.dp))
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    ItemTitleText(
                        item.title,
                        style = TextStyle(color = SCTheme.colors.text.title)
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    ItemSubtitleText(
                        item.subtitle,
                        style = TextStyle(color = SCTheme.colors.text.secondary)
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(item.iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(30.dp)
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
    }
}

/**
 * The whole row is the press target, and the tap reports the entry's id and url.
 */
@Composable
fun UserScreenListItem(
    userListItem: UserListItem,
    listItemClick: (String, String) -> Unit
) {
    val colors = BaseBtnColors(
        SCTheme.colors.background.main,
        adaptiveColor(Color(0xFFF3F3F3)),
        SCTheme.colors.background.main
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .pressClickable(colors, RectangleShape) {
                listItemClick.invoke(userListItem.id, userListItem.url)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        // Set once the icon has loaded, so that it gets tinted
        var isChecked by remember {
            mutableStateOf(false)
        }
        // The colour filter stays null until Coil reports success, so the placeholder and error
        // colour are drawn untinted and only a loaded icon gets the primary icon tint.
        AsyncImage(
            model = ImageRequest
                .Builder(LocalContext.current)
                .data(userListItem.iconUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(4.dp)),
            placeholder = ColorPainter(SCTheme.colors.background.placeholder),
            error = ColorPainter(SCTheme.colors.background.placeholder),
            onSuccess = {
                isChecked = true
            },
            colorFilter = if (isChecked) {
                ColorFilter.tint(SCTheme.colors.icon.primary)
            } else {
                null
            }
        )
        Spacer(modifier = Modifier.width(8.dp))
        ItemTitleText(
            userListItem.title,
            style = TextStyle(color = SCTheme.colors.text.primary, fontWeight = FontWeight.Medium)
        )
        // This weighted spacer pushes the description and the arrow to the right edge of the 56dp
        // row.
        Spacer(modifier = Modifier.weight(1f))

        ItemSubtitleText(
            userListItem.desc,
            style = TextStyle(color = SCTheme.colors.text.secondary)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(id = Icons.Assist.arrowRightIcon()),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = SCTheme.colors.text.secondary
        )
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * The label slot shows only when the label is neither null nor blank. The subtitle check only
 * rejects null or empty, so a whitespace-only subtitle still takes up a line.
 */
@Composable
fun RowScope.UserScreenRowItem(
    userRowItem: UserRowItem,
    labelContent: @Composable RowScope.(String) -> Unit,
    onRowItemTap: (UserRowItem) -> Unit = {},
) {
    val colors = BaseBtnColors(
        SCTheme.colors.background.main,
        adaptiveColor(Color(0xFFF3F3F3)),
        SCTheme.colors.background.main
    )
    // The height is fixed at 65dp and the content is centred, so a row with a subtitle and one
    // without have the same outer size.
    Column(
        modifier = Modifier
            .weight(1f)
            .height(65.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(SCTheme.colors.background.main, RoundedCornerShape(12.dp))
            .pressClickable(colors, RoundedCornerShape(12.dp)) {
                // The whole item is handed to the callback, and the caller picks out id and url.
                onRowItemTap.invoke(userRowItem)
            },
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            modifier = Modifier.padding(start = 20.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ItemTitleText(
                userRowItem.title,
                style = TextStyle(color = SCTheme.colors.text.primary, fontWeight = FontWeight.Medium)
            )
            Spacer(modifier = Modifier.width(4.dp))
            if (!userRowItem.label.isNullOrBlank()) {
                labelContent(userRowItem.label)
            }
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(Icons.Assist.arrowRightIcon()),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = SCTheme.colors.text.secondary
            )
        }
        if (!userRowItem.subtitle.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            ItemSubtitleText(
                userRowItem.subtitle,
                Modifier.padding(start = 20.dp, end = 12.dp),
                TextStyle(color = SCTheme.colors.text.secondary)
            )
        }
    }
}
