/*
 * Compose pieces for a bookkeeping entry keypad: a right-hand column of minus, plus and enter
 * keys, a left-hand column that picks the trade type, and a drop-shadow modifier. The operator
 * keys change the caller's calculateStack in place, judging each press by the stack's last token,
 * and then report the new stack and the key id through finalHandle. Enter calls onEnter first and
 * then finalHandle with the enter id. The trade-type column keeps no selection of its own: it
 * highlights whatever switchedTradeType the caller passes in and reports clicks through onChecked.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.beltezo.cloud.data.TradeType
import com.beltezo.widget.R
import com.pritaro.ui.controls.SuiPrimaryButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal
import unnamed.AppTheme
import com.pritaro.ui.utils.adaptiveColors as adaptColorsToTheme
import unnamed.withDarken as adaptToTheme
import unnamed.incomeColor
import unnamed.payoutColor
import unnamed.transferColor

/**
 * Stacks the minus key, the plus key and a weighted enter key, spaced 1dp apart. calculateStack is
 * owned by the caller and is changed here before finalHandle sees it. money must be a string
 * BigDecimal can parse, or the limit checks throw.
 */
@Composable
fun StandardRightSideKeyBoard(
    modifier: Modifier,
    money: String,
    calculateStack: ArrayList<String>,
    enterContent: String,
    onEnter: () -> Unit,
    finalHandle: (ArrayList<String>, String) -> Unit
) {
    Column(
        modifier = Modifier.then(modifier),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        //-
        OperatorKeyBoardItem(
            keyId = FunctionKeyBoardID.MINUS.value
        ) {
            // A second minus in a row is ignored. Unlike plus, minus may open an empty stack, so
            // an expression can start with a minus sign.
            if (calculateStack.isNotEmpty() && calculateStack.last() == FunctionKeyBoardID.MINUS.value) {
                return@OperatorKeyBoardItem
            }
            // When the remaining room, getMaxAmount() minus |money|, is zero or less, the key is
            // dropped. For example, a limit of 100 and money "-100" leave 0, so no new operator is
            // added.
            if (
                getMaxAmount()
                    .subtract(BigDecimal(money).abs())
                    .compareTo(BigDecimal.ZERO) <= 0
            ) {
                return@OperatorKeyBoardItem
            }
            // Any last token containing the dot id, such as "12.", blocks the operator.
            if (calculateStack.isNotEmpty() && calculateStack.last().contains(CoreKeyBoardID.DOT.value)) {
                return@OperatorKeyBoardItem
            }

            // A trailing plus is swapped rather than stacked, so ["5", "+"] becomes ["5", "-"] and
            // not ["5", "+", "-"].
            if (calculateStack.isNotEmpty() && calculateStack.last() == FunctionKeyBoardID.PLUS.value) {
                calculateStack.removeLast()
            }
            calculateStack.add(FunctionKeyBoardID.MINUS.value)
            finalHandle.invoke(calculateStack, FunctionKeyBoardID.MINUS.value)
        }

        //+
        OperatorKeyBoardItem(
            keyId = FunctionKeyBoardID.PLUS.value
        ) {
            // Plus needs something before it, so an empty stack or a repeated plus does nothing.
            if (calculateStack.isEmpty() || calculateStack.last() == FunctionKeyBoardID.PLUS.value) {
                return@OperatorKeyBoardItem
            }
            if (calculateStack.last().contains(CoreKeyBoardID.DOT.value)) {
                return@OperatorKeyBoardItem
            }

            // A trailing minus is replaced. For ["5", "-"] the stack becomes ["5"] and then gets
            // "+".
            if (calculateStack.last() == FunctionKeyBoardID.MINUS.value) {
                calculateStack.removeLast()
            }
            // When the removed minus was the only token, the stack is now empty and the limit
            // check is skipped. ["-"] therefore turns into ["+"] even when money has reached
            // getMaxAmount().
            if (calculateStack.isNotEmpty()) {
                if (
                    getMaxAmount()
                        .subtract(BigDecimal(money).abs())
                        .compareTo(BigDecimal.ZERO) <= 0
                ) {
                    return@OperatorKeyBoardItem
                }
            }
            calculateStack.add(FunctionKeyBoardID.PLUS.value)
            finalHandle.invoke(calculateStack, FunctionKeyBoardID.PLUS.value)

        }
        //====
        EnterKeyBoardItem(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            content = enterContent
        ) {
            // The stack is passed on unchanged; only the key id tells finalHandle that enter was
            // pressed.
            onEnter.invoke()
            finalHandle.invoke(calculateStack, FunctionKeyBoardID.ENTER.value)
        }

    }
}

