/*
 * Renders the low-balance prompts: a bottom sheet listing what is blocked, and a fixed-size
 * centered card for a member who cannot get in. The sheet path runs from CloudMainArrearsScreen to
 * DialogContent. DialogContent stacks a header showing balance and amount due, a scrollable card
 * of blocked features and paid-role members, and a footer of buttons. All user actions go to the
 * StatusListener passed in, and nothing here changes the response data. The notice triple reaches
 * the footer through LocalNoticeInfo rather than as a parameter, so outside CloudMainArrearsScreen
 * the footer sees three empty strings.
 */
package com.beltezo.cloud.ui.arrears.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudBookApi
import com.pritaro.ui.controls.BottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.tag
import com.pritaro.ui.suiThemeImmersion
import com.ixterio.compose.components.Badge
import com.ixterio.compose.components.SimpleGridLayout
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader

import unnamed.SCThemeHolder
import unnamed.StatusListener
import unnamed.DrawableResources
import unnamed.withDarken
import unnamed.withDarkenBasedSurface as withDarkenBasedSurfaceList

/**
 * Member-side variant with no sheet or response model. userInfo.first becomes the tag under the
 * avatar and userInfo.second is the avatar image source.
 */
@Composable
fun CloudMainArrearsForMember(
    dialogEvent: StatusListener,
    userInfo: Pair<String, String>
) {
    // Fills the available space and centers the fixed 303x282dp card both ways.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Title and message are fixed text here, so callers can only vary the user shown and the
        // listener.
        MemberDialogContent(
            title = "香蕉贝不足",
            userInfo = userInfo,
            text = "您的付费角色暂不可使用，无法进入账本。请向管理员申请更换角色或充值",
            dialogEvent = dialogEvent
        )
    }
}

/**
 * Entry point for the sheet. uiModelState is read inside the sheet content, so a new response
 * value recomposes only that content with fresh balance and lists.
 */
@Composable
fun CloudMainArrearsScreen(
    uiModelState: State<CloudBookApi.PendingBillResp>,
    noticeInfo: Triple<String, String, String>,
    dialogEvent: StatusListener
) {
    // Starts Expanded so the sheet is open on first composition rather than animating in from
    // hidden.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Expanded)
    // This check runs during composition and is re-evaluated whenever the sheet state changes.
    // Once the sheet is hidden, for example by a swipe, cancellation is reported with an empty
    // reason. The footer's dismiss button passes its label instead, so the listener can tell the
    // two apart.
    if (!sheetState.isVisible) {
        dialogEvent.onCancel("")
    }
    // The 88dp top padding leaves a gap above the sheet. The transparent sheet background lets the
    // header gradient and the 12dp rounded top corners show through.
    BottomSheetDialog(
        sheetState = sheetState,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(top = 88.dp),
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        sheetBackgroundColor = Color.Transparent
    ) {
        suiThemeImmersion {
            // Publishes noticeInfo for DialogFooterButtonGroup, which reads
            // LocalNoticeInfo.current, so DialogContent does not need a parameter for it.
            CompositionLocalProvider(LocalNoticeInfo provides noticeInfo) {
                DialogContent(uiModelState.value, dialogEvent)
            }
        }
    }
}

/**
 * Builds the whole sheet body from one response. The footer sits after the height-limited Box, so
 * it stays below the scrolling area instead of scrolling away with the lists.
 */
