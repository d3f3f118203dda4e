package com.beltezo.vendor.router.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.beltezo.vendor.router.RoutePathHelper
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import unnamed.LogHelper
import com.alibaba.android.arouter.facade.Postcard

/**
 * Interceptor that checks route conditions before navigation and either continues or interrupts the postcard
 * through the callback.
 */
class ConditionInterceptor : IInterceptor {

    /**
     * Condition codes 2, 8, 16 and 32 are single bits tested against postcard.extra. Response
     * codes are the values conditions return: 0 maps to continue, 1 to intercept.
     */
    override fun init(context: Context) {
        Asserter.register(0, ContinueResponse())
        Asserter.register(1, InterceptResponse())
        // 登录判断
        Asserter.register(2, LoginCondition())
        Asserter.register(10000, LoginResponse())

        // 创建云账本指导登录判断
        Asserter.register(8, CloudBookGuideLoginCondition())
        Asserter.register(10002, CloudBookGuideLoginResponse())

        // cul升级
        Asserter.register(16, UpgradeCulCondition())
        Asserter.register(10003, UpgradeCulResponse())

        Asserter.register(32, CloudBookRolePermissionCondition())
        Asserter.register(10004, CloudBookRolePermissionResponse())
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val data = RouterData(postcard)
        // Only the first matching bit is checked. For example, extra 24 (8 | 16) runs the
        // guide-login check only.
        val intExtra = postcard.extra
        LogHelper.logDebug("ConditionInterceptor", "process, extra: $intExtra")
        // 取第一个被 extra 标志位命中的条件码进行判断
        val intercepted = listOf(2, 8, 16, 32)
            .firstOrNull { (it and intExtra) == it }?.let { conditionCode ->
                Asserter.assertCondition(conditionCode, data).let { responseCode ->
                    Asserter.respond(responseCode, data, callback)
                }
            } ?: false
        // 处理云账本简单模式下编辑流水的判断（针对从债务债权到记账页面）
        val needTips = RoutePathHelper.isTradeTypeFromLendAndEasyMode(data.uri)
        // When the easy-mode lender tip shows, it overrides the condition result: the route is
        // interrupted (here, unless a response already did) and never continued.
        val needHandTradeIntercept = if (needTips) {
            RoutePathHelper.showTipsByTradeTypeFromLendAndEasyMode()
            if (!intercepted) callback.onInterrupt(null)
            true
        } else intercepted
        // With no matching bit, intercepted is false and the postcard continues here.
        if (!needHandTradeIntercept) {
            // 直接放行, 执行到这里说明该条件判断成功
            callback.onContinue(postcard)
        }
    }
}
