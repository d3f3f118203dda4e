/*
 * Renders a card's text nodes as Compose text, choosing between plain text, amount text in a
 * number font, or a masked placeholder. The Typed* and Core* wrappers only fix a font size and a
 * default theme color before delegating to TypedText. TypedText gets the node's value through the
 * card, prefers the node's own color, then routes to MoneyText or CoreText. MoneyText is CoreText
 * with a number font resource. Masking depends on the LocalHideMoney value in the current
 * composition, and scaleMoneyFontSize separately shrinks a font size as an amount string gets
 * longer.
 */
package com.ixterio.cometengine.ui.components

import androidx.annotation.FontRes
import androidx.compose.foundation.layout.offset
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.ui.screen.LocalHideMoney

import unnamed.CulEngineThemeColors
import unnamed.TextNodeUtils
import unnamed.parseColorOrNull

/**
 * Passes everything to Material Text, with an optional font resource as the only addition.
 */
@Composable
fun CoreText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
    @FontRes fontResId: Int? = null
) {
    // A null resource id leaves fontFamily null, so Text falls back to whatever family the style
    // carries.
    val fontFamily = fontResId?.let { FontFamily(Font(it)) }
    Text(
        text = text,
        fontFamily = fontFamily,
        modifier = modifier,
        color = color,
        style = style,
        textDecoration = textDecoration,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
    )
}


/**
 * Same as CoreText, except the font resource is non-null and defaults to the medium number font,
 * so amounts always get a font from R.font.
 */
@Composable
fun MoneyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
    @FontRes fontResId: Int = R.font.sui_number_medium
) {
    CoreText(
        text = text,
        modifier = modifier,
        color = color,
        style = style,
        textDecoration = textDecoration,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        fontResId = fontResId
    )
}


/**
 * Hint size is 10sp with the secondary text color, and it keeps TypedText's default of one line
 * ending in an ellipsis.
 */
@Composable
fun TypedHintText(
    cardNode: CardNode,
    node: TextNode?,
    color: Color = CulEngineThemeColors.colors.textSecondary,
    modifier: Modifier = Modifier,
    userDynamicColor: Boolean = false,
    hideViewIfNoValue: Boolean = false
) = TypedText(
    cardNode = cardNode,
    node = node,
    color = color,
    style = TextStyle(fontSize = 10.sp),
    modifier = modifier,
    userDynamicColor = userDynamicColor,
    hideViewIfNoValue = hideViewIfNoValue
)

/**
 * Uses 16sp with the primary color, but does not set forceCurrencyType, so the number font applies
 * only when TextNodeUtils.isMoneyNode accepts the node.
 */
@Composable
fun TypedMoneyText(
    cardNode: CardNode,
    node: TextNode?,
    color: Color = CulEngineThemeColors.colors.textPrimary,
    modifier: Modifier = Modifier,
    userDynamicColor: Boolean = false,
    hideViewIfNoValue: Boolean = false
) = TypedText(
    cardNode = cardNode,
    node = node,
    color = color,
    style = TextStyle(fontSize = 16.sp),
    modifier = modifier,
    userDynamicColor = userDynamicColor,
    hideViewIfNoValue = hideViewIfNoValue
)

/**
 * Subtitle size is 12sp with the secondary color.
 */
@Composable
fun TypedSubTitleText(
    cardNode: CardNode,
    node: TextNode?,
    color: Color = CulEngineThemeColors.colors.textSecondary,
    modifier: Modifier = Modifier,
    userDynamicColor: Boolean = false,
    hideViewIfNoValue: Boolean = false
) = TypedText(
    cardNode = cardNode,
    node = node,
    color = color,
    style = TextStyle(fontSize = 12.sp),
    modifier = modifier,
    userDynamicColor = userDynamicColor,
    hideViewIfNoValue = hideViewIfNoValue
)

/**
 * Uses 16sp, the same size as TypedMoneyText, and differs from it only in its default title color.
 */
@Composable
fun TypedTitleText(
    cardNode: CardNode,
    node: TextNode?,
    color: Color = CulEngineThemeColors.colors.textTitle,
    modifier: Modifier = Modifier,
    userDynamicColor: Boolean = false,
    hideViewIfNoValue: Boolean = false
) = TypedText(
    cardNode = cardNode,
    node = node,
    color = color,
    style = TextStyle(fontSize = 16.sp),
    modifier = modifier,
    userDynamicColor = userDynamicColor,
    hideViewIfNoValue = hideViewIfNoValue
)