@Composable
internal fun DialogContent(
    uiModel: CloudBookApi.PendingBillResp,
    dialogEvent: StatusListener
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box is clamped to between 100 and 600dp. Its two children overlap: the header is
        // 120dp tall and the card starts 102dp down, so the card covers the bottom 18dp of the
        // header. When the lists are long, the card scrolls inside the 600dp cap.
        Box(Modifier.heightIn(min = 100.dp, max = 600.dp), Alignment.TopStart) {
            // The amounts are interpolated as-is with a unit suffix. No formatting or rounding is
            // applied here.
            DialogHeader(
                "香蕉贝余额不足，扣贝失败",
                "余额" to "${uiModel.accountBalance}贝",
                "应付" to "${uiModel.payAmount}贝"
            )
            // Scrollable card laid over the lower part of the header
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 102.dp)
                    .padding(horizontal = 12.dp)
                    .background(
                        SCThemeHolder.colors.surfaceColors.sheet,
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null or empty feature list drops both the group title row and the grid, so no
                // empty section header appears.
                uiModel.featureList?.let { list ->
                    if (list.isNotEmpty()) {
                        GroupItem(
                            Modifier.padding(top = 12.dp),
                            "订阅增值功能暂无法使用",
                            "管理订阅"
                        ) {
                            // Only the link text of the group row triggers this; the rest of the
                            // row is not clickable.
                            dialogEvent.onManageSubscription()
                        }
                        FeatureGridArea(list)
                    }
                }
                // The same null-or-empty rule as the feature group applies to members. The smaller
                // top padding places this group closer to whatever comes before it.
                uiModel.memberList?.let { list ->
                    if (list.isNotEmpty()) {
                        GroupItem(
                            Modifier.padding(top = 1.dp, bottom = 3.dp),
                            "付费角色成员暂无法使用账本",
                            "修改角色"
                        ) {
                            dialogEvent.onChangeMemberRole()
                        }
                        MemberListArea(list)
                    }
                }
            }
        }
        DialogFooterButtonGroup(dialogEvent)
    }
}

/**
 * Draws the fixed 120dp gradient band: the title is centered near the top, with a label row below
 * showing the two pairs separated by a short rule.
 */
@Composable
private fun DialogHeader(
    title: String,
    leftPair: Pair<String, String>,
    rightPair: Pair<String, String>
) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(120.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFFFFFAF6),
                        Color(0xFFFFF3E5)
                    ).withDarkenBasedSurfaceList()
                )
            ),
        Alignment.TopStart
    ) {
        // Decorative image pinned to the top end corner. A null contentDescription keeps it out of
        // accessibility output.
        Image(
            painter = painterResource(id = R.drawable.bg_dialog_header_circle),
            contentDescription = null,
            modifier = Modifier
                .size(96.dp, 88.dp)
                .align(Alignment.TopEnd)
        )
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = Color(0xFFA6522B).withDarken(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
                // The row is aligned to the horizontal center even though its parent Column aligns
                // Start, so the label row stays centered under the title whatever its width.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LabelPair(
                        firstLabel = leftPair.first,
                        rightLabel = leftPair.second
                    )
                    // A 1x8dp vertical rule with 8dp on each side separates the two label pairs.
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .height(8.dp)
                            .width(1.dp),
                        color = Color.Black.copy(alpha = 0.1f)
                    )
                    LabelPair(
                        firstLabel = rightPair.first,
                        rightLabel = rightPair.second
                    )
                }
            }
        }
    }
}

/**
 * Lays out feature tiles two per row with 10dp gaps, with a 16dp side inset and 20dp below the
 * grid.
 */
@Composable
private fun FeatureGridArea(featureList: List<CloudBookApi.PendingBillResp.PremiumFeatureItem>) {
    SimpleGridLayout(
        Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 20.dp),
        list = featureList,
        columns = 2,
        verticalSpaced = 10.dp,
        horizontalSpaced = 10.dp,
        content = { _, item ->
            FeatureItem(item.iconUrl, item.name)
        }
    )
}

/**
 * The icon is typed Any? and handed straight to ImageLoader, so it accepts whatever source type
 * the response's iconUrl holds.
 */