/**
 * Draws one 67dp cell for each of payout, income and transfer, in that order. The cell whose value
 * equals switchedTradeType gets the checked gradient and its theme color, and the others get the
 * secondary text color. A click reports that type's value to onChecked, but clicks that arrive too
 * quickly after one another are dropped.
 */
@Composable
fun SwitchTradeTypeLeftPart(
    switchedTradeType: String,
    modifier: Modifier,
    onChecked: (String) -> Unit
) {
    // trade type, text color when checked, text color when unchecked
    val tradeTypes = listOf(
        Triple(
            TradeType.PAYOUT,
            payoutColor.adaptToTheme(),
            AppTheme.colors.textColors.secondary
        ), Triple(
            TradeType.INCOME,
            incomeColor.adaptToTheme(),
            AppTheme.colors.textColors.secondary
        ), Triple(
            TradeType.TRANSFER,
            transferColor.adaptToTheme(),
            AppTheme.colors.textColors.secondary
        )
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(1.dp),
    ) {
        // The index is unused; each cell is built only from its triple.
        tradeTypes.forEachIndexed { _, it ->
            val checked = switchedTradeType == it.first.value
            // Both gradients go through adaptColorsToTheme, so the checked and unchecked looks
            // follow the active theme.
            val checkedBrush = Brush.horizontalGradient(
                adaptColorsToTheme(
                    listOf(
                        Color(0xFFFCFCFD), Color(0xFFFEFEFE)
                    )
                )
            )
            val uncheckedBrush = Brush.horizontalGradient(
                adaptColorsToTheme(
                    listOf(
                        Color(0xFFFCFCFD), Color(0xFFF5F5F7)
                    )
                )
            )
            Column(
                modifier = Modifier
                    .height(67.dp)
                    .fillMaxWidth()
                    .background(
                        if (checked) {
                            checkedBrush
                        } else {
                            uncheckedBrush
                        }, RoundedCornerShape(2.dp)
                    )
                    .composed {
                        // A remembered source with indication null makes the cell clickable
                        // without a press ripple.
                        val interactionSource = remember {
                            MutableInteractionSource()
                        }
                        composed {
                            // clicked and job form a 300ms throttle. Each click sets clicked,
                            // cancels the pending reset and starts a new one. Clicks at 0ms and
                            // 200ms produce one onChecked call, and clicked becomes false again at
                            // 500ms, because the second click restarted the window.
                            var clicked by remember {
                                mutableStateOf(
                                    false
                                )
                            }
                            val scope = rememberCoroutineScope()
                            var job by remember {
                                mutableStateOf<Job?>(
                                    null
                                )
                            }
                            clickable(
                                interactionSource = interactionSource, indication = null, enabled = true, onClick = {
                                    // only the first click within the throttle window is handled
                                    if (!clicked) {
                                        onChecked.invoke(it.first.value)
                                    }
                                    clicked = true
                                    job?.cancel()
                                    job = scope.launch {
                                        if (clicked) {
                                            delay(300L)
                                            clicked = false
                                        }
                                    }
                                }
                            )
                        }
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title is shown as its first two characters, stacked vertically. Any further
                // characters are not drawn, and a title shorter than two characters makes
                // substring throw.
                Text(
                    text = it.first.title.substring(0, 1),
                    style = TextStyle(
                        if (checked) {
                            it.second
                        } else {
                            it.third
                        }, 12.sp
                    )
                )
                Text(
                    text = it.first.title.substring(1, 2),
                    style = TextStyle(
                        if (checked) {
                            it.second
                        } else {
                            it.third
                        }, 12.sp
                    )
                )
            }
        }
    }

}

/**
 * Wraps a primary button that always reports the enter id. Content equal to "=" is drawn as one
 * label. Any other content is drawn as its first two characters stacked vertically, so it needs at
 * least two characters.
 */
@Composable
private fun EnterKeyBoardItem(
    modifier: Modifier,
    content: String,
    onKeyBoardClick: (String) -> Unit
) {
    SuiPrimaryButton(
        modifier = modifier,
        shape = RoundedCornerShape(2.dp),
        onClick = {
            onKeyBoardClick.invoke(FunctionKeyBoardID.ENTER.value)
        }
    ) {
        val titleStyle = TextStyle(
            Color.White, 16.sp, fontWeight = FontWeight.Medium
        )
        if (content == "=") {
            Text(
                text = content, style = titleStyle
            )
        } else {
            Column(
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = content.substring(0, 1),
                    style = titleStyle,
                )
                Text(
                    text = content.substring(1, 2),
                    style = titleStyle,
                )
            }
        }
    }
}


