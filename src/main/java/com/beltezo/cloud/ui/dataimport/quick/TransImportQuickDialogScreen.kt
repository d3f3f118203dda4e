/*
 * Shows a modal bottom sheet where the user picks one book to import from the list held by the
 * view model, or an empty-state message when the list check fails. The sheet's visibility follows
 * the list state: a non-null value shows it and null hides it. The chosen book id is kept locally
 * as a string. Each row tap reports its id through onCheck, and the confirm button hands the
 * current id to onConfirm. Closing from the icon, or the sheet becoming invisible while the list
 * is non-null, calls onFinish.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.controls.SuiPrimaryButton
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title1
import com.pritaro.ui.controls.title2
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.ImportBookItem
import unnamed.getScreenLongSide
import unnamed.getScreenShortSide
import unnamed.SCThemeHolder
import unnamed.isNotEmptyCollection
import unnamed.pxToDip

@Composable
fun CloudImportQuickDialogScreen(
    vm: TransImportQuickDialogVM,
    onCheck: (String) -> Unit,
    onFinish: () -> Unit,
    onConfirm: (bookId: String) -> Unit
) {

    // The sheet starts hidden, so nothing appears until the effect keyed on the list calls show();
    // skipHalfExpanded makes show() go straight to full expansion.
    val bottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // The collected value may be null, and the effects below treat null as "hide the sheet",
    // unlike a list that merely fails the emptiness check.
    val bookListState = vm.importBooks.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    SuiBottomSheetDialog(bottomSheetState) {

        // The height is bounded below by the screen's short side and above by its long side, both
        // passed through pxToDip before becoming dp, so the sheet is never shorter than the screen
        // is wide.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    min = pxToDip(
                        context,
                        context.getScreenShortSide()
                    ).dp,
                    max = pxToDip(
                        context,
                        context.getScreenLongSide()
                    ).dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            if (bookListState.value.isNotEmptyCollection()) {
                // An empty string means nothing is selected. Because the state is remembered
                // inside this branch, it is discarded whenever the else branch takes over, and
                // selection restarts empty when the list branch returns.
                val checkBookIdState = remember { mutableStateOf("") }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    title2(
                        modifier = Modifier.align(Alignment.Center),
                        text = "请选择导入账本",
                        style = TextStyle(fontWeight = FontWeight.Medium, color = SCThemeHolder.colors.text.title)
                    )
                    Icon(
                        painter = painterResource(id = DrawableResources.CommonIcons.close),
                        contentDescription = "关闭窗口",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterEnd)
                            .noRippleClickable {
                                // hide() suspends until the sheet's hide animation ends, so it
                                // needs the coroutine scope, and onFinish only runs after the
                                // sheet is down.
                                coroutineScope.launch {
                                    bottomSheetState.hide()
                                    onFinish()
                                }
                            },
                        tint = SCThemeHolder.colors.icon.secondary
                    )
                }
                // A weight with fill = false lets a long list shrink to the space left under the
                // max height, so the button below stays on screen, while a short list keeps only
                // its natural height.
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false)
                ) {
                    // orEmpty guards a null value. A row is checked when its id equals the stored
                    // selection, so rows sharing one id would all show the check at once.
                    items(bookListState.value.orEmpty()) { item ->
                        BookInfoItem(
                            infoItem = item,
                            isChecked = checkBookIdState.value == item.id,
                            onCheck = {
                                checkBookIdState.value = item.id
                                onCheck(item.id)
                            }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Spacer(modifier = Modifier.height(8.dp))
                // The button stays disabled until a row has been tapped; onClick reads the
                // selection at click time, so it always sends the most recently tapped id.
                val isSelect = checkBookIdState.value.isNotEmpty()
                SuiPrimaryButton(
                    modifier = Modifier.size(295.dp, 44.dp),
                    enabled = isSelect,
                    content = { Text(text = "下一步") },
                    onClick = { onConfirm(checkBookIdState.value) }
                )

                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    EmptyTips()
                    // With no header row in this branch, the close icon is placed 12dp in from the
                    // end and 20dp down from the top of the empty-state box.
                    Icon(
                        painter = painterResource(id = DrawableResources.CommonIcons.close),
                        contentDescription = "关闭窗口",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.TopEnd)
                            .offset(x = (-12).dp, y = 20.dp)
                            .noRippleClickable {
                                coroutineScope.launch {
                                    bottomSheetState.hide()
                                    onFinish()
                                }
                            },
                        tint = SCThemeHolder.colors.icon.secondary
                    )
                }
            }

            // This spacer follows both branches, keeping the content above the navigation bar
            // whichever one is shown.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }

    // Re-runs for each new list value: any non-null value, even one that fails the emptiness
    // check, shows the sheet, and null hides it.
    LaunchedEffect(bookListState.value) {
        if (bookListState.value != null) {
            bottomSheetState.show()
        } else {
            bottomSheetState.hide()
        }
    }

    // Keyed on visibility, so a dismissal the code did not start, such as a swipe down, also
    // reaches onFinish.
    LaunchedEffect(bottomSheetState.isVisible) {
        val visible = bottomSheetState.isVisible
        //不可见，认为弹窗关闭
        if (bookListState.value != null && !visible) {
            onFinish()
        }
    }
}

/**
 * Empty-state content with no inputs: a fixed illustration, a title and two caption lines stating
 * who may import and when, between fixed top and bottom spacing.
 */
