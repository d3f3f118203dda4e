/*
 * Handles the result of setting a credit-card repayment state: on true it reloads the template
 * data and posts an update event, and on false it logs and shows a failure toast.
 */
package com.beltezo.biz.supertrans.v12

import android.os.Bundle
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.ToastHelper

internal class SetRepayStateHandler(private val presenter: SuperTransPresenterV12, private val state: Boolean) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            SuperTransPresenterV12.loadTemplateDataOf(presenter, true, false)

            val bundle = Bundle().apply {
                // Carries the state given to the handler, because the callback's argument only
                // says whether the update succeeded.
                putBoolean("repay_status", state)
            }
            EventNotifier.post("credit_card_repay_state_update", bundle)
        } else {
            LogHelper.logInfoDetailed("账户", "trans", "SuperTransPresenterV12", "信用账本：设置已还状态失败")
            ToastHelper.show("设置失败")
        }
    }
}
