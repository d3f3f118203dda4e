package unnamed

import android.os.Bundle
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.speech.util.JsonParser

/**
 * The speech recognizer's listener for one listening of a [VoiceListenModel]: it collects the recognized text and
 * tells the [VoiceCallback] when speech begins, the volume and the text so far, each recognized piece, and the end
 * (the whole text after the last piece, or the recognizer's error).
 */
class VoiceListener(
    private val listenModel: VoiceListenModel,
    private val callback: VoiceCallback
) : RecognizerListener {
    private val text = StringBuilder()

    fun currentText(): CharSequence = text

    override fun onBeginOfSpeech() {
        callback.onBeginOfListen(listenModel)
    }

    override fun onEndOfSpeech() {
    }

    override fun onVolumeChanged(volume: Int, data: ByteArray?) {
        callback.onPartialResult(listenModel, text.toString(), volume)
    }

    override fun onResult(results: RecognizerResult, isLast: Boolean) {
        val piece = JsonParser.parseIatResult(results.resultString)
        text.append(piece)
        callback.onFinalResult(listenModel, text.toString(), piece)
        if (isLast) {
            callback.onEndOfListen(listenModel, true, text.toString(), null)
        }
    }

    override fun onError(error: SpeechError) {
        callback.onEndOfListen(listenModel, false, text.toString(), error)
    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
    }

    interface VoiceCallback {
        fun onBeginOfListen(listenModel: VoiceListenModel)

        fun onEndOfListen(listenModel: VoiceListenModel, hasResult: Boolean, text: String, e: Exception?)

        fun onPartialResult(listenModel: VoiceListenModel, curText: String, curVolume: Int)

        fun onFinalResult(listenModel: VoiceListenModel, text: String, subText: String)
    }
}
