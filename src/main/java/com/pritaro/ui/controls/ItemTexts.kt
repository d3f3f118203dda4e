package com.pritaro.ui.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import unnamed.SCThemeHolder

/** A list entry's title: the body size (14). */
@Composable fun ItemTitleText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Body(text, modifier, style)

/** A list entry's subtitle: the caption1 size (12). */
@Composable fun ItemSubtitleText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().secondary())
) = Caption1(text, modifier, style)

/** A card's title: the title2 size (16). */
@Composable fun CardTitleText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Title2(text, modifier, style)

/** A card's figure: the title2 size (16). */
@Composable fun CardValueText(
  text: String,
  modifier: Modifier = Modifier,
  style: TextStyle = TextStyle(SCThemeHolder.getColors().textColors().primary())
) = Title2(text, modifier, style)

/** The hairline between the entries of a list, starting [indent] in from the left. */
@Composable fun InsetDivider(indent: Dp) = SuiDivider(startIndent = indent)
