/*
 * Link span for the service-agreement title. A tap logs its label into
 * PrivacyAgreementHelper.clickEvents for the next saveEvents, then opens the in-app web page with
 * agreementUrl through the held context.
 */
package com.beltezo.biz.splash

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.beltezo.vendor.router.MRouter
import unnamed.ApiUrlConfig

class UserAgreementSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyAgreementHelper.clickEvents.add("账本管理_新手引导_授权弹窗_随手记服务协议_点击")
        MRouter.get().build("/base/ext_web")
            .withString("url", ApiUrlConfig.getInstance().agreementUrl).navigation(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        // 设置下部划线，并保留原字体颜色
        ds.isUnderlineText = true
    }
}
