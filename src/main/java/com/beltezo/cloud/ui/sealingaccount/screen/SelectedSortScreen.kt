/*
 * Builds the Compose UI for a sealing-account confirmation screen. SelectedSortScreen stacks a
 * title row, a date row, one expandable SelectedInfoItem per SelectInfoDataItem, an optional tip
 * line and BottomBtn. In that screen, taps reach CloudSealingAccountVM only through dispatchEvent:
 * ConfirmSealing from the button, and OnFold with a FoldItem from row arrows and the tip link.
 * Rows pick corner shapes from ItemBg, so consecutive rows with matching values read as one
 * rounded card. Each info row keeps its own expanded flag, seeded from isFold and reported back on
 * every toggle.
 */
package com.beltezo.cloud.ui.sealingaccount.screen

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM.UiEvent as Events
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import unnamed.FoldItem
import unnamed.SCThemeHolder
import unnamed.SelectInfoDataItem

/**
 * Confirm button on a card-coloured strip. It holds no state and only forwards taps as
 * ConfirmSealing. The 32dp bottom padding keeps it clear of the screen edge.
 */
@Composable
fun BottomBtn(vm: CloudSealingAccountVM) {
    Column {
        Box(
            modifier = Modifier
                .background(SCThemeHolder.colors.surface.card)
                .padding(top = 8.dp, bottom = 32.dp)
        ) {
            SuiPrimaryTextButton(
                text = "确认封账",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 40.dp),
                onClick = { vm.dispatchEvent(Events.ConfirmSealing) }
            )
        }
    }
}

//标题信息组件
@Composable
fun SelectedTitleItem(
    modifier: Modifier = Modifier,
    title: String = "",
    content: String
) {
    // The caller's modifier is applied first via then, so caller padding sits outside the 10dp
    // inset and the rounded background. For example, the 8dp vertical padding from
    // SelectedSortScreen adds space around the card rather than inside it.
    Box(
        modifier = Modifier
            .then(modifier)
            .padding(start = 10.dp, end = 10.dp)
            .background(
                SCThemeHolder.colors.surface.card,
                shape = RoundedCornerShape(12)
            )
    ) {
        // The Int overload of RoundedCornerShape takes percent values. With this 56dp-high row, 12
        // percent of the shorter side gives corners of about 6.7dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 24.dp),
                text = title,
                style = TextStyle(color = SCThemeHolder.colors.text.secondary, fontSize = 14.sp)
            )
            // The weighted Spacer pushes content against the right edge. Content is cut to one
            // line with an ellipsis, while the title has no line limit.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = content,
                modifier = Modifier,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 14.sp)
            )
        }
    }
}

//标题区域按钮组合组件
@Composable
fun SelectedTitleWithBtnItem(
    title: String = "",
    btnTv: String = "",
    onClick: () -> Unit = {}
) {
    // RoundedCornerShape(12, 12) sets only topStart and topEnd percents, with the bottom corners
    // left at 0. This makes the row the top of a card that later rows continue.
    Box(
        modifier = Modifier
            .padding(start = 10.dp, top = 12.dp, end = 10.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(
                SCThemeHolder.colors.surface.card,
                shape = RoundedCornerShape(12, 12)
            ),
        contentAlignment = Alignment.Center
    ) {
        // The title takes weight(1f), so the button keeps its fixed 66x30dp size and a long title
        // is ellipsized instead of squeezing the button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            //标题
            Text(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .wrapContentHeight()
                    .weight(1f),
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 16.sp)
            )
            //按钮
            Box(
                modifier = Modifier
                    .size(66.dp, 30.dp)
                    .border(1.dp, SCThemeHolder.colors.text.accent, RoundedCornerShape(48.dp))
                    .noRippleClickable { onClick() },
                contentAlignment = Alignment.Center
            ) {
                // The label has no maxLines, so text wider than the 66dp pill is not truncated by
                // this code.
                Text(
                    text = btnTv,
                    style = TextStyle(color = SCThemeHolder.colors.text.accent, fontSize = 14.sp)
                )
            }
        }
    }
}

/**
 * Label-and-date row whose corners are chosen by itemBg. The label defaults to the fixed string,
 * so callers usually pass only the date text.
 */
