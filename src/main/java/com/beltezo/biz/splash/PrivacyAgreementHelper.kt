/*
 * Runs the splash consent flow. showAgreementDialog shows the terms with two clickable titles.
 * "Disagree" opens showRefuseDialog, whose "view" button brings the agreement dialog back, and
 * "agree" records consent and calls the caller's AgreementCallback. Every dialog shown and button
 * tapped appends a label to in-memory lists, and saveEvents caches them when the flow ends by
 * agreeing or closing the app. The lists belong to the singleton and are never cleared here, so
 * labels from earlier rounds stay and are written again on each save.
 */
package com.beltezo.biz.splash

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.beltezo.account.R
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.data.kv.StatisticData
import com.ixterio.android.suihybrid.R as SuiHybridR
import com.ixterio.ui.R as SuiUiR
import unnamed.TextContentDialog

/**
 * 隐私协议统一管理类
 */
object PrivacyAgreementHelper {

    /**
     * Cache writer used only by saveEvents.
     */
    private val cacheHelper: RxCacheHelper = RxCacheHelper()
    private val viewEvents: MutableList<String> = ArrayList()
    /**
     * Public so the two link spans can append their tap labels to the same list.
     */
    val clickEvents: MutableList<String> = ArrayList()

    /**
     * An empty list is skipped, so its key is not written; otherwise the whole accumulated list
     * goes under its fixed key.
     */
    fun saveEvents() {
        if (viewEvents.isNotEmpty()) {
            cacheHelper.putList("key_privacy_dialog_view", viewEvents)
        }
        if (clickEvents.isNotEmpty()) {
            cacheHelper.putList("key_privacy_dialog_click", clickEvents)
        }
    }

    /**
     * 设置隐私条款文字
     */
    fun setupAgreementText(
        context: Context,
        privacyTv: TextView
    ) {
        val text = context.getString(R.string.sui_agreement)
        val agreeText = SpannableString(text)
        // indexOf gives -1 if the string resource lacks this exact bracketed title, and setSpan
        // then throws on the negative start.
        val mp = agreeText.indexOf("《随手记隐私政策》")
        val privacySpan = PrivacyPolicySpan(context)
        agreeText.setSpan(privacySpan, mp, mp + "《随手记隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val us = agreeText.indexOf("《随手记服务协议》")
        val userSpan = UserAgreementSpan(context)
        agreeText.setSpan(userSpan, us, us + "《随手记服务协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置前景色
        val color = Color.parseColor("#FFF5A623")
        // Uses the same ranges as the clickable spans, so only the two titles are coloured.
        agreeText.setSpan(ForegroundColorSpan(color), mp, mp + "《随手记隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreeText.setSpan(ForegroundColorSpan(color), us, us + "《随手记服务协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyTv.text = agreeText
        // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
        // highlight hides the press flash.
        privacyTv.movementMethod = LinkMovementMethod.getInstance()
        privacyTv.highlightColor = Color.TRANSPARENT
    }

    /**
     * 显示拒绝隐私弹窗
     */
    fun showRefuseDialog(activity: Activity, callBack: AgreementCallback) {
        // Logged on each showing, so going back and forth between the dialogs adds repeated
        // labels.
        viewEvents.add("账本管理_新手引导_拒绝提示弹窗")
        TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle(R.string.tips_title)
            .setContent("您需要同意本隐私权政策协议，才能继续使用随手记")
            .setNegativeButton("关闭应用") { dialog, which -> onRefuseCloseApp(activity, dialog, which) }
            .setPositiveButton("查看协议") { dialog, which -> onViewAgreementClicked(activity, callBack, dialog, which) }
            .setCancelable(false)
            .show()
    }

    /**
     * Saves first because this ends the flow; it finishes only the given activity, not the whole
     * process.
     */
    private fun onRefuseCloseApp(activity: Activity, dialog: DialogInterface, which: Int) {
        clickEvents.add("账本管理_新手引导_拒绝提示弹窗_关闭应用")
        saveEvents()
        activity.finish()
    }

    private fun onViewAgreementClicked(activity: Activity, callBack: AgreementCallback, dialog: DialogInterface, which: Int) {
        clickEvents.add("账本管理_新手引导_拒绝提示弹窗_查看协议")
        showAgreementDialog(activity, callBack)
    }

    /**
     * Opens the refuse dialog, which can loop back to the agreement dialog with the same callback.
     */
    private fun onDisagreeClicked(activity: Activity, callBack: AgreementCallback, dialog: DialogInterface, which: Int) {
        clickEvents.add("账本管理_新手引导_授权弹窗_不同意")
        showRefuseDialog(activity, callBack)
    }

    /**
     * The persistent flag is set before onAgree runs, so the caller already sees consent recorded.
     */
    private fun onAgreeClicked(callBack: AgreementCallback, dialog: DialogInterface, which: Int) {
        StatisticData.instance.agreeUserPrivacy = true
        clickEvents.add("账本管理_新手引导_授权弹窗_同意")
        saveEvents()
        callBack.onAgree()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallback) {
        // Inflated with no parent because the dialog builder takes it as a custom view; the
        // gravity below left-aligns the long text.
        val view = LayoutInflater.from(activity).inflate(SuiUiR.layout.sui_ui_alert_dialog_text_content_layout, null)
        val privacyTv = view.findViewById<TextView>(SuiHybridR.id.text_content_tv)
        privacyTv.gravity = Gravity.LEFT
        setupAgreementText(activity, privacyTv)
        viewEvents.add("账本管理_新手引导_授权弹窗")
        TextContentDialog.TextContentDialogBuilder(activity)
            .setTitle(R.string.thanks_for_using_sui)
            .setCustomView(view)
            .setNegativeButton("不同意") { dialog, which -> onDisagreeClicked(activity, callBack, dialog, which) }
            .setPositiveButton("同意") { dialog, which -> onAgreeClicked(callBack, dialog, which) }
            .setCancelable(false)
            .show()
    }

    /**
     * Called only on agreement; refusal ends in finishing the activity instead.
     */
    interface AgreementCallback {
        fun onAgree()
    }
}
