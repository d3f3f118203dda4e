/*
 * Lays out the amount area above the keypad inside a ConstraintLayout scope: an optional bubble
 * pinned near the amount's top-left corner, the right-aligned amount text, and an optional
 * sub-amount line at the bottom right. invoke() resets the scope, rebuilds the references and
 * constraints on every composition, and reports a changed helper hash so the owner can measure
 * again. The amount text shrinks its own font until it fits, and taps on it go through a throttled
 * click modifier.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.beltezo.cloud.R
import com.pritaro.ui.controls.caption2

import unnamed.MoneyFormatUtil
import unnamed.SCThemeHolder
import unnamed.SharkInputPanelUiState

/**
 * 键盘上面的UI根据约束进行排列
 */
internal class SharkInputBoardConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val uiStateDelegate: State<SharkInputPanelUiState>,
    private val focusManager: FocusManager,
    private val onAmountClick: () -> Unit,
    private val subMoneyTextState: MutableState<String>
) {

    /**
     * Each call resets the shared scope, so this must be the only code building constraints in
     * that scope during a composition.
     */
    @Composable
    fun invoke() {
        // The hash is captured before reset so it can be compared with the hash produced by the
        // constraints built below.
        val helpersHashCode: Int = scope.helpersHashCode
        scope.reset()

        // The sub-amount reference is created even when that text is hidden, and the bubble
        // reference is created even when no bubble is shown.
        val (ivAmountType, tvAmount, subAmount) = scope.createRefs()
        // A null label means the bubble Box is never composed, so ivAmountType gets no
        // constraints.
        val amountType: String? = AmountUnitLabel(uiStateDelegate.value.amount)

        // 位数提醒气泡
        amountType?.also {

            Box(
                modifier = with(scope) {
                    Modifier
                        .size(18.dp, 18.dp)
                        .constrainAs(ref = ivAmountType) {
                            top.linkTo(
                                other = tvAmount.top,
                                margin = 0.dp
                            )
                            // The bubble's left edge sits sharkAmountTruncateWidth to the right of
                            // the amount's left edge, and the two top edges are aligned.
                            start.linkTo(
                                other = tvAmount.start,
                                margin = sharkAmountTruncateWidth
                            )
                        }
                },
                contentAlignment = Alignment.TopCenter
            ) {
                Image(
                    painter = painterResource(id = R.drawable.bubble_small_tip),
                    contentDescription = "位数提醒气泡背景",
                    modifier = Modifier
                        .size(18.dp, 18.dp)
                        .padding(top = 1.dp, bottom = 2.dp)
                )

                // The Box's TopCenter alignment stacks this 7sp label over the image, and both are
                // centred at the top of the 18dp box.
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = 2.5.dp),
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.bubbleTip,
                        fontSize = 7.sp
                    )
                )

            }

        }


        // 金额
        val sizeInitValue: Float = 27f
        // This state is not keyed, so once a fitting layout sets it to true it stays true for as
        // long as this composition lives.
        val amountFocusedState = remember { mutableStateOf(false) }
        // Keyed on the amount, so the size starts again from the initial value whenever the
        // amount changes.
        val fontSizeState = remember(uiStateDelegate.value.amount) { mutableStateOf(sizeInitValue) }
        // 金额超出宽度时缩小字号
        val onAmountLayout: (TextLayoutResult) -> Unit = { textLayoutResult ->
            if (textLayoutResult.didOverflowWidth) {
                // Each overflowing pass scales the size by 0.9. The state write recomposes and
                // remeasures the text, so the size steps 27 → 24.3 → 21.87 → … until the text
                // fits. A new amount restarts at 27.
                fontSizeState.value = fontSizeState.value * 0.9f
            } else {
                // Only a layout that fits the width turns on the underline, so no underline is
                // drawn while the text is still shrinking.
                amountFocusedState.value = true
            }
        }

        // softWrap = false with maxLines = 1 keeps the amount on one line, so an amount that is
        // too long shows up as a width overflow in onTextLayout instead of wrapping.
        Text(
            text = if (uiStateDelegate.value.amount.isNumeric()) {
                // Only numeric input is parsed to a Double and formatted; any other string is
                // shown exactly as entered.
                MoneyFormatUtil.formatMoneySigned(uiStateDelegate.value.amount.toDouble())
            } else {
                uiStateDelegate.value.amount // 非数字时原样显示
            },
            modifier = with(scope) {
                Modifier
                    .height(47.dp)
                    .constrainAs(ref = tvAmount) {

                        top.linkTo(
                            other = parent.top,
                            margin = sharkAmountTopMargin
                        )
                        end.linkTo(
                            other = parent.end,
                            margin = 20.dp
                        )
                        // preferredWrapContent wraps the text but caps it at the space the
                        // constraints allow, which lets didOverflowWidth report true instead of
                        // letting the text grow past the parent.
                        width = Dimension.preferredWrapContent
                    }
            }
                .drawWithContent {

                    drawContent()

                    if (amountFocusedState.value) { // 选中金额下方有一个高亮下划线
                        // The underline spans the full text width and sits 8dp above the bottom of
                        // the 47dp box.
                        val underlineY = size.height - 8.dp.toPx()

                        drawLine(
                            color = Color.Black,
                            start = Offset(0F, underlineY),
                            end = Offset(size.width, underlineY),
                            strokeWidth = 1.dp.toPx(),
                            cap = StrokeCap.Round
                        )
                    }

                }
                .composed {
                    noRippleClickable(
                        enabled = true,
                        enabledThrottle = true,
                        focusManager = focusManager,
                        onAmountClick = onAmountClick
                    )
                },
            style = TextStyle(
                color = uiStateDelegate.value.amountColor,
                fontSize = fontSizeState.value.sp,
                textAlign = TextAlign.End
            ),
            softWrap = false,
            maxLines = 1,
            onTextLayout = onAmountLayout
        )

        // 子金额文本非空时才显示
        if (subMoneyTextState.value.isNotEmpty()) {
            scope.run {
                caption2(
                    text = subMoneyTextState.value,
                    style = TextStyle(
                        color = SCThemeHolder.colors.text.subAmount,
                        textAlign = TextAlign.End
                    ),
                    modifier = Modifier.constrainAs(ref = subAmount) {
                        end.linkTo(
                            other = parent.end,
                            margin = 20.dp
                        )
                        // The sub-amount is anchored to the parent's bottom rather than to the
                        // amount, so its position does not follow the amount's changing font size.
                        bottom.linkTo(
                            other = parent.bottom,
                            margin = sharkAmountSubTopMargin
                        )
                        horizontalBias = 1F
                    }
                )
            }
        }

        val newHelpersHashCode = scope.helpersHashCode
        // A different hash means the constraint set changed since the last pass, for example
        // because the bubble or the sub-amount appeared or disappeared, so the owner is notified.
        if (newHelpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
