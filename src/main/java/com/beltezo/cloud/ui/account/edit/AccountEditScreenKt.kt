/*
 * Renders the body of an account add/edit page as a stack of cards, each drawn from state held in
 * the shared AccountEditVM. Text fields write straight back into that view model's state, and row
 * taps record the row's label through vm.selectItem before calling the screen-level callback. The
 * page mode and uiConfig flags decide which cards appear: institution details and the
 * include-in-assets switch are for first-level pages, sub-accounts for add mode, and delete for
 * edit mode. Balance, currency, rate and institution rows are dropped for group accounts.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountEditPageMode
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiSwitch
import com.pritaro.ui.controls.body
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import kotlinx.coroutines.launch
import unnamed.CurrencyRateCache
import unnamed.SCThemeHolder

/**
 * Rows that open pickers or sheets are handled by the callbacks. The two Boolean callbacks report
 * whether a switch toggle should also be recorded through vm.selectItem.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AccountEditContent(
    lazyListState: LazyListState,
    onInstitutionClick: () -> Unit,
    onIconClick: () -> Unit,
    onCurrencyClick: () -> Unit,
    onHiddenClick: () -> Boolean,
    onCountedOutAssetsClick: () -> Boolean,
    onAddSubAccountClick: () -> Unit,
    onSubAccountClick: (Account) -> Unit,
    onDeleteClick: () -> Unit,
) {
    // Every card reads and writes state directly on this view model, which comes from the nearest
    // ViewModelStoreOwner. The callbacks therefore carry only navigation or confirmation, not
    // data.
    val vm = viewModel<AccountEditVM>()
    // Read once per composition. It gates four sections: the institution rows and the
    // include-in-assets switch on isFirstLevelMode, sub-accounts on ADD_ACCOUNT_MODE, and the
    // delete row on isEditMode.
    val pageMode = vm.pageMode
    // spacedBy puts an 8dp gap between the cards, and each card paints its own cell background, so
    // the gaps show the page behind.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 账户名称和机构
        Column(
            modifier = Modifier.background(SCThemeHolder.colors.cell().background),
            verticalArrangement = Arrangement.Top,
        ) {
            // The name is hoisted: each edit replaces vm.nameFieldValue, and the field recomposes
            // from that value.
            AccountNameItem(vm.nameFieldValue.value) {
                vm.nameFieldValue.value = it
            }

            SuiDivider()
            // 机构信息
            if (vm.uiConfig.showInstitution && pageMode.isFirstLevelMode() && !vm.groupAccount.value) {
                // All three conditions must hold: the config shows an institution, the page is
                // first-level and the account is not a group account.
                val institutionName = stringResource(vm.uiConfig.institutionNameText)
                AccountRowItem(name = institutionName, onClick = {
                    vm.selectItem(institutionName)
                    onInstitutionClick()
                }) {
                    // A blank code, empty or whitespace only, shows the "none" text instead of the
                    // raw value.
                    val investmentCode = vm.investmentCode.value
                    body(
                        text = if (investmentCode.isBlank()) stringResource(
                            R.string.account_add_set_none
                        ) else investmentCode
                    )
                }

                val cardNumberName = stringResource(vm.uiConfig.cardNumberText)
                AccountRowItem(name = cardNumberName) {
                    // The field shows vm.investmentName. Edits to the trailing digits go through
                    // CardNumberChange(vm), not through a lambda here.
                    AccountNumberItem(
                        vm.investmentName.value, onClick = {
                            vm.selectItem(cardNumberName)
                        }, onLastNumberChange = CardNumberChange(vm))
                }
            }

            // 选择图标
            val iconName = stringResource(com.beltezo.trans.R.string.account_edit_res_id_1)
            AccountRowItem(name = iconName, onClick = {
                vm.selectItem(iconName)
                onIconClick()
            }) {
                // With no chosen icon, the default image is used. A local resource id is painted
                // directly, and only when resId is null is the image loaded from its url.
                val iconImage = vm.icon.value ?: vm.createDefaultImage()
                val iconPainter = iconImage.resId?.let { painterResource(it) }
                // While the url loads or if it fails, the default create-account drawable is shown
                // as the placeholder.
                val imagePainter = iconPainter ?: ImageLoader.loadImagePaint(
                    (vm.icon.value ?: vm.createDefaultImage()).url,
                    placeholder = R.drawable.default_icon_create_account
                )
                Image(
                    painter = imagePainter,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
            }

            // 余额
            if (!vm.groupAccount.value) {
                // Balance and currency are inside the non-group branch, so group accounts show
                // neither.
                val balanceName = stringResource(vm.uiConfig.balanceText)
                AccountRowItem(balanceName, null, false) {
                    AccountEditTextFieldItem(
                        modifier = Modifier.weight(1f),
                        text = vm.balance.value,
                        placeholder = stringResource(com.beltezo.trans.R.string.account_edit_res_id_2),
                        keyboardType = KeyboardType.Number,
                        onClick = {
                            vm.selectItem(balanceName)
                        },
                    ) {
                        // The balance is kept as the typed text. KeyboardType.Number only changes
                        // the keyboard shown, so the stored string is not guaranteed to be
                        // numeric.
                        vm.balance.value = it
                    }
                }

                // 货币类型
                val currencyName = stringResource(R.string.trans_common_res_id_205)
                AccountRowItem(name = currencyName, onClick = {
                    vm.selectItem(currencyName)
                    onCurrencyClick()
                }) {
                    val currency = vm.currency.value
                    body(
                        text = currency?.let {
                            // A currency named "US Dollar" with code "USD" shows as "US
                            // Dollar（USD）" with full-width parentheses. A null currency falls back
                            // to CurrencyRateCache.currencyDisplayName.
                            it.name + "（" + it.currencyCode + "）"
                        } ?: CurrencyRateCache.currencyDisplayName
                    )
                }
            }
        }

        // The rate card appears when at least one rate is enabled for a non-group account. The
        // inner checks then pick which of the two rows to draw.
        if ((vm.uiConfig.showBuyRate || vm.uiConfig.showSellRate) && !vm.groupAccount.value) {
            Column(
                modifier = Modifier.background(SCThemeHolder.colors.cell().background),
                verticalArrangement = Arrangement.Top,
            ) {
                // 买入费率
                if (vm.uiConfig.showBuyRate) {
                    val buyRateName = stringResource(R.string.trans_common_res_id_208)
                    AccountRowItem(buyRateName, null, false) {
                        AccountEditTextFieldItem(
                            modifier = Modifier.weight(1f),
                            text = vm.buyRate.value,
                            placeholder = "0.00",
                            keyboardType = KeyboardType.Number,
                            onClick = {
                                vm.selectItem(buyRateName)
                            },
                        ) {
                            vm.buyRate.value = it
                        }
                        Spacer(modifier = Modifier.width(2.dp))
                        // The percent sign uses textPrimary while the field is empty and
                        // textSecondary once it has text.
                        body(
                            text = "%",
                            style = TextStyle(
                                color = if (vm.buyRate.value.isEmpty()) SCThemeHolder.colors.textPrimary().color else SCThemeHolder.colors.textSecondary().color
                            )
                        )
                    }
                }
                // 卖出费率
                val sellRateName = stringResource(vm.uiConfig.sellRateText)
                // sellRateName is resolved before this check, so the string is read even when the
                // row is hidden.
                if (vm.uiConfig.showSellRate) {
                    AccountRowItem(sellRateName, null, false) {
                        // Stock accounts get a five-decimal placeholder, "0.00000", and all other
                        // types get "0.00".
                        AccountEditTextFieldItem(
                            modifier = Modifier.weight(1f),
                            text = vm.sellRate.value,
                            placeholder = if (vm.accountType.isStockAccount()) "0.00000" else "0.00",
                            keyboardType = KeyboardType.Number,
                            onClick = {
                                vm.selectItem(sellRateName)
                            },
                        ) {
                            vm.sellRate.value = it
                        }
                        Spacer(modifier = Modifier.width(2.dp))
                        body(
                            text = "%",
                            style = TextStyle(
                                color = if (vm.sellRate.value.isEmpty()) SCThemeHolder.colors.textPrimary().color else SCThemeHolder.colors.textSecondary().color
                            )
                        )
                    }
                }
            }
        }

        Column(
            modifier = Modifier.background(SCThemeHolder.colors.cell().background),
            verticalArrangement = Arrangement.Top,
        ) {
            // 是否隐藏
            val hiddenRadiusName =
                stringResource(R.string.trans_common_res_id_206)
            // The switch's checked state comes from vm.subAccountEnabled. The toggle lambda
            // changes no state itself, so the switch only moves if onHiddenClick or the view model
            // updates that value.
            AccountRowItem(name = hiddenRadiusName) {
                SuiSwitch(
                    vm.subAccountEnabled.value,
                ) {
                    // The label is recorded only when the callback returns true, for example after
                    // the hide action is accepted.
                    if (onHiddenClick()) {
                        vm.selectItem(hiddenRadiusName)
                    }
                }
            }


            if (pageMode.isFirstLevelMode()) {
                // 是否计入总资产
                val includeAssetsName =
                    stringResource(R.string.AddOrEditAccountActivity_res_id_49)
                // Same pattern as the hidden switch, but bound to vm.enabled and shown only on
                // first-level pages.
                AccountRowItem(name = includeAssetsName) {
                    SuiSwitch(
                        vm.enabled.value,
                    ) {
                        if (onCountedOutAssetsClick()) {
                            vm.selectItem(includeAssetsName)
                        }
                    }
                }
            }
        }

        // 添加子账户
        if (vm.uiConfig.showSubAccount && pageMode == AccountEditPageMode.ADD_ACCOUNT_MODE) {
            // Shown only in add mode when the config allows sub-accounts. Edit mode never lists
            // them here.
            Column(
                modifier = Modifier.background(SCThemeHolder.colors.cell().background),
                verticalArrangement = Arrangement.Top,
            ) {
                val subAccountName = stringResource(com.beltezo.trans.R.string.account_edit_res_id_3)
                // Every sub-account row has the same label, so selectItem receives the same name
                // for each. Only the Account passed to onSubAccountClick tells them apart.
                for (subAccount in vm.getSubAccounts()) {
                    AccountRowItem(name = subAccountName, onClick = {
                        vm.selectItem(subAccountName)
                        onSubAccountClick(subAccount)
                    }) {
                        body(text = subAccount.name)
                    }
                }
                val addSubAccountName = stringResource(R.string.trans_common_res_id_209)
                // The add row has empty trailing content, so only its label is drawn.
                AccountRowItem(name = addSubAccountName, onClick = {
                    vm.selectItem(addSubAccountName)
                    onAddSubAccountClick()
                }) {
                }
            }
        }

        // The scope, the requester and the focus flag are remembered, so they survive
        // recomposition while the user types.
        val scope = rememberCoroutineScope()
        // The requester is attached to the whole remark card, so bringIntoView scrolls the full
        // card into view, not just the cursor.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        var hasFocused by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .background(SCThemeHolder.colors.cell().background)
                .bringIntoViewRequester(bringIntoViewRequester),
            verticalArrangement = Arrangement.Top,
        ) {
            // 备注
            val remarkName = stringResource(com.beltezo.trans.R.string.account_edit_res_id_4)
            RemarkItem(
                vm.remark.value,
                name = remarkName,
                {
                    vm.remark.value = it
                    // The card scrolls only for non-empty text while the field has focus. Clearing
                    // the text, or a change made while unfocused, does not scroll. Each qualifying
                    // keystroke launches a new coroutine.
                    if (it.isNotEmpty()) {
                        if (hasFocused) {
                            scope.launch {
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    }
                },
                onFocusChanged = { focusState ->
                    hasFocused = focusState.hasFocus
                },
                onClick = {
                    vm.selectItem(remarkName)
                })
        }

        // 删除账户
        if (pageMode.isEditMode()) {
            // The delete row appears only in edit mode and uses noRippleClickable, so a tap gives
            // no ripple feedback.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(SCThemeHolder.colors.cell().background)
                    .noRippleClickable {
                        // The view model's deleteAccount is called before onDeleteClick, so the
                        // screen callback runs after that call returns.
                        vm.deleteAccount()
                        onDeleteClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                body(
                    stringResource(com.beltezo.trans.R.string.account_edit_res_id_6),
                    style = TextStyle(color = SCThemeHolder.colors.textSecondary().textColor)
                )
            }
        }

        // The 32dp bottom spacer leaves room below the last card at the end of the page.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
