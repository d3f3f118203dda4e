/*
 * Builds the bookkeeping amount keypad: a numeric pad with weight 3 beside a column of date,
 * minus, plus and enter keys with weight 1. Both halves read the calculation stack from the view
 * model's formState. Both report edits through one shared finalHandle lambda, which stores the
 * stack, works out whether an expression is pending and whether the last token holds a decimal
 * point, and recomputes the amount through Calculator. Operator keys change the stack list in
 * place before handing it over. Enter runs onEnter first and then finalHandle.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.beltezo.cloud.ui.bookkeeping.shark.SharkVM
import com.beltezo.widget.R
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.largeTitle
import java.math.BigDecimal
import kotlinx.coroutines.flow.update
import unnamed.Calculator
import unnamed.SCThemeHolder

@Composable
private fun EnterKeyBoardItem(
    modifier: Modifier,
    content: String,
    onKeyBoardClick: (String) -> Unit,
) {
    // The visible text can differ ("=" or the confirm label), but a click always reports the ENTER
    // id, so handlers match on the id and never on the label.
    val keyId = FunctionKeyBoardID.ENTER.value
    SuiPrimaryTextButton(
        text = content,
        modifier = modifier,
        onClick = {
            onKeyBoardClick(keyId)
        },
        shape = RoundedCornerShape(2.dp)
    )
}

@Composable
private fun OperatorKeyBoardItem(
    modifier: Modifier = Modifier,
    keyId: String,
    onKeyBoardClick: (String) -> Unit
) {
    val context = LocalContext.current
    // The font is looked up on every composition. If the lookup returns null, fontFamily stays
    // null and the style falls back to the default font.
    val typeface = ResourcesCompat.getFont(context, R.font.sui_cardniu_bold)
    val numberFontFamily = typeface?.let { FontFamily(it) }
    CommonKeyBoardItem(
        modifier = modifier,
        onClick = { onKeyBoardClick(keyId) }
    ) {
        largeTitle(
            modifier = Modifier.offset(y = 5.dp),
            text = keyId,
            style = TextStyle(
                color = SCThemeHolder.getColors().textColors().primary(),
                fontFamily = numberFontFamily
            )
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SharkKeyBorad(
    viewModel: SharkVM,
    onCalculateProcessChange: (String) -> Unit,
    onDateChange: () -> Unit = {},
    onTransSave: () -> Unit
) {
    val state = viewModel.formState.collectAsState()
    val finalHandle: (calculateStack: ArrayList<String>, keyId: String) -> Unit = { calculateStack, keyId ->
        viewModel.formState.update {
            // An expression counts as pending only when there is more than one token. For example,
            // ["12","+","3"] has size 3 and is pending, while a lone ["12"] is not.
            val isContainProcess = calculateStack.size > 1
            // The dot flag survives only while the last token contains a dot. Pressing DOT so the
            // last token reads "12." sets it true, and appending "+" makes the last token "+",
            // which clears it.
            val isPressDot = (it.isPressDot || keyId == CoreKeyBoardID.DOT.value) && calculateStack.lastOrNull()?.contains(CoreKeyBoardID.DOT.value) == true
            if (keyId == FunctionKeyBoardID.ENTER.value && isContainProcess) {
                // Enter on a pending expression collapses the stack to the current amount
                val calculateStack = arrayListOf(it.amount)
                it.copy(
                    isNeedClearOldAmount = false,
                    isPressDot = false,
                    isContainProcess = false,
                    calculateStack = calculateStack,
                    amount = Calculator.updateCalculation(calculateStack, { viewModel.setMoney(it) }, onCalculateProcessChange)
                )
            } else {
                it.copy(
                    isNeedClearOldAmount = false,
                    isPressDot = isPressDot,
                    isContainProcess = isContainProcess,
                    calculateStack = calculateStack,
                    amount = Calculator.updateCalculation(calculateStack, { viewModel.setMoney(it) }, onCalculateProcessChange)
                )

            }
        }
    }

    Row(horizontalArrangement = Arrangement.spacedBy(1.dp), verticalAlignment = Alignment.Top) {
        // Providing null turns off the overscroll effect for the numeric pad only. The right-hand
        // column keeps the default behaviour.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            NumKeyBoard(
                modifier = Modifier.weight(3f),
                isNeedClearOldAmount = state.value.isNeedClearOldAmount,
                isPressDot = state.value.isPressDot,
                calculateStack = state.value.calculateStack,
                finalHandle = finalHandle
            )
        }
        SharkRightSideKeyBoard(
            modifier = Modifier.weight(1f),
            amount = state.value.amount,
            date = state.value.tradeTime,
            enterContent = if (state.value.isContainProcess) "=" else "确定",
            onDateChange = onDateChange,
            calculateStack = state.value.calculateStack,
            finalHandle = finalHandle,
            onEnter = {
                if (state.value.isContainProcess) {
                    // This collapses a pending expression to the current amount. EnterKeyBoardItem
                    // then calls finalHandle with the stack list captured for this composition,
                    // which takes the ENTER branch again when that list still has more than one
                    // token.
                    viewModel.formState.update {
                        it.copy(
                            isPressDot = false,
                            isContainProcess = false,
                            calculateStack = arrayListOf(it.amount)
                        )
                    }
                } else {
                    // Saving runs only when no expression is pending. finalHandle still runs
                    // afterwards and takes its non-ENTER-collapse branch.
                    onTransSave.invoke()
                }
            }
        )
    }
}

@Composable
fun SharkRightSideKeyBoard(
    modifier: Modifier,
    amount: String,
    date: Long,
    enterContent: String,
    onDateChange: () -> Unit,
    onEnter: () -> Unit,
    finalHandle: (calculateStack: ArrayList<String>, keyId: String) -> Unit,
    calculateStack: ArrayList<String>
) {
    val keyBoards = FunctionKeyBoardID.values()
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        // Items are keyed by each key's id. An entry that is not DATE, MINUS, PLUS or ENTER
        // produces an empty item.
        items(keyBoards.size, key = { index -> keyBoards[index].value }) { index ->
            keyBoards[index].let { value ->
                if (value.value == FunctionKeyBoardID.DATE.value) {
                    DateKeyBoardItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        date = date,
                        onKeyBoardClick = { onDateChange() }
                    )
                } else if (value.value == FunctionKeyBoardID.MINUS.value) {
                    OperatorKeyBoardItem(keyId = value.value, onKeyBoardClick = {
                        if (calculateStack.isNotEmpty() && calculateStack.last() == FunctionKeyBoardID.MINUS.value) {
                            return@OperatorKeyBoardItem
                        }
                        val maxAvailablePaymentCount = getMaxAmount()
                        val costAmount = BigDecimal(amount).abs()
                        val minus = maxAvailablePaymentCount.minus(costAmount)
                        if (minus <= BigDecimal.ZERO) {
                            return@OperatorKeyBoardItem
                        }
                        if (calculateStack.isNotEmpty() && calculateStack.last() == FunctionKeyBoardID.PLUS.value) {
                            calculateStack.removeLast()
                        }

                        calculateStack.add(value.value)
                        finalHandle(calculateStack, value.value)
                    })
                } else if (value.value == FunctionKeyBoardID.PLUS.value) {
                    OperatorKeyBoardItem(keyId = value.value, onKeyBoardClick = {
                        if (calculateStack.isEmpty() || calculateStack.last() == FunctionKeyBoardID.PLUS.value) {
                            return@OperatorKeyBoardItem
                        }
                        if (calculateStack.last() == FunctionKeyBoardID.MINUS.value) {
                            calculateStack.removeLast()
                        }
                        if (calculateStack.isNotEmpty()) {
                            val maxAvailablePaymentCount = getMaxAmount()
                            val costAmount = BigDecimal(amount).abs()
                            val minus = maxAvailablePaymentCount.minus(costAmount)
                            if (minus <= BigDecimal.ZERO) {
                                return@OperatorKeyBoardItem
                            }
                        }
                        calculateStack.add(value.value)
                        finalHandle(calculateStack, value.value)
                    })
                } else if (value.value == FunctionKeyBoardID.ENTER.value) {
                    // Both steps run on one tap in a fixed order: onEnter first changes the state
                    // or saves, then finalHandle reprocesses the stack with the ENTER id.
                    EnterKeyBoardItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp), content = enterContent, onKeyBoardClick = {
                            onEnter()
                            finalHandle(calculateStack, value.value)
                        })
                }
            }
        }
    }
}