@Composable
fun SelectedTimeItem(
    itemBg: ItemBg = ItemBg.TOP,
    itemName: String = "已选日期",
    timeStyle: String = "",
    timeContent: String = ""
) {
    // TOP rounds the top corners, BOTTOM the bottom corners, SINGLE all four, and MIDDLE none. Any
    // other ItemBg value falls back to square corners.
    val shape = when (itemBg) {
        ItemBg.TOP -> RoundedCornerShape(12, 12)
        ItemBg.MIDDLE -> RoundedCornerShape(0)
        ItemBg.BOTTOM -> RoundedCornerShape(bottomEndPercent = 12, bottomStartPercent = 12)
        ItemBg.SINGLE -> RoundedCornerShape(12)
        else -> RoundedCornerShape(0)
    }
    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .background(SCThemeHolder.colors.surface.card, shape = shape)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(end = 24.dp),
                text = itemName,
                style = TextStyle(color = SCThemeHolder.colors.text.secondary, fontSize = 14.sp)
            )
            Spacer(modifier = Modifier.weight(1f))
            // The date lines are right-aligned inside this column, with timeStyle as the main
            // line.
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = timeStyle,
                    style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 14.sp)
                )
                // The second line appears only for non-empty timeContent. Both lines must then fit
                // in the fixed 56dp row height.
                if (timeContent.isNotEmpty())
                    Text(
                        modifier = Modifier.padding(top = 1.5.dp),
                        text = timeContent,
                        style = TextStyle(color = SCThemeHolder.colors.text.secondary, fontSize = 12.sp)
                    )
            }
        }
    }
}

/**
 * Collapsible detail row. The header shows intro, content, an optional count suffix and an arrow,
 * and tapping the arrow reveals itemDetail below a divider.
 */
@Composable
fun SelectedInfoItem(
    itemBg: ItemBg = ItemBg.MIDDLE,
    itemIntro: String = "",
    itemContent: String = "",
    itemNum: Int = 0,
    itemDetail: String = "",
    isFold: Boolean = false, //默认状态,收起
    onFold: (Boolean) -> Unit
) {
    // remember has no key, so isFold only seeds the state on first composition. Later changes to
    // isFold from the caller do not reset an already shown row.
    var visible by remember {
        mutableStateOf(isFold)
    }
    val shape = when (itemBg) {
        ItemBg.TOP -> RoundedCornerShape(12, 12)
        ItemBg.MIDDLE -> RoundedCornerShape(0)
        ItemBg.BOTTOM -> RoundedCornerShape(bottomEndPercent = 12, bottomStartPercent = 12)
        ItemBg.SINGLE -> RoundedCornerShape(12)
        else -> RoundedCornerShape(0)
    }
    Column {
        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .background(SCThemeHolder.colors.surface.card, shape = shape)
        ) {
            Column {
                // With 18dp vertical padding inside the 56dp height, the header content gets 20dp
                // of vertical space.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 16.dp, vertical = 18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.padding(end = 24.dp),
                        text = itemIntro,
                        style = TextStyle(color = SCThemeHolder.colors.text.secondary, fontSize = 14.sp)
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = itemContent,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.End,
                            style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 14.sp)
                        )
                        // The count suffix appears only above two. For example, itemNum 3 adds the
                        // suffix, while 2 or the default 0 shows content alone.
                        if (itemNum > 2) {
                            Text(
                                text = "等" + itemNum + "个",
                                style = TextStyle(color = SCThemeHolder.colors.text.primary, fontSize = 14.sp)
                            )
                        }
                        // The arrow points up while expanded and down while collapsed, read from
                        // the local visible state.
                        Image(
                            painter = ImageLoader.loadImagePaint(
                                if (visible) {
                                    R.drawable.icon_arrow_up
                                } else {
                                    R.drawable.icon_arrow_down
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(12.dp)
                                .noRippleClickable {
                                    // !visible is evaluated before the assignment below, so the
                                    // callback receives the new state. For example, a collapsed
                                    // row sends onFold(true) and then sets visible to true.
                                    // Swapping these two lines would send the old state.
                                    onFold(!visible)
                                    visible = !visible
                                }
                        )
                    }
                }
                // The expanded part is composed only while visible is true. The header height
                // stays fixed and the card grows by the divider plus the detail text.
                if (visible) {
                    //展开
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(SCThemeHolder.colors.surface.divider)
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        text = itemDetail,
                        style = TextStyle(color = SCThemeHolder.colors.text.secondary, fontSize = 14.sp)
                    )
                }
            }
            // This is a second Box child with default TopStart alignment, so the 0.5dp divider is
            // drawn over the top edge of the row column rather than below it.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 0.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(SCThemeHolder.colors.surface.divider)
            )
        }
    }
}

