/*
 * Shows an amount string as one non-wrapping line of Text, swapping it for a fixed mask when the
 * LocalHideMoney flag is set, unless ignoreHiddenMoney is true. When autoScaleSize is on and the
 * amount is visible, the font size comes from FontSizeUtil.autoScaleFontSize applied to the real
 * amount; otherwise fontSize is passed through unchanged.
 */
package com.ixterio.cometengine.ui.components.card.core

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import com.ixterio.cometengine.util.FontSizeUtil

@Composable
fun moneyText2(
    money: String,
    textColor: Color,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1,
    fontSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    fontFamily: FontFamily = FontFamily(Font(R.font.sui_number_medium)),
    autoScaleSize: Boolean = false,
    ignoreHiddenMoney: Boolean = false,
) {
    // Reading the composition local here ties this text to the flag, so it recomposes when the
    // flag changes.
    val hidden = LocalHideMoney.current
    val showMoney = if (!ignoreHiddenMoney && hidden) {
        "****"
    } else {
        money
    }

    val textSize: TextUnit
    // This repeats the mask condition: masked text keeps fontSize as given, so autoScaleFontSize
    // never receives the amount while it is hidden.
    if (!ignoreHiddenMoney && hidden) {
        textSize = fontSize
    } else {
        textSize = if (autoScaleSize) {
            // Scale relative to the explicit size, or the style's size when none is given
            FontSizeUtil.autoScaleFontSize(
                money,
                baseFont = if (fontSize != TextUnit.Unspecified) {
                    fontSize
                } else style.fontSize
            )
        } else fontSize
    }
    // With softWrap off, a long amount is cut by overflow, which is an ellipsis by default, rather
    // than moving onto a new line.
    Text(
        text = showMoney,
        color = textColor,
        fontSize = textSize,
        fontFamily = fontFamily,
        overflow = overflow,
        softWrap = false,
        maxLines = maxLines,
        style = style
    )
}
