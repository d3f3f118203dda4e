/*
 * Renders paragraph text at five fixed sizes: 18, 16, 14, 12 and 10 sp. Each size has a String
 * overload and an AnnotatedString overload, and the AnnotatedString overload takes an optional tap
 * callback. Every public function merges its size into the caller's style and passes the result to
 * one of two private renderers. Those renderers then merge in a line height that
 * getParagraphFontSizeHeight looks up from that size. The preview shows all five levels in light
 * and night mode.
 */
package com.pritaro.ui.controls

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.internal.SuiPreview
import unnamed.SCThemeHolder

/**
 * A style passed by the caller replaces the default entirely, so it must set its own color. The
 * theme's primary text color applies only when style is omitted.
 */
@Composable
fun ParagraphTitle1(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary()),
    onTextPosClick: ((Int) -> Unit)? = null
) {
    // merge keeps the argument's specified fields, so the size is applied last. A caller style
    // with fontSize 20.sp still renders at 18.sp, with a 28 dp line height.
    ParagraphClickableText(text, modifier, style.merge(TextStyle(fontSize = 18.sp)), onTextPosClick)
}

/**
 * The String variant has no click handling and always renders through ParagraphText.
 */
@Composable
fun ParagraphTitle1(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary())
) {
    ParagraphText(text, modifier, style.merge(TextStyle(fontSize = 18.sp)))
}

@Composable
fun ParagraphTitle2(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary()),
    onTextPosClick: ((Int) -> Unit)? = null
) {
    ParagraphClickableText(text, modifier, style.merge(TextStyle(fontSize = 16.sp)), onTextPosClick)
}

@Composable
fun ParagraphTitle2(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary())
) {
    ParagraphText(text, modifier, style.merge(TextStyle(fontSize = 16.sp)))
}

@Composable
fun ParagraphBody(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary()),
    onTextPosClick: ((Int) -> Unit)? = null
) {
    ParagraphClickableText(text, modifier, style.merge(TextStyle(fontSize = 14.sp)), onTextPosClick)
}

@Composable
fun ParagraphBody(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary())
) {
    ParagraphText(text, modifier, style.merge(TextStyle(fontSize = 14.sp)))
}

@Composable
fun ParagraphCaption1(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary()),
    onTextPosClick: ((Int) -> Unit)? = null
) {
    ParagraphClickableText(text, modifier, style.merge(TextStyle(fontSize = 12.sp)), onTextPosClick)
}

@Composable
fun ParagraphCaption1(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary())
) {
    ParagraphText(text, modifier, style.merge(TextStyle(fontSize = 12.sp)))
}

@Composable
fun ParagraphCaption2(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary()),
    onTextPosClick: ((Int) -> Unit)? = null
) {
    ParagraphClickableText(text, modifier, style.merge(TextStyle(fontSize = 10.sp)), onTextPosClick)
}

@Composable
fun ParagraphCaption2(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(color = SCThemeHolder.colors.textColors().primary())
) {
    ParagraphText(text, modifier, style.merge(TextStyle(fontSize = 10.sp)))
}

/**
 * Shared renderer for the AnnotatedString overloads. With no callback it draws plain Text,
 * otherwise ClickableText, and the same line height is applied in both cases.
 */
@Composable
private fun ParagraphClickableText(text: AnnotatedString, modifier: Modifier, style: TextStyle, onTextPosClick: ((Int) -> Unit)? = null){
    if (onTextPosClick == null){
        Text(
            text, Modifier.then(modifier), style = style
                .merge(TextStyle(lineHeight = style.fontSize.getParagraphFontSizeHeight()))
        )
    }else{
        // ClickableText reports the character offset under the tap, and that offset is forwarded
        // unchanged to onTextPosClick.
        ClickableText(
            text, Modifier.then(modifier), style
                .merge(TextStyle(lineHeight = style.fontSize.getParagraphFontSizeHeight())),
            onClick = { onTextPosClick(it) }
        )
    }
}

/**
 * Shared renderer for the String overloads, applying the same size-derived line height as
 * ParagraphClickableText.
 */
@Composable
private fun ParagraphText(text: String, modifier: Modifier, style: TextStyle){
    Text(
        text, Modifier.then(modifier), style = style
            .merge(TextStyle(lineHeight = style.fontSize.getParagraphFontSizeHeight()))
    )
}

/**
 * Line height paired with each paragraph font size; any other size maps to 0.
 */
@SuppressLint("ComposableNaming")
@Composable
fun TextUnit.getParagraphFontSizeHeight(): TextUnit{
    // The dp value is converted with the current Density, and toSp undoes the user's font scale.
    // The line height therefore stays at a fixed dp size while the text itself grows with that
    // scale. At font scale 1, 14.sp maps to 22.dp and then to 22.sp.
    return with(LocalDensity.current) {
        // Matching compares TextUnit values for equality. A size such as 15.sp, or
        // TextUnit.Unspecified, matches no entry and falls through to a line height of 0.
        when(this@getParagraphFontSizeHeight){
            18.sp -> 28.dp
            16.sp -> 24.dp
            14.sp -> 22.dp
            12.sp -> 18.dp
            10.sp -> 16.dp
            else -> 0.dp
        }.toSp()
    }
}

/**
 * Declares two previews, default and night mode, so the theme's text color can be checked in both.
 */
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun ParagraphTextsPreview() {
    // A long sample paragraph, so each level wraps across several lines and its line height is
    // visible.
    val text = "北冥有鱼其名为鲲。鲲之大不知其几千里也；化而为鸟其名为鹏。鹏之背不知其几千里也；怒而飞其翼若垂天之云。是鸟也海运则将徙于南冥。南冥者天池也。"
    SuiPreview(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The Title1, Caption1 and Caption2 samples also set FontWeight.Medium. merge keeps that
        // weight because only the size and line height are added.
        ParagraphTitle1(
            text = "18ParagraphTitle1 段落字体样式：\n$text",
            style = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
                fontWeight = FontWeight.Medium
            )
        )
        ParagraphTitle2(
            text = "16ParagraphTitle2 段落字体样式：\n$text",
            style = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
            )
        )
        ParagraphBody(
            text = "14ParagraphBody 段落字体样式：\n$text",
            style = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
            )
        )
        ParagraphCaption1(
            text = "12ParagraphCaption1 段落字体样式：\n$text",
            style = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
                fontWeight = FontWeight.Medium
            )
        )
        ParagraphCaption2(
            text = "10ParagraphCaption2 段落字体样式：\n$text",
            style = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
                fontWeight = FontWeight.Medium
            )
        )
    }
}
