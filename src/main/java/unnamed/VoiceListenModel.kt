/*
 * Runs one speech recognition session at a time through the iFlytek SpeechRecognizer and forwards
 * its events to the caller's VoiceCallback through a wrapper. startListening stops any earlier
 * recognizer, resets the flags, and configures and starts a new one. The wrapper sets started on
 * begin and finished on end. Once finished is set, it stops the recognizer on any later event.
 * cancelListening stops the recognizer, then waits for finished.
 */
package unnamed

import android.content.Context
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechUtility

class VoiceListenModel : InitListener {
    @Volatile
    private var finished: Boolean = false
    private var recognizer: SpeechRecognizer? = null
    private var session: VoiceListener? = null
    private var initFailed: Boolean = false
    @Volatile
    private var started: Boolean = false
    var tag: Any? = null

    /**
     * True only between the begin callback and either the end callback or a cancel.
     */
    val isActive
        get() = started && !finished

    fun startListening(
        context: Context,
        callback: VoiceListener.VoiceCallback
    ) {
        recognizer?.stopListening()
        finished = false
        started = false
        // initFailed comes from onInit of an earlier recognizer; in that case the caller gets a
        // begin callback, then a failed end with empty text, and no recognizer is created.
        if (initFailed) {
            callback.onBeginOfListen(this)
            callback.onEndOfListen(this, false, "", RuntimeException("init fail"))
            return
        }
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID")
        val sr = SpeechRecognizer.createRecognizer(context, this)
        sr.setParameter("result_type", "json")
        sr.setParameter("language", "zh_cn")
        sr.setParameter("accent", "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        sr.setParameter("vad_bos", "5000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        sr.setParameter("vad_eos", "5000")
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        sr.setParameter("asr_ptt", "0")

        val sessionCb = object : VoiceListener.VoiceCallback {
            override fun onBeginOfListen(listenModel: VoiceListenModel) {
                // Setting started lets cancelListening act; if a cancel already set finished, the
                // new session is stopped at once.
                started = true
                if (finished) {
                    sr.stopListening()
                }
                callback.onBeginOfListen(listenModel)
            }

            override fun onEndOfListen(
                listenModel: VoiceListenModel,
                ok: Boolean,
                text: String,
                e: Exception?
            ) {
                callback.onEndOfListen(listenModel, ok, text, e)
                // finished is set only after the caller's callback returns, so isActive is still
                // true inside onEndOfListen.
                finished = true
            }

            override fun onPartialResult(listenModel: VoiceListenModel, curText: String, level: Int) {
                if (finished) {
                    sr.stopListening()
                }
                callback.onPartialResult(listenModel, curText, level)
            }

            override fun onFinalResult(listenModel: VoiceListenModel, text: String, subText: String) {
                if (finished) {
                    sr.stopListening()
                }
                callback.onFinalResult(listenModel, text, subText)
            }
        }
        val newSession = VoiceListener(this, sessionCb)
        this.session = newSession
        sr.startListening(newSession)
        // recognizer is assigned only after startListening, so until then cancelListening sees the
        // previous recognizer or null.
        this.recognizer = sr
    }

    val hasText: Boolean
        get() = (session?.currentText()?.toString() ?: "").isNotEmpty()

    fun cancelListening() {
        val sr = recognizer
        if (sr != null && started) {
            sr.stopListening()
            sr.cancel()
            // Polls up to 10 times at 100 ms, about one second, for the end callback, then forces
            // finished so isActive turns false.
            var i = 0
            while (i < 10 && !finished) {
                i++
                try {
                    Thread.sleep(100)
                } catch (e: Exception) {
                    break
                }
            }
            if (!finished) {
                finished = true
            }
        }
    }

    override fun onInit(code: Int) {
        // Any nonzero code marks init as failed, and 0 clears the flag.
        if (code != 0) {
            initFailed = true
        } else {
            initFailed = false
        }
    }
}
