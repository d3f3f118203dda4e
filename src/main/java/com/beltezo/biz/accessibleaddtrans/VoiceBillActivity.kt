/*
 * Hosts a voice bookkeeping screen. Once the network is reachable and RECORD_AUDIO is granted, it
 * slides a voice board up over a dimmed background and starts voice input in VoiceBillViewModel.
 * It then redraws tips, the wave, the spinner and the buttons from each VoiceRecognitionResult the
 * model posts. onResume requests the permission and, on the first success, posts showVoicePanel
 * after 500 ms; the end of the board's slide-in animation is what calls startVoiceInput. onChanged
 * maps each status code to calls of updateTipText, updateStatusView and setAssociateTipVisible.
 * Status 6 or the close button runs hideVoicePanel, whose slide-out ends in finish(), while
 * permissionGranted, showPanelPending and animator tie the lifecycle callbacks to the animations.
 */
package com.beltezo.biz.accessibleaddtrans

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseActivity
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.ActivityVoiceBillBinding
import com.beltezo.trans.R
import com.ixterio.permissionx.PermissionScreenTips
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.LoadingDrawable
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.PermissionRequest2
import unnamed.SineWaveDrawable
import unnamed.StringArrayCallback
import unnamed.ToastUtils
import unnamed.VoiceRecognitionResult
import unnamed.toBitmap

/**
 * Registered as the observer of voiceStatusLiveData in initViewModel, so each result the model
 * posts arrives in onChanged on the main thread while the activity is active.
 */
class VoiceBillActivity : BaseActivity(), Observer<VoiceRecognitionResult> {

    companion object

    private lateinit var binding: ActivityVoiceBillBinding

    //语音识别ViewModel
    private lateinit var viewModel: VoiceBillViewModel

    /**
     * Bound to the main looper and used in the shown code only for the delayed showVoicePanel
     * post, which is why onPause can clear it with removeCallbacksAndMessages(null).
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set on the first permission success and checked there, so later grants on repeated onResume
     * calls do not post the panel again. onPause clears it only while the post is still pending,
     * so a panel that has already appeared is not shown again on a later resume.
     */
    @Volatile
    private var permissionGranted = false

    /**
     * 语音面板延迟显示是否尚未执行
     */
    private var showPanelPending = false

    /**
     * 语音面板动画
     */
    private var animator: Animator? = null

    /**
     * 此次语音识别会话Id
     */
    private var sessionId: String = ""

    /**
     * 从父级传过来的语言文本
     */
    private var speakText: String = ""

    /**
     * The binding is inflated and set as content before initViewModel, because that method wires
     * the close button and resets the views through it; bindViewsToModel runs last, once viewModel
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "请说，我在听"
        keepScreenOn()
        binding = ActivityVoiceBillBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViewModel()

        bindViewsToModel()
    }

    /**
     * Voice input is stopped only after permission was granted, since it cannot have been started
     * before that. If the delayed panel post has not fired yet, it is dropped and both flags are
     * reset, so the next permission success posts it again: leaving 200 ms after the grant cancels
     * the panel, and returning shows it 500 ms after the new grant.
     */
    override fun onPause() {
        super.onPause()
        if (permissionGranted) {
            viewModel.stopVoiceInput()
        }
        if (showPanelPending) {
            mainHandler.removeCallbacksAndMessages(null)
            showPanelPending = false
            permissionGranted = false
        }
    }