@Composable
internal fun FeatureItem(icon: Any?, item: String) {
    // Each tile has a fixed height of 50dp and takes the full cell width, so tiles line up across
    // columns regardless of name length.
    Column(
        Modifier
            .background(SCThemeHolder.colors.fillColors.card, RoundedCornerShape(8.dp))
            .height(50.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        IconText(
            modifier = Modifier.padding(start = 18.dp, end = 16.dp),
            icon = icon,
            title = item
        )
    }
}

/**
 * Section header row with a title on the left and a tappable link with an arrow on the right.
 * navEvent fires only from the link text, not from the arrow or the title.
 */
@Composable
private fun GroupItem(
    modifier: Modifier = Modifier,
    title: String,
    rightTitle: String,
    navEvent: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(38.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the title take all leftover width, which pushes the link and arrow to the
        // end of the row.
        body(
            title,
            Modifier.weight(1f),
            TextStyle(color = SCThemeHolder.colors.textColors.primary)
        )
        caption1(
            rightTitle,
            Modifier
                .padding(end = 6.5.dp)
                .noRippleClickable(onClick = navEvent),
            TextStyle(color = SCThemeHolder.colors.fillColors.link)
        )
        Image(
            painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
            "indicator",
            Modifier.size(10.dp)
        )
    }
}

@Composable
private fun IconText(modifier: Modifier = Modifier, icon: Any? = null, title: String) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Padding is applied after size, so the Image keeps a 24dp footprint but draws the icon in
        // an 18dp-wide area, leaving 6dp before the title. The tint recolors every icon to one
        // theme color whatever the loaded image's own colors.
        Image(
            painter = ImageLoader.loadImagePaint(icon),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(end = 6.dp),
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.iconColors.normal)
        )
        caption1(
            title,
            style = TextStyle(color = SCThemeHolder.colors.textColors.primary)
        )
    }
}

/**
 * Puts all members in one rounded card. The order of the modifiers matters: outer side and bottom
 * padding, then the background, then 8dp of vertical padding inside the card around the rows.
 */
@Composable
private fun MemberListArea(
    memberList: List<CloudBookApi.PendingBillResp.PaidMemberItem>
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 20.dp)
            .background(SCThemeHolder.colors.fillColors.card, RoundedCornerShape(8.dp))
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        memberList.forEach {
            // A member whose roleList is null gets null role names, and MemberItem then draws no
            // tags for that row.
            MemberItem(it.iconUrl, it.nickname, it.roleList?.map { role -> role.name })
        }
    }
}

