/*
 * Shows a bottom-sheet dialog that asks the user to confirm closing a premium feature, built from
 * the flows of PremiumFeatureDetailsVM. ShowFeatureCloseDialog watches the view model's
 * showCloseFeatureDialog flag and shows or hides the sheet to match it. The sheet stacks a header
 * with the feature title, a grid of member avatars and a list of the feature's resources, and a
 * footer with two buttons sits on top of that stack at the bottom. The corner close icon, the keep
 * button and a swipe to hidden each set the flag back to false, so the flag and the sheet stay in
 * step. Each button tap also sends a click label to blockFloatState.trackClick.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.BottomSheetDialog
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.ixterio.compose.util.ImageLoader
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.withDarkenBasedSurface

@Preview()
@Composable
private fun PreviewPage() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
    }
}

@Composable
internal fun ShowFeatureCloseDialog(vm: PremiumFeatureDetailsVM) {
    // The showCloseFeatureDialog field of this state decides whether the sheet is visible. The
    // sheet's own state only follows it.
    val showState = vm.dialogStateFlow.collectAsState()
    // The sheet starts hidden. Because skipHalfExpanded is true, it opens straight to full height.
    val dialogState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                // A gesture or scrim tap that hides the sheet clears the flag here. Without this,
                // the flag would stay true, the LaunchedEffect key would not change on the next
                // request, and the sheet could not reopen. Returning true accepts every state
                // change.
                vm.showOrHideCloseFeatureDialog(false)
            }
            true
        },
        skipHalfExpanded = true
    )

    // The flag is the effect's key, so each change restarts the effect and animates the sheet to
    // match. A change that arrives mid-animation cancels the running show or hide.
    LaunchedEffect(showState.value.showCloseFeatureDialog) {
        if (showState.value.showCloseFeatureDialog) {
            dialogState.show()
        } else {
            dialogState.hide()
        }
    }

    BottomSheetDialog(
        sheetState = dialogState,
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        sheetShape = RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp
        ),
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.7f)
    ) {
        CloseFeatureDialogIntro(vm)
    }
}

@Composable
private fun CloseFeatureDialogIntro(vm: PremiumFeatureDetailsVM) {
    // BottomCenter alignment lays Footer over the bottom of the Column. The column's 86dp bottom
    // padding keeps the list from ending under the buttons.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .padding(bottom = 86.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Header(vm)
            Body(vm)
        }

        Footer(vm)
    }
}

@Composable
private fun Header(vm: PremiumFeatureDetailsVM) {
    val infoState = vm.featureInfoFlow.collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .height(28.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Hides the sheet through the view model flag and records the corner-close label.
            IconButton(
                onClick = {
                    vm.showOrHideCloseFeatureDialog(false)
                    vm.blockFloatState.trackClick("右上角关闭")
                },
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp)
            ) {
                Image(
                    painter = painterResource(DrawableResources.AssistIcons.assistClose),
                    contentDescription = null
                )
            }
        }

        // The current feature title is interpolated into a single-line prompt.
        Text(
            text = "确认关闭${infoState.value.title}吗？",
            color = SCThemeHolder.colors.text.secondary,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 25.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun Body(vm: PremiumFeatureDetailsVM) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        BodyMemberGrid(vm)
        BodyFeatureList(vm)
    }
}

@Composable
private fun BodyMemberGrid(vm: PremiumFeatureDetailsVM) {
    val featureInfoState = vm.featureInfoFlow.collectAsState()
    val memberInfoState = vm.guideStateFlow.collectAsState()
    // A null guide state or a null member list both become an empty list.
    val memberList by derivedStateOf {
        memberInfoState.value?.memberList.orEmpty()
    }

    // With no members, neither the warning text nor the grid is drawn. This also keeps
    // calculateGridHeight from ever receiving zero.
    if (memberList.isEmpty()) return

    // The collapsed grid shows two rows of five, which is exactly ten avatars, so the toggle
    // appears only when there are more. The value is computed once, on first composition.
    val showToggle = remember { mutableStateOf(memberList.size > 10) }
    val isExpand = remember { mutableStateOf(false) }

    // The height is 0 until the effect below runs on first composition.
    val totalHeight = remember { mutableStateOf(0) }
    // Re-keyed on isExpand, so every toggle recomputes the height from the current member count.
    LaunchedEffect(Unit, isExpand.value) {
        totalHeight.value = calculateGridHeight(memberList.size, isExpand.value)
    }


    Column(
        modifier = Modifier.padding(horizontal = 26.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "关闭后，其他成员都将无法使用${featureInfoState.value.title}，建议提前告知以下成员",
            modifier = Modifier
                .padding(top = 8.dp, bottom = 24.dp)
                .padding(horizontal = 32.dp),
            color = SCThemeHolder.colors.text.primary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            maxLines = 3
        )

        // The grid never has more than five columns. With 3 members it has 3 columns, and
        // gridWidthModifier narrows the grid to 224dp.
        val column = minOf(5, memberList.size)

        // The explicit height clips a collapsed grid to two rows. animateContentSize tweens the
        // height change over 300ms when the grid expands or collapses.
        LazyVerticalGrid(
            columns = GridCells.Fixed(column),
            modifier = Modifier
                .gridWidthModifier(column)
                .animateContentSize(animationSpec = tween(300))
                .height(totalHeight.value.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(memberList) { member ->
                MemberAvatar(member.name, member.avatar)
            }
        }

        if (showToggle.value) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (isExpand.value) "收起" else "展开",
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .clickable {
                            // Flipping this value re-keys the height effect and swaps both the
                            // label and the arrow icon.
                            isExpand.value = !isExpand.value
                        },
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 12.sp,
                    maxLines = 1
                )

                Image(
                    painter = painterResource(
                        if (isExpand.value) {
                            DrawableResources.AssistIcons.assistArrowUp
                        } else {
                            DrawableResources.AssistIcons.assistArrowDown
                        }
                    ),
                    contentDescription = "indicator",
                    modifier = Modifier.size(12.dp)
                )
            }
        }
    }
}

// Rows of 69dp separated by 12dp; while collapsed at most two rows are shown.
private fun calculateGridHeight(numbers: Int, isExpand: Boolean): Int {
    // This is ceiling division by five columns. For 12 members, 12/5 = 2 plus 1 for the remainder
    // gives 3 rows. Collapsed, that is 2 rows: 138 + 12 = 150dp. Expanded, it is 207 + 24 = 231dp.
    // The callers only pass non-empty counts, so row is at least 1 and the spacing is never
    // negative.
    val realRow = numbers / 5 + if (numbers % 5 == 0) 0 else 1

    val row = if (isExpand) realRow else minOf(realRow, 2)

    val normalHeight = row * 69
    val spacingHeight = (row - 1) * 12

    return normalHeight + spacingHeight
}

// With fewer than five columns the grid is only as wide as its 64dp cells and 16dp gaps.
private fun Modifier.gridWidthModifier(numbers: Int): Modifier = if (numbers < 5) {
    // For 3 columns: 3 × 64 + 2 × 16 = 224dp.
    val surface = numbers * 64
    val spacing = (numbers - 1) * 16
    width((surface + spacing).dp)
} else {
    fillMaxWidth()
}

@Composable
internal fun MemberAvatar(name: String, avatar: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The circular Surface clips the avatar and draws a 1.5dp ring around it.
        Surface(
            modifier = Modifier.padding(bottom = 4.dp),
            shape = CircleShape,
            border = BorderStroke(
                width = 1.5.dp,
                color = Color(0xFFE0E1ED).withDarkenBasedSurface()
            )
        ) {
            // The avatar string is loaded through ImageLoader. The themed circular background
            // shows behind the image.
            Image(
                painter = ImageLoader.loadImagePaint(avatar),
                contentDescription = null,
                modifier = Modifier
                    .size(45.dp)
                    .background(
                        color = SCThemeHolder.colors.surface.bg,
                        shape = CircleShape
                    )
            )
        }

        Text(
            text = name,
            color = SCThemeHolder.colors.text.secondary,
            fontSize = 12.sp,
            maxLines = 1
        )
    }
}

@Composable
private fun BodyFeatureList(vm: PremiumFeatureDetailsVM) {
    val infoState = vm.featureInfoFlow.collectAsState()
    // Each resource becomes an (iconUrl, name) pair, which the items block destructures into icon
    // and title.
    val featureList = derivedStateOf {
        infoState.value.resources.map { Pair(it.iconUrl, it.name) }
    }

    Column(
        modifier = Modifier.padding(top = 40.dp)
    ) {
        // A divider comes before the first row. Each FeatureItem ends with its own divider, so
        // every row is bordered top and bottom.
        LazyColumn {
            item {
                SuiDivider()
            }
            items(featureList.value) { (icon, title) ->
                FeatureItem(icon, title)
            }
        }
    }
}

@Composable
fun FeatureItem(icon: String, title: String) {
    Column(
        modifier = Modifier.height(56.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1f gives the row whatever is left of the 56dp height after the bottom divider.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start

        ) {
            // The end padding leaves a 20dp content area inside the 24dp box. The 19dp icon is
            // centered there, which spaces it from the title.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = ImageLoader.loadImagePaint(icon),
                    contentDescription = null,
                    modifier = Modifier.size(19.dp)
                )
            }

            Text(
                text = title,
                color = SCThemeHolder.colors.text.secondary,
                fontSize = 14.sp,
                maxLines = 1
            )
        }

        SuiDivider()
    }
}


@Composable
private fun Footer(vm: PremiumFeatureDetailsVM) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .height(60.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // What closing the feature actually does is left to clickCloseFeatureButton. This button
        // only adds the bottom-left tracking label.
        SuiSecondaryTextButton(
            text = "关闭",
            modifier = Modifier
                .weight(1f)
                .height(44.dp),
            onClick = {
                vm.clickCloseFeatureButton()
                vm.blockFloatState.trackClick("左下角关闭")
            }
        )

        // Dismisses the sheet the same way as the corner icon, but tracks it under its own label.
        SuiPrimaryTextButton(
            text = "暂不关闭",
            modifier = Modifier
                .weight(1f)
                .height(44.dp),
            onClick = {
                vm.showOrHideCloseFeatureDialog(false)
                vm.blockFloatState.trackClick("暂不关闭")
            }
        )
    }
}