    /**
     * Runs on every resume, so the network check and the permission request repeat each time the
     * screen comes back. Without a network a toast is shown and the activity finishes without
     * asking for the permission.
     */
    override fun onResume() {
        super.onResume()
        val context = BaseApplication.application
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.show(BaseApplication.getString(R.string.trans_common_res_id_311))
            finish()
        } else {
            // Icon for the permission tip screen; it is null when the drawable cannot be loaded,
            // and that null is passed on to PermissionScreenTips.
            val icon = ContextCompat.getDrawable(this, BaseR.drawable.ic_permission_common)?.toBitmap
            PermissionHelper.requestPermissions(
                PermissionRequest2.Builder2()
                    .setContext(this)
                    .addPermissionWithTips(
                        Manifest.permission.RECORD_AUDIO,
                        PermissionScreenTips(
                            icon,
                            BaseApplication.getString(BaseR.string.permission_request_audio_title),
                            BaseApplication.getString(BaseR.string.permission_request_audio_tips)
                        ),
                        false
                    )
                    .setCallback(object : StringArrayCallback {
                        // The guard lets only the first grant post the panel. The 500 ms delay
                        // goes through mainHandler so that onPause can still cancel it.
                        override fun onSucceed(permissions: Array<out String>) {
                            if (!permissionGranted) {
                                permissionGranted = true
                                showPanelPending = true
                                mainHandler.postDelayed({
                                    showPanelPending = false
                                    showVoicePanel()
                                }, 500)
                            }
                        }

                        // A refused audio permission shows the explanation toast and closes the
                        // screen.
                        override fun onFailed(permissions: Array<out String>) {
                            ToastUtils.show(BaseApplication.getString(BaseR.string.permission_request_audio_desc))
                            finish()
                        }
                    })
                    .build()
            )
        }
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // Scoped to this activity, so the same model instance is returned across configuration
        // changes.
        viewModel = ViewModelProvider(this)[VoiceBillViewModel::class.java]
        viewModel.voiceStatusLiveData.observe(this, this)
        binding.closeFl.setOnClickListener {
            hideVoicePanel()
        }
        // These three calls with default arguments give the idle look: both titles and the tip
        // board gone, the button area, wave and spinner hidden, no save listener, and the
        // associate tips gone.
        updateTipText()
        updateStatusView()
        setAssociateTipVisible(false)

