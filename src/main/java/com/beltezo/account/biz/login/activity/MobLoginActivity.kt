/*
 * Shows the local phone number with the privacy terms and, once the privacy box is ticked, runs
 * the one-click verify through SecPure with a LoginVerifyCallback that sets this activity's
 * result. Callers start it with launch, which passes the phone, privacy name and privacy URL as
 * extras. The caller can tell outcomes apart by the result: RESULT_OK with token extras,
 * RESULT_CANCELED with key_is_login_fail after a failed verify, RESULT_CANCELED with
 * key_is_exit_login on back, and a finish with no result data on switch-account or missing extras.
 */
package com.beltezo.account.biz.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.zenlanix.lib.base.R.anim
import com.mob.secverify.SecPure
import com.beltezo.account.R
import com.beltezo.base.ui.BaseActivity
import com.beltezo.vendor.router.MRouter
import com.ixterio.ui.btn.SuiMainButton
import java.util.concurrent.TimeUnit
import unnamed.ApiUrlConfig
import unnamed.EventTracker6
import com.jakewharton.rxbinding2.view.RxView
import unnamed.StyledTextBuilder
import unnamed.ToastUtils
import unnamed.getStatusBarHeight

//获取本机号码授权页面
class MobLoginActivity : BaseActivity() {
    /**
     * These views stay null until onCreate finds them, and remain null if onCreate exits early on
     * missing extras.
     */
    private var phoneText: TextView ? = null
    private var privacyText: TextView ? = null
    private var loginButton: SuiMainButton? = null
    private var privacyCheckBox: CheckBox ? = null
    private var privacyLayout: RelativeLayout ? = null
    private var backIcon: ImageView? = null
    private var accountLoginText:TextView?=null

    companion object {
        /**
         * The three extra keys must match the ones onCreate reads; any empty value makes the
         * screen close without showing anything.
         */
        fun launch(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            phone: String,
            privacyName: String,
            privacyUrl: String
        ) {
            val intent = Intent(context, MobLoginActivity::class.java)
            intent.putExtra("key_mob_phone", phone)
            intent.putExtra("key_mob_privacy_name", privacyName)
            intent.putExtra("key_mob_privacy_url", privacyUrl)
            launcher.launch(intent)
        }
    }

    // 设置登录失败结果并结束
    fun finishWithFailure() {
        val resultIntent = Intent().apply {
            putExtra("key_is_login_fail", true)
        }
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }
    
    // 打开隐私协议页面
    private fun openPrivacyPage(privacyUrl: String, it: View) {
        // Uses the URL passed in through launch, not the app's own policy URL.
        MRouter.get().build("/forum/detail")
            .withString("url",privacyUrl)
            .navigation()
    }
    
    // 打开应用自身的隐私政策页面
    private fun openUserAgreement(it: View) {
        // The URL is read from ApiUrlConfig at tap time rather than from the intent.
        MRouter.get().build("/forum/detail")
            .withString("url", ApiUrlConfig.getInstance().getPrivacyUrl())
            .navigation()
    }
    
    // 返回按钮点击处理
    private fun onBackClicked(activity: MobLoginActivity, it: View) {
        activity.onBackPressed()
    }
    
    // 切换账号按钮点击处理
    private fun onSwitchAccountClicked(activity: MobLoginActivity, it: View) {
        EventTracker6.logClickWithExtras(
            "一键注册页_更换账号登录", null,
            "{\"SDK\":\"游族\"}")
        // Finishes without setResult, so the caller gets RESULT_CANCELED with no data, unlike the
        // back and failure paths.
        activity.finish()
    }
    
    // 一键登录按钮点击处理
    private fun onOneClickLoginClicked(activity: MobLoginActivity, it: Any) {
        EventTracker6.logClickWithExtras(
            "一键注册页_本地号码一键登录", null,
            "{\"SDK\":\"游族\"}")
        // Verify only runs when the box is ticked; an unchecked or missing box shows a toast and
        // nothing else happens.
        if (activity.privacyCheckBox?.isChecked == true) {
            // 调用mob的一键登录，并返回token
            EventTracker6.logViewWithExtras(
                "一键注册页_调用一键登录SDK", null,
                "{\"SDK\":\"游族\"}")
            SecPure.verify(LoginVerifyCallback(activity))
        } else {
            ToastUtils.show("请勾选隐私协议")
        }
    }

