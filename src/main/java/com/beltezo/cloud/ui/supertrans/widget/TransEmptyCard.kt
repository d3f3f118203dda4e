/*
 * Renders an empty state made of layered images, with a centered stack on top: a tip icon, a
 * title, a caption and a ghost button. The button calls the supplied onAdd callback. The outer Box
 * paints its children in order, so later ones draw on top. The inner Box reuses the background's
 * aspect ratio, so its centering area matches the picture. The card holds no state of its own.
 */
package com.beltezo.cloud.ui.supertrans.widget

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.controls.GhostTextButton
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.ixterio.compose.R
import com.ixterio.compose.preview.SuiPreviewTheme

import unnamed.SCThemeHolder

@Composable
fun TransEmptyCard(onAdd: () -> Unit) {
    // TopStart alignment pins the background image to the top, and the sibling Box below is
    // stacked over it.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.bg_empty_trans),
            contentDescription = null, modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.6830601f)
        )
        // The 0.6830601f ratio matches the background, so both get the same height for a given
        // width (for example, 366dp wide gives about 536dp tall). The 40dp bottom padding then
        // moves the center point up by 20dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.6830601f)
                .padding(bottom = 40.dp),
            contentAlignment = Alignment.Center
        ) {
            // Drawn before the Column, so it sits beneath the icon and text. Its 45dp side insets
            // and 43dp top inset narrow it and shift it down within the box.
            Image(
                painter = painterResource(R.drawable.shadow_empty_trans),
                contentDescription = null, modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 45.dp, top = 43.dp, end = 45.dp)
            )
            // The stack is centered both ways inside the padded box, so it stays in the middle
            // whatever the text length.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_empty_trans_tip),
                    contentDescription = null, modifier = Modifier.size(165.dp)
                )

                // title2 and caption1 each take a full TextStyle, with colors read from the
                // theme's text colors at composition time.
                title2("无流水", style = androidx.compose.ui.text.TextStyle(color = SCThemeHolder.colors.textColors().titleText(), fontWeight = FontWeight.Medium))
                Spacer(Modifier.height(height = 4.dp))
                caption1("什么都还没有呢，快去添加吧", style = androidx.compose.ui.text.TextStyle(color = SCThemeHolder.colors.textColors().captionText()))

                // A 30dp gap separates the text block from the 80 by 30dp button below.
                Spacer(Modifier.height(height = 30.dp))

                // onAdd is passed straight through as the click handler.
                GhostTextButton(
                    text = "记一笔", modifier = Modifier.size(80.dp, 30.dp),
                    style = androidx.compose.ui.text.TextStyle(color = SCThemeHolder.colors.textColors().buttonText(), fontSize = 14.sp),
                    onClick = onAdd
                )
            }
        }
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TransEmptyCardPreview() {
    SuiPreviewTheme {
        // The preview passes an empty lambda, so the button does nothing here.
        TransEmptyCard({})
    }
}
