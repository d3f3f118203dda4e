/*
 * Builds Compose confirmation footers that place a tip area above one or two action buttons. Most
 * variants hand their tip composable to basicButtonContainer or dualButtonContainer. Those pass
 * it, together with SingleButton or DualButton, to basicColumnContainer, which puts the tip on top
 * and the buttons below in a full-width, centered column. confirmButtonWithSpacers and
 * confirmButtonWithText build their own Column instead, with a different order or alignment. Each
 * preview function renders one variant with sample text, and the functions share no state.
 */
package com.ixterio.library.advance.confirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.body
import com.ixterio.compose.ext.alphaClick
import com.ixterio.library.advance.button.DualButton
import com.ixterio.library.advance.button.SingleButton
import unnamed.ColorTheme
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Puts the caller's content on top and one SingleButton below it, passing btnText, enabled and
 * onClick through unchanged. enabled defaults to true.
 */
@Composable
fun basicButtonContainer(
    text: String, onClick: () -> Unit, enabled: Boolean = true, content: @Composable ColumnScope.() -> Unit
) {
    basicColumnContainer(topContent = content, bottomContent = {
        SingleButton(text, enabled, onClick = onClick)
    })
}

/**
 * Arranges content the same way, but with a DualButton. The arguments go to DualButton by
 * position, secondary before primary in each pair, so reordering them would attach labels, enabled
 * flags or handlers to the wrong button.
 */
@Composable
fun dualButtonContainer(
    secondaryText: String,
    primaryText: String,
    secondaryEnabled: Boolean = true,
    primaryEnabled: Boolean = true,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    basicColumnContainer(topContent = content, bottomContent = {
        DualButton(
            secondaryText,
            primaryText,
            secondaryEnabled,
            primaryEnabled,
            onSecondaryClick,
            onPrimaryClick
        )
    })
}

/**
 * Both slots run in the same ColumnScope with topContent first, so the top content always sits
 * above the bottom content. The centered vertical arrangement only shows when the parent gives the
 * column more height than its children need.
 */
@Composable
fun basicColumnContainer(
    topContent: @Composable ColumnScope.() -> Unit, bottomContent: @Composable ColumnScope.() -> Unit
) {
    // 垂直主轴居中，在水平主轴居中
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        topContent()
        bottomContent()
    }
}

/**
 * The tip gets an image and a click callback that receives an Int, whose meaning
 * ConfirmTextFiled001 decides. onTipClick defaults to a no-op. The default style reads the primary
 * text color from SCThemeHolder each time the function runs without an explicit style.
 */
@Composable
fun confirmButtonWithTip(
    text: AnnotatedString,
    imageData: Any?,
    btnText: String,
    style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.primary),
    enabled: Boolean = true,
    onTipClick: (Int) -> Unit = {},
    onClick: () -> Unit
) {
    basicButtonContainer(btnText, onClick = onClick, enabled = enabled) {
        ConfirmTextFiled001(text = text, imageData = imageData, style = style, onClick = onTipClick)
    }
}

@Preview
@Composable
fun previewConfirmButton001() {
    // Only text appended inside withStyle takes the span color. The leading text keeps the style
    // passed in later.
    val text = buildAnnotatedString {
        append("我已阅读并同意")

        withStyle(
            style = SpanStyle(
                color = Color(0xFF306BA9),
            )
        ) {
            append("《账本升级协议》")
        }
    }

    // The trailing lambda binds to onClick because onClick is the last parameter. onTipClick keeps
    // its no-op default.
    confirmButtonWithTip(
        text = text,
        imageData = DrawableResources.CommonIcons.copy,
        btnText = "按钮文案"
    ) { }
}

/**
 * When isShowTipContent is false, the top slot emits nothing and only the button is drawn.
 * isShowArrow is forwarded to the tip.
 */
@Composable
fun confirmButtonWithTipArrow(
    text: AnnotatedString,
    btnText: String,
    isShowArrow: Boolean = true,
    isShowTipContent: Boolean = true,
    style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.primary),
    enabled: Boolean = true,
    onTipClick: () -> Unit,
    onClick: () -> Unit
) {
    basicButtonContainer(btnText, onClick, enabled) {
        if (isShowTipContent) {
            ConfirmTextFiled002(
                text,
                isShowArrow,
                style = style,
                onClick = onTipClick,
            )
        }
    }
}

@Preview
@Composable
fun previewConfirmButton002() {
    // Three appends, with only the middle one inside a colored span, so the highlight covers just
    // that single segment.
    val text = buildAnnotatedString {
        append("已选")
        withStyle(style = SpanStyle(color = ColorTheme.getColorSlot48())) {
            append("3")
        }
        append("人, 套餐生效中")
    }
    confirmButtonWithTipArrow(
        text = text,
        btnText = "按钮文案",
        onTipClick = {},
        onClick = {}
    )
}

/**
 * The tip is a plain String with no click handler. Only the button reacts to taps.
 */
@Composable
fun confirmButtonWithTextStyle(
    text: String, btnText: String, style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.primary),
    enabled: Boolean = true, onClick: () -> Unit
) {
    basicButtonContainer(btnText, onClick, enabled) {
        ConfirmTextFiled004(text, style)
    }
}

