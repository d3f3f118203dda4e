/*
 * A card node that shows web content in one WebView, which it creates lazily and then reuses.
 * BuildCardView runs only when the first value of the data state is 4. It reads the series
 * attribute's value, gets or builds the WebView with a freshly bound client, and hands both to
 * WebCard. After each page load, the client writes the page's content height into cardHeightState,
 * which the composable reads back as the card height. Money-hiding and theme values reach the page
 * through JavaScript calls, both when a page finishes loading and in effects that run whenever
 * either value changes. isNeeShow hides the card when the value is empty, fails the Base64
 * pattern, or decodes to blank text.
 */
package com.ixterio.cometengine.parser.node.card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.WebCard
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.xml.sax.Attributes
import java.util.regex.Pattern
import kotlin.text.Charsets
import unnamed.AppLogger

@Keep
class WebCardNode(attributes: Attributes): CardNode(attributes) {
    companion object {
        @SuppressLint("ClickableViewAccessibility")
        fun createWebView(context: Context, enableClick: Boolean): WebView {
            return WebView(context).apply {
                setBackgroundColor(Color.TRANSPARENT)
                isHorizontalScrollBarEnabled = false
                isNestedScrollingEnabled = false
                isVerticalScrollBarEnabled = false
                isScrollbarFadingEnabled = true
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                settings.javaScriptEnabled = true
                // Without click support every touch is consumed; otherwise only move events are
                setOnTouchListener { _, event ->
                    !enableClick || event.action == MotionEvent.ACTION_MOVE
                }
                // Returning true consumes every long click, so the WebView's own long-press
                // handling never runs.
                setOnLongClickListener {
                    true
                }
            }
        }

        /**
         * Runs the page's window.eyesControl in the current page. For example, status true sends
         * hidden: 1 and false sends hidden: 0.
         */
        private fun loadHideMoneyJs(webView: WebView, status: Boolean) {
            val url = "javascript:window.eyesControl({hidden: ${if (status) 1 else 0}})"
            AppLogger.debug("WebCard", "loadHideMoneyJs>>> $url")
            webView.loadUrl(url)
        }

        /**
         * Runs the page's window.theme with type 'dark' in dark mode and 'default' otherwise.
         */
        private fun loadDarkThemeJs(webView: WebView, isInDarkTheme: Boolean) {
            val url = "javascript:window.theme({type: '${if (isInDarkTheme) "dark" else "default"}'})"
            AppLogger.debug("WebCard", "loadIsDarkThemeJs>>> $url")
            webView.loadUrl(url)
        }

        /**
         * Once a page has loaded, hands it the money-hiding flag and the theme, then reports the
         * page's content height when it differs from the card's.
         */
        private class WebCardWebViewClient(
            private val getCardHeight: () -> Int,
            private val webCardWebView: WebView,
            private val status: Boolean,
            private val isInDarkTheme: Boolean,
            private val onHeightChange: (Int) -> Unit
        ) : WebViewClient() {
            /**
             * The page gets the flag and theme before the height is read. A height of 0 means the
             * page has no measured content and is skipped, and an unchanged height is also
             * skipped. For example, with the card at 0 and content at 320, onHeightChange(320) is
             * called, and a later load that also reports 320 triggers nothing.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadHideMoneyJs(webCardWebView, status)
                loadDarkThemeJs(webCardWebView, isInDarkTheme)
                val height = webCardWebView.contentHeight
                if (height > 0 && height != getCardHeight()) {
                    onHeightChange(height)
                }
            }
        }

        /**
         * Replaces any client already set, so the next page load uses the hideMoney and theme
         * values from the latest call.
         */
        fun bindWebViewClient(
            webView: WebView,
            cardHeight: () -> Int,
            hideMoney: Boolean,
            isInDarkTheme: Boolean,
            onHeightChange: (Int) -> Unit
        ) {
            webView.webViewClient = WebCardWebViewClient(
                getCardHeight = cardHeight,
                webCardWebView = webView,
                status = hideMoney,
                isInDarkTheme = isInDarkTheme,
                onHeightChange = onHeightChange
            )
        }
    }

    /**
     * Shared by getWebView and by WebCard's onUpdateWebView callback. The effects in BuildCardView
     * run their scripts on whichever view was stored last.
     */
    private var webView: WebView? = null
    /**
     * Starts at 0, which onPageFinished treats as differing from any measured height. Only the
     * client's onHeightChange callback writes to it.
     */
    private val cardHeightState = MutableStateFlow(0)
    private val seriesValue = getAttribute("seriesValue")
    /**
     * Matches a whole string made of one or more Base64 alphabet characters followed by at most
     * two '=' signs. "SGk=" passes, while a value containing spaces or line breaks fails. The
     * pattern is compiled on first use.
     */
    private val base64Pattern by lazy { Pattern.compile("^[A-Za-z0-9+/]+={0,2}\$") }

    override fun tagName(): String = "WebCard"

    override val cnName: String get() = "Web卡片"

    override fun addWidgetNode(widgetNode: WidgetNode) {

    }

    override fun cloneNode(): CardNode {
        return this
    }

    override fun toXmlNode(): String {
        TODO("Not yet implemented")
    }

    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        val dataState = jsonDataState.collectAsState()
        val cardHeightState = cardHeightState.collectAsState()
        val context = LocalContext.current

        Column(
            modifier = Modifier.animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nothing is drawn inside the column unless the first element of the data state equals
            // 4.
            if (dataState.value.first == 4) {
                val hideMoney = LocalHideMoney.current
                val isInDarkTheme = isSystemInDarkTheme()
                val theSeries = getValueDirect(seriesValue)
                // An empty value leaves the column empty and creates no WebView.
                if (theSeries.isEmpty()) return@Column

                // Called on every recomposition, so the client is rebound each time with the
                // current hideMoney and theme.
                val webView = getWebView(
                    context = context,
                    cardHeight = { cardHeightState.value },
                    hideMoney = hideMoney,
                    isInDarkTheme = isInDarkTheme,
                    enableClick = enableClick()
                )

                WebCard(
                    webView = webView,
                    content = theSeries,
                    cardHeight = { cardHeightState.value },
                    hideMoney = hideMoney,
                    isInDarkTheme = isInDarkTheme,
                    enableClick = enableClick(),
                    onUpdateWebView = { this@WebCardNode.webView = it },
                )
                // Saved across recreation so that a restored composition compares against the last
                // content it saw.
                var lastData by rememberSaveable { mutableStateOf(theSeries) }
                // Keyed on the hash, so it reruns when the content changes. The string comparison
                // makes it log only when the content really differs from the saved copy.
                LaunchedEffect(theSeries.hashCode()) {
                    if (lastData != theSeries) {
                        log("lastContent changed")
                        lastData = theSeries
                    }
                }
                // 同步隐藏金额状态与系统深色模式到 WebView 网页
                LaunchedEffect(hideMoney) { 
                    // Runs on first composition and on every change. If no view is stored, nothing
                    // is sent.
                    this@WebCardNode.webView?.let { loadHideMoneyJs(it, hideMoney) }
                } 
                LaunchedEffect(isInDarkTheme) { 
                    this@WebCardNode.webView?.let { loadDarkThemeJs(it, isInDarkTheme) }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    @Composable
    private fun getWebView(
        context: Context,
        cardHeight: () -> Int,
        hideMoney: Boolean,
        isInDarkTheme: Boolean,
        enableClick: Boolean
    ): WebView {
        // Invoking cardHeight here reads the current height from the collected state.
        log("getWebView, cardHeight: ${cardHeight.invoke()}. hideMoney: ${hideMoney}, webView=$webView")
        // The view is built only once. Later values of enableClick do not change the touch
        // listener set at creation.
        val theWebView = webView ?: createWebView(context, enableClick).also { webView = it }
        bindWebViewClient(
            webView = theWebView,
            cardHeight = cardHeight,
            hideMoney = hideMoney,
            isInDarkTheme = isInDarkTheme,
            onHeightChange = { cardHeightState.value = it }
        )
        return theWebView
    }

    @Composable
    override fun BuildDivider() {
        // 不需要
    }

    @Composable
    override fun isNeeShow(viewModel: BaseCulViewModel): Boolean {
        // When the data state's first element is not 4, the card counts as shown.
        val dataState = jsonDataState.collectAsState()
        if (dataState.value.first == 4) {
            val theSeries = getValueDirect(seriesValue)
            // The pattern check runs first, so decoding is attempted only on strings that fit the
            // Base64 alphabet.
            if (theSeries.isEmpty() || !isValidBase64(theSeries)) return false
            val webContent = decodeWebContent(theSeries)
            if (webContent.isEmpty()) return false
        }
        return true
    }

    override fun exportToExcel(workBook: WorkBook, sheet: WorkSheet, flush: Boolean) {

    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Any exception is logged and turned
     * into "", and trimming makes whitespace-only content count as empty too.
     */
    private fun decodeWebContent(base64Content: String): String {
        return runCatching {
            String(Base64.decode(base64Content, Base64.DEFAULT), Charsets.UTF_8).trim()
        }.onFailure {
            AppLogger.error(tagName(), it)
        }.getOrElse { "" }
    }

    private fun isValidBase64(content: String): Boolean {
        return base64Pattern.matcher(content).matches()
    }

}
