/*
 * A Compose confirmation dialog: a rounded card inside a platform Dialog showing an optional
 * one-line title, a centered message, a hairline divider and a row of two buttons split by a
 * vertical hairline. Whether a title is given decides how the message is styled. The negative
 * button closes the dialog and then runs its optional callback. The positive button runs only its
 * own callback. Two previews render the titled and untitled forms in light and dark modes.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick

import unnamed.CometTheme
import unnamed.colorSlot41

/**
 * Passing an empty title, or leaving out the default, drops the title row and gives the message
 * the stronger styling.
 */
@Composable
fun SimpleDialog(
    onDismissRequest: () -> Unit,
    title: String = "",
    contentText: String,
    positiveText: String,
    positiveAction: () -> Unit,
    negativeText: String,
    negativeAction: (() -> Unit)? = null,
) {
    // Compose's Dialog calls onDismissRequest on a back press or an outside tap, so the caller
    // must own the visibility state and hide the dialog there.
    Dialog(onDismissRequest = onDismissRequest) {
        // Padding comes before background, so the 18dp horizontal inset sits outside the rounded
        // card and leaves a gap between the card and the window edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp)
                .background(CometTheme.colors.colorSlot16, RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any non-empty string, even a single space, shows the title row. Text longer than one
            // line is cut off with an ellipsis.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                    color = CometTheme.colors.accentColors,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The message stands in as the heading when there is no title. For example, title = ""
            // gives 16sp Medium in warmColors, and title = "Title" gives 14sp Normal in
            // coolColors.
            Text(
                text = contentText,
                modifier = Modifier
                    .padding(24.dp)
                    .fillMaxWidth(),
                color = if (title.isEmpty()) CometTheme.colors.warmColors else CometTheme.colors.coolColors,
                fontSize = if (title.isEmpty()) 16.sp else 14.sp,
                fontWeight = if (title.isEmpty()) FontWeight.Medium else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // A 0.5dp hairline across the full card width separates the message from the buttons.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(CometTheme.colors.colorSlot11)
            )
            // The row's fixed 48dp height bounds the vertical divider. The two weighted buttons
            // share whatever width the 0.5dp divider leaves.
            Row(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = negativeText,
                    modifier = Modifier.weight(1f)
                        .alphaClick {
                            // The dialog is dismissed before negativeAction runs. When
                            // negativeAction is null, the button only closes the dialog.
                            onDismissRequest()
                            negativeAction?.invoke()
                        }
                        .padding(vertical = 12.dp),
                    color = CometTheme.colors.coolColors,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                // fillMaxHeight inside the 48dp row makes this divider 48dp tall.
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(0.5.dp)
                        .background(CometTheme.colors.colorSlot11)
                )
                // Unlike the negative button, this one never calls onDismissRequest, so
                // positiveAction must close the dialog itself if that is wanted.
                Text(
                    text = positiveText,
                    modifier = Modifier.weight(1f)
                        .alphaClick(onClick=positiveAction)
                        .padding(vertical = 12.dp),
                    color = colorSlot41,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Renders the titled form in both day and night modes through the two Preview annotations.
 */
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun SimpleDialogPreview() {
    CulPreviewTheme {
        SimpleDialog(
            onDismissRequest = {},
            title = "Title",
            contentText = "Content",
            positiveText = "Positive",
            positiveAction = {},
            negativeText = "Negative",
            negativeAction = {}
        )
    }
}

/**
 * Leaves out title, so the default "" path shows the untitled styling.
 */
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun SimpleDialogPreview2() {
    CulPreviewTheme {
        SimpleDialog(
            onDismissRequest = {},
            contentText = "Content",
            positiveText = "Positive",
            positiveAction = {},
            negativeText = "Negative",
            negativeAction = {}
        )
    }
}
