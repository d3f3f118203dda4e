/*
 * Provides the Compose building blocks of a numeric entry keypad: one gradient button that handles
 * raw touch events itself, key wrappers built on it for digits, the dot, delete and a date key,
 * and a three-column grid that lays out the core keys. Every key shows its pressed look through a
 * brush held in state by BasicNormalGradientButton. That button decides between a click and a long
 * click when the finger is lifted. NumKeyBoard passes the shared calculation stack, the two flags
 * and finalHandle unchanged to each grid cell. MAX_AMOUNT caps amounts at nine integer digits and
 * two decimals.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.beltezo.widget.R
import com.pritaro.ui.controls.BasicGradientButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.ixterio.compose.util.ImageLoader
import unnamed.ButtonBrushes
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.DateUtil.getDayOfMonth
import unnamed.DateUtil.getMonth
import unnamed.DateUtil.getYear
import unnamed.DateUtil.isToday
import unnamed.LogHelper.logDebug
import unnamed.withDarkenBasedSurface as withDarkenBasedSurfaceList
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Built from a string, so the BigDecimal holds exactly 999999999.99 with scale 2. getMaxAmount at
 * the end of the file exposes it.
 */
private val MAX_AMOUNT = BigDecimal("999999999.99")

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BasicNormalGradientButton(
    modifier: Modifier,
    shape: Shape,
    gradientBtnColor: ButtonBrushes,
    contentAlignment: Alignment = Alignment.Center,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {

    // Keyed on the normal brush, so the stored state is rebuilt and the pressed look cleared when
    // a different normal brush arrives. It starts as the normal brush and is swapped to the press
    // brush while a finger is down.
    val gradientBrush = remember(gradientBtnColor.normal) { mutableStateOf(gradientBtnColor.normal) }
    // Holds the wall-clock time of the latest down event. The release branch measures press length
    // against it. It starts at 0, so an up event with no prior down always counts as long.
    var timeMills by remember { mutableStateOf(0L) }
    // The platform long-press timeout, read once per composition from the current view
    // configuration.
    val longPressTimeoutMillis = LocalViewConfiguration.current.longPressTimeoutMillis

    // The Button's own onClick is empty, so every click and long click is dispatched by the touch
    // filter below. The Button supplies only shape, zero elevation, a transparent background and
    // no content padding.
    Button(
        onClick = { },
        modifier = modifier.pointerInteropFilter { event ->
            when (event.action) {
                // A second finger also restarts the timer, so press length is measured from the
                // most recent down.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    timeMills = System.currentTimeMillis()
                    gradientBrush.value = gradientBtnColor.press
                    logDebug(
                        "longPressTimeoutMillis ACTION_DOWN",
                        "currentTimeMillis: ${System.currentTimeMillis()}, timeMills: $timeMills, longPressTimeoutMillis: $longPressTimeoutMillis"
                    )
                }

                // A cancelled gesture only restores the normal brush and fires no callback.
                // ACTION_MOVE is not matched at all, so moving leaves the pressed look in place.
                MotionEvent.ACTION_CANCEL -> {
                    gradientBrush.value = gradientBtnColor.normal
                }

                // The choice is made only on release, never while the finger is held. With a 400
                // ms timeout, a release 450 ms after the down calls onLongClick. A release after
                // exactly 400 ms calls onClick, because the comparison is strict.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    logDebug(
                        "longPressTimeoutMillis ACTION_UP",
                        "currentTimeMillis: ${System.currentTimeMillis()}, timeMills: $timeMills, longPressTimeoutMillis: $longPressTimeoutMillis"
                    )
                    // A release after the long-press timeout counts as a long click
                    if(System.currentTimeMillis() - timeMills > longPressTimeoutMillis){
                        logDebug("longPressTimeoutMillis onLongClick", "mills: ${System.currentTimeMillis() - timeMills}")
                        onLongClick()
                    }else{
                        logDebug("longPressTimeoutMillis onClick", "mills: ${System.currentTimeMillis() - timeMills}")
                        onClick()
                    }
                    gradientBrush.value = gradientBtnColor.normal
                }
            }
            // Returning true reports every event as handled, including ones the when does not
            // match.
            true
        },
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp
        ),
        shape = shape,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        contentPadding = PaddingValues()
    ) {
        // The Box paints the current brush behind the content, so the pressed and normal looks
        // come from this background. The button's own color stays transparent.
        Box(
            modifier = Modifier
                .background(gradientBrush.value)
                .then(modifier),
            contentAlignment = contentAlignment
        ) {
            content()
        }
    }
}

@Composable
fun CommonKeyBoardItem(
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    // Each key is full width and 50 dp tall with 2 dp rounded corners and the shared keyboard
    // brushes. The caller's modifier is appended after these sizes.
    BasicNormalGradientButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .then(modifier),
        shape = RoundedCornerShape(2.dp),
        gradientBtnColor = keyBoardBtnColor,
        contentAlignment = Alignment.Center,
        onClick = onClick,
        onLongClick = onLongClick,
        content = {
            content()
        }
    )
}

