/*
 * Loads a URL from an incoming Message in a hidden ForumDetailFragment, draws that fragment's
 * WebView to a PNG in the external cache, and answers through the Message's replyTo with the saved
 * path or an error. onCreate checks the request, adds the fragment and schedules timeoutTask as an
 * 8-second fallback. onProgress reschedules the same task once, `timeout` ms after the page first
 * reports 100. captureOnTimeout takes the screenshot, clears `message` and sends exactly one reply
 * before finishing. onDestroy sends an error reply for any request still held.
 */
package com.beltezo.bbs.helper.webviewscreenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.beltezo.bbs.R
import com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class WebViewScreenshotActivity : AppCompatActivity(), ForumDetailFragment.ProgressListener {

    private var fragment: ForumDetailFragment? = null
    private var webView: WebView? = null
    private var message: Message? = null
    /**
     * Makes sure only the first progress of 100 reschedules the capture. Later 100s are ignored.
     */
    private val triggered = AtomicBoolean(false)
    /**
     * Delay after the first progress of 100. It stays 6000 ms unless the request's "overTime" is
     * zero or more.
     */
    private var timeout = 6000L

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One task serves both as the load fallback and as the delayed capture. Removing it by this
     * reference cancels whichever is pending.
     */
    private val timeoutTask: Runnable = Runnable {
        captureOnTimeout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before any WebView is created, so the whole document can be drawn and not just
        // the visible part.
        WebView.enableSlowWholeDocumentDraw()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_screenshot)
        val message: Message? = intent.getParcelableExtra("message")
        val bundle = message?.data
        val url = bundle?.getString("url")
        // A missing "overTime" reads as -1, which keeps the default. For example, 3000 with the
        // page done at 2 s gives a capture at 5 s.
        val outTime = bundle?.getLong("overTime", -1)
        if (outTime != null && outTime >= 0) {
            timeout = outTime
        }
        if (message == null || url.isNullOrEmpty() || (
                        !url.trim().lowercase(Locale.getDefault()).startsWith("https") &&
                                !url.trim().lowercase(Locale.getDefault()).startsWith("http")
                        )
        ) {
            replyError(message, RuntimeException("url error"))
            finish()
            return
        }
        // The page only has to render for the capture, so its container is kept invisible.
        findViewById<View>(R.id.screenshot_fl).visibility = View.INVISIBLE
        val argument = Bundle()
        argument.putString("url", url)
        val fragment = ForumDetailFragment().apply {
            arguments = argument
            navigationMode = -1
        }
        supportFragmentManager.beginTransaction().replace(R.id.screenshot_fl, fragment).commit()
        this.fragment = fragment
        this.message = message
        fragment.addProgressListener(this)
        // If progress never reaches 100, the capture still runs after 8 s with whatever the page
        // shows.
        handler.postDelayed(timeoutTask, 8000L)

    }

    override fun onDestroy() {
        handler.removeCallbacks(timeoutTask)
        // A request not answered yet still gets its reply, so the caller is not left waiting.
        replyError(message, RuntimeException("activity destroyed"))
        super.onDestroy()
        // webView is set only in captureOnTimeout. If no capture ran, nothing is destroyed here.
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    /**
     * 进度首次为100时，延迟 timeout 后截图
     */
    override fun onProgress(progress: Int) {
        if (progress == 100 && triggered.compareAndSet(false, true)) {
            handler.removeCallbacks(timeoutTask)
            handler.postDelayed(timeoutTask, timeout)
        }
    }

    private fun captureOnTimeout() {
        val fragment = this.fragment
        val message = this.message
        this.message = null // answered below, so onDestroy sends no second reply
        if (fragment == null || message == null) {
            replyError(message, RuntimeException("message info error"))
            finish()
            return
        }

        val webView = fragment.webView
        this.webView = webView
        if (webView == null) {
            replyError(message, RuntimeException("webview create fail, please check onCreateWebView()"))
            finish()
            return
        }
        try {
            val path = saveScreenshot(webView)
            replyPath(message, path)
            finish()
        } catch (e: Exception) {
            replyError(message, e)
            finish()
        }
    }

    private fun replyError(message: Message?, e: Exception) {
        message?.apply {
            val msg = Message.obtain()
            val bundle = Bundle()
            // Copies the request's fields into the reply so the caller can match it to its
            // request. "path" is empty on error.
            bundle.putAll(data)
            bundle.putString("path", "")
            bundle.putString("error", e.toString())
            msg.data = bundle
            // If replyTo is null, no reply is sent.
            replyTo?.send(msg)
        }
    }

    private fun replyPath(message: Message?, path: String) {
        message?.apply {
            val msg = Message.obtain()
            val bundle = Bundle()
            bundle.putAll(data)
            bundle.putString("path", path)
            msg.data = bundle
            replyTo?.send(msg)
        }
    }

    private fun saveScreenshot(webView: WebView?): String {
        if (webView == null) {
            throw(RuntimeException("webview is null"))
        }

        // 测量 WebView 的内容大小
        webView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val w = webView.measuredWidth
        val h = webView.measuredHeight
        // A width or height of zero gives no bitmap, and the empty-message exception below becomes
        // the error reply.
        val bitmap = if (w > 0 && h > 0) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
                webView.draw(Canvas(this))
            }
        } else null

        if (bitmap == null) {
            throw(RuntimeException(""))
        }

        val picFile =
            File(externalCacheDir?.absolutePath, UUID.randomUUID().toString() + ".png").apply {
                // If externalCacheDir is null, the file has no parent and this throws.
                // captureOnTimeout's catch turns that into an error reply.
                parentFile!!.mkdirs()
            }

        picFile.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
        }
        if (picFile.exists() && picFile.isFile) {
            return picFile.absolutePath
        } else {
            throw RuntimeException("screenshot fail")
        }
    }
}