@Composable
private fun EmptyTips() {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        Image(
            painter = painterResource(id = R.drawable.icon_cloud_book_restore_empty),
            contentDescription = null,
            modifier = Modifier.size(width = 336.dp, height = 182.dp)
        )

        title1(
            text = "暂无可导入的账本",
            style = TextStyle(fontWeight = FontWeight.Medium, color = SCThemeHolder.colors.title.primary)
        )

        Spacer(modifier = Modifier.height(8.dp))
        caption1(text = "仅示例账本主人和管理员有导入权限", style = TextStyle(color = SCThemeHolder.colors.text.primary))
        caption1(text = "独立部署账本仅在线时能导入", style = TextStyle(color = SCThemeHolder.colors.text.primary))
        Spacer(modifier = Modifier.height(64.dp))
    }
}

/**
 * One 64dp row per book. The whole row is the tap target with no ripple. The role text and its
 * separator appear only for a non-empty role, and the member count is always shown.
 */
@Composable
internal fun BookInfoItem(
    infoItem: ImportBookItem,
    isChecked: Boolean = false,
    onCheck: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .noRippleClickable(onClick = onCheck),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(20.dp))
        // The same 1.5dp and 5dp radii go to the loader and to the clip, whose shape gives the
        // top-start and bottom-start corners 1.5dp and the top-end and bottom-end corners 5dp.
        Image(
            painter = ImageLoader.loadBookImagePaint(infoItem.icon, 1.5.dp, 5.dp),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp, 34.dp)
                .clip(RoundedCornerShape(1.5.dp, 5.dp, 5.dp, 1.5.dp))
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The weight takes all the remaining width, pushing the check icon and the trailing spacer
        // to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            title2(text = infoItem.name)
            Row(verticalAlignment = Alignment.CenterVertically) {
                val role = infoItem.role
                if (role.isNotEmpty()) {
                    caption1(text = role, style = TextStyle(color = SCThemeHolder.colors.text.primary))
                    Spacer(
                        modifier = Modifier
                            .padding(start = 8.dp, end = 8.dp)
                            .width(1.dp)
                            .height(8.dp)
                            .background(color = SCThemeHolder.colors.primary.background)
                    )
                }
                // The count is shown as roleNum followed by a suffix, for example 3 becomes "3人".
                caption1(
                    text = "${infoItem.roleNum}人",
                    style = TextStyle(color = SCThemeHolder.colors.text.primary)
                )
            }
        }
        // The extra 16dp spacer exists only when checked, which separates the icon from the text.
        // The final spacer keeps a 16dp end margin either way.
        if (isChecked) {
            Spacer(modifier = Modifier.width(16.dp))
            Icon(
                painter = painterResource(id = R.drawable.check24),
                contentDescription = "已选择",
                modifier = Modifier.size(24.dp),
                tint = SCThemeHolder.colors.icon.primary
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}
