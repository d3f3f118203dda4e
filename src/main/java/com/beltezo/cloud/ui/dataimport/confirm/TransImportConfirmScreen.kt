/*
 * Renders the data-import confirmation screen: a top bar, a tip banner, then one card per import
 * card type listing each item's original name beside its confirmed name, and a bottom confirm
 * button. TransImportConfirmScreen sorts the incoming map and hands each group to SettingTypeCard,
 * which emits several lazy-list items that together draw a single rounded card. Each row is drawn
 * by TypeItemContent and reports taps through a debounced click back to onItemClick, tagged with
 * its card type. Only the caller's canUpload decides whether the confirm button is enabled.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.data.TagTypeForPicker
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.pritaro.ui.controls.internal.SuiPreview
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.ImportCardType
import unnamed.ImportTransConfirmItem
import unnamed.SCThemeHolder
import unnamed.withDarken

/**
 * Bottom bar whose button is disabled whenever canUpload is false; onClick is passed straight
 * through, so the screen's onConfirm runs with no extra checks.
 */
@Composable
fun BottomBtn(canUpload: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .background(SCThemeHolder.colors.surface().primary())
            .padding(0.dp, 8.dp)
    ) {
        SuiPrimaryTextButton(
            "确定导入",
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(40.dp, 0.dp),
            enabled = canUpload,
            onClick = onClick,
        )
        // Pads by the navigation-bar inset so the button sits above the system navigation bar
        // instead of under it.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}

/**
 * Builds one visual card from separate lazy items: a top spacer, a header with rounded top
 * corners, one item per entry, and a bottom spacer. Each row is its own lazy item, so long lists
 * are composed lazily rather than as one large block.
 */
fun LazyListScope.SettingTypeCard(
    title: String,
    isAutoMatch: Boolean,
    items: List<ImportTransConfirmItem>,
    onClick: (ImportTransConfirmItem) -> Unit,
) {
    this.item {
        Spacer(modifier = Modifier.height(18.dp))
    }
    item {
        Column(
            Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .background(SCThemeHolder.colors.surface().primary(), RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp))
        ) {
            Spacer(modifier = Modifier.height(14.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                Spacer(modifier = Modifier.width(16.dp))
                body(title,
                    style = TextStyle(color = SCThemeHolder.colors.text().secondary())
                )
                // The caption depends only on isAutoMatch, which the caller sets to true for
                // Account and Merchant tag types.
                caption1(
                    if (isAutoMatch) {
                        "（自动匹配同类别）"
                    } else {
                        "（自动匹配同类别，不存在则默认新增）"
                    },
                    Modifier.weight(1f),
                    style = TextStyle(color = SCThemeHolder.colors.text().secondary())
                )
                Spacer(modifier = Modifier.width(16.dp))
            }
        }
    }
    // The index is needed to spot the last row, which gets the rounded bottom shape and a closing
    // spacer instead of a divider.
    itemsIndexed(items) { i, item ->
        Column(
            Modifier
                .padding(horizontal = 10.dp)
                .fillMaxWidth()
                .composed {
                    // the last row closes the card with rounded bottom corners
                    if (i != items.lastIndex) {
                        background(SCThemeHolder.colors.surface().primary())
                    } else {
                        background(SCThemeHolder.colors.surface().primary(), RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                            .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                    }
                }
                .composed {
                    // ripple click that ignores repeated taps within 300 ms
                    val indication = ripple(color = Color.Unspecified)
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        clickable(
                            interactionSource = interactionSource,
                            indication = indication,
                            enabled = true,
                        ) {
                            if (!clicked) {
                                onClick(item)
                            }
                            clicked = true
                            // Cancelling the pending reset and launching a new one restarts the
                            // 300 ms window on every tap, so a run of taps each less than 300 ms
                            // apart fires onClick only once, on the first tap.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        }
                    }
                }
        ) {
            // A row shows item.originalName on the left and item.confirmedName on the right, and
            // newFlag changes the right text's colour.
            TypeItemContent(
                leftText = item.originalName,
                rightText = item.confirmedName,
                newFlag = item.newFlag
            )
            // Dividers go only between rows; the last row gets 8 dp of space so the content clears
            // the rounded bottom corners.
            if (i != items.lastIndex) {
                SuiDivider(startIndent = 16.dp)
            } else {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
    this.item { Spacer(modifier = Modifier.height(18.dp)) }
}

@Composable
fun TopTip() {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 0.dp, 6.dp)
            .background(SCThemeHolder.colors.surface().primary()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            Modifier
                .padding(10.dp, 8.dp)
                .fillMaxWidth()
                .background(Color(0xFFFEFAF6).withDarken(), RoundedCornerShape(12.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // maxLines = 1 keeps the banner at a single line, so longer text is cut off instead of
            // wrapping.
            Text(
                text = "导入前，请将导入数据匹配到示例应用相对应数据",
                modifier = Modifier.padding(8.dp, 9.dp),
                maxLines = 1,
                style = TextStyle(color = SCThemeHolder.colors.text().primary(), fontSize = 14.sp)
            )
        }
    }
}

/**
 * Stateless screen: all data and the enabled state come from the caller, and every user action
 * leaves through the callbacks.
 */
@Composable
fun TransImportConfirmScreen(
    data: Map<ImportCardType, List<ImportTransConfirmItem>>,
    canUpload: Boolean,
    onFinish: () -> Unit,
    onItemClick: (item: ImportTransConfirmItem, card: ImportCardType) -> Unit,
    onConfirm: () -> Unit,
) {
    // Sorts by tagType first and then businessType, since the businessType ordinal only adds
    // tenths; for example tagType 1 with businessType 2 gives 1.2, which sorts before tagType 2
    // with businessType 0 at 2.0. This holds while businessType ordinals stay below 10.
    // remember(data) recomputes only when a different data instance is passed.
    val sortData = remember(data) { data.toList().sortedBy { it.first.tagType.ordinal + 0.1f * it.first.businessType.ordinal } }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SuiCommonTopBar(
            "数据导入",
            TextAlign.Center,
            leftIconClick = onFinish,
            rightIcon = null
        )
        // weight(1f) lets the list take all height left after the top bar, keeping the bottom
        // button fixed on screen.
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(SCThemeHolder.colors.background().page())) {
            item {
                TopTip()
            }
            // The card title joins the businessType value and the tagType title, and the click
            // lambda adds the group's card type so the caller knows which card the item came from.
            sortData.forEach { (type, list) ->
                SettingTypeCard(
                    "设置${type.businessType.value}${type.tagType.title}",
                    listOf<TagTypeForPicker>(TagTypeForPicker.Account, TagTypeForPicker.Merchant).contains(type.tagType),
                    list,
                    {
                        onItemClick(it, type)
                    }
                )
            }
        }
        BottomBtn(canUpload, onConfirm)
    }
}

@Composable
fun TypeItemContent(
    leftText: String = "", rightText: String = "", newFlag: Boolean = false,
) {
    // The left label is capped at 212 dp, and the right text takes the remaining width with
    // weight(1f), right-aligned against the arrow icon.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(16.dp, 0.dp, 12.dp, 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            Modifier.padding(0.dp, 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            title2(leftText, Modifier.widthIn(max = 212.dp))
            // An item whose right text is the literal "请选择" gets a red asterisk after its left
            // label.
            if (rightText == "请选择") {
                caption1("*", style = TextStyle(color = SCThemeHolder.colors.text().alert()))
            }
        }
        Spacer(modifier = Modifier.width(32.dp))
        body(rightText,
            Modifier.weight(1f), style = TextStyle(
                color = if (newFlag || rightText == "请选择") {
                    SCThemeHolder.colors.text().secondary()
                } else {
                    SCThemeHolder.colors.text().primary()
                }, textAlign = TextAlign.End
            )
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(painterResource(id = DrawableResources.AssistIcons.assistArrowRight), contentDescription = null, Modifier.size(12.dp), tint = SCThemeHolder.colors.icon().secondary())
    }
}

/**
 * Preview with all default arguments, so it shows an empty row with only the arrow icon.
 */
@Preview
@Composable
fun TypeItemContentPreview() {
    SuiPreview {
        TypeItemContent()
    }
}
