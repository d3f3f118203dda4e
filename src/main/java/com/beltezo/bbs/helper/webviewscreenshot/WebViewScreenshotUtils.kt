/*
 * Takes web page screenshots through WebViewScreenshotService. It binds to the service over a
 * Messenger, sends it a request carrying a token, the URL and a timeout, and matches the reply by
 * token to the waiting callback. captureScreenshot moves work to a new thread because connecting
 * can block for up to 15 seconds. Replies arrive on the main-looper handler, which calls onSuccess
 * or onFailure and forgets the request.
 */
package com.beltezo.bbs.helper.webviewscreenshot

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.ArrayList
import java.util.WeakHashMap

/**
 * 网页截图工具类
 */
object WebViewScreenshotUtils : Handler.Callback {

    /**
     * Set and cleared by the service connection callbacks and read by the request threads, hence
     * volatile.
     */
    @Volatile
    private var serviceMessenger: Messenger? = null

    /**
     * Weak keys: if a callback is garbage-collected before its reply, its tracker disappears and
     * the reply is ignored. Reusing one callback for two pending requests replaces the first
     * tracker.
     */
    private val callbackTrackers = WeakHashMap<ScreenshotCallback, CallbackTracker>()

    /**
     * Bound to the main looper, so handleMessage, and every callback it invokes, runs on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    private val replyMessenger = Messenger(handler)

    /**
     * A null callback makes the call a no-op; a null context or empty URL fails at once on the
     * caller's thread.
     */
    @JvmStatic
    fun captureScreenshot(context: Context?, url: String?, overTime: Long?, callback: ScreenshotCallback?) {
        if (callback == null) {
            return
        }
        if (context == null) {
            callback.onFailure(RuntimeException("context must not be null"))
            return
        }
        if (url.isNullOrEmpty()) {
            callback.onFailure(RuntimeException("url must not be empty"))
            return
        }

        Thread {
            captureInBackground(context, url, overTime, callback)
        }.start()
    }

    private fun captureInBackground(context: Context, url: String, overTime: Long?, callback: ScreenshotCallback) {
        try {
            // A null timeout is sent to the service as -1.
            requestScreenshot(context, url, overTime ?: -1L, callback)
        } catch (e: Exception) {
            callback.onFailure(e)
        }
    }

    /**
     * 绑定服务
     */
    private fun bindScreenshotService(context: Context) {
        val serviceIntent = Intent(context, WebViewScreenshotService::class.java)
        // Connection callbacks arrive asynchronously; ensureMessenger polls for the field they
        // set.
        context.bindService(serviceIntent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                serviceMessenger = Messenger(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                serviceMessenger = null
            }
        }, Context.BIND_AUTO_CREATE)
    }

    /**
     * 请求服务 生产截图
     */
    private fun requestScreenshot(context: Context, url: String, overTime: Long, callback: ScreenshotCallback) {
        val messenger = ensureMessenger(context)
        if (messenger != null) {
            val msg = Message.obtain()
            val tracker = CallbackTracker(url, callback)
            synchronized(callbackTrackers) {
                callbackTrackers[callback] = tracker
            }

            // The service is expected to recognise request code 1000 and answer to replyTo with
            // the same token.
            msg.what = 1000
            msg.replyTo = replyMessenger
            val bundle = Bundle()
            bundle.putString("token", tracker.token)
            bundle.putString("url", url)
            bundle.putLong("overTime", overTime)
            msg.data = bundle
            messenger.send(msg)
        } else {
            callback.onFailure(RuntimeException("client bind fail"))
        }
    }

    /**
     * 获取服务端用来通信的 消息信道
     */
    private fun ensureMessenger(context: Context): Messenger? {
        // Double-checked so that only one thread binds at a time. The wait polls every 100 ms for
        // at most 150 sleeps, about 15 seconds, and an interrupt ends it early.
        if (serviceMessenger == null) {
            synchronized(WebViewScreenshotUtils) {
                if (serviceMessenger != null) return serviceMessenger
                bindScreenshotService(context)
                var i = 0
                try {
                    while (serviceMessenger == null && i * 100L < 15000L) {
                        Thread.sleep(100)
                        i++
                    }
                } catch (e: Exception) {
                    // 等待被打断时直接返回当前结果
                }
            }
        }
        // Still null when binding timed out, which requestScreenshot reports as "client bind
        // fail".
        return serviceMessenger
    }

    /**
     * Snapshots the trackers under the lock, then finds the one whose token matches the reply.
     * Returns true only when a tracker matched and was completed.
     */
    override fun handleMessage(msg: Message): Boolean {
        var result = false
        if (msg.data != null) {
            val trackers = ArrayList<CallbackTracker>()
            synchronized(callbackTrackers) {
                trackers.addAll(callbackTrackers.values)
            }

            val token = msg.data.getString("token")
            if (token != null) {
                // 找到 requestScreenshot()时 添加到 callbackTrackers 的 tracker
                var tracker: CallbackTracker? = null
                for (t in trackers) {
                    if (token == t.token) {
                        tracker = t
                        break
                    }
                }

                if (tracker != null) {
                    // 执行 callback 回调
                    val path = msg.data.getString("path") ?: ""
                    // A missing path is treated like an empty one and reported as failure.
                    if (path.isEmpty()) {
                        tracker.callback.onFailure(RuntimeException("executeScreenshot fail, path is empty"))
                    } else {
                        tracker.callback.onSuccess(path)
                    }
                    synchronized(callbackTrackers) {
                        callbackTrackers.remove(tracker.callback)
                    }
                    result = true
                }
            }
        }

        return result
    }

}
