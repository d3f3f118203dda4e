/*
 * Runs a spoken, accessible bookkeeping session: it listens for a sentence, sends the heard text
 * or a session id to a recognition model, reads the parsed bill back with text-to-speech, and then
 * listens for a spoken yes or no before saving it. State reaches the UI through
 * voiceStatusLiveData as VoiceRecognitionResult values built from numeric scene and status codes
 * plus optional text, volume and a tap action. Pending steps are queued by key and delay on a
 * Debouncer. Listeners, recognition requests and speech are registered in a ClosableRegistry, so
 * each new stage can first close whatever the previous stage left running. The session starts in
 * startVoiceInput and ends in stopVoiceInput, which onCleared also calls; sound cues and short
 * vibrations mark listening starts, successes and errors.
 */
package com.beltezo.biz.accessibleaddtrans

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltezo.R
import com.beltezo.biz.accessibleaddtrans.model.Debouncer
import com.beltezo.biz.accessibleaddtrans.model.RecognitionModel
import com.beltezo.biz.accessibleaddtrans.model.SaveTransactionModel
import com.beltezo.data.kv.AppKv
import com.beltezo.ext.observeOnMain
import com.beltezo.ext.subscribeOnIo
import java.text.SimpleDateFormat
import java.util.Random
import unnamed.BaseApplication
import unnamed.ClosableRegistry
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.JsonUtils3
import unnamed.SpeechPlayer
import unnamed.VoiceBillBean
import unnamed.VoiceListenModel
import unnamed.VoiceListener
import unnamed.VoiceRecognitionResult
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * Because a ViewModel outlives configuration changes, the listener, TTS player and sound pool held
 * here are released in onCleared and not when a view goes away.
 */
class VoiceBillViewModel : ViewModel() {

    /**
     * Holds the latest listener whose delayed start block has actually run; only the accessibility
     * delegate reads it, to tell whether listening is active.
     */
    private var audioRecognitionModel: VoiceListenModel? = null

    /**
     * Non-null while a stop is running on the IO thread; stopVoiceInput returns early while it is
     * set, and both subscribe handlers clear it on the main thread.
     */
    private var stopDisposable: Disposable? = null

    /**
     * Read when the save question is built: while it is false, the question ends by asking whether
     * to save.
     */
    private var saveInProgress = false

    /**
     * Single channel to the UI; every update, from any thread, goes through postStatus or
     * postVoiceStatus.
     */
    val voiceStatusLiveData = MutableLiveData<VoiceRecognitionResult>()

    private val saveTransactionModel = SaveTransactionModel()

    /**
     * Queue of delayed steps keyed by names such as listen, speak, recognise, error and advice;
     * cancelAll is called before each new stage, and shutdown is called when the session stops.
     */
    private val speechSceneModel = Debouncer()

    /**
     * Registry of one closable per running listener, recognition request and prompt; closeAll ends
     * all of them, and closeByNames picks stages by the name given to each NamedClosable.
     */
    private val timeoutManager = ClosableRegistry()

    private val random = Random()

    /**
     * Pool of the most recent sound cue; playSoundEffect releases it and replaces it on every
     * call.
     */
    private var cuePool: SoundPool? = null

    /**
     * One shared TTS player; speak registers it under speakClosable, so closing the name speak
     * stops whatever prompt is playing.
     */
    private val ttsPlayer = SpeechPlayer()