@Composable
private fun MemberItem(icon: Any?, name: String, roleNames: List<String>?) {
    Row(
        modifier = Modifier
            .height(40.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The start padding comes before size, so the row is inset 16dp and the 27dp avatar is
        // then clipped to a circle.
        Image(
            painter = ImageLoader.loadImagePaint(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(27.dp)
                .clip(CircleShape)
        )
        Row(
            Modifier.padding(start = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            caption1(
                name,
                Modifier.padding(end = 6.dp),
                TextStyle(color = SCThemeHolder.colors.textColors.primary)
            )
            roleNames?.forEach { tag(it, size = TagSize.Small, style = TagStyle.Orange) }
        }
    }
}

/**
 * Reads the notice triple from the composition: first is the banner text, second is passed to both
 * recharge and banner clicks, and third is the badge text.
 */
@Composable
private fun DialogFooterButtonGroup(dialogEvent: StatusListener) {
    val noticeInfo = LocalNoticeInfo.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The two buttons and spacer total 100 + 8 + 235 = 343dp and are centered in the row. The
        // 10dp bottom padding sits inside the 50dp height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SuiSecondaryTextButton(
                "忽略",
                Modifier
                    .width(100.dp)
                    .height(44.dp),
                onClick = { dialogEvent.onCancel("忽略") }
            )
            Spacer(modifier = Modifier
                .width(8.dp)
                .fillMaxHeight())
            // The badge is shown only when the third value is not blank. With the default empty
            // triple it stays hidden and only the wrapped button is visible.
            Badge(
                text = noticeInfo.third,
                width = 100.dp,
                visible = !noticeInfo.third.isBlank(),
                offsetX = 20.dp,
            ) {
                SuiPrimaryTextButton(
                    "充值",
                    Modifier
                        .width(235.dp)
                        .height(44.dp),
                    onClick = { dialogEvent.onRecharge(noticeInfo.second) }
                )
            }
        }
        // The banner line is composed only for non-blank notice text; otherwise the footer ends
        // after the button row.
        if (!noticeInfo.first.isBlank()) {
            Row(
                modifier = Modifier.padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                caption1(
                    text = noticeInfo.first,
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .clickable { dialogEvent.onBannerClick(noticeInfo.second) },
                    style = TextStyle(
                        color = SCThemeHolder.colors.textColors.highlight,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

/**
 * Emits two Texts with no container of its own, so it depends on the caller's Row to place them
 * side by side. Inside a Column they would stack.
 */
@Composable
private fun LabelPair(
    firstLabel: String,
    rightLabel: String
) {
    Text(
        text = firstLabel,
        modifier = Modifier.padding(end = 4.dp),
        style = TextStyle(
            color = SCThemeHolder.colors.textColors.primary,
            fontSize = 12.sp
        )
    )
    Text(
        text = rightLabel,
        style = TextStyle(
            color = SCThemeHolder.colors.textColors.highlight,
            fontSize = 12.sp
        )
    )
}

/**
 * Fixed-size member card showing a title, avatar with tag, a message and two buttons over a
 * background image.
 */
@Composable
private fun MemberDialogContent(
    title: String,
    userInfo: Pair<String, String>,
    text: String,
    dialogEvent: StatusListener
) {
    Box(
        Modifier
            .height(282.dp)
            .width(303.dp)
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFFFFF2E3),
                        Color(0xFFFFFFFF)
                    ).withDarkenBasedSurfaceList()
                ), RoundedCornerShape(20.dp)
            ),
        Alignment.TopStart
    ) {
        // The background image is clipped to the same 20dp corners as the card's gradient so it
        // does not poke out at the corners.
        Image(
            painter = painterResource(id = R.drawable.bg_dialog_arrears),
            contentDescription = null,
            modifier = Modifier.clip(RoundedCornerShape(20.dp))
        )
        // IntrinsicSize.Min sizes the column to its content's minimum intrinsic height. The
        // spacedBy(12dp) adds 12dp between the four rows on top of their own padding.
        Column(
            Modifier
                .height(IntrinsicSize.Min)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = SCThemeHolder.colors.textColors.primary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                // A drawable is passed as the error argument alongside the avatar source from
                // userInfo.second.
                Image(
                    painter = ImageLoader.loadImagePaint(
                        userInfo.second,
                        error = BaseR.drawable.not_login_head_icon
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                )
                // The tag starts 43dp down, while the avatar is 48dp tall from the top of the same
                // Box. The tag therefore overlaps the avatar's bottom 5dp.
                Row(
                    Modifier.padding(top = 43.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    tag(
                        userInfo.first,
                        size = TagSize.Small,
                        style = TagStyle.Orange
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = text,
                    style = TextStyle(
                        color = SCThemeHolder.colors.textColors.secondary,
                        fontSize = 14.sp
                    )
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                SuiSecondaryTextButton(
                    "退出",
                    Modifier
                        .width(122.dp)
                        .height(44.dp),
                    onClick = { dialogEvent.onCancel("退出") }
                )
                // onRecharge is called with no argument here, unlike the sheet footer, which
                // passes the notice's second value.
                SuiPrimaryTextButton(
                    "充值",
                    Modifier
                        .width(122.dp)
                        .height(44.dp),
                    onClick = { dialogEvent.onRecharge() }
                )
            }
        }
    }
}

// Notice text, notice link and badge text shown with the footer buttons
internal val LocalNoticeInfo: ProvidableCompositionLocal<Triple<String, String, String>> =
    staticCompositionLocalOf { Triple("", "", "") }