        // Both extras fall back to an empty string when the intent or the extra is missing;
        // speakText is later passed to startVoiceInput.
        sessionId = intent?.getStringExtra("sid") ?: ""
        speakText = intent?.getStringExtra("speakText") ?: ""
        // The model's idle prompt is shown only when neither extra was supplied.
        if (hasNoIntentText()) {
            viewModel.showIdlePrompt()
        }
    }

    /**
     * 保持屏幕常亮
     */
    private fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * True only when both the sid and the speakText extras are empty.
     */
    private fun hasNoIntentText(): Boolean {
        return sessionId.isEmpty() && speakText.isEmpty()
    }

    /**
     * Status 0 restores the idle look. 1 shows the live title, wave and associate tips. 2 shows
     * the heard text with the wave still running. 3 shows the spinner. 5 shows a save button. 4 is
     * a failure. 6 closes the screen. Any other code leaves the views unchanged.
     */
    override fun onChanged(response: VoiceRecognitionResult) {
        when (response.status) {
            0 -> {
                updateTipText()
                updateStatusView()
                setAssociateTipVisible(false)
            }
            1 -> {
                updateTipText(listeningTitle = response.text ?: "")
                // A null volume becomes 0, which updateStatusView ignores because it only applies
                // volumes of 1 or more.
                updateStatusView(waveState = 1, volume = response.volume ?: 0)
                setAssociateTipVisible()
            }
            2 -> {
                updateTipText(
                    mainTip = response.text ?: "",
                    bottomTip = "识别中..."
                )
                updateStatusView(waveState = 1, volume = response.volume ?: 0)
                setAssociateTipVisible(false)
            }
            3 -> {
                updateTipText(
                    mainTip = response.text ?: "",
                    bottomTip = "识别中..."
                )
                // Only the spinner shows here: waveState keeps its default of 0, so the wave is
                // stopped and its frame hidden.
                updateStatusView(recognising = true)
                setAssociateTipVisible(false)
            }
            5 -> {
                updateTipText(
                    mainTip = response.text ?: "",
                    bottomTip = "根据你的语音，成功识别流水"
                )
                // The save button invokes the result's action. The wave keeps running only while
                // the result still reports isListening; otherwise it is stopped and hidden.
                updateStatusView(
                    buttonText = "保存流水",
                    waveState = if (response.isListening) {
                        1
                    } else {
                        0
                    },
                    volume = response.volume ?: 0,
                    listener = View.OnClickListener {
                        response.action?.invoke()
                    }
                )
                setAssociateTipVisible(false)
            }
            4 -> {
                // failType 1 gets a retry-only layout with the wave hidden. Any other failType
                // shows the heard text above the not-understood message, keeps the wave according
                // to isListening, and shows the associate tips again.
                if (response.failType == 1) {
                    updateTipText(
                        mainTip = "未能识别，请在说一次",
                        bottomTip = "尝试提高音量，语速保持适中"
                    )
                    updateStatusView(
                        showRetry = true,
                        listener = View.OnClickListener {
                            response.action?.invoke()
                        }
                    )
                    setAssociateTipVisible(false)
                } else {
                    updateTipText(
                        topTip = response.text ?: "",
                        mainTip = "小随还不明白这句话的意思"
                    )
                    updateStatusView(
                        showRetry = true,
                        waveState = if (response.isListening) {
                            1
                        } else {
                            0
                        },
                        volume = response.volume ?: 0,
                        listener = View.OnClickListener {
                            response.action?.invoke()
                        }
                    )
                    setAssociateTipVisible()
                }
            }
            6 -> {
                // Closes the screen through the slide-out animation, which finishes the activity
                // when it ends.
                hideVoicePanel()
            }
        }

        // consume is called for every status, including codes that no branch handles.
        response.consume()
    }

    /**
     * 显示 语音面板
     */
    private fun showVoicePanel() {
        // 每当进入一次语音界面，计数器累加1
        incrementVoiceUseCount()

        // 首次进入语音识别界面，并开始了识别，则不在弹出长按语音识别的引导
        AppKv.HasShowVoiceBillAddTransLongClickGuide = true
        // Fades the background from its current alpha to 0.6 in 300 ms; the end listener sets the
        // final alpha explicitly.
        val backgroundAniktor = ObjectAnimator.ofFloat(
            binding.backgroundFl,
            View.ALPHA,
            binding.backgroundFl.alpha,
            0.6F
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.backgroundFl.alpha = 0.6F
                }
            })
        }
        // Slides the board up from its own height below its resting place to 0. The height is read
        // when this animator is built, so a board that has not been measured yet has height 0 and
        // appears without sliding.
        val voiceBgAnimator = ObjectAnimator.ofFloat(
            binding.boardFl,
            View.TRANSLATION_Y,
            binding.boardFl.height.toFloat(),
            0F
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                // Set when hideVoicePanel cancels the running set. Animator.cancel still calls
                // onAnimationEnd afterwards, so this flag is what stops a cancelled slide-in from
                // starting voice input.
                private var canceled = false

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.boardFl.visibility = View.VISIBLE
                    // Listening starts only once the board has finished sliding in, using the
                    // "sid" and "speakText" extras, each empty when absent.
                    if (!canceled) {
                        viewModel.startVoiceInput(intent?.getStringExtra("sid") ?: "", speakText)
                    }
                }

                // Moves the board below the screen before making it visible, so its first visible
                // frame is at the start of the slide, not at its resting place.
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.boardFl.translationY = binding.boardFl.height.toFloat()
                    binding.boardFl.visibility = View.VISIBLE
                }
            })
        }
        // The set is kept in animator while it runs so that hideVoicePanel can cancel it; its end
        // listener clears the field again.
        AnimatorSet().apply {
            playTogether(backgroundAniktor, voiceBgAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animator = null
                }
            })
            animator = this
            start()
        }

        // Logs the view together with the launchMode extra, which is empty when absent.
        EventTracker6.logViewWithExtra(
            "无障碍_语音识别",
            intent?.getStringExtra("launchMode") ?: ""
        )
    }

    /**
     * 隐藏 语音面板
     */
    private fun hideVoicePanel() {
        // Cancelling a running slide-in first keeps it from starting voice input. Both animations
        // then start from the current alpha and translation, so a half-shown board slides back
        // from where it stopped: at translationY 120 on a 400 px board, it travels the remaining
        // 280 px.
        animator?.cancel()
        val backgroundAniktor = ObjectAnimator.ofFloat(
            binding.backgroundFl,
            View.ALPHA,
            binding.backgroundFl.alpha,
            0F
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.backgroundFl.alpha = 0F
                }
            })
        }
        val voiceBgAnimator = ObjectAnimator.ofFloat(
            binding.boardFl,
            View.TRANSLATION_Y,
            binding.boardFl.translationY,
            binding.boardFl.height.toFloat()
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                // finish() runs only after the board has fully slid out. This set is not stored in
                // animator.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.boardFl.visibility = View.INVISIBLE
                    finish()
                }
            })
        }
        AnimatorSet().apply {
            playTogether(backgroundAniktor, voiceBgAnimator)
            start()
        }
    }

    /**
     * 递增语音记账使用计数器
     */
    private fun incrementVoiceUseCount() {
        // Adds one to the stored counter on every showVoicePanel call.
        AppKv.voiceAddTransUseCounter = AppKv.voiceAddTransUseCounter + 1
        AppKv.voiceAddTransUseCounter = AppKv.voiceAddTransUseCounter
    }

    /**
     * 设置联想提示
     */
    private fun setAssociateTipVisible(visible: Boolean = true) {
        // Calls without an argument show the associate tips; hiding them uses GONE, which removes
        // them from the layout.
        setViewVisibility(binding.associateTipLl, if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * 设置底部状态区域显示
     *
     * @param buttonText String 保存按钮文本
     * @param showRetry Boolean 是否显示重试
     * @param waveState Int 声音可视控件状态
     * @param volume Int 分贝大小
     * @param recognising Boolean 语音识别中的状态控件
     * @param listener View.OnClickListener? 保存、重试按钮回调
     */
    private fun updateStatusView(
        buttonText: String = "",
        showRetry: Boolean = false,
        waveState: Int = 0,
        volume: Int = -1,
        recognising: Boolean = false,
        listener: View.OnClickListener? = null
    ) {
        // The button area appears for save text, a retry, or both. The retry branch runs after the
        // save text is set, so it clears that text, shows the voice icon and switches the content
        // description to the listen label; passing both gives the retry look.
        if (buttonText.isNotEmpty() || showRetry) {
            setViewVisibility(binding.buttonFl, View.VISIBLE)
            binding.saveBtn.contentDescription = "保存流水"
            if (buttonText.isNotEmpty()) {
                binding.saveBtn.text = buttonText
                setViewVisibility(binding.saveBtn, View.VISIBLE)
            } else {
                // INVISIBLE hides the save button but keeps its space in the button area.
                setViewVisibility(binding.saveBtn, View.INVISIBLE)
            }
            if (showRetry) {
                binding.saveBtn.text = ""
                setViewVisibility(binding.saveBtn, View.VISIBLE)
                setViewVisibility(binding.voiceIv, View.VISIBLE)
                binding.saveBtn.contentDescription = "开始聆听"
            } else {
                setViewVisibility(binding.voiceIv, View.GONE)
            }
        } else {
            // With neither save text nor retry, the whole button area is GONE; the listener below
            // is still replaced.
            setViewVisibility(binding.buttonFl, View.GONE)
        }

        setViewVisibility(
            binding.listeningFl, when (waveState) {
                // waveState 0 stops a running wave drawable and hides the listening frame.
                0 -> {
                    // 停止声波动画
                    val sineWave = binding.listeningIconIv.background
                    if (sineWave is SineWaveDrawable) {
                        sineWave.stop()
                    }
                    View.GONE
                }
                // waveState 1 creates the wave drawable once and reuses it afterwards, starts it
                // if it is stopped, and sets the amplitude to volume / 30: volume 15 gives 0.5 and
                // 45 gives 1.5. Volume 0 and the default -1 keep the previous amplitude.
                1 -> {
                    // 开始声波动画
                    var sineWave = binding.listeningIconIv.background
                    if (sineWave !is SineWaveDrawable) {
                        sineWave = SineWaveDrawable()
                            .withSecondaryColor(0xFFF5A623.toInt())
                            .withPrimaryColor(0xFFF5A623.toInt())
                            .withPrimaryStrokeWidth(3F)
                            .withSecondaryStrokeWidth(0.5F)
                        binding.listeningIconIv.background = sineWave
                    }
                    if (sineWave is SineWaveDrawable) {
                        if (!sineWave.isRunning()) {
                            sineWave.start()
                        }
                        if (volume >= 1) {
                            sineWave.amplitude = volume.toFloat() / 30f
                        }
                    }
                    View.VISIBLE
                }
                else -> {
                    // Any other waveState leaves the listening frame's visibility as it is.
                    binding.listeningFl.visibility
                }
            }
        )


        setViewVisibility(
            binding.recognisingFl,
            if (recognising) {
                // Reuses the LoadingDrawable already on the image if there is one, otherwise
                // installs a new one, and starts it before showing the frame.
                val loading =
                    binding.loadingIconIv.drawable as? LoadingDrawable ?: LoadingDrawable()
                binding.loadingIconIv.setImageDrawable(loading)
                loading.start()
                View.VISIBLE
            } else {
                // When not recognising, a running spinner drawable is stopped before its frame is
                // hidden.
                val drawable = binding.loadingIconIv.drawable
                if (drawable is LoadingDrawable) {
                    drawable.stop()
                }
                View.GONE
            }
        )

        // Set on every call, so a call without a listener, such as the idle reset, removes the
        // previous save or retry action.
        binding.saveBtn.setOnClickListener(listener)
    }

    /**
     * Each non-empty argument shows its view with that text, and each empty one hides it; the two
     * titles use GONE. Inside the tip board, empty tips use INVISIBLE so the others keep their
     * space, and the board becomes GONE only when all three tips are empty.
     */
    private fun updateTipText(
        listeningTitle: String = "",
        recognisingTitle: String = "",
        topTip: String = "",
        mainTip: String = "",
        bottomTip: String = ""
    ) {
        if (listeningTitle.isNotEmpty()) {
            binding.listeningTitleTv.text = listeningTitle
            setViewVisibility(binding.listeningTitleTv, View.VISIBLE)
        } else {
            setViewVisibility(binding.listeningTitleTv, View.GONE)
        }
        if (recognisingTitle.isNotEmpty()) {
            binding.recognisingTitleTv.text = recognisingTitle
            setViewVisibility(binding.recognisingTitleTv, View.VISIBLE)
        } else {
            setViewVisibility(binding.recognisingTitleTv, View.GONE)
        }
        if (topTip.isNotEmpty() || mainTip.isNotEmpty() || bottomTip.isNotEmpty()) {
            binding.tipBoardLl.visibility = View.VISIBLE
            if (topTip.isNotEmpty()) {
                binding.topTipTv.text = topTip
                setViewVisibility(binding.topTipTv, View.VISIBLE)
            } else {
                setViewVisibility(binding.topTipTv, View.INVISIBLE)
            }
            if (mainTip.isNotEmpty()) {
                binding.mainTipTv.text = mainTip
                setViewVisibility(binding.mainTipTv, View.VISIBLE)
            } else {
                setViewVisibility(binding.mainTipTv, View.INVISIBLE)
            }
            if (bottomTip.isNotEmpty()) {
                binding.bottomTipTv.text = bottomTip
                setViewVisibility(binding.bottomTipTv, View.VISIBLE)
            } else {
                setViewVisibility(binding.bottomTipTv, View.INVISIBLE)
            }
        } else {
            setViewVisibility(binding.tipBoardLl, View.GONE)
        }
    }

    /**
     * Writes the visibility only when it differs from the view's current value.
     */
    private fun setViewVisibility(view: View, v: Int) {
        if (view.visibility != v) {
            view.visibility = v
        }
    }

    /**
     * 绑定辅助功能
     */
    private fun bindViewsToModel() {
        // Hands the close button, every tip and title text view, the associate tip container with
        // its texts, and the button area to the model's attachAccessibilityDelegate.
        viewModel.attachAccessibilityDelegate(binding.closeFl)
        viewModel.attachAccessibilityDelegate(binding.topTipTv)
        viewModel.attachAccessibilityDelegate(binding.mainTipTv)
        viewModel.attachAccessibilityDelegate(binding.bottomTipTv)
        viewModel.attachAccessibilityDelegate(binding.listeningTitleTv)
        viewModel.attachAccessibilityDelegate(binding.recognisingTitleTv)

        viewModel.attachAccessibilityDelegate(binding.associateTipLl)
        viewModel.attachAccessibilityDelegate(binding.accociateTitleTv)
        viewModel.attachAccessibilityDelegate(binding.accociateTip1Tv)
        viewModel.attachAccessibilityDelegate(binding.accociateTip2Tv)
        viewModel.attachAccessibilityDelegate(binding.accociateTip3Tv)

        viewModel.attachAccessibilityDelegate(binding.buttonFl)
    }
}
