/*
 * Handles the result of switching to another login way. A non-null IdentificationVo is processed
 * as a mymoney login result. A null one ends the screen as a successful login.
 */
package com.beltezo.account.biz.login.fragment

import android.app.Activity
import android.content.Intent
import com.beltezo.model.IdentificationVo

// 切换到其他方式登录的回调
internal class OtherWayMymoneyLoginCallback(
    private val fragment: LoginFragment
) : (IdentificationVo?) -> Unit {
    override fun invoke(vo: IdentificationVo?) {
        if (vo != null) {
            fragment.handleLoginResultVo("mymoney", vo)
        } else {
            fragment.returnAccountResult()
            val intent = Intent()
            intent.putExtra("loginSuccess", true)
            // With no attached activity no result is set, but finishActivity still runs.
            fragment.activity?.setResult(Activity.RESULT_OK, intent)
            fragment.finishActivity()
        }
    }
}
