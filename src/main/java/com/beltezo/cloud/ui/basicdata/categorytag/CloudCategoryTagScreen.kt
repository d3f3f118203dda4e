/*
 * Builds the Compose UI for the category-tag list: a screen that puts its list content inside a
 * modal bottom sheet, plus the row composables drawn for each entry. Swipeable rows go through
 * SwipeMenu, which keeps one swipe state per row. It compares the row's id with the swipeItemKey
 * parameter to decide whether the row starts open and when to close it. It reports the open row's
 * id, or an empty string on close, through onSwipeItemChange. Row corner rounding comes from
 * itemShape. dispatchSwipeAction and sendItemClick turn taps into CategoryTagAction events on the
 * view model.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.beltezo.cloud.compose.restore.SuiOutlinedButton
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title1
import com.ixterio.compose.components.core.MoneyText
import com.ixterio.compose.components.core.SwipableCard
import com.ixterio.compose.components.core.SwipeState
import com.ixterio.compose.components.dialog.ActionItem
import com.ixterio.compose.components.dialog.ChoiceDialogScreen1
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.ext.rippleClickable

import kotlinx.coroutines.launch

import me.onebone.toolbar.rememberCollapsingToolbarState

import unnamed.AppTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import com.pritaro.ui.utils.adaptiveColor as themedColor

@Composable
internal fun AccountItem(
    vm: CloudCategoryTagVM,
    item: CategoryTagItem.AccountItem,
    index: Int,
    isFirstLevel: Boolean,
    swipeItemKey: String,
    isShowIcon: Boolean = true
) {
    // The scope belongs to this composable, so coroutines launched from swipe taps are cancelled
    // when the row leaves composition.
    val scope = rememberCoroutineScope()
    // Account rows are never blocked, so their menu shows both edit and delete and slides 2 × 56dp
    // = 112dp. Swiping is switched off while vm.isBookChanged() returns true.
    SwipeMenu(
        swipeItemKey, item, isFirstLevel,
        isBlock = false,
        swipeEnable = !vm.isBookChanged(),
        onSwipeClick = { action ->
            scope.launch { sendSwipeActionThenNotify(vm, item, index, action) }
        },
        onSwipeItemChange = {
            vm.showMessage(it)
        }
    ) { modifier ->
        RowContainer(
            modifier, item, isFirstLevel,
            onClick = CategoryTagAccountItemClickAction(scope, vm, item, index)
        ) {
            // The lambda built from the icon flag and item is invoked at once with this RowScope
            // as its receiver.
            CloudCategoryTagAccountItemLambda(isShowIcon, item)(this)
        }
    }
}

/**
 * 分类标签页面
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
internal fun CategoryTagScreen(vm: CloudCategoryTagVM, sheetList: List<ActionItem>) {
    val listState = rememberLazyListState()
    val state = rememberCollapsingToolbarState()
    // These three states are collected here and handed to the screen content, so changes to them
    // recompose the content.
    val uiState = vm.getViewState().collectAsState()
    val uiConfig = vm.getMessageState().collectAsState()
    val keyState = vm.getMenuVisibility().collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // skipHalfExpanded makes the sheet go straight from hidden to fully expanded, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // The handler is enabled only while the sheet is visible, so back first hides the sheet and
    // otherwise falls through to normal back handling.
    BackHandler(sheetState.isVisible) {
        coroutineScope.launch { sheetState.hide() }
    }
    ModalBottomSheetLayout(
        sheetContent = {
            ChoiceDialogScreen1(
                { coroutineScope.launch { sheetState.hide() } },
                sheetList,
                true
            ) {
                // Both the dismiss callback and this trailing callback hide the sheet, so any
                // choice in the dialog also closes it.
                coroutineScope.launch { sheetState.hide() }
            }
        },
        modifier = Modifier,
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        sheetElevation = 0.dp,
        sheetBackgroundColor = AppTheme.colors.background.surface,
        scrimColor = Color.Black.copy(alpha = 0.5f)
    ) {
        // Providing null turns off the overscroll effect for all of the list content below.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            CategoryTagScreenContent(vm, state, listState, uiState, coroutineScope, sheetState, uiConfig, keyState).Content()
        }
    }
}

@Composable
internal fun CommonItem(
    vm: CloudCategoryTagVM,
    item: CategoryTagItem,
    index: Int,
    isFirstLevel: Boolean,
    swipeItemKey: String,
    isShowIcon: Boolean = true
) {
    val scope = rememberCoroutineScope()
    // A group row picked under the Account picker type is blocked. Its menu loses the edit button
    // and slides only 56dp.
    val isBlock = item is CategoryTagItem.Group &&
            vm.pickerType == TagTypeForPicker.Account
    SwipeMenu(
        swipeItemKey, item, isFirstLevel,
        isBlock = isBlock,
        swipeEnable = !vm.isBookChanged(),
        onSwipeClick = { action ->
            scope.launch { commonItemSwipe(vm, item, index, action) }
        },
        onSwipeItemChange = {
            vm.showMessage(it)
        }
    ) { modifier ->
        RowContainer(
            modifier, item, isFirstLevel,
            onClick = CommonItemClickAction(vm, item, index)
        ) {
            // The row content object is built from the icon flag and item, and its Content runs
            // inside this RowScope.
            with(CommonItemRowContent(isShowIcon, item)) { Content() }
        }
    }

}

@Composable
internal fun ExceptionUI(imgData: Int, title: String, subTitle: String, btnText: String?, onClick: (() -> Unit)? = null) {
    // Placeholder layout stacked top to bottom: image, title, subtitle and an optional button, all
    // centred horizontally.
    Column(modifier = Modifier.fillMaxSize().padding(top = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The image spans the width minus 19.5dp on each side and is cropped to a fixed aspect
        // ratio.
        Image(painterResource(imgData), contentDescription = null, modifier = Modifier
            .padding(horizontal = 19.5.dp)
            .fillMaxWidth()
            .aspectRatio(1.8461539f),
            contentScale = ContentScale.Crop)
        title1(
            title,
            style = TextStyle(color = AppTheme.colors.text.primary, fontWeight = FontWeight.Medium)
        )
        caption1(
            subTitle, Modifier.padding(top = 4.dp),
            style = TextStyle(color = AppTheme.colors.text.tertiary)
        )
        // The 30dp spacer and the button appear only when btnText is non-null. If onClick is null,
        // the button still shows but a tap does nothing.
        if (btnText != null) {
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(30.dp))
            SuiOutlinedButton(modifier = Modifier
                .width(66.dp)
                .height(30.dp),
                title = btnText, onClick = { onClick?.invoke() })
        }
    }

}

@Composable
internal fun Group(
    item: CategoryTagItem.Group,
    isFirstLevel: Boolean
) {
    // Group header rows are 40dp tall, shorter than the 64dp item rows, and use the same corner
    // rules through itemShape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(
                AppTheme.colors.background.surface,
                itemShape(item, isFirstLevel)
            )
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight with fill set to false lets a long name shrink to leave room for the amount,
        // without pushing the amount to the far edge.
        caption1(
            text = item.name, modifier = Modifier
                .padding(end = 6.dp)
                .weight(1.0f, false),
            style = TextStyle(color = AppTheme.colors.text.secondary, fontWeight = FontWeight.Medium),
        )
        MoneyText(text = item.money, color = AppTheme.colors.text.tertiary, fontSize = 14.sp)
    }
}

@Composable
private fun RowContainer(
    modifier: Modifier,
    item: CategoryTagItem,
    isFirstLevel: Boolean,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The outer Box takes the modifier passed in by SwipableCard. The inner Row is fixed at 64dp
    // to match the card height, and its clicks show no ripple.
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(
                    AppTheme.colors.background.surface,
                    itemShape(item, isFirstLevel)
                )
                .noRippleClickable(onClick = onClick)
                .padding(start = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            content = content
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SwipeMenu(
    swipeItemKey: String,
    item: CategoryTagItem,
    isFirstLevel: Boolean,
    isBlock: Boolean,
    swipeEnable: Boolean = true,
    onSwipeClick: (SwipeAction) -> Unit,
    onSwipeItemChange: (String) -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    // initialValue is read only when the state is first remembered, so a row is created open only
    // if its id already equals swipeItemKey.
    val swipableState = rememberSwipeableState(
        initialValue = if (swipeItemKey ==
            item.id
        ) SwipeState.SWIPED else SwipeState.VISIBLE
    )
    // 当前展开的条目变化后，收起其他已展开的条目
    LaunchedEffect(swipeItemKey) {
        // The row whose id matches the key is left alone. Every other row animates closed, and
        // this includes rows still mid-animation, whose currentValue may not yet have changed.
        if (swipeItemKey != item.id) {
            if (swipableState.isAnimationRunning || swipableState.currentValue != SwipeState.VISIBLE) {
                swipableState.animateTo(SwipeState.VISIBLE)
            }
        }
    }
    // Keyed on Unit, so the collector starts once per row. distinctUntilChanged stops repeated
    // reports of the same state. Closing reports an empty string and opening reports this item's
    // id.
    LaunchedEffect(Unit) {
        snapshotFlow { swipableState.currentValue }
            .distinctUntilChanged()
            .collect {
                if (it == SwipeState.VISIBLE) {
                    onSwipeItemChange("")
                } else {
                    onSwipeItemChange(item.id)
                }
            }
    }
    Column {
        // Background and clip both use itemShape so the revealed menu is cut to the same corners
        // as the row. swipeDistance equals the menu width: one 56dp button when blocked, two
        // otherwise.
        SwipableCard(
            swipableState = swipableState,
            swipeEnable = swipeEnable,
            modifier = Modifier
                .background(AppTheme.colors.background.surface, itemShape(item, isFirstLevel))
                .clip(
                    itemShape(item, isFirstLevel)
                )
                .fillMaxWidth()
                .height(64.dp),
            swipeMenu = { modifier -> SwipeMenuItem(modifier, isBlock, onSwipeClick) },
            swipeDistance = (if (isBlock) 1 else 2) * 56.dp,
            content = content
        )
        // An 8dp gap follows the last item of a group and separates it from the next one.
        Spacer(modifier = Modifier.height(if (item.isLast) 8.dp else 0.dp))
    }

}

@Composable
private fun SwipeMenuItem(
    modifier: Modifier,
    isBlock: Boolean,
    onSwipeClick: (SwipeAction) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The edit button is left out for blocked rows. Delete, below, is always present, which is
        // why blocked rows slide only one button width.
        if (!isBlock) {
            Box(
                modifier = Modifier
                    .background(
                        themedColor(
                            Color(0xFFFF9046)
                        )
                    )
                    .height(64.dp)
                    .width(56.dp)
                    .rippleClickable { onSwipeClick(SwipeAction.EDIT) }, contentAlignment = Alignment.Center
            ) {
                Text("编辑", color = Color.White, fontSize = 12.sp)
            }
        }
        Box(
            modifier = Modifier
                .background(
                    themedColor(Color(0xFFF45362))
                )
                .height(64.dp)
                .width(56.dp)
                .rippleClickable { onSwipeClick(SwipeAction.DELETE) }, contentAlignment = Alignment.Center
        ) {
            Text("删除", color = Color.White, fontSize = 12.sp)
        }
    }
}

// 根据条目在分组中的位置决定圆角
private fun itemShape(item: CategoryTagItem, isFirstLevel: Boolean): Shape {
    // At the first level, a group header gets rounded top corners and the last child gets rounded
    // bottom corners, so the header and its children read as one card. Deeper levels go by isFirst
    // and isLast alone. For example, an item that is both first and last gets all four corners at
    // 16dp, and a middle item stays square.
    return if (isFirstLevel) {
        when (item) {
            is CategoryTagItem.Group -> {
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            }
            else -> {
                if (item.isLast) {
                    RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                } else RectangleShape
            }
        }
    } else {
        if (item.isFirst) {
            if (item.isLast) {
                RoundedCornerShape(16.dp)
            } else RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        } else if (item.isLast) {
            RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
        } else RectangleShape
    }
}

/**
 * Wraps the item and its list index into an ItemClick event for the view model.
 */
internal fun sendItemClick(vm: CloudCategoryTagVM, item: CategoryTagItem, index: Int) {
    vm.dispatcherEvent(CategoryTagAction.ItemClick(index, item))
}

/**
 * Maps the swipe menu taps to edit or delete events carrying index and item. Any other SwipeAction
 * value dispatches nothing.
 */
internal fun dispatchSwipeAction(vm: CloudCategoryTagVM, item: CategoryTagItem, index: Int, action: SwipeAction) {
    when (action) {
        SwipeAction.EDIT -> vm.dispatcherEvent(CategoryTagAction.ItemEditClick(index, item))
        SwipeAction.DELETE -> vm.dispatcherEvent(CategoryTagAction.ItemDeleteClick(index, item))
        else -> {}
    }
}