@Composable
fun DateKeyBoardItem(modifier: Modifier, date: Long, onKeyBoardClick: (String) -> Unit) {

    // getFont may return null. The let is then skipped, the font family is null, and the texts
    // fall back to the style's default font.
    val numberFontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.sui_cardniu_bold)?.let{ FontFamily(it) }
    BasicNormalGradientButton(
        modifier = modifier,
        shape = RoundedCornerShape(2.dp),
        gradientBtnColor = keyBoardBtnColor,
        onClick = { onKeyBoardClick(FunctionKeyBoardID.DATE.value) },
        content = {
            if (isToday(date)) {
                // When the date is today, the key shows a calendar icon followed by a short text
                // label instead of numbers.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = ImageLoader.loadImagePaint(DrawableResources.CommonIcons.calender),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp),
                        tint = SCThemeHolder.colors.icon.primary
                    )
                    Spacer(Modifier.width(2.dp))
                    caption1(
                        text = "今天",
                        style = TextStyle(
                            color = SCThemeHolder.colors.text.primary,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
            } else {
                // The month shown is getMonth plus one, so a getMonth result of 0 is displayed as
                // 1.
                val day = getDayOfMonth(date)
                val month = getMonth(date) + 1
                val year = getYear(date)
                Row(
                    modifier = Modifier.height(29.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "$year",
                        style = TextStyle(
                            color = SCThemeHolder.colors.text.primary,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = numberFontFamily
                        )
                    )
                    // The month and day share one top-aligned Box and are stacked only by their
                    // top paddings of 3 dp and 13 dp. The day uses the secondary text color so it
                    // reads under the month beside the large year.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 4.dp),
                         contentAlignment = Alignment.TopStart
                    ) {
                        caption2(
                            text = "$month",
                            modifier = Modifier.padding(top = 3.dp),
                            style = TextStyle(
                                color = SCThemeHolder.colors.text.primary,
                                fontFamily = numberFontFamily
                            ),
                        )
                        caption2(
                            text = "$day",
                            modifier = Modifier.padding(top = 13.dp),
                            style = TextStyle(
                                color = SCThemeHolder.colors.text.secondary,
                                fontFamily = numberFontFamily
                            ),
                        )
                    }
                }
            }
        }
    )
}

@Composable
fun NumberKeyBoardItem(modifier: Modifier = Modifier, keyId: String, onKeyBoardClick: (String) -> Unit) {
    // Same null fallback as the date key: if the font cannot be loaded, the digit uses the default
    // font.
    val numberFontFamily = ResourcesCompat.getFont(LocalContext.current, R.font.sui_cardniu_bold)?.let{ FontFamily(it) }
    CommonKeyBoardItem(
        modifier = modifier,
        onClick = {
            onKeyBoardClick(keyId)
        },
        content = {
            body(
                text = keyId,
                modifier = Modifier.offset(y = 5.dp),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.primary,
                    fontFamily = numberFontFamily
                )
            )
        })
}

@Composable
fun DotKeyBoardItem(modifier: Modifier = Modifier, keyId: String, onKeyBoardClick: (String) -> Unit) {
    // Sends keyId on click and draws its content through keyBackgroundLambda, invoked with this
    // key's BoxScope. It has no long-click action.
    CommonKeyBoardItem(
        modifier = modifier,
        onClick = {
            onKeyBoardClick(keyId)
        },
        content = {
            ComposableSingletonsKeyBoardKt.keyBackgroundLambda(this)
        })
}

@Composable
fun DeleteKeyBoardItem(modifier: Modifier = Modifier, keyId: String,
                       onKeyBoardClick: (String) -> Unit,
                       onLongClick: () -> Unit,) {
    // Unlike the other keys, this one forwards a long-click callback as well as the click that
    // sends keyId.
    CommonKeyBoardItem(
        modifier = modifier,
        onClick = {
            onKeyBoardClick(keyId)
        },
        onLongClick = onLongClick,
        content = {
            ComposableSingletonsKeyBoardKt.deleteIconLambda(this)
        })
}

@Composable
fun NumKeyBoard(
    modifier: Modifier,
    isNeedClearOldAmount: Boolean,
    isPressDot: Boolean,
    calculateStack: ArrayList<String>,
    finalHandle: (calculateStack: ArrayList<String>, amount: String) -> Unit
) {
    // Three fixed columns with 1 dp gaps both ways. Cells fill row by row in the declaration order
    // of CoreKeyBoardID.values().
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        CoreKeyBoardID.values().forEach {
            // Each CoreKeyBoardID value string is used as the item key, so these strings must be
            // unique within the grid.
            item(key = it.value) {
                // KeyBoardKtNumKeyBoardItem receives the key ID and the shared state, and its
                // result is invoked with this grid item scope. Every cell gets the same
                // calculateStack instance and the same finalHandle, which is given the stack and
                // an amount string.
                KeyBoardKtNumKeyBoardItem(
                    keyBoardId = it,
                    calculateStack = calculateStack,
                    isNeedClearOldAmount = isNeedClearOldAmount,
                    isPressDot = isPressDot,
                    finalHandle = finalHandle
                )(this)
            }
        }
    }
}

@Preview
@Composable
fun NumKeyBoardPreview() {
    NumKeyBoard(
        modifier = Modifier,
        isNeedClearOldAmount = false,
        isPressDot = false,
        calculateStack = ArrayList(),
        finalHandle = { _, _ -> }
    )
}

/**
 * The getter is composable and builds a new ButtonBrushes on every read. Each brush list goes
 * through withDarkenBasedSurfaceList before becoming a horizontal gradient. The press brush uses
 * one color twice, so the pressed key looks flat, while normal and disable share the same
 * two-color gradient.
 */
val keyBoardBtnColor: ButtonBrushes
    @Composable
    get() = ButtonBrushes(
        normal = Brush.horizontalGradient(
            colors = listOf(Color(0xFFFCFCFD), Color(0xFFF5F5F7)).withDarkenBasedSurfaceList(),
        ),
        press = Brush.horizontalGradient(
            colors = listOf(Color(0xFFEAEAEC), Color(0xFFEAEAEC)).withDarkenBasedSurfaceList(),
        ),
        disable = Brush.horizontalGradient(
            colors = listOf(Color(0xFFFCFCFD), Color(0xFFF5F5F7)).withDarkenBasedSurfaceList(),
        )
    )

/**
 * Returns the same BigDecimal instance on every call.
 */
fun getMaxAmount() = MAX_AMOUNT