    private val accessibilityDelegate = object : AccessibilityDelegateCompat() {
        // Returning false reports the action as not performed, so a screen-reader double-tap
        // cannot trigger the view while the microphone is open. The field is assigned only when
        // the delayed listen start runs, so actions still pass during that 618 ms delay.
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            // 正在说话时，屏蔽AccessibilityDelegate行为
            if (audioRecognitionModel?.isActive == true) {
                return false
            }
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * speak re-registers this same instance on every call, so the name speak always reaches the
     * prompt that is current.
     */
    private val speakClosable = object : ClosableRegistry.NamedClosable("speak") {
        override fun close() {
            ttsPlayer.stopSpeaking()
        }
    }

    /**
     * 给按钮添加无障碍功能代理，识别进行中时屏蔽无障碍操作
     */
    fun attachAccessibilityDelegate(view: View) {
        ViewCompat.setAccessibilityDelegate(view, accessibilityDelegate)
    }

    /**
     * Builds a fresh VoiceRecognitionResult from the parts. scene and status are numeric codes
     * that the observer interprets, intData carries the microphone volume during partial results,
     * and action is the card's tap callback.
     */
    fun postStatus(
        scene: Int,
        status: Int,
        stringData: String? = null,
        intData: Int? = null,
        needListen: Boolean = false,
        action: (() -> Unit)? = null
    ) {
        // On the main thread, setValue delivers at once. From other threads, postValue queues the
        // delivery, and if several posts land before the main thread runs, observers see only the
        // last one.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            voiceStatusLiveData.setValue(
                VoiceRecognitionResult(
                    scene,
                    status,
                    stringData,
                    intData,
                    needListen,
                    action
                )
            )
        } else {
            voiceStatusLiveData.postValue(
                VoiceRecognitionResult(
                    scene,
                    status,
                    stringData,
                    intData,
                    needListen,
                    action
                )
            )
        }
    }

    /**
     * Uses the same thread choice as postStatus but reposts an existing result object, which
     * callers mutate first (status, isListening) to refresh a card that is already shown.
     */
    fun postVoiceStatus(voiceStatus: VoiceRecognitionResult) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            voiceStatusLiveData.setValue(voiceStatus)
        } else {
            voiceStatusLiveData.postValue(voiceStatus)
        }
    }

    private fun getPromptText(): String {
        // The longer guiding prompt is used while shouldUseSpeakGuide holds; otherwise the short
        // listening prompt is used.
        return if (shouldUseSpeakGuide()) "说话就能记账，请说..." else "请说，我在听..."
    }

    private fun shouldUseSpeakGuide(): Boolean {
        // True while the use counter is below 4, that is for counter values 0 to 3; nothing in
        // this class increments it.
        return AppKv.voiceAddTransUseCounter < 4
    }

    private fun shouldShowListenHint(): Boolean {
        // recogniseBill increments this counter each time it asks the save question, so the longer
        // wording that starts with 根据您的语音 is used while the counter is 0 to 3.
        return AppKv.voiceEnsureSaveCounter < 4
    }

    fun showIdlePrompt() {
        // Posts scene 0, status 1 with the prompt text; callers post it just before listening
        // begins.
        postStatus(0, 1, getPromptText())
    }

    /**
     * Gives the start cue, then opens a new listener after a debounced 618 ms delay under the key
     * listen, with listen and advice as excluded keys. The tag travels with the listener and is
     * read back in its callbacks, for example as the retry count in startListenFlow.
     */
    fun startListen(speechModelTag: Any?, voiceCallback: VoiceListener.VoiceCallback) {
        vibrateShort()
        playSoundEffect(R.raw.voice_bill_listen)
        // A new model is created on each call; this local shadows the field, which is assigned
        // only inside the delayed block.
        val audioRecognitionModel = VoiceListenModel()
        audioRecognitionModel.tag = speechModelTag
        speechSceneModel.post("listen", excludeKeys = arrayOf("listen", "advice"), delayTime = 618) {
            this.audioRecognitionModel = audioRecognitionModel
            audioRecognitionModel.startListening(
                BaseApplication.context,
                voiceCallback
            )
        }
        // The closable is registered at once, before the delayed start, so a closeAll or
        // closeByNames("listen") during the delay also cancels this model.
        timeoutManager.register(audioRecognitionModel, object : ClosableRegistry.NamedClosable("listen") {
            override fun close() {
                audioRecognitionModel.cancelListening()
            }
        })
    }

    /**
     * Reached after a cancel word is heard as the final result of the save question: it stops all
     * stages, says 好的，请再说一次, then restarts the full listening flow.
     */
    private fun promptRetry() {
        timeoutManager.closeAll()
        speak("好的，请再说一次", object : SpeechPlayer.SpeechCallback {
            // Only a prompt that finishes restarts listening; onStopped just clears the stages, so
            // an interrupted prompt leaves the session idle.
            override fun onFinished(player: TextToSpeech?, endless: Boolean) {
                timeoutManager.closeAll()
                speechSceneModel.cancelAll()
                startListenFlow()
            }

            override fun onStarted() {
            }

            override fun onStopped(player: TextToSpeech?) {
                timeoutManager.closeAll()
                speechSceneModel.cancelAll()
            }
        })
    }

    /**
     * Callers pass either text or sessionId and leave the other at its empty default. Everything
     * is closed and cancelled first, so an earlier listener or prompt cannot race the result.
     */
    fun recogniseBill(text: String = "", sessionId: String = "") {
        timeoutManager.closeAll()
        speechSceneModel.cancelAll()
        val recognitionModel = RecognitionModel()
        recognitionModel.recognise(text, sessionId, object : RecognitionModel.RecognitionCallback {
            override fun onResult(billBean: VoiceBillBean?) {
                // The summary joins day, account, direction and amount. A bill dated today from
                // account 现金 with type 2 and amount 6.0 reads 今天现金支付6元. Type 2 reads as 支付 and any
                // other type as 收入, and dates other than today and yesterday use the M月d日 pattern.
                if (billBean != null) {
                    // 金额去掉末尾多余的0和小数点
                    val descriptionText: String =
                        when {
                            DateUtil.isToday(billBean.billTime) -> "今天"
                            DateUtil.isYesterday(billBean.billTime) -> "昨天"
                            else -> DATE_FORMAT.format(java.util.Date(billBean.billTime))
                        } + (billBean.account ?: "") + (if (billBean.type == 2) {
                            "支付"
                        } else {
                            "收入"
                        }) + billBean.amount.toString().let {
                            // Stripping runs only when a dot appears after the first character, so
                            // an integer such as 100 keeps its zeros. A string 12.50 becomes 12.5,
                            // and 100.0 becomes 100. and then 100.
                            if (it.indexOf(".") > 0) {
                                trailingDotRegex.replace(trailingZeroRegex.replace(it, ""), "")
                            } else it
                        } + "元"

                    // Card with status 5 showing the summary and category; its trailing lambda is
                    // the action, which saves the bill without waiting for a spoken answer.
                    val recogniseContext = VoiceRecognitionResult(
                        2,
                        5,
                        "$descriptionText，分类为“${billBean.category}”"
                    ) {
                        timeoutManager.closeAll()
                        speechSceneModel.cancelAll()
                        EventTracker6.logClickEvent("无障碍_手动保存流水")
                        // Bill type 2 is saved as type 0 and every other type as 1; a null parent
                        // category or category becomes an empty string.
                        saveTransactionModel.saveTrans(
                            if (billBean.type == 2) 0 else 1, billBean.amount,
                            billBean.categoryParent ?: "", billBean.category ?: "", billBean.billTime,
                            billBean.originalText, object : SaveTransactionModel.SaveCallback {
                                override fun onResult(isSuccess: Boolean, e: Throwable?) {
                                    timeoutManager.closeAll()
                                    speechSceneModel.cancelAll()
                                    if (isSuccess) {
                                        // On success the acknowledgement is spoken, and whether it
                                        // finishes or is stopped, scene 3 status 6 is posted. On
                                        // failure that status is posted at once and the failure is
                                        // logged.
                                        speak(
                                            "已为您创建流水",
                                            object : SpeechPlayer.SpeechCallback {
                                                override fun onStarted() {

                                                }

                                                override fun onFinished(
                                                    player: TextToSpeech?,
                                                    endless: Boolean
                                                ) {
                                                    postStatus(
                                                        scene = 3,
                                                        status = 6
                                                    )
                                                }

                                                override fun onStopped(player: TextToSpeech?) {
                                                    postStatus(
                                                        scene = 3,
                                                        status = 6
                                                    )
                                                }
                                            })
                                    } else {
                                        postStatus(
                                            scene = 3,
                                            status = 6
                                        )
                                        EventTracker6.logClickWithExtra(
                                            "无障碍_保存流水失败",
                                            "保存流水失败"
                                        )
                                    }
                                }

                            })

                    }
                    // Feedback runs as a speak step: close the earlier stages, play the success
                    // cue, vibrate and show the card. After another 618 ms, a recognise step
                    // speaks the question.
                    speechSceneModel.post("speak", excludeKeys = arrayOf("speak")) {
                        timeoutManager.closeAll()
                        playSoundEffect(R.raw.voice_bill_success)
                        vibrateShort()
                        postVoiceStatus(recogniseContext)
                        speechSceneModel.post("recognise", excludeKeys = arrayOf("recognise"), delayTime = 618) {
                            timeoutManager.closeAll()
                            // The question suffix is added only while saveInProgress is false. The
                            // prefix depends on shouldShowListenHint, which is read before the
                            // counter is increased on the next line.
                            var displayAmount = if (shouldShowListenHint()) "根据您的语音，已成功识别流水：$descriptionText，分类为“${billBean.category}” " + (if (!saveInProgress) "，需要保存吗？" else "") else "成功识别流水：$descriptionText，分类为“${billBean.category}” " + (if (!saveInProgress) "，需要保存吗？" else "")
                            AppKv.voiceEnsureSaveCounter = AppKv.voiceEnsureSaveCounter + 1
                            speak(
                                displayAmount,
                                object : SpeechPlayer.SpeechCallback {
                                    override fun onStarted() {
                                    }

                                    override fun onFinished(
                                        player: TextToSpeech?,
                                        endless: Boolean
                                    ) {
                                        // Listening for the answer starts only after the question
                                        // is fully spoken; if the question is stopped, the stages
                                        // are closed and no listening follows.
                                        onSaveConfirmResponse(billBean, recogniseContext)
                                    }

                                    override fun onStopped(player: TextToSpeech?) {
                                        timeoutManager.closeAll()
                                    }
                                })
                        }
                    }
                    // This is logged as soon as the callback runs, before any of the delayed steps
                    // above execute.
                    EventTracker6.logClickWithExtra(
                        "无障碍_语义识别_成功",
                        JsonUtils3.toJsonString(billBean)
                    )
                } else {
                    EventTracker6.logClickWithExtra("无障碍_语义识别_失败", "未发现账单")
                    // A null bill is sent to this callback's own onError, so both kinds of failure
                    // share one path.
                    onError(RuntimeException("bill is null"))
                }
            }

            override fun onError(error: Throwable) {
                playSoundEffect(R.raw.voice_bill_error)
                EventTracker6.logClickWithExtra(
                    "无障碍_语义识别_失败",
                    error.message ?: "识别失败"
                )
                // After 618 ms this shows a status 4 card quoting the heard text, with a tap
                // action that returns to the idle prompt, and then speaks a request to say it
                // again.
                speechSceneModel.post("error", excludeKeys = arrayOf("error"), delayTime = 618) {
                    // Set when the user taps the card's action. resetToIdle() then closes the
                    // "speak" closable and stops this prompt. The flag keeps onStopped from
                    // re-posting the error card over the idle prompt.
                    var handle = false
                    // The text is empty when recognition came from a session id, so no quote is
                    // shown in that case.
                    val recognisedText = if (text.isNotEmpty()) "“${text}”" else ""
                    postStatus(
                        2,
                        4,
                        recognisedText, action = {
                            handle = true
                            resetToIdle()
                        })
                    speak(
                        "小随还不明白这句话的意思，请再说一次", object : SpeechPlayer.SpeechCallback {
                            override fun onStarted() {

                            }

                            override fun onFinished(player: TextToSpeech?, endless: Boolean) {
                                speechSceneModel.cancelAll()
                                timeoutManager.closeAll()
                                showIdlePrompt()
                                // Retries once without sample hints; with onceTrim set, an empty
                                // answer ends the session with status 6 instead of waiting.
                                startListenFlow(autoRetryOnEmpty = false, onceTrim = true)
                            }

                            override fun onStopped(player: TextToSpeech?) {
                                // Without a tap, a stopped prompt re-posts the card without the
                                // quoted text but keeps the same reset action.
                                if (!handle) {
                                    timeoutManager.closeAll()
                                    postStatus(
                                        2,
                                        4, action = {
                                            resetToIdle()
                                        })
                                }
                            }
                        })
                }
            }
        })
        // Registered after recognition was started; closeAll or closing the name recognise calls
        // cancel on this request.
        timeoutManager.register(recognitionModel, object : ClosableRegistry.NamedClosable("recognise") {
            override fun close() {
                recognitionModel.cancel()
            }
        })
    }

    /**
     * Run from a card's action: it clears all stages, shows the prompt under scene 1, and listens
     * again with the default flow, so sample hints and the empty-silence retry both apply.
     */
    private fun resetToIdle() {
        speechSceneModel.cancelAll()
        timeoutManager.closeAll()
        postStatus(
            1,
            1,
            getPromptText()
        )
        startListenFlow()
    }


    /**
     * 语音交互保存账单
     */
    private fun onSaveConfirmResponse(billBean: VoiceBillBean, recogniseContext: VoiceRecognitionResult) {
        // Listens without a tag. The callbacks below share isSpoken under the callback object's
        // own lock, because onEndOfListen and onFinalResult both inspect the same answer.
        startListen(null, object : VoiceListener.VoiceCallback {

            /**
             * 是否已经处理语音输入
             */
            @Volatile
            private var isSpoken = false

            override fun onBeginOfListen(listenModel: VoiceListenModel) {
                // Closes a pending sample hint or the question prompt, then shows the bill card
                // again while listening.
                timeoutManager.closeByNames("speak", "advice")
                postVoiceStatus(recogniseContext)
            }

            override fun onEndOfListen(listenModel: VoiceListenModel, hasResult: Boolean, text: String, e: java.lang.Exception?) {
                synchronized(this) {
                    // 语音输入有结果
                    if (hasResult) {
                        isSpoken = true
                        // Answers match whole strings exactly: 好的 matches, but 好的呀 or text
                        // carrying punctuation does not, and case variants match only as listed in
                        // the companion arrays.
                        if (CONFIRM_WORDS.contains(text)) {
                            timeoutManager.closeAll()
                            EventTracker6.logClickWithExtra("无障碍_语音保存流水", text)
                            saveTransactionModel.saveTrans(
                                if (billBean.type == 2) 0 else 1,
                                billBean.amount, billBean.categoryParent ?: "", billBean.category
                                ?: "", billBean.billTime, billBean.originalText,
                                object : SaveTransactionModel.SaveCallback {
                                    override fun onResult(isSuccess: Boolean, e: Throwable?) {
                                        timeoutManager.closeAll()
                                        speechSceneModel.cancelAll()
                                        if (isSuccess) {
                                            speak(
                                                "已为您创建流水",
                                                object : SpeechPlayer.SpeechCallback {
                                                    override fun onStarted() {
                                                    }

                                                    override fun onFinished(
                                                        player: TextToSpeech?,
                                                        endless: Boolean
                                                    ) {
                                                        postStatus(
                                                            1,
                                                            6
                                                        )
                                                    }

                                                    override fun onStopped(player: TextToSpeech?) {
                                                        postStatus(
                                                            1,
                                                            6
                                                        )
                                                    }
                                                })
                                        } else {
                                            EventTracker6.logClickWithExtra(
                                                "无障碍_保存流水失败",
                                                e?.message ?: "流水保存失败"
                                            )
                                            postStatus(
                                                1,
                                                6
                                            )
                                        }
                                    }
                                })
                        } else if (CANCEL_WORDS.contains(text)) {
                            // A cancel word at the end of listening finishes the session with
                            // scene 1, status 6 and saves nothing.
                            timeoutManager.closeAll()
                            postStatus(
                                1,
                                6
                            )
                            EventTracker6.logClickEvent("无障碍_取消保存流水")
                        } else {
                            var textLength = text.length
                            // For any other answer: error cue, card reset to status 5 and
                            // re-posted, then a spoken hint naming 好的 as the answer to give next
                            // time. Nothing listens again afterwards.
                            timeoutManager.closeAll()
                            speechSceneModel.cancelAll()
                            playSoundEffect(R.raw.voice_bill_error)
                            vibrateShort()
                            recogniseContext.status = 5
                            postVoiceStatus(recogniseContext)
                            speechSceneModel.post("speak", excludeKeys = arrayOf("speak"), delayTime = 618) {
                                speak(
                                    if (text.isNotEmpty()) "这个问题有点难度，小随还在学习中，如需保存，下次可以回答：好的" else "如需保存，下次可以回答：好的",
                                    object : SpeechPlayer.SpeechCallback {
                                        override fun onStarted() {
                                        }

                                        override fun onFinished(
                                            player: TextToSpeech?,
                                            endless: Boolean
                                        ) {
                                        }

                                        override fun onStopped(player: TextToSpeech?) {
                                        }

                                    })
                            }
                        }
                    }
                    // Reached only when there was no result. The card is re-posted with status 5
                    // and the answer is marked handled, so onFinalResult then takes no action.
                    if (!isSpoken) {
                        recogniseContext.status = 5
                        postVoiceStatus(recogniseContext)
                        timeoutManager.closeAll()
                        isSpoken = true
                    }
                }
            }

            override fun onPartialResult(
                listenModel: VoiceListenModel,
                curText: String,
                curVolume: Int
            ) {
            }

            override fun onFinalResult(listenModel: VoiceListenModel, text: String, subText: String) {
                synchronized(this) {
                    // A save happens here only if onEndOfListen hasn't handled the answer yet and
                    // the text is a confirm word. Cancel words are acted on only while the answer
                    // is unhandled.
                    if (isSpoken || !CONFIRM_WORDS.contains(text)) {
                        // A cancel word here restarts the listening flow through promptRetry,
                        // whereas in onEndOfListen the same word ends the session.
                        if (!isSpoken && CANCEL_WORDS.contains(text)) {
                            recogniseContext.isListening = false
                            postVoiceStatus(recogniseContext)
                            EventTracker6.logClickEvent("无障碍_取消保存流水")
                            promptRetry()
                        }
                    } else {
                        // The answer is marked handled before saving, so a repeat of this callback
                        // does not save a second time.
                        isSpoken = true
                        timeoutManager.closeAll()
                        EventTracker6.logClickWithExtra("无障碍_语音保存流水", text)
                        saveTransactionModel.saveTrans(
                            if (billBean.type == 2) 0 else 1, billBean.amount,
                            billBean.categoryParent ?: "", billBean.category ?: "",
                            billBean.billTime, billBean.originalText,
                            object : SaveTransactionModel.SaveCallback {
                                override fun onResult(isSuccess: Boolean, e: Throwable?) {
                                    timeoutManager.closeAll()
                                    speechSceneModel.cancelAll()
                                    if (isSuccess) {
                                        speak(
                                            "已为您创建流水",
                                            object : SpeechPlayer.SpeechCallback {
                                                override fun onStarted() {
                                                }

                                                override fun onFinished(
                                                    player: TextToSpeech?,
                                                    endless: Boolean
                                                ) {
                                                    postStatus(
                                                        scene = 3,
                                                        status = 6
                                                    )
                                                }

                                                override fun onStopped(player: TextToSpeech?) {
                                                    postStatus(
                                                        scene = 3,
                                                        status = 6
                                                    )
                                                }
                                            })
                                    } else {
                                        EventTracker6.logClickWithExtra(
                                            "无障碍_保存流水失败",
                                            e?.message ?: "流水保存失败"
                                        )
                                        postStatus(
                                            1,
                                            6
                                        )
                                    }
                                }
                            })
                    }
                }
            }
        })
    }

    /**
     * Main listening loop. The tag carries the retry count or a result to re-show;
     * autoRetryOnEmpty arms a spoken hint after 5 seconds of silence, and onceTrim ends the
     * session if the answer comes back empty.
     */
    fun startListenFlow(
        speechModelTag: Any? = null,
        autoRetryOnEmpty: Boolean = true,
        onceTrim: Boolean = false
    ) {
        startListen(speechModelTag, object : VoiceListener.VoiceCallback {
            // The prompt is captured when the callback is created, so a counter change mid-session
            // does not alter it.
            private val promptText = getPromptText()
            // Stays empty until onFinalResult sets it; onPartialResult uses it to choose between
            // showing the prompt and showing live text.
            private var recognisedText = ""

            override fun onBeginOfListen(listenModel: VoiceListenModel) {
                if (autoRetryOnEmpty) {
                    // After 5000 ms, if the listener still has no text, a random sample sentence
                    // is spoken as a hint.
                    speechSceneModel.post("advice", excludeKeys = arrayOf("advice"), delayTime = 5000) {

                        // Worked count: the first flow has no tag, so the count is 0. Each hint
                        // restarts the flow with count + 1, so hints are spoken at counts 0, 1 and
                        // 2, and at count 3 the session ends with status 6.
                        val retryCount = (listenModel.tag as? Int) ?: 0
                        if (!listenModel.hasText) {
                            if (retryCount < 3) {
                                timeoutManager.closeAll()
                                speak(
                                    "你可以说：" + SAMPLE_BILL_SENTENCES[random.nextInt(
                                        SAMPLE_BILL_SENTENCES.size
                                    )],
                                    object : SpeechPlayer.SpeechCallback {
                                        override fun onStarted() {
                                            // Closing listen stops the current listener while the
                                            // hint plays; onFinished then starts a new one.
                                            timeoutManager.closeByNames("listen")
                                            postStatus(
                                                1,
                                                1,
                                                promptText
                                            )
                                        }

                                        override fun onFinished(
                                            player: TextToSpeech?,
                                            endless: Boolean
                                        ) {
                                            // The count is passed as the tag; the other parameters
                                            // fall back to their defaults, so autoRetryOnEmpty is
                                            // true again.
                                            startListenFlow(retryCount + 1)
                                        }

                                        override fun onStopped(player: TextToSpeech?) {
                                        }
                                    })
                            } else {
                                timeoutManager.closeAll()
                                speechSceneModel.cancelAll()
                                postStatus(
                                    1,
                                    6
                                )
                            }
                        }
                    }
                }
            }

            override fun onEndOfListen(
                listenModel: VoiceListenModel,
                hasResult: Boolean,
                text: String,
                e: java.lang.Exception?
            ) {
                // isSuccess turns false only for a result with empty text. With onceTrim set, that
                // ends the session; otherwise this callback does nothing more.
                var isSuccess = true
                if (hasResult) {
                    if (text.isNotEmpty()) {
                        postStatus(
                            1,
                            3,
                            text
                        )
                        EventTracker6.logClickWithExtra("无障碍_语音识别_成功", text)
                        // The heard text is shown under status 3, then handed to recogniseBill
                        // after 1000 ms under the key recognise.
                        speechSceneModel.post("recognise", excludeKeys = arrayOf("recognise"), delayTime = 1000) {
                            recogniseBill(text = text)
                        }
                    } else {
                        isSuccess = false
                    }
                } else {
                    // No result at all: every stage is stopped, and a status 4 card is shown whose
                    // tap restarts through resetToIdle.
                    timeoutManager.closeAll()
                    speechSceneModel.cancelAll()
                    EventTracker6.logClickWithExtra(
                        "无障碍_语音识别_失败",
                        e?.message ?: "sdk 识别失败"
                    )
                    postStatus(
                        1,
                        4, action = {
                            resetToIdle()
                        })
                }
                if (!isSuccess && onceTrim) {
                    timeoutManager.closeAll()
                    speechSceneModel.cancelAll()
                    postStatus(
                        1,
                        6
                    )
                }
            }

            override fun onPartialResult(
                listenModel: VoiceListenModel,
                text: String,
                curVolume: Int
            ) {
                timeoutManager.closeByNames("advice")
                // Before any final result, partial results keep status 1 with the prompt; after
                // one, they show the partial text as status 2. curVolume always goes into intData.
                if (recognisedText.isEmpty()) {
                    postStatus(
                        1, 1,
                        promptText, curVolume
                    )
                } else {
                    postStatus(
                        1, 2, text,
                        curVolume
                    )
                }
            }

            override fun onFinalResult(listenModel: VoiceListenModel, text: String, subText: String) {
                // When the caller passed a VoiceRecognitionResult as the tag, that card is
                // re-shown with isListening cleared instead of the raw text.
                val recognisedContext = listenModel.tag as? VoiceRecognitionResult
                if (recognisedContext != null) {
                    recognisedContext.isListening = false
                    postVoiceStatus(recognisedContext)
                } else {
                    postStatus(
                        1,
                        2,
                        text
                    )
                }
                // Set after posting, so the next partial result switches to showing text.
                recognisedText = text
            }
        })
    }

    /**
     * A session id takes priority over spoken text; both skip listening and go straight to
     * recognition after posting status 3.
     */
    fun startVoiceInput(sid: String, speakText: String) {
        // The flag is set on every entry, whichever branch follows.
        AppKv.hasUseVoiceBillAddTrans = true
        if (sid.isNotEmpty()) {
            postStatus(
                1,
                3
            )
            recogniseBill(sessionId = sid)
        } else if (speakText.isNotEmpty()) {
            postStatus(
                1,
                3
            )
            recogniseBill(text = speakText)
        } else {
            if (shouldUseSpeakGuide()) {
                // While the guide applies, the prompt is spoken first, and listening starts
                // whether the prompt finishes or is stopped.
                speechSceneModel.post("speak", excludeKeys = arrayOf("speak")) {
                    speak(getPromptText(), object : SpeechPlayer.SpeechCallback {
                        override fun onStarted() {
                            postStatus(
                                0,
                                1,
                                getPromptText()
                            )
                        }

                        override fun onFinished(player: TextToSpeech?, endless: Boolean) {
                            startListenFlow()
                        }

                        override fun onStopped(player: TextToSpeech?) {
                            startListenFlow()
                        }
                    })
                }
            } else {
                showIdlePrompt()
                startListenFlow()
            }
        }
    }

    /**
     * Status is posted and the queue shut down on the caller's thread; closing stages and
     * releasing TTS run on the IO scheduler.
     */
    fun stopVoiceInput() {
        postStatus(0, 6)
        speechSceneModel.shutdown()
        // A second call while a stop is still running only posts status and shuts down the queue,
        // then returns.
        if (stopDisposable != null) return
        // The next handler and the error handler both clear the field on the main thread, so a
        // later stop can run again.
        stopDisposable =
                Observable.create<Boolean> { emitter ->
                    timeoutManager.closeAll()
                    ttsPlayer.release()
                    emitter.onNext(true)
                    emitter.onComplete()
                }
                        .subscribeOnIo()
                        .observeOnMain()
                        .subscribe(
                                { stopDisposable = null }, { stopDisposable = null })
    }

    /**
     * Each call starts the text and re-registers the shared player with speakClosable, so closeAll
     * or closeByNames("speak") stops it.
     */
    private fun speak(text: String, callback: SpeechPlayer.SpeechCallback) {
        ttsPlayer.playText(BaseApplication.context, text, callback)
        timeoutManager.register(ttsPlayer, speakClosable)
    }

    /**
     * Lazy but anchored at the end, so it removes the whole run of trailing zeros: 12.500 leaves
     * 12.5, and 3.0 leaves 3. for the dot pass.
     */
    private val trailingZeroRegex = Regex("0+?$")

    /**
     * Removes a dot left at the end after zero stripping, turning 3. into 3.
     */
    private val trailingDotRegex = Regex("[.]$")

    /**
     * A 100 ms buzz: API 26 and later use VibrationEffect, older releases use the deprecated
     * millisecond overload, and any exception is swallowed so feedback never breaks the flow.
     */
    private fun vibrateShort() {
        try {
            val vibrator =
                BaseApplication.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val vibrationEffect =
                    VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
                vibrator.vibrate(vibrationEffect)
            } else {
                vibrator.vibrate(100)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * A new single-stream pool is built per cue; the previous pool is released first, which also
     * ends a cue still playing.
     */
    private fun playSoundEffect(resId: Int) {
        val soundPool = SoundPool.Builder().setMaxStreams(1).apply {
            setAudioAttributes(AudioAttributes.Builder().apply {
                setLegacyStreamType(AudioManager.STREAM_MUSIC)
            }.build())
        }.build()
        cuePool?.release()
        cuePool = soundPool
        soundPool.load(BaseApplication.context, resId, 1)
        // Once loading completes, plays sound ID 1 at full left and right volume, with no loop and
        // at normal rate.
        soundPool.setOnLoadCompleteListener { loadedBank, _, _ ->
            loadedBank.play(1, 1f, 1f, 0, 0, 1f)
        }
    }

    /**
     * Releases the player and pool directly, then runs stopVoiceInput, which also closes the
     * stages and releases TTS again on the IO thread.
     */
    override fun onCleared() {
        super.onCleared()
        ttsPlayer.release()
        cuePool?.release()
        cuePool = null
        stopVoiceInput()
    }

    companion object {
        /**
         * Matched by exact equality, so only these whole strings count as yes.
         */
        private val CONFIRM_WORDS: Array<String> = arrayOf("确认", "保存", "好", "好的", "是", "Ok", "OK", "ok", "yes", "Yes", "YES", "需要", "要")

        /**
         * Consulted only after the confirm words have failed to match.
         */
        private val CANCEL_WORDS = arrayOf("不", "取消", "no", "No", "NO", "不需要", "不要")

        /**
         * One of these is spoken after 你可以说 when the user stays silent.
         */
        private val SAMPLE_BILL_SENTENCES = arrayOf(
            "早饭用微信支付6元",
            "昨天坐地铁花费3元",
            "工资收入8000元"
        )

        /**
         * Month and day without year or zero padding, used for bill dates other than today and
         * yesterday.
         */
        private val DATE_FORMAT = SimpleDateFormat("M月d日")

    }
}
