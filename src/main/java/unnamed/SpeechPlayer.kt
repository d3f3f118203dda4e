/*
 * Speaks text through one lazily created TextToSpeech engine and reports start, finish and stop to
 * a callback. The first call creates the engine and speaks from its init listener; later calls
 * speak directly. After a successful speak, a SpeechChecker polls on the main thread every 200 ms
 * until speaking ends or a stop is requested, and a newer checker replaces the older one. If
 * initialization fails, playback is disabled and each later call reports successful completion at
 * once.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * 语音播放
 *
 */
class SpeechPlayer {
    private var tts: TextToSpeech? = null
    private var checker: SpeechChecker? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Cleared when engine init fails. Afterwards, playText and any pending checker report a
     * successful finish instead of speaking.
     */
    private var enabled = true

    fun release() {
        checker?.requestStop()
        tts?.stop()
        tts?.shutdown()
    }

    fun playText(context: Context, text: String, callback: SpeechCallback?) {
        if (enabled) {
            // 启用语音播放
            if (tts == null) {
                // 创建 TTS
                tts = TextToSpeech(context, SpeechInitListener(text, callback))
            } else {
                val res = speak(tts!!, text, callback)

                // 延迟轮询播放状态，播放结束或被停止时回调
                if (!res) {
                    callback?.onStopped(tts)
                } else if (null != callback) {
                    val newChecker = SpeechChecker(tts!!, callback)
                    checker?.requestStop()
                    checker = newChecker
                    newChecker.schedulePoll()
                }
            }
        } else {
            // 禁用
            callback?.onStarted()
            callback?.onFinished(tts, true)
            return
        }
    }

    private fun speak(tts: TextToSpeech, text: String, callback: SpeechCallback?): Boolean {
        // QUEUE_FLUSH drops whatever is queued or playing, so new text interrupts the previous
        // speech.
        val res = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
        if (res == TextToSpeech.SUCCESS) {
            callback?.onStarted()
        }
        return res == TextToSpeech.SUCCESS
    }

    fun stopSpeaking() {
        checker?.requestStop()
        tts?.stop()
    }

    interface SpeechCallback {

        fun onStarted()

        fun onFinished(tts: TextToSpeech?, success: Boolean)

        fun onStopped(tts: TextToSpeech?)
    }

    private inner class SpeechInitListener(val text: String, val callback: SpeechCallback?) :
        TextToSpeech.OnInitListener {

        override fun onInit(status: Int) {
            if (tts != null && status == TextToSpeech.SUCCESS) {
                tts?.language = Locale.CHINESE
                tts?.setSpeechRate(1f)
                val res = speak(tts!!, text, callback)
                if (res) {
                    if (null != callback) {
                        val newChecker = SpeechChecker(tts!!, callback)
                        checker?.requestStop()
                        checker = newChecker
                        newChecker.schedulePoll()
                    }
                } else {
                    callback?.onStopped(tts!!)
                }
            } else {
                enabled = false
                tts?.shutdown()
                callback?.onStarted()
                callback?.onFinished(tts, true)
            }
        }
    }

    private inner class SpeechChecker(
        private val tts: TextToSpeech,
        private val callback: SpeechCallback
    ) : Runnable {

        private var stopRequested = false
        private val delayMillis = 200L
        fun schedulePoll() {
            mainHandler.postDelayed(this, delayMillis)
        }

        /**
         * The flag is only read at the next poll, so onStopped can arrive up to 200 ms later.
         */
        fun requestStop() {
            stopRequested = true
        }

        override fun run() {
            if (!enabled) {
                callback.onFinished(tts, true)
            } else if (stopRequested) {
                // Only the current checker stops the engine. A replaced checker just reports
                // onStopped, so it cannot cut off newer speech.
                if (tts.isSpeaking && checker === this) {
                    tts.stop()
                }
                callback.onStopped(tts)
            } else if (!tts.isSpeaking) {
                callback.onFinished(tts, true)
            } else {
                // reschedule
                mainHandler.postDelayed(this, delayMillis)
            }
        }
    }

}
