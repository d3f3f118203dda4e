/*
 * Builds outlined buttons in three variants that share one look. BasicOutlinedButton wraps the
 * Material OutlinedButton with a fixed size, transparent colors and no inner padding.
 * TextOutlinedButton and TextOutlinedWithLeftIconButton only pass their modifier, shape, border
 * and click handler through to it, and supply a text row or an icon-plus-text row as its content.
 * The default border and text colors are read from SCThemeHolder when the defaults are evaluated
 * at each call.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.body
import com.ixterio.compose.util.ImageLoader
import unnamed.SCThemeHolder

@Composable
fun BasicOutlinedButton(
    modifier: Modifier = Modifier,
    shape:Shape = RoundedCornerShape(8.dp),
    border:BorderStroke = BorderStroke(1.dp, SCThemeHolder.getColors().border.outline()),
    onClick:() -> Unit = {},
    content: @Composable RowScope.() -> Unit,
){
    // The caller's modifier comes first, so any size the caller sets limits the later full-width
    // and 64dp height. The three positional colors are background, content and disabled content,
    // all transparent, so the text color has to come from the style the caller passes in.
    OutlinedButton(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp),
        onClick = onClick,
        content = content,
        shape = shape,
        border = border,
        colors = ButtonDefaults.outlinedButtonColors(
            Color.Transparent,
            Color.Transparent,
            Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp),
    )
}

/**
 * 普通outline的按钮
 */
@Composable
fun TextOutlinedButton(
    modifier: Modifier = Modifier,
    text:String,
    textStyle:TextStyle = TextStyle(
        color = SCThemeHolder.getColors().text().primary()
    ),
    shape:Shape = RoundedCornerShape(8.dp),
    border:BorderStroke = BorderStroke(1.dp, SCThemeHolder.getColors().border.outline()),
    onClick:() -> Unit = {},
){
    // The text is the only content in the button's row.
    BasicOutlinedButton(
        modifier = modifier,
        shape = shape,
        border = border,
        onClick = onClick){
        body(text = text, style = textStyle)
    }
}


/**
 * 左边图标在中心 右边文本
 */
@Composable
fun TextOutlinedWithLeftIconButton(
    modifier: Modifier = Modifier,
    text:String,
    icon:Any,
    textStyle:TextStyle = TextStyle(
        color = SCThemeHolder.getColors().text().primary()
    ),
    shape:Shape = RoundedCornerShape(8.dp),
    border:BorderStroke = BorderStroke(1.dp, SCThemeHolder.getColors().border.outline()),
    onClick:() -> Unit = {},
){
    // Material centers the button's row content, so the 16dp icon plus the text, 4dp apart, sits
    // as one centered group.
    BasicOutlinedButton(
        modifier = modifier,
        shape = shape,
        border = border,
        onClick = onClick){
        //icon
        val painter = ImageLoader.loadImagePaint(icon)
        // A null description marks the icon as decorative, so accessibility services skip it.
        Image(painter = painter, contentDescription =null, modifier = Modifier.size(16.dp))
        //text
        body(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = textStyle)
    }
}
