/*
 * Full-screen consent page launched for a result. It shows the update notice with two coloured
 * titles that open in-app web pages. "Agree" records consent, flushes AppInitHelper's pending
 * tasks and returns RESULT_OK. "Disagree" opens a tip dialog whose close button returns
 * RESULT_CANCELED. Back is swallowed, so these buttons are the only way out, and every finish
 * fades out.
 */
package com.beltezo.biz.splash

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.account.R
import com.beltezo.data.kv.StatisticData
import com.beltezo.databinding.PrivacyDialogBinding
import com.beltezo.vendor.router.MRouter
import unnamed.ApiUrlConfig
import unnamed.AppInitHelper
import unnamed.StatusBarUtils
import unnamed.TextContentDialog
import unnamed.getStatusBarHeight

class PrivacyDialogActivity : AppCompatActivity() {
    private lateinit var binding: PrivacyDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Content is built before the listeners, so the text and links are in place when the
        // buttons become active.
        setupContent()
        setupListeners()
    }

    private fun setupListeners() {
        binding.disagreeBtn.setOnClickListener { showPrivacyDialog(this, it) }
        binding.confirmBtn.setOnClickListener { onAgreeClicked(this, it) }
    }

    private fun setupContent() {
        //设置statusbar高度占位
        val statusBarSpView = binding.statusBarSp
        // Sizes the spacer view to the status bar height, so content sits below the translucent
        // status bar set next.
        val params = statusBarSpView.layoutParams as ViewGroup.LayoutParams
        params.height = getStatusBarHeight(this)
        statusBarSpView.layoutParams = params
        StatusBarUtils.setTranslucentStatusBar(window)
        StatusBarUtils.setLightStatusBar(window)
        // The two bracketed titles must appear verbatim here; otherwise indexOf returns -1 and
        // setSpan throws.
        val text = "为了让您更好地使用随手记，我们依据监管要求更新了《随手记服务协议》及《随手记隐私政策》，现向您说明如下：" +
                "\n\n1.为向您提供记账等相关基本功能，我们会收集、 使用部分信息；\n\n2.基于您的明示授权，我们可能会获取您的设备号信息（以保障您的账号及数据安全）、储存空间（用于保存您的账单、图片及数据备份）等信息，您有权拒绝或取消授权；\n\n3.我们会采取各种安全措施保护您的信息安全，未经您同意，我们不会从第三方获取，共享或对外提供您的信息；\n\n4.您可以访问、更正、删除您的个人信息，我们也将提供注销、投诉方式。"
        val agreeText = SpannableString(text)
        val mp = agreeText.indexOf("《随手记隐私政策》")
        // Overriding updateDrawState removes the underline; the colour comes from the
        // ForegroundColorSpan added below.
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MRouter.get().build("/base/ext_web")
                    .withString("url", ApiUrlConfig.getInstance().privacyUrl).navigation(this@PrivacyDialogActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        agreeText.setSpan(privacySpan, mp, mp + "《随手记隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val us = agreeText.indexOf("《随手记服务协议》")
        val userSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MRouter.get().build("/base/ext_web")
                    .withString("url", ApiUrlConfig.getInstance().agreementUrl).navigation(this@PrivacyDialogActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        agreeText.setSpan(userSpan, us, us + "《随手记服务协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置前景色
        agreeText.setSpan(
            ForegroundColorSpan(Color.parseColor("#14BA89")),
            mp,
            mp + "《随手记隐私政策》".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreeText.setSpan(
            ForegroundColorSpan(Color.parseColor("#14BA89")),
            us,
            us + "《随手记服务协议》".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.privacyTv.text = agreeText
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.privacyTv.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyTv.highlightColor = Color.TRANSPARENT
    }

    /**
     * Empty on purpose: not calling super keeps back from closing the page or the app.
     */
    override fun onBackPressed() {
        //back不能退出app
    }

    /**
     * The fade-out is applied on every finish, including both result paths.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, BaseR.anim.anim_alpha_exit)
    }

    companion object {

        /**
         * JvmStatic lets Java callers invoke start without the Companion reference.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, PrivacyDialogActivity::class.java), requestCode)
            // A zero enter animation makes the page appear without a transition; the caller
            // receives the result in onActivityResult under requestCode.
            activity.overridePendingTransition(0, 0)
        }

        /**
         * setResult has to come before finish for the caller to receive RESULT_OK.
         */
        private fun onAgreeClicked(activity: PrivacyDialogActivity, view: View) {
            StatisticData.instance.agreeUserPrivacy = true
            // The app's start held the steps it submitted until this consent.
            AppInitHelper.flushPendingTasks()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        /**
         * Only the activity finishes with RESULT_CANCELED; the launching caller decides what
         * closing the app means.
         */
        private fun onRefuseClicked(activity: PrivacyDialogActivity, dialog: DialogInterface, which: Int) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }

        private fun showPrivacyDialog(activity: PrivacyDialogActivity, view: View) {
            TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(R.string.tips_title)
                .setContent("您需要同意本隐私权政策协议，才能继续使用随手记")
                .setNegativeButton("关闭应用") { dialog, which -> onRefuseClicked(activity, dialog, which) }
                .setPositiveButton("查看协议", null)
                .show()
        }
    }
}
