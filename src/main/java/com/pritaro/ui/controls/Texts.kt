/*
 * Draws single-line text at six fixed sizes (20, 18, 16, 14, 12 and 10 sp), each size in a plain
 * String form and an AnnotatedString form that can report which character was tapped. Each public
 * function merges its fixed fontSize into the caller's style and hands off to one of two private
 * renderers. Because merge lets the given size override, any size in the caller's style is
 * replaced. The renderers cut text to one line with an ellipsis and set the height from
 * fontSizeToHeight. The default style only sets the colour from SCThemeHolder's primary text
 * colour; the String LargeTitle also defaults to Medium weight, which is lost if a style is
 * passed.
 */
package com.pritaro.ui.controls

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.controls.internal.SuiPreview

import unnamed.SCThemeHolder

/** 基础样式文本 - 大标题(20) */
@Composable fun LargeTitle(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(
    color = SCThemeHolder.getColors().textColors().primary(),
    fontWeight = FontWeight.Medium
  )
) = SingleLineText(text, modifier, style.merge(TextStyle(fontSize = 20.sp)))

/** 基础样式文本 - 可点击大标题(20) */
@Composable fun LargeTitle(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: (Int) -> Unit
) = SingleLineClickableText(text, modifier, style.merge(TextStyle(fontSize = 20.sp)), onTextPosClick)

/** 基础样式文本 - 标题1(18) */
@Composable fun Title1(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = SingleLineText(text, modifier, style.merge(TextStyle(fontSize = 18.sp)))

/** 基础样式文本 - 可点击标题1(18) */
@Composable fun Title1(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = SingleLineClickableText(text, modifier, style.merge(TextStyle(fontSize = 18.sp)), onTextPosClick)


/** 基础样式文本 - 标题2(16) */
@Composable fun Title2(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = SingleLineText(text, modifier, style.merge(TextStyle(fontSize = 16.sp)))

/** 基础样式文本 - 可点击标题2(16) */
@Composable fun Title2(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = SingleLineClickableText(text, modifier, style.merge(TextStyle(fontSize = 16.sp)), onTextPosClick)


/** 基础样式文本 - 正文(14) */
@Composable fun Body(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = SingleLineText(text, modifier, style.merge(TextStyle(fontSize = 14.sp)))

/** 基础样式文本 - 可点击正文(14) */
@Composable fun Body(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = SingleLineClickableText(text, modifier, style.merge(TextStyle(fontSize = 14.sp)), onTextPosClick)

/** 基础样式文本 - 辅助文本1(12) */
@Composable fun Caption1(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = SingleLineText(text, modifier, style.merge(TextStyle(fontSize = 12.sp)))

/** 基础样式文本 - 可点击辅助文本1(12) */
@Composable fun Caption1(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = SingleLineClickableText(text, modifier, style.merge(TextStyle(fontSize = 12.sp)), onTextPosClick)

/** 基础样式文本 - 辅助文本2(10) */
@Composable fun Caption2(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = SingleLineText(text, modifier, style.merge(TextStyle(fontSize = 10.sp)))

/** 基础样式文本 - 可点击辅助文本2(10) */
@Composable fun Caption2(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = SingleLineClickableText(text, modifier, style.merge(TextStyle(fontSize = 10.sp)), onTextPosClick)


/**
 * The two Preview annotations render the same content twice, once in the default UI mode and once
 * in night mode, stacked with 10.dp spacing and aligned to the start.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable fun TextsPreview() = SuiPreview(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
  textsPreviewContent()
}


/**
 * 渲染文本
 * @param text 文本内容
 * @param modifier 自定义修饰
 * @param style 文本样式
 */
@Composable private fun SingleLineText(
  text: String,
  modifier: Modifier,
  style: TextStyle
) {
  // The caller's modifier comes before the fixed height, so a size set by the caller constrains
  // first and wins over the computed height. softWrap false with maxLines 1 keeps long text on one
  // line, ending in an ellipsis.
  Text(
    modifier = Modifier
      .then(modifier)
      .height(fontSizeToHeight(style.fontSize)),
    text = text,
    style = style,
    softWrap = false,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1
  )
}


/**
 * 渲染可点击文本
 * @param text 文本内容
 * @param modifier 自定义修饰
 * @param style 文本样式
 * @param onTextPosClick 点击事件回调
 */
@Composable private fun SingleLineClickableText(
  text: AnnotatedString,
  modifier: Modifier,
  style: TextStyle,
  onTextPosClick: ((Int) -> Unit)? = null
) {
  // With no callback the text is drawn as plain Text and takes no taps, which is the default for
  // every clickable overload except LargeTitle, where the callback is required.
  if (onTextPosClick == null) {
    Text(
      modifier = Modifier
        .then(modifier)
        .height(fontSizeToHeight(style.fontSize)),
      text = text,
      style = style,
      softWrap = false,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
  } else {
    // ClickableText passes the character offset under the tap, which is forwarded to the caller
    // unchanged.
    ClickableText(
      modifier = Modifier
        .then(modifier)
        .height(fontSizeToHeight(style.fontSize)),
      text = text,
      style = style,
      softWrap = false,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      onClick = { onTextPosClick(it) }
    )
  }
}


/** 字号对应的单行文本高度，未知字号为 0 */
fun fontSizeToHeight(fontSize: TextUnit): Dp = when (fontSize) {
  // Matching is by TextUnit equality, so only these exact sp values get a height; an em size or
  // any other sp value falls to 0.dp. Within this file every style has one of these six sizes
  // merged in, so the 0.dp case arises only for outside callers. Each height is about 1.4 times
  // the size, for example 10 * 1.4 = 14.
  10.sp -> 14.dp
  12.sp -> 17.dp
  14.sp -> 20.dp
  // Example: Title2 merges 16.sp into its style, so its line is 22.dp tall.
  16.sp -> 22.dp
  18.sp -> 25.dp
  // LargeTitle's merged 20.sp gives a 28.dp line, the tallest height mapped here.
  20.sp -> 28.dp
  else -> 0.dp
}
