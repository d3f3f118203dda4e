package com.pritaro.ui.controls

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/** One line of text in the given style, cut with an ellipsis when it does not fit. */
@Composable
fun Label(text: String, modifier: Modifier = Modifier, textStyle: TextStyle = TextStyle.Default) {
    BasicText(text = text, modifier = modifier, style = textStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
