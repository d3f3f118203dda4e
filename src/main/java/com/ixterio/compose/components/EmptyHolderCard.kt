/*
 * Shows a full-width, horizontally centered empty-state card: a fixed-size image above a title and
 * a smaller subtitle, with text colors taken from the theme held in SCThemeHolder. Two previews
 * render it in both light and night modes inside SuiPreviewTheme.
 */
package com.ixterio.compose.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.preview.SuiPreviewTheme
import unnamed.SCThemeHolder

@Composable
fun EmptyHolderCard(@DrawableRes holderImageRes: Int, title: String, subTitle: String) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // With a null content description, accessibility services skip the image; it is always
        // drawn at 165dp whatever the drawable's own size.
        Image(painterResource(id = holderImageRes), contentDescription = null, modifier = Modifier.size(165.dp))
        // The bottom padding alone sets the 8dp gap between title and subtitle.
        Text(title, modifier = Modifier.padding(bottom = 8.dp), color = SCThemeHolder.colors.textColors().titleColor(), fontSize = 16.sp)
        Text(subTitle, color = SCThemeHolder.colors.textColors().subTitleColor(), fontSize = 12.sp)
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyHolderCardPreview1() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyHolderCardKt.emptyHolderDataError()
    }
}

@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun EmptyHolderCardPreview2() {
    SuiPreviewTheme {
        ComposableSingletonsEmptyHolderCardKt.emptyHolderNoNetwork()
    }
}
