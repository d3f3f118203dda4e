/*
 * Builds confirmation result panels that show an icon above a caller-supplied text block, centered
 * in a full-width column. The fail, success and warn variants each supply a default icon and a
 * text composable to BasicConfirmResultContainer, which draws the image first, then the tip
 * content, then fixed spacing. Preview functions call each variant with sample text.
 */
package com.ixterio.library.advance.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixterio.compose.util.ImageLoader

import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * imageData is typed Any and passed straight to ImageLoader.loadImagePaint, so any type that
 * loader accepts works here. tipContent runs inside the column's scope, so its children are
 * centered horizontally.
 */
@Composable
fun BasicConfirmResultContainer(
    imageData: Any, tipContent: @Composable (ColumnScope.() -> Unit)) {
    //内容
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative for accessibility. Crop fills the
        // 68dp square, clipping images whose aspect ratio differs.
        Image(
            ImageLoader.loadImagePaint(imageData),
            contentDescription = null,
            modifier = Modifier.size(68.dp),
            contentScale = ContentScale.Crop
        )

        // 16dp separates the icon from the tip, and the 48dp after the tip pads the panel's
        // bottom.
        Spacer(Modifier.height(16.dp))
        tipContent()
        Spacer(Modifier.height(48.dp))
    }
}


/**
 * The default style reads SCThemeHolder colors at each call, so it follows whatever theme values
 * are current then.
 */
@Composable
fun ConfirmResultFail(
    imageData: Any = DrawableResources.DialogIcons.dialogFail,
    text: String,
    style: TextStyle = TextStyle(
        color = SCThemeHolder.colors.colorPalette.highlight,
        fontWeight = FontWeight.Medium
    )
) {
    BasicConfirmResultContainer(imageData) {
        ConfirmTextFiled006(text, style)
    }
}

@Preview
@Composable
fun ConfirmResultFailPreview() {
    ConfirmResultFail(
        text = "失败了"
    )
}


@Composable
fun ConfirmResultSuccess(
    imageData: Any = DrawableResources.DialogIcons.dialogSuccess,
    text: String,
    style: TextStyle = TextStyle(
        color = SCThemeHolder.colors.palette.highlight,
        fontWeight = FontWeight.Medium
    )
) {
    BasicConfirmResultContainer(imageData) {
        ConfirmTextFiled006(text, style)
    }
}

@Preview
@Composable
fun ConfirmResultSuccessPreview() {
    ConfirmResultSuccess(
        text = "登录成功"
    )
}


/**
 * Unlike the other variants, this one takes no style and passes an AnnotatedString, so subText can
 * carry styled spans.
 */
@Composable
fun ConfirmResultWarn(
    imageData: Any = DrawableResources.DialogIcons.dialogWarn,
    text: String,
    subText: AnnotatedString
) {
    BasicConfirmResultContainer(imageData) {
        ConfirmTextFiled007(text, subText)
    }
}

@Preview
@Composable
fun ConfirmResultWarnPreview() {
    ConfirmResultWarn(
        text = "登录手机号账号",
        subText = buildAnnotatedString {
            append("解锁示例应用完整功能")
        }
    )
}