/**
 * Draws keyId as the key's label, 26sp in the primary text color, shifted 3dp down, and hands
 * keyId to onKeyBoardClick when CommonKeyBoardItem calls its click lambda. The bold font is looked
 * up on each composition. If getFont returns null, fontFamily stays null and Text uses its default
 * font.
 */
@Composable
private fun OperatorKeyBoardItem(
    modifier: Modifier = Modifier,
    keyId: String,
    onKeyBoardClick: (String) -> Unit
) {
    val context = LocalContext.current
    val typeFace = ResourcesCompat.getFont(
        context, R.font.sui_cardniu_bold
    )
    val numberFontFamily = typeFace?.let {
        FontFamily(it)
    }
    CommonKeyBoardItem(modifier, {
        onKeyBoardClick(keyId)
    }, content = {
        Text(
            text = keyId, style = TextStyle(
                fontSize = 26.sp,
                color = AppTheme.colors.textColors.primary,
                fontFamily = numberFontFamily
            ), modifier = Modifier.offset(y = 3.dp)
        )
    }
    )
}

/**
 * Paints a rounded rectangle the size of the element behind its content. The rectangle is moved by
 * offsetX and offsetY and always has 8dp corners, whatever the element's own shape.
 */
fun Modifier.shadow(
    color: Color,
    offsetX: Dp,
    offsetY: Dp,
    blurRadius: Dp,
) = this.then(
    Modifier.drawBehind {
        val shadowColor = androidx.compose.ui.graphics.Paint()
        shadowColor.asFrameworkPaint().apply {
            // A zero blur skips the mask filter and leaves a hard-edged rectangle, since
            // BlurMaskFilter expects a positive radius.
            if (blurRadius != 0.dp) {
                maskFilter = (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
            }
            this.color = color.toArgb()
        }
        val left = 0f
        val top = 0f
        val right = size.width
        val bottom = size.height

        // Both corners get the same offset, so the shadow is moved without being resized. At
        // density 1, a 100x40 element with offsets 2 and 4 gets a rectangle from (2, 4) to (102,
        // 44).
        drawContext.canvas.drawRoundRect(
            left + offsetX.toPx(),
            top + offsetY.toPx(),
            right + offsetX.toPx(),
            bottom + offsetY.toPx(),
            radiusX = 8.dp.toPx(),
            radiusY = 8.dp.toPx(),
            shadowColor
        )
    }
)
