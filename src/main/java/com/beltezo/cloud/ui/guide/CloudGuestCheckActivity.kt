/*
 * Shows a dimmed prompt that asks a guest to log in, or asks a user with an account but no
 * Zenlanix user id to bind a phone. When neither applies, it closes at once with RESULT_OK.
 * onCreate injects the extras, registers guideResultLauncher and runs initView, which sets
 * isLoginFlow and the texts. The action button launches login or binding through that launcher,
 * and onGuideResult decides whether to finish or prompt again.
 */
package com.beltezo.cloud.ui.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.beltezo.account.ui.editphone.EditPhoneBindingNewActivity
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.databinding.ActivityGuideLoginBinding
import com.beltezo.data.kv.AppKv
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.interceptor.RouterContext

import org.json.JSONObject

import unnamed.AccountManager
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.OneClickLoginHelper
import unnamed.PendingBundleStore
import unnamed.ViewClickBinder

/**
 * 账号检测引导页（登录和绑定手机号）。
 */
class CloudGuestCheckActivity : BaseActivity() {

    /**
     * dfrom（Data From）数据埋点需求，做页面来源标识
     */
    @JvmField
    var fromSource: String = ""
    /**
     * When true, finish closes with no exit animation. onGuideResult sets it after a login or bind
     * result, and initView clears it.
     */
    private var skipCloseAnim = false

    @JvmField
    var skipGuide: Boolean = false

    /**
     * Built once on first read, so fromSource must already hold the injected extra; for example, a
     * fromSource of "abc" gives {"dfrom":"abc"}.
     */
    val customData: String by lazy {
        JSONObject().apply {
            put("dfrom", fromSource)
        }.toString()
    }