/**
 * The card forms of the typed texts: node is the card that holds the values, textNode the text.
 */
@Composable
fun CoreTitleText(
    node: CardNode,
    textNode: TextNode?,
    modifier: Modifier = Modifier
) = TypedTitleText(cardNode = node, node = textNode, modifier = modifier)

/**
 * Color, userDynamicColor and hideViewIfNoValue keep TypedSubTitleText's defaults.
 */
@Composable
fun CoreSubTitleText(
    node: CardNode,
    textNode: TextNode?,
    modifier: Modifier = Modifier
) = TypedSubTitleText(cardNode = node, node = textNode, modifier = modifier)

/**
 * The caller must give both style and color, and every other TypedText option stays at its
 * default.
 */
@Composable
fun CoreStyledText(
    node: CardNode,
    textNode: TextNode?,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier
) = TypedText(cardNode = node, node = textNode, modifier = modifier, color = color, style = style)


@Composable
fun TypedText(
    cardNode: CardNode,
    node: TextNode?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1,
    style: TextStyle = LocalTextStyle.current,
    forceCurrencyType: Boolean = false,
    userDynamicColor: Boolean = false,
    hideViewIfNoValue: Boolean = false
) {
    // A missing text node emits no composable at all, rather than an empty Text.
    if (node == null) {
        return
    }
    // userDynamicColor is only passed through to cardNode.getValue.
    val relValue = cardNode.getValue(node, userDynamicColor)
    // Trimming makes a value of only spaces, such as "  ", count as no value.
    if (hideViewIfNoValue && relValue.trim().isEmpty()) {
        return
    }
    // The node's color string wins over the color argument, and the argument is used only when
    // parsing returns null.
    val relColor = node.colorStr.parseColorOrNull() ?: color
    // forceCurrencyType lets a caller treat any node as money even when isMoneyNode rejects it.
    if (forceCurrencyType || TextNodeUtils.isMoneyNode(node)) {
        // The mask is drawn with CoreText, with no number font, and is moved down by fontSize/6
        // dp, for example 2dp for 12sp or about 2.67dp for 16sp.
        if (LocalHideMoney.current) {
            // Amounts are masked while money hiding is on
            CoreText(
                text = "****",
                modifier = modifier.offset(y = (style.fontSize.value / 6).dp),
                color = relColor,
                style = style,
                textDecoration = textDecoration,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
            )
        } else {
            // Only a weight equal to FontWeight.Bold selects the bold number font, and every other
            // weight, including null or W800, gets the medium one.
            MoneyText(
                text = relValue,
                modifier = modifier,
                color = relColor,
                style = style,
                textDecoration = textDecoration,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
                fontResId = if (style.fontWeight == FontWeight.Bold)
                    R.font.sui_number_bold else R.font.sui_number_medium
            )
        }
    } else {
        // Non-money values use the font family from the style.
        CoreText(
            text = relValue,
            modifier = modifier,
            color = relColor,
            style = style,
            textDecoration = textDecoration,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
        )
    }
}


/**
 * Returns a smaller integer sp size for long amount strings and otherwise returns originFontSpInt
 * unchanged.
 */
fun scaleMoneyFontSize(
    moneyText: String,
    originFontSpInt: Int,
    scaleStep: Int = 2
): Int {
    // A string with a comma separator gets a higher length threshold of 16, because the commas add
    // characters without adding digits.
    val sensibleMaxSize = if (moneyText.contains(",")) 16 else 13
    return if (moneyText.length >= sensibleMaxSize) {
        // The size drops by 2, plus 1 for every scaleStep characters past the threshold, using
        // integer division. For example, "1234567890123.45" has 16 characters and no comma, so
        // (16-13)/2+2 = 3, and 20 becomes 17.
        originFontSpInt - ((moneyText.length - sensibleMaxSize) / scaleStep + 2)
    } else {
        // Shorter strings keep their size, so "1,234,567.89", at 12 characters under the threshold
        // of 16, is unchanged.
        originFontSpInt
    }
}

/** The receiver form the summary card calls on the amount text. */
@JvmName("scaleMoneyFontSizeOf")
fun String.scaleMoneyFontSize(originFontSpInt: Int, scaleStep: Int = 2): Int =
    scaleMoneyFontSize(this, originFontSpInt, scaleStep)