    override fun onBackPressed() {
        val data = Intent()
        // The result is set before super.onBackPressed, because that call finishes the activity
        // and the result has to be in place first.
        data.putExtra("key_is_exit_login",true)
        setResult(Activity.RESULT_CANCELED, data)
        super.onBackPressed()
        finish()
        overridePendingTransition(anim.slide_do_nothing, anim.slide_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_click_login_auth_layout)
        val oneClickLoginTopBarLayout =
            findViewById<RelativeLayout>(R.id.one_click_login_top_bar_rl)
        // 调整状态栏高度
        val oneClickLoginTopBarLayoutParams = oneClickLoginTopBarLayout.layoutParams as FrameLayout.LayoutParams
        // Pushes the top bar below the status bar; the cast above assumes the bar's parent is a
        // FrameLayout and throws otherwise.
        oneClickLoginTopBarLayoutParams.topMargin = getStatusBarHeight(this)
        oneClickLoginTopBarLayout.layoutParams = oneClickLoginTopBarLayoutParams

        val phone = intent.getStringExtra("key_mob_phone") ?: ""
        val privacyName = intent.getStringExtra("key_mob_privacy_name") ?: ""
        val privacyUrl = intent.getStringExtra("key_mob_privacy_url") ?: ""
        // All three extras are required; if any is empty the activity finishes before any view is
        // bound or listener set.
        if (phone.isEmpty() || privacyName.isEmpty() || privacyUrl.isEmpty()){
            finish()
            return
        }
        phoneText = findViewById(R.id.one_click_login_auth_phone)
        privacyText = findViewById(R.id.one_click_login_auth_privacy_tv)
        loginButton = findViewById(R.id.one_click_login_auth_login)
        privacyCheckBox = findViewById(R.id.one_click_login_auth_privacy_cb)
        privacyLayout = findViewById(R.id.one_click_login_auth_privacy_ll)
        backIcon = findViewById(R.id.one_click_login_back_iv)
        accountLoginText = findViewById(R.id.one_click_login_auth_account_password_login)
        phoneText?.visibility = View.VISIBLE
        privacyCheckBox?.visibility = View.VISIBLE
        privacyLayout?.visibility = View.VISIBLE
        loginButton?.visibility = View.VISIBLE
        phoneText?.text = phone
        // The line alternates grey plain text with two blue policy titles, each title tied to its
        // own page through applyLinkClick.
        privacyText?.text = StyledTextBuilder(this)
            .appendText("登录即同意")
            .appendColor(Color.parseColor("#AAAAAA"))
            .appendText("《$privacyName》")
            .appendColor(Color.parseColor("#54648C"))
            .applyLinkClick(privacyText) {
                openPrivacyPage(privacyUrl, it)
            }
            .appendText(" ")
            .appendText("《示例应用隐私政策》")
            .appendColor(Color.parseColor("#54648C"))
            .applyLinkClick(privacyText) {
                openUserAgreement(it)
            }
            .appendText("并使用本机号码登录")
            .appendColor(Color.parseColor("#AAAAAA"))
        // 绑定事件
        backIcon?.setOnClickListener { onBackClicked(this,it) }
        accountLoginText?.setOnClickListener { onSwitchAccountClicked(this,it) }
        loginButton?.let {
            // throttleFirst keeps only the first tap in each 1000 ms window, so a double tap
            // starts one verify, not two.
            RxView.clicks(it).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { onOneClickLoginClicked(this,it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is logged on every resume, not only on first display.
        EventTracker6.logViewWithExtras(
            "一键注册页", null,
            "{\"SDK\":\"游族\"}")
    }
}