    private lateinit var binding: ActivityGuideLoginBinding
    /**
     * Read once from the router context and then cached for the life of the activity; it picks
     * which branch onGuideResult takes.
     */
    private val isRouterInterceptor by lazy {
        RouterContext.get(this).isLegal
    }
    private var isLoginFlow: Boolean = false
    lateinit var guideResultLauncher: ActivityResultLauncher<Intent>
    private val guideCallback = ActivityResultCallback<ActivityResult> {
        onGuideResult(it)
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setShowToolbar(false)
        stateHelper.setFitsSystemWindows(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    private fun trackCancelDialog() {
        if (isLoginFlow) {
            EventTracker6.logClickWithExtras("登录提示弹窗_取消", null, customData)
        } else {
            EventTracker6.logClickWithExtras("绑定提示弹窗_取消", null, customData)
        }
    }

    /**
     * The transition is overridden after super.finish so it applies to this close; a 0 means no
     * animation for that side.
     */
    override fun finish() {
        super.finish()
        if (skipCloseAnim) {
            overridePendingTransition(0, 0)
        } else {
            overridePendingTransition(0, R.anim.activity_close_top)
        }
    }

    /**
     * super.onBackPressed closes the page first. The close icon and the not-now button also come
     * here, so every cancel path logs the cancel event.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        trackCancelDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before customData is first read by the view event below, or dfrom keeps the
        // field's default value.
        MRouter.get().inject(this)
        binding = ActivityGuideLoginBinding.inflate(layoutInflater)
        // AndroidX requires this registration before the activity reaches STARTED, which is why it
        // happens in onCreate.
        guideResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), guideCallback
        )
        setContentView(binding.root)
        applyDimWindow()
        initView()
        if (isLoginFlow) {
            EventTracker6.logViewWithExtras("登录提示弹窗", null, customData)
        } else {
            EventTracker6.logViewWithExtras("绑定提示弹窗", null, customData)
        }
    }

    private fun applyDimWindow() {
        val params = window.attributes
        // Dims what lies behind the window to half strength; FLAG_DIM_BEHIND is what makes
        // dimAmount take effect.
        params.dimAmount = 0.5f
        window.attributes = params
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun initView() {
        // Reset here because onGuideResult can call initView again after it has set the flag.
        skipCloseAnim = false
        ViewClickBinder.bindClick(binding.closeIv, {
            onBackPressed()
        })
        ViewClickBinder.bindClick(binding.noActionBtn, {
            onBackPressed()
        })
        ViewClickBinder.bindClick(binding.guideActionBtn, {
            startLoginOrBind()
        })
        // 根据登录或绑定显示不同的文字
        if (!AccountManager.hasUserAccount()) {
            // No account at all means the login flow; an account without a Zenlanix user id means
            // the bind flow.
            isLoginFlow = true
            binding.actionTitleTv.text = "登录手机账号"
            binding.guideActionBtn.text = "去登录"
            binding.noActionBtn.text = "暂不登录"
        } else {
            if (TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                isLoginFlow = false
                binding.actionTitleTv.text = "绑定手机号"
                binding.guideActionBtn.text = "去绑定"
                binding.noActionBtn.text = "暂不绑定"
            } else {
                // The user already has an account and a Zenlanix user id, so there is nothing to
                // guide. The activity reports OK and closes. onCreate still records the view event
                // afterwards.
                setResult(Activity.RESULT_OK)
                LogHelper.logInfoDetailed(
                    "神象云账本",
                    "suicloud",
                    "CloudGuideLoginActivity",
                    "Guide login error!!!"
                )
                finish()
            }
        }
    }

    private fun startLoginOrBind() {
        if (isLoginFlow) {
            EventTracker6.logClickWithExtras("登录提示弹窗_登录", null, customData)
        } else {
            EventTracker6.logClickWithExtras("绑定提示弹窗_绑定", null, customData)
        }
        if (isLoginFlow) {
            loginAccount()
        } else {
            bindPhone()
        }
    }

    private fun loginAccount() {
        isLoginFlow = true
        val loginIntent =
            MRouter.intent(this, MRouter.get().build("/user/login").getPostcard())
        loginIntent.putExtra("login_skip_sync", false)
        loginIntent.putExtra("force_phone_login", true)
        loginIntent.putExtra("login_skip_bind_phone", false)
        loginIntent.putExtra("force_login_guide", true)
        // The "from" extra of 9 is added only when both the process check and the one-click login
        // setting hold.
        if (OneClickLoginHelper.isMymoneyProcess && AppKv.instance.isEnableOneClickLogin) {
            loginIntent.putExtra("from", 9)
        }
        guideResultLauncher.launch(loginIntent)
    }

    private fun bindPhone() {
        val bindIntent = Intent(this, EditPhoneBindingNewActivity::class.java)
        bindIntent.putExtra("isFromThirdPartLogin", true)
        // fromSource is saved under "from_where" for the bind_phone screen instead of being put on
        // the intent.
        PendingBundleStore.saveForActivity(
            "bind_phone", this, "from_where", fromSource
        )
        guideResultLauncher.launch(bindIntent)
    }

    private fun onGuideResult(result: ActivityResult) {
        // A result can arrive before onResume, so launchWhenResumed holds the block until the
        // activity is resumed and finish or initView does not run while it is paused.
        lifecycleScope.launchWhenResumed {
            LogHelper.logDebug(
                "CloudGuideLoginActivity",
                "guideCallback, resultCode: ${result.resultCode}, isRouterInterceptor: $isRouterInterceptor"
            )
            skipCloseAnim = true
            // Example: an intercepted route returns RESULT_OK in the login flow, but the user id
            // is still empty; initView then finds an account and switches to the bind prompt.
            if (isRouterInterceptor) {
                if (result.resultCode == Activity.RESULT_OK) {
                    if (isLoginFlow) {
                        if (!TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                            // 说明绑定手机号已绑定，登录绑定流程结束。
                            finish()
                        } else {
                            // 重新显示引导，提示用户绑定。
                            initView()
                        }
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            } else {
                // Without interception, the child screen's result code is passed straight back to
                // the caller.
                setResult(result.resultCode)
                finish()
            }
        }
    }

    companion object {}
}