@Preview
@Composable
fun previewConfirmButton003() {
    confirmButtonWithTextStyle(
        text = "一键复制全部邀请码，分享后在对话框内粘贴告知被邀请人",
        btnText = "按钮文案",
        onClick = {}
    )
}

/**
 * Unlike the other variants, the default style uses the secondary text color rather than the
 * primary one.
 */
@Composable
fun confirmButtonWithDualActions(
    imageData: Any?,
    text: String,
    style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.secondary),
    secondaryText: String, primaryText: String,
    secondaryEnabled: Boolean = true, primaryEnabled: Boolean = true,
    onTipClick: () -> Unit, onSecondaryClick: () -> Unit, onPrimaryClick: () -> Unit
) {
    dualButtonContainer(
        secondaryText, primaryText, secondaryEnabled, primaryEnabled, onSecondaryClick, onPrimaryClick
    ) {
        // text follows a named argument but is passed by position. Kotlin accepts this only while
        // text stays the second parameter of ConfirmTextFiled003.
        ConfirmTextFiled003(imageData = imageData, text, style = style, onClick = onTipClick)
    }
}

@Preview
@Composable
fun previewConfirmButton004() {
    confirmButtonWithDualActions(
        imageData = DrawableResources.ProjectIcons.project,
        text = "催一催",
        secondaryText = "按钮文案",
        primaryText = "按钮文案",
        onTipClick = {}, onSecondaryClick = {}, onPrimaryClick = {}
    )
}

/**
 * Pairs the optional tip with two buttons. If isShowTipContent is false, the buttons are left
 * alone in the column.
 */
@Composable
fun confirmButtonWithDualTip(
    text: AnnotatedString,
    isShowArrow: Boolean = true,
    isShowTipContent: Boolean = true,
    secondaryText: String, primaryText: String,
    style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.primary),
    secondaryEnabled: Boolean = true, primaryEnabled: Boolean = true,
    onTipClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    dualButtonContainer(
        secondaryText, primaryText, secondaryEnabled, primaryEnabled, onSecondaryClick, onPrimaryClick
    ) {
        if (isShowTipContent) {
            ConfirmTextFiled002(
                text = text,
                style=style,
                isShowArrow = isShowArrow,
                onClick = onTipClick,
            )
        }
    }
}

@Preview
@Composable
fun previewConfirmButton005() {
    val text = buildAnnotatedString {
        append("已选")
        withStyle(style = SpanStyle(color = ColorTheme.getColorSlot48())) {
            append("3")
        }
        append("人, 套餐生效中")
    }
    confirmButtonWithDualTip(
        text = text,
        secondaryText = "按钮文案",
        primaryText = "按钮文案",
        onTipClick = {}, onSecondaryClick = {}, onPrimaryClick = {}
    )
}

/**
 * Builds its own layout with the button first and the tappable text below it, in a fixed 112dp
 * column. The spacer, button and spacer take 8 + 44 + 16 = 68dp, leaving 44dp for the text before
 * it runs past the fixed height.
 */
@Composable
fun confirmButtonWithSpacers(
    text: String,
    btnText: String,
    enabled: Boolean = true,
    style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.primary),
    onTipClick: () -> Unit, onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(112.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        SuiPrimaryTextButton(
            text = btnText,
            modifier = Modifier
                .width(235.dp)
                .height(44.dp),
            enabled = enabled,
            onClick = onClick
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The tap handler for the text rides on the modifier, so onTipClick fires from the text
        // itself rather than from a separate button.
        body(text, Modifier.alphaClick(onClick = onTipClick), style)
    }
}

@Preview
@Composable
fun previewConfirmButton006() {
    confirmButtonWithSpacers(
        text = "暂不登录", btnText = "按钮文案", onTipClick = {}, onClick = {}
    )
}

/**
 * Aligns content to the top start instead of centering it, with the tip above the button. The
 * arrow is off by default and onTipClick defaults to a no-op.
 */
@Composable
fun confirmButtonWithText(
    text: AnnotatedString,
    btnText: String,
    enabled: Boolean = true,
    isShowArrow: Boolean = false,
    style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors.primary),
    onTipClick: () -> Unit = {},
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The arguments are positional, so their order must match the parameter order of
        // ConfirmTextFiled005.
        ConfirmTextFiled005(text, isShowArrow, style, onTipClick)
        SingleButton(btnText, enabled, onClick = onClick)
    }
}

@Preview
@Composable
fun previewConfirmButton007() {
    val text = buildAnnotatedString {
        append("已选")
        withStyle(style = SpanStyle(color = ColorTheme.getColorSlot48())) {
            append("3")
        }
        append("人, 套餐生效中")
    }

    // Relies on the defaults for isShowArrow, style, enabled and onTipClick.
    confirmButtonWithText(
        text = text,
        btnText = "按钮文案",
        onClick = {}
    )
}

/**
 * Passes both slots straight through to basicColumnContainer, so the same order and centering
 * apply.
 */
@Composable
fun stackTopAndBottom(
    topContent: @Composable ColumnScope.() -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit
) {
    basicColumnContainer(topContent, bottomContent)
}
