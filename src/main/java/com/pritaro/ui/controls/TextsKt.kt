package com.pritaro.ui.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.pritaro.ui.foundation.anim.LoadingAnimResource
import unnamed.SCThemeHolder

/** Lower-case names the screens call for the text styles of Texts.kt and ParagraphTexts.kt. */
@Composable fun largeTitle(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = LargeTitle(text, modifier, style)

@Composable fun title1(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Title1(text, modifier, style)

@Composable fun title2(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Title2(text, modifier, style)

@Composable fun body(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Body(text, modifier, style)

@Composable fun bodyClickable(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = Body(text, modifier, style, onTextPosClick)

@Composable fun caption1(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Caption1(text, modifier, style)

@Composable fun caption2(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Caption2(text, modifier, style)

@Composable fun paragraphBody(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = ParagraphBody(text, modifier, style)

@Composable fun paragraphCaption1(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  onTextPosClick: ((Int) -> Unit)? = null
) = ParagraphCaption1(text, modifier, style, onTextPosClick)

@Composable fun floatingLoadingAnim(
  msg: String = "加载中...",
  resource: LoadingAnimResource = LoadingAnimResource.WHITE
) = FloatingLoadingAnim(msg, resource)

/** The same styles for the screens that name the style `textStyle`. */
@Composable fun title1(text: String, textStyle: TextStyle, modifier: Modifier = Modifier) = Title1(text, modifier, textStyle)

@Composable fun title2(text: String, textStyle: TextStyle, modifier: Modifier = Modifier) = Title2(text, modifier, textStyle)

@Composable fun body(text: String, textStyle: TextStyle, modifier: Modifier = Modifier) = Body(text, modifier, textStyle)

@Composable fun caption1(text: String, textStyle: TextStyle, modifier: Modifier = Modifier) = Caption1(text, modifier, textStyle)

@Composable fun caption2(text: String, textStyle: TextStyle, modifier: Modifier = Modifier) = Caption2(text, modifier, textStyle)

/** The body style under the name the screens call. */
@Composable fun BodyText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Body(text, modifier, style)

/**
 * The body style under the name the screens call when they pass their own style; the screens name
 * the style either `style` or `textStyle`.
 */
@Composable fun StyledText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary()),
  textStyle: TextStyle = style
) = Body(text, modifier, textStyle)

/** A label: the caption1 size in the secondary text colour. */
@Composable fun LabelText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().secondary())
) = Caption1(text, modifier, style)
