/*
 * Builds the bookkeeping number keyboard as Compose content inside a custom view. It renders from
 * the shared view model's UI state and writes every change back to it. Key presses from the number
 * pad and the right-side keys all go through one handler. That handler rebuilds the calculation
 * stack and amount with Calculator.updateCalculation, which also receives the value and expression
 * callbacks. A separate tab above the body resets the stack to the current amount and reports a
 * collapse, ignoring rapid repeat taps.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransShareVM
import com.pritaro.ui.suiTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.Calculator
import unnamed.SCThemeHolder.colors
import unnamed.injectDarkenColor as darkenColor

/**
 * The callbacks start as no-ops, so an event whose callback is never assigned is dropped without
 * error. Each one is read when its event fires, so it may be assigned before or after layout().
 */
class StandardKeyBoard(
    private val composeView: StandKeyBoardCustomView,
    private val vm: CloudTransShareVM
) {
    /**
     *  用于面向用户的事件触发
     */

    // 折叠键盘
    var onCollapse: () -> Unit = {}

    // 切换记账的时候使用到
    var onSwitchTradeType: (String) -> Unit = {}

    // 金额变化回调
    var onValueChange: (String) -> Unit = {}

    // 算式回调
    var onCalculateProcessChange: (String) -> Unit = {}

    // 提交
    var onEnter: () -> Unit = {}

    /**
     * The opt-in is needed because LocalOverscrollConfiguration is experimental Foundation API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    fun layout() {
        composeView.setContent {
            // vm.uiState is updated in place further down, and each emission recomposes the
            // keyboard with the new flags and stack.
            val uiState by vm.uiState.collectAsState()
            suiTheme {
                // Receives the stack proposed by a key press together with that key's id, then
                // commits both atomically inside update.
                val finalHandle: (ArrayList<String>, String) -> Unit = { calculateStack, keyId ->
                    vm.uiState.update { yy ->
                        var tempStack = calculateStack
                        // The dot flag survives only while the last stack entry still holds a dot.
                        // For example, ["12","+","3."] keeps it true, but after an operator the
                        // stack ends in "+", so it turns false even if a dot was pressed before.
                        var isPressDot =
                            (yy.isPressDot || keyId == CoreKeyBoardID.DOT.value) && (calculateStack.lastOrNull()
                                ?.contains(CoreKeyBoardID.DOT.value) ?: false)
                        // A single entry such as ["12"] is a plain amount; ["12","+","3"] counts
                        // as an expression.
                        var isContainProcess = calculateStack.size > 1
                        // ENTER on an expression collapses the stack to the amount stored by the
                        // previous update, and it clears both flags. The next enter press
                        // therefore sees no expression.
                        if (keyId == FunctionKeyBoardID.ENTER.value && isContainProcess) { // 只处理算式的结果
                            tempStack = arrayListOf(yy.amount)
                            isPressDot = false
                            isContainProcess = false
                        }
                        // The amount is recomputed from the final stack on every key, and the
                        // callbacks passed here are read at call time.
                        yy.copy(
                            isNeedClearOldAmount = false,
                            amount = Calculator.updateCalculation(
                                tempStack,
                                onValueChange,
                                onCalculateProcessChange
                            ),
                            isPressDot = isPressDot,
                            isContainProcess = isContainProcess,
                            calculateStack = tempStack
                        )
                    }
                }
                // The total height is 246 dp. The body card takes 246 − 39 = 207 dp at the bottom.
                // The 35 dp collapse tab sits 8 dp below the top, so its bottom is at 43 dp and it
                // overlaps the body by 4 dp.
                ConstraintLayout(modifier = Modifier.height(246.dp).fillMaxWidth()) {
                    val (body, abstractCollpase) = createRefs()
                    Card(
                        modifier = Modifier.height(246.dp - 39.dp).fillMaxWidth()
                            .shadow(darkenColor(Color(0xFFEDEDEE)), 0.dp, 0.dp, 8.dp)
                            .background(colors.surface.surface)
                            .constrainAs(body) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                            },
                        backgroundColor = colors.surface.surface,
                        contentColor = colors.surface.surface,
                        elevation = 0.dp,
                        shape = RectangleShape
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // When the switch column is hidden, its 2 dp spacer and 42 dp column
                            // are dropped, and the weighted number pad absorbs the freed 44 dp.
                            if (uiState.isNeedShowSwitch) {
                                // 左边
                                Spacer(modifier = Modifier.width(2.dp))
                                SwitchTradeTypeLeftPart(
                                    uiState.switchedTradeTypeValue,
                                    modifier = Modifier.height(203.dp).width(42.dp),
                                    { tradeTypeValue -> onSwitchTradeType(tradeTypeValue) }
                                )
                            }
                            Spacer(modifier = Modifier.width(2.dp))
                            // 中间
                            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                                // Overscroll effects are turned off for the pad by providing null.
                                // Weight 1f gives it all the width that the fixed-width parts
                                // leave over.
                                NumKeyBoard(
                                    modifier = Modifier.height(203.dp).weight(1f),
                                    uiState.isNeedClearOldAmount,
                                    uiState.isPressDot,
                                    uiState.calculateStack,
                                    finalHandle
                                )
                            }
                            Spacer(modifier = Modifier.width(1.dp))
                            // 右边
                            StandardRightSideKeyBoard(
                                modifier = Modifier.height(203.dp).width(54.dp),
                                uiState.amount,
                                uiState.calculateStack,
                                if (uiState.isContainProcess) "=" else "确定",
                                {
                                    // uiState here is the value from the last composition. A press
                                    // while an expression is shown, labelled "=", does not submit;
                                    // only a press on "确定" reaches onEnter.
                                    if (!uiState.isContainProcess) {
                                        onEnter()
                                    }
                                },
                                finalHandle
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                        }
                    }
                    Card(
                        modifier = Modifier.size(width = 56.dp, height = 35.dp)
                            .shadow(darkenColor(Color(0xFFEDEDEE)), 0.dp, 0.dp, 8.dp)
                            .constrainAs(
                                abstractCollpase
                            ) {
                                top.linkTo(parent.top, 8.dp)
                                end.linkTo(parent.end)
                            },
                        backgroundColor = colors.surface.surface,
                        contentColor = colors.surface.surface,
                        shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp),
                        elevation = 0.dp,
                    ) {
                        // These values are remembered across recompositions and form a tap guard.
                        // clicked blocks handling, and job is the timer that re-enables it.
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier.fillMaxSize().clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                            ) {
                                // Only the first tap in a burst resets the stack to the current
                                // amount and calls onCollapse.
                                if (!clicked) {
                                    vm.uiState.update { yy ->
                                        yy.copy(
                                            isPressDot = false,
                                            isContainProcess = false,
                                            calculateStack = arrayListOf(yy.amount)
                                        )
                                    }
                                    onCollapse()
                                }
                                clicked = true
                                // Each tap restarts the 300 ms window. With taps at 0 ms and 200
                                // ms, the second is ignored and handling resumes at 500 ms.
                                job?.cancel()
                                job = scope.launch {
                                    // The check always passes, because clicked was set to true
                                    // just before launch.
                                    if (clicked) {
                                        delay(300)
                                        clicked = false
                                    }
                                }

                            },
                        ) {
                            // The content description gives screen readers a label for this
                            // icon-only control.
                            Icon(
                                painter = painterResource(R.drawable.keyboard_collpase),
                                contentDescription = "关闭键盘",
                                modifier = Modifier.size(24.dp),
                                tint = colors.icon.primary
                            )
                        }
                    }
                }
            }
        }


    }
}
