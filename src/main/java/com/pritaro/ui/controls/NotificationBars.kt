package com.pritaro.ui.controls

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pritaro.ui.controls.internal.SuiPreview

import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Shared shell for every bar style: a full-width row with a fixed 38dp height and content centered
 * vertically. The caller's modifier is chained after the 10dp horizontal inset, so caller padding
 * adds to that inset rather than replacing it.
 */
@Composable
private fun BaseNotificationContainer(modifier: Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp).then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Modifier order matters here: the background is drawn before the horizontal padding, so
        // the rounded fill spans the full row width. The clickable is added after the padding, so
        // it covers only the area inside the 16dp start and 12dp end insets.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = SCThemeHolder.getColors().background.primary,
                    shape = RoundedCornerShape(8.dp)
                ).padding(start = 16.dp, end = 12.dp).height(38.dp).composed {
                    // Click handling without a ripple indication
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

/**
 * A Composable function that displays a notification bar with customizable content and a click action.
 *
 * This bar style does not display icons.
 *
 * @param modifier The modifier to be applied to the notification bar container.
 * @param content The text content displayed in the notification bar.
 * @param onClick A callback function invoked when the notification bar is clicked.
 *
 * # Example
 *
 * ```
 * NotificationBarStyle1(
 *     modifier = Modifier.padding(8.dp),
 *     content = "You have a new message!",
 *     onClick = {
 *         // Handle click action here
 *     }
 * )
 * ```
 */
@Composable
fun NotificationBarStyle1(modifier: Modifier = Modifier, content: String, onClick: () -> Unit) {
    BaseNotificationContainer(modifier, onClick) {
        // weight(1f) lets the text fill the space left in the row. Centering happens inside that
        // width minus the 4dp end padding, so the text sits slightly left of the bar's true
        // center.
        Label(
            text = content,
            modifier = Modifier.weight(1f).padding(end = 4.dp),
            textStyle = TextStyle(
                color = SCThemeHolder.getColors().text.primary,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * A Composable function that displays a notification bar with customizable content and a click action.
 *
 * This bar style shows a forward indicator after the text.
 *
 * @param modifier The modifier to be applied to the notification bar container.
 * @param content The text content displayed in the notification bar.
 * @param onClick A callback function invoked when the notification bar is clicked.
 *
 *
 * # Example
 *
 * ```
 * NotificationBarStyle2(
 *     modifier = Modifier.padding(8.dp),
 *     content = "New notification",
 *     onClick = {
 *         // Handle click action here
 *     }
 * )
 * ```
 */

@Composable
fun NotificationBarStyle2(modifier: Modifier = Modifier, content: String, onClick: () -> Unit) {
    BaseNotificationContainer(modifier, onClick) {
        // The 16dp end padding keeps the text clear of the trailing icon.
        Label(
            text = content,
            modifier = Modifier.weight(1f).padding(end = 16.dp),
            textStyle = TextStyle(
                color = SCThemeHolder.getColors().text.primary,
            )
        )

        // The 12dp icon comes after the weighted label, so it stays pinned to the end edge however
        // long the text is.
        Icon(
            painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
            contentDescription = "forward indicator",
            modifier = Modifier.size(12.dp),
            tint = SCThemeHolder.getColors().icon.primary
        )
    }
}

/**
 * A Composable function that displays a notification bar with customizable content, a click action, and a close action.
 *
 * @param modifier The modifier to be applied to the notification bar container.
 * @param content The text content displayed in the notification bar.
 * @param onClick A callback function invoked when the notification bar is clicked.
 * @param onClose A callback function invoked when the close button is clicked.
 *
 * ```
 * NotificationBarStyle3(
 *     modifier = Modifier.padding(8.dp),
 *     content = "New notification",
 *     onClick = {
 *         // Handle click action here
 *     },
 *     onClose = {
 *         // Handle close action here
 *     }
 * )
 * ```
 *
 */
@Composable
fun NotificationBarStyle3(modifier: Modifier = Modifier, content: String, onClick: () -> Unit, onClose: () -> Unit) {
    BaseNotificationContainer(modifier, onClick) {
        Label(
            text = content,
            modifier = Modifier.weight(1f).padding(end = 16.dp),
            textStyle = TextStyle(
                color = SCThemeHolder.getColors().text.primary,
            )
        )

        Icon(
            painter = painterResource(DrawableResources.AssistIcons.assistClose),
            contentDescription = "close",
            modifier = Modifier.size(12.dp).composed {
                // This nested clickable takes the tap, so tapping the close icon calls onClose and
                // not the bar's onClick. composed gives each use its own remembered interaction
                // source.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClose
                )
            },
            tint = SCThemeHolder.getColors().icon.primary
        )
    }
}

/**
 * A Composable function that displays a notification bar with customizable content, actions, and click handling.
 *
 * @param modifier The modifier to be applied to the notification bar container. Default is [Modifier].
 * @param content The text content displayed in the notification bar.
 * @param subContent The sub-content text displayed next to the main content.
 * @param onClick A callback function invoked when the notification bar is clicked.
 * @param onClose A callback function invoked when the close button is clicked.
 *
 * # Example
 *
 * ```
 * NotificationBarStyle4(
 *     modifier = Modifier.padding(16.dp),
 *     content = "Update available",
 *     subContent = "Version 2.0",
 *     onClick = {
 *          // View button clicked
 *     },
 *     onClose = {
 *          // Close button clicked
 *     }
 * )
 * ```
 */
@Composable
fun NotificationBarStyle4(
    modifier: Modifier = Modifier,
    content: String,
    subContent: String,
    onClick: () -> Unit,
    onClose: () -> Unit,
) {
    BaseNotificationContainer(modifier, onClick) {
        // The close icon leads the row in this style. The label after it has weight(1f), so it
        // gets whatever width the icons and the unweighted subContent leave, and a long subContent
        // shrinks it.
        Icon(
            painter = painterResource(DrawableResources.AssistIcons.assistClose),
            contentDescription = "close",
            modifier = Modifier.size(12.dp).composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClose
                )
            },
            tint = SCThemeHolder.getColors().icon.primary
        )

        Label(
            text = content,
            modifier = Modifier.weight(1f).padding(start = 4.dp, end = 16.dp),
            textStyle = TextStyle(color = SCThemeHolder.getColors().text.secondary)
        )

        // This has no weight, so it is sized to its own text and stays next to the trailing arrow.
        Label(
            text = subContent,
            modifier = Modifier.padding(end = 4.dp),
            textStyle = TextStyle(color = SCThemeHolder.getColors().text.primary)
        )

        Icon(
            painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
            contentDescription = "forward indicator",
            modifier = Modifier.size(12.dp),
            tint = SCThemeHolder.getColors().icon.primary
        )
    }
}

/**
 * Renders the same content twice, once in the default mode and once in night mode, so both color
 * sets can be checked.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun NotificationPreview() {
    SuiPreview {
        // All four styles are stacked 16dp apart, one above the next.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            NotificationBarStyle1(content = "XXXXXXXXXXXXXX", onClick = {})
            NotificationBarStyle2(content = "XXXXXXXXXXXXXX", onClick = {})
            NotificationBarStyle3(content = "XXXXXXXXXXXXXX", onClick = {}, onClose = {})
            NotificationBarStyle4(content = "XXXXXXXXXXXXXX", subContent = "查看", onClick = {}, onClose = {})
        }
    }
}
