/*
 * Turns the outcome of the one-click verify call into MobLoginActivity's result: success returns
 * the token, op token and operator with RESULT_OK, and null data or a failure ends the screen
 * through finishWithFailure.
 */
package com.beltezo.account.biz.login.activity

import android.app.Activity
import android.content.Intent
import com.mob.secverify.common.callback.OperationCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.pure.entity.VerifyResult
import unnamed.EventTracker6
import unnamed.LogHelper

/**
 * 登录验证回调
 */
class LoginVerifyCallback(private val activity: MobLoginActivity) : OperationCallback<VerifyResult>() {
    override fun onComplete(data: VerifyResult?) {
        LogHelper.d("MobLoginActivity","operator:${data?.operator}")
        // Null data counts as a failure, so RESULT_OK is only set when a result is present.
        if (data != null){
            val intent = Intent()
            intent.putExtra("key_mob_token", data.token)
            intent.putExtra("key_mob_op_token", data.opToken)
            intent.putExtra("key_mob_operator", data.operator)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            activity.finishWithFailure()
        }
    }

    override fun onFailure(e: VerifyException?) {
        LogHelper.i("","account", "MobLoginActivity","${e?.code}-${e?.message}")
        // The failure event carries the SDK error code inside a JSON extras string.
        EventTracker6.logViewWithExtras(
            "一键注册页_调用一键登录SDK失败", null,
            "{\"SDK\":\"游族\",\"code\":\"${e?.code}\"}")
        activity.finishWithFailure()
    }

}
