/*
 * Builds a Compose transfer screen: a scaffold with a top bar, a card showing the account and the
 * current book, an amount-entry panel, and a modal bottom sheet listing books. Account and book
 * data come from two view-model flows collected as state and passed down. User actions go back up
 * through onClickItem as ItemData2 values with integer codes. The sheet opens only in personal
 * mode when the book row is tapped, and the typed amount is held in SuiMoneyChangeLayout until
 * confirm sends it.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.beltezo.cloud.ui.customeraccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.R
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.ixterio.compose.components.InfoItemLeft
import com.ixterio.compose.components.InfoItemRight
import com.ixterio.compose.components.InfoItemView
import com.ixterio.compose.components.InfoMiddleView
import com.ixterio.compose.components.BaseCard
import com.ixterio.compose.components.SuiTopAppBar
import com.ixterio.compose.ext.rippleClickable
import com.ixterio.library.advance.button.SingleButton
import unnamed.AccountState
import unnamed.InfoItem
import unnamed.ItemData2
import unnamed.SCThemeHolder
import kotlinx.coroutines.launch

/**
 * 转账界面
 * @param viewModel ViewModel
 * @param accountBookViewModel 账本ViewModel
 * @param onClickItem 点击事件
 */
@Composable
fun SuiMoneyChangeScreen(
    isPersonalBananaBill: Boolean = true,
    viewModel: SuiPersonalViewModel,
    accountBookViewModel: AccountBookViewModel,
    onClickItem: (ItemData2) -> Unit
) {
    val colors = SCThemeHolder.colors
    // collectAsState recomposes this screen whenever the flow emits, and each child reads the
    // latest snapshot through .value.
    val accountState = viewModel.accountInfoState.collectAsState()
    val currentBookState = accountBookViewModel.bookInfoState.collectAsState()
    // The sheet starts hidden, and skipHalfExpanded makes show() go straight to full expansion.
    val state =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // show() and hide() are suspend functions, so the click callbacks must launch them in a scope
    // tied to this composition.
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            SuiTopAppBar(
                title = "香蕉贝转账",
                leftIconData = R.drawable.back,
                leftIconEvent = { onClickItem.invoke(ItemData2(0)) },
                backgroundColor = colors.surfaceColors.pageBackground,
            )
        },
        backgroundColor = colors.surfaceColors.pageBackground
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.surfaceColors.pageBackground)
                .verticalScroll(rememberScrollState())
        ) {
            // The child calls this lambda with ItemData2(1), but the lambda ignores that argument
            // and does not forward it to onClickItem.
            SuiMoneySelectLayout(
                isPersonalBananaBill,
                accountState.value,
                currentBookState.value,
            ) {
                // When isPersonalBananaBill is false, tapping the book row has no effect.
                if (isPersonalBananaBill) scope.launch { state.show() }
            }
            // Only the account total is passed in, so the amount panel never sees the account name
            // or book.
            SuiMoneyChangeLayout(
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                accountState.value.total,
                onClickItem
            )
        }
    }

    // The sheet is composed after the Scaffold so it draws over it; whether it is visible depends
    // only on state.
    SuiBottomSheetDialog(
        sheetState = state,
        title = "选择转入的神象云账本",
        desc = "",
        onDismiss = { scope.launch { state.hide() } },
        content = {
            Column(modifier = Modifier.height(600.dp)) {
                // Every selection is forwarded to onClickItem, but only an item with id 2 also
                // closes the sheet. Any other id leaves the sheet open.
                BookListScreen(
                    accountBookViewModel,
                    onClickListener = {
                        if (it.id == 2) {
                            scope.launch { state.hide() }
                        }
                        onClickItem(it)
                    }
                )
            }
        })
}

/**
 * 转账选择或者显示布局
 * @param accountState 账户信息
 * @param currentBook 当前账本
 * @param onClickItem 点击事件
 */
@Composable
fun SuiMoneySelectLayout(
    isPersonalBananaBill: Boolean,
    accountState: AccountState,
    currentBook: InfoItem,
    onClickItem: (ItemData2) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 16.dp)
    ) {
        // The card's own onClick is empty, so only the inner book row responds to taps.
        BaseCard(onClick = {}) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The account row is built from img, name and total; no other AccountState fields
                // are shown.
                InfoItemView(
                    InfoItem(
                        icon = accountState.img,
                        name = accountState.name,
                        balance = accountState.total
                    )
                )
                InfoMiddleView()
                // Only these six fields are copied from currentBook into the row's InfoItem.
                val bookItem = InfoItem(
                    id = currentBook.id,
                    name = currentBook.name,
                    role = currentBook.role,
                    icon = currentBook.icon,
                    arrears = currentBook.arrears,
                    isArrearsStatus = currentBook.isArrearsStatus,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .rippleClickable(color = Color.Unspecified, enabled = true, enabledThrottle = true) {
                            // Code 1 is sent in both modes; the caller decides what it does.
                            onClickItem.invoke(ItemData2(1))
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    InfoItemLeft(bookItem)
                    // The first argument is "indicate" in personal mode and "none" otherwise, so
                    // the right side of the row changes with the mode.
                    InfoItemRight(if (isPersonalBananaBill) "indicate" else "none", false)
                }
            }
        }
    }
}

/**
 * 转账布局
 * @param totalMoney 账户余额
 * @param onClickItem 点击事件
 */
@Composable
fun SuiMoneyChangeLayout(
    modifier: Modifier,
    totalMoney: String = "",
    onClickItem: (ItemData2) -> Unit
) {
    val colors = SCThemeHolder.colors
    // Starts at "0" and survives recomposition, but resets if this panel leaves the composition.
    val transferMoney = remember {
        mutableStateOf("0")
    }
    // This state is passed into SuiMoneyEditNumberUI, which can change it, and it drives whether
    // the confirm button is enabled. Since it starts false, the button is disabled until the
    // editor sets it.
    val moneyEditable = remember {
        mutableStateOf(false)//确定按钮是否可用
    }
    Column(
        modifier = modifier
            .clip(shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp))
            .background(colors.cardColors().cardBackground()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only String payloads update the amount; callbacks with any other itemData type are
        // ignored.
        SuiMoneyEditNumberUI(totalMoney, moneyEditable) {
            if (it.itemData is String) {
                transferMoney.value = (it.itemData as String)
            }
        }
        // The weighted spacer takes the remaining height, pushing the hint and the button toward
        // the bottom of the panel.
        Spacer(modifier = Modifier
            .weight(1f)
            .fillMaxWidth())
        Text(
            text = "转入指定账本后无法再退回个人账户",
            modifier = Modifier
                .padding(top = 130.dp, start = 0.dp, end = 0.dp, bottom = 8.dp)
                .align(Alignment.CenterHorizontally),
            color = colors.textColors.hint,
            textAlign = TextAlign.Center,
            fontSize = 12.sp,
        )
        // Confirm sends code 5 with the latest amount string. For example, if the editor last
        // reported "12.5", the payload is ItemData2(5, itemData = "12.5").
        SingleButton(
            text = "确定转入",
            enabled = moneyEditable.value,
            onClick = {
                onClickItem.invoke(ItemData2(5, itemData = transferMoney.value))
            },
        )
    }
}
