/*
 * Renders the screen for fixing sync conflicts from the view model's collected UI state. When
 * there are no items it shows an empty placeholder. Otherwise it shows a hint, a scrolling list of
 * conflicting bills and a resync button, and a loading indicator appears while a sync runs. Each
 * bill card shows its content and, for optional operations, a checkbox row that passes clicks back
 * up through onItemClick. The top-bar icon and the system back gesture both go to the same onBack
 * callback.
 */
package com.beltezo.sync.conflict

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.checkBoxStateless
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.floatingLoadingAnim
import com.pritaro.ui.controls.paragraphBody
import com.pritaro.ui.controls.ParagraphTitle2
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.noRippleClickable
import unnamed.EmptyImageRes
import unnamed.SCThemeHolder

/**
 * Collects vm.uiStateFlow inside the Scaffold content, so only that content recomposes on state
 * changes. itemList, syncState, canSync and isSync together decide what is drawn.
 */
@Composable
fun ConflictHandlingScreen(
    vm: ConflictHandlingVM,
    onBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            SuiBaseTopAppBar(
                title = "同步出错",
                textStyle = TextStyle(
                    color = SCThemeHolder.colors.text().primary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                leftContent = {
                    ConflictHandlingScreenBackIcon(onBack)
                },
                {},
                backgroundColor = Color.Transparent,
                true
            )
        },
        backgroundColor = SCThemeHolder.colors.neutral().background(),
        content = {
            val uiState = vm.uiStateFlow.collectAsState()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp)
            ) {
                // With an empty itemList only the placeholder is shown, so the resync button is
                // absent and cannot be pressed.
                if (uiState.value.itemList.isEmpty()) {
                    NoTransHolderCard()
                } else {
                    // The hint depends only on syncState. SYNC_FAILED selects the "still has
                    // errors" wording, and every other state selects the local-versus-cloud
                    // conflict wording.
                    paragraphBody(
                        text = if (uiState.value.syncState == ConflictHandlingVM.ScreenUiState.SyncState.SYNC_FAILED) {
                            "下列账单仍然存在错误，请您再次处理并重新同步："
                        } else {
                            "部分账单本地数据与云端数据冲突，请您确认并手动勾选后重新同步："
                        },
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = SCThemeHolder.colors.text().secondary()
                        )
                    )
                    // The weight gives the list the height left over after the hint and button.
                    // The explicit zero height is coerced into that fixed slot, which keeps the
                    // button at the bottom however many items there are.
                    LazyColumn(
                        modifier = Modifier
                            .padding(vertical = 20.dp)
                            .fillMaxWidth()
                            .height(0.dp)
                            .weight(1.0f)
                    ) {
                        conflictItems(uiState, vm)
                    }
                    // The button's enabled state comes straight from canSync. It is rendered
                    // whenever itemList is non-empty, even while a sync is running.
                    SuiPrimaryTextButton(
                        modifier = Modifier
                            .padding(horizontal = 43.dp)
                            .fillMaxWidth()
                            .height(44.dp),
                        text = "重新同步",
                        enabled = uiState.value.canSync,
                        textStyle = TextStyle(
                            color = SCThemeHolder.colors.surface().primary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        // SyncClickAction(vm) returns a function, and the trailing () invokes it
                        // on each click. Without the call, the click would only build the action.
                        SyncClickAction(vm)()
                    }
                }
            }

            if (uiState.value.isSync) {
                // This is emitted after the Column in the same content, so the centered loading
                // indicator is placed over the list while isSync is true.
                SyncProgressDialog()
            }
        })
    // Intercepts the system back press so it takes the same path as the top-bar back icon.
    BackHandler {
        onBack()
    }
}

/**
 * Shows the empty-state placeholder: a cropped image kept at a 120:65 aspect ratio, followed by a
 * message in the tertiary text colour.
 */
@Composable
fun NoTransHolderCard() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(EmptyImageRes.noTransImage),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 19.5.dp)
                .fillMaxWidth()
                .aspectRatio(120f / 65f),
            contentScale = ContentScale.Crop
        )
        body(
            text = "当前暂无同步出错账单",
            modifier = Modifier.padding(vertical = 30.dp),
            textStyle = TextStyle(color = SCThemeHolder.colors.text().tertiary(), fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Draws one checkbox-and-label pair for each entry in item.info.operation.options.
 */
@Composable
fun OptionalSection(
    item: ConflictHandlingVM.ItemWrap,
    onItemClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // isSelected depends only on item.result being non-null, not on which option it is. Every
        // option in the row therefore shows the same checked state. The row click and the checkbox
        // change both call the same onItemClick, without saying which option was hit.
        item.info.operation.options.forEach { option ->
            val isSelected = (item.result != null)
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .noRippleClickable(enabled = true, enabledThrottle = true, onClick = onItemClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                checkBoxStateless(
                    size = CheckBoxSize.Normal,
                    checked = isSelected,
                    onCheckedChange = {
                        onItemClick()
                    },
                )

                // The 70dp minimum width keeps short option names from packing the pairs tightly
                // together when a row has several options.
                Text(
                    text = option.name,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .defaultMinSize(minWidth = 70.dp),
                    style = TextStyle(
                        color = SCThemeHolder.colors.neutral().content(),
                        fontSize = 16.sp
                    )
                )
            }
        }
    }
}

/**
 * Shows one bill as a rounded card: its content as a title, then a fixed 24dp slot for the
 * operation controls.
 */
@Composable
fun SingleItem(
    item: ConflictHandlingVM.ItemWrap,
    onItemClick: (item: ConflictHandlingVM.ItemWrap) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = SCThemeHolder.colors.surface().primary(),
                shape = RoundedCornerShape(12.dp)
            )
            .padding(24.dp),
    ) {
        Column {
            ParagraphTitle2(
                text = item.info.content,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                style = TextStyle(
                    color = SCThemeHolder.colors.text().primary()
                )
            )
            Box(
                modifier = Modifier
                    .padding(top = 21.dp)
                    .fillMaxWidth()
                    .height(24.dp)
            ) {
                // operation.type is compared against the enum's raw type value, not against the
                // enum itself. For any type other than OPTIONAL the slot stays empty but keeps its
                // 24dp height, so every card has the same layout.
                if (item.info.operation.type == SyncConflictItem.OperationType.OPTIONAL.type) {
                    // Wraps the click so the parent callback receives this item, because
                    // OptionalSection's own callback takes no arguments.
                    OptionalSection(item) {
                        onItemClick(item)
                    }
                }
            }
        }
    }
}

/**
 * Fills the whole area and centers the floating loading animation with a fixed in-progress
 * message.
 */
@Composable
fun SyncProgressDialog() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        floatingLoadingAnim(
            msg = "同步中...",
        )
    }
}