/**
 * Assembles the confirmation page from the row composables above. The caller passes the display
 * strings and the list, and the view model receives every interaction.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SelectedSortScreen(
    title: String = "",
    timeStyle: String = "",
    timeContent: String = "",
    timeItemBg: ItemBg = ItemBg.TOP,
    selectInfoDatumItems: ArrayList<SelectInfoDataItem>,
    tips: String = "",
    vm: CloudSealingAccountVM
) {
    // The page background colour fills the gaps left by the 10dp insets around each card.
    Column(modifier = Modifier.background(SCThemeHolder.colors.background.page)) {
        //标题
        SelectedTitleItem(modifier = Modifier.padding(vertical = 8.dp), title = "封账标题", content = title)
        //时间信息
        SelectedTimeItem(itemBg = timeItemBg, timeStyle = timeStyle, timeContent = timeContent)
        //明细
        Column(
            modifier = Modifier.padding(bottom = 16.dp)
        ) {
            // Rows are emitted without keys, so each row's remembered fold state is tied to its
            // position in the list. The event carries only itemIntro and the new state, so two
            // items with the same intro send identical events.
            selectInfoDatumItems.forEach { item ->
                SelectedInfoItem(
                    itemBg = item.itemBg,
                    itemIntro = item.itemIntro,
                    itemContent = item.itemContent,
                    itemNum = item.itemNum,
                    itemDetail = item.itemDetail,
                    isFold = item.isFold,
                    onFold = {
                        vm.dispatchEvent(Events.OnFold(FoldItem(item.itemIntro, it)))
                    })
            }
        }
        //底部文字
        if (tips.isNotEmpty()) {
            // The tip line is shown only when tips is non-empty. Its plain text and link text are
            // laid out side by side.
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    bottom = 24.dp
                )
            ) {
                // A full-width comma is appended to the tip so the link text reads as its
                // continuation.
                Text(
                    text = "$tips，",
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.secondary,
                        fontSize = 12.sp
                    )
                )
                Text(
                    text = "点击查看 >",
                    modifier = Modifier.noRippleClickable {
                        // The tip link sends the same OnFold event with a blank intro and
                        // false. Its handling is in the view model.
                        vm.dispatchEvent(Events.OnFold(FoldItem("", false)))
                    },
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.accent,
                        fontSize = 12.sp
                    )
                )
            }
        }
        // The button is the last child of this Column, placed right after the tip line rather than
        // fixed to the bottom of the window.
        BottomBtn(vm)
    }
}

/**
 * 操作人信息
 */
@Composable
fun OperatorItem(time: String, operator: String) {
    // Footer row rounded only at the bottom corners, which suits closing a card whose earlier rows
    // use TOP or MIDDLE shapes. The top divider separates it from the row above.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(
                SCThemeHolder.colors.surface.card,
                shape = RoundedCornerShape(bottomEndPercent = 12, bottomStartPercent = 12)
            ),
        verticalArrangement = Arrangement.Center
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(SCThemeHolder.colors.surface.divider)
        )
        Row(
            modifier = Modifier.padding(vertical = 20.dp)
        ) {
            // Time and operator are interpolated as given, with no formatting or empty-value
            // handling here. Both use the hint colour at 12sp.
            Text(
                modifier = Modifier.padding(start = 16.dp, end = 24.dp),
                text = "操作时间：$time", style = TextStyle(color = SCThemeHolder.colors.text.hint, fontSize = 12.sp)
            )
            Text(text = "操作人：$operator", style = TextStyle(color = SCThemeHolder.colors.text.hint, fontSize = 12.sp))
        }
    }
}
