package com.beltezo.bbs.helper.webviewscreenshot

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

/**
 * The bound end of [WebViewScreenshotUtils]: each request (what 1000, data url/overTime/token,
 * replyTo) opens a [WebViewScreenshotActivity], which renders the page and replies to replyTo.
 */
class WebViewScreenshotService : Service() {

    private val messenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1000) {
            // The handled message is recycled afterwards, so the activity gets a copy.
            val intent = Intent(this, WebViewScreenshotActivity::class.java)
                .putExtra("message", Message.obtain(msg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            true
        } else {
            false
        }
    })

    override fun onBind(intent: Intent?): IBinder = messenger.binder
}
