/*
 * Shows a caller-supplied WebView as a full-width Compose card that displays HTML passed in base64
 * form. If that WebView already has a parent, a new one is built, bound through WebCardNode and
 * handed back through onUpdateWebView so the caller can keep it. On disposal the WebView is pulled
 * out of its parent so a later composition can attach it again.
 */
package com.ixterio.cometengine.ui.components.card

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.viewinterop.AndroidView
import com.ixterio.cometengine.parser.node.card.WebCardNode
import unnamed.AppLogger
import unnamed.CulEngineThemeColors

@Composable
fun WebCard(
    webView: WebView,
    content: String,
    cardHeight: () -> Int,
    hideMoney: Boolean,
    isInDarkTheme: Boolean,
    enableClick: Boolean,
    onUpdateWebView: (WebView) -> Unit = {},
) {
    val context = LocalContext.current
    val runningInPreview = LocalInspectionMode.current
    // Keyed on webView, so this cleanup runs when a different WebView instance is passed in or
    // when the card leaves composition.
    DisposableEffect(webView) {
        onDispose {
            // Detach the WebView and leave a placeholder view in its old parent
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeView(webView)
                parent.addView(View(context))
            }
        }
    }

    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .background(CulEngineThemeColors.colors.backgroundColor()),
        factory = {
            // A WebView that is still attached elsewhere cannot be reused, so a new one is created
            if (webView.parent != null) {
                AppLogger.debug("WebCard", "hasParent, need use new webView")
                // The replacement gets the same click setting and is reported to the caller before
                // being bound and returned.
                val newWebView = WebCardNode.createWebView(context, enableClick)
                onUpdateWebView(newWebView)
                WebCardNode.bindWebViewClient(
                    newWebView,
                    cardHeight,
                    hideMoney,
                    isInDarkTheme,
                ) {}
                newWebView
            } else {
                webView
            }
        },
        update = {
            if (runningInPreview) {
                AppLogger.debug("WebCard", "runningInPreview")
                return@AndroidView
            }
            it.loadData(content, "text/html", "base64")
        },
    )
}
