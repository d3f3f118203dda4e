/*
 * Hosts the book migration screen, which is built with Compose, and turns its string actions into
 * view model calls and activity exits. onCreate draws the screen and then asks the view model to
 * load migration data, and the screen reports each user action back through handleAction.
 */
package com.beltezo.biz.bookmigrate

import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.suiTheme
import unnamed.EventBus
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.WidgetManager

class BookMigrateActivity : BaseActivity() {

    companion object

    private val viewModel: BookMigrateVM by ViewModelUtil.activityViewModel(this, BookMigrateVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same transition resource on entry as finish() uses on exit.
        overridePendingTransition(R.anim.activity_open_nothing, 0)
        setContent {
            suiTheme(transparentBarColor = true) {
                BookMigrateScreen(onClick = ::handleAction)
            }
        }
        initMigration()
    }

    /**
     * Runs any local step for the action first, then always forwards the action to the view model,
     * even after finish() has been called. Two exit paths post current_activity_finish to the
     * current account book group.
     */
    private fun handleAction(action: String, extra: Any?) {
        when (action) {
            "action_service" -> {
                viewModel.service()
            }
            "action_confirm_migrate" -> {
                viewModel.confirmMigrate()
            }
            "action_login_out", "action_migrate_fail_login_out" -> {
                viewModel.loginOut()
                finish()
            }
            "action_finish", "action_migrate_cancel_confirm" -> {
                finish()
                val group = AccountBookManager.getCurrentGroup()
                EventBus.postToGroup(group, "current_activity_finish")
            }
            "action_migrate_fail_confirm", "action_migrate_success_confirm" -> {
                // The dialog's callback does the finishing, so the activity stays open until that
                // callback runs. Whether an account is currently set is passed as one of the
                // arguments.
                WidgetManager.getInstance().showSyncProgressDialog(
                    mContext, false, !TextUtils.isEmpty(AccountManager.getCurrentAccount()), true, System.currentTimeMillis()
                ) {
                    finish()
                    val group = AccountBookManager.getCurrentGroup()
                    EventBus.postToGroup(group, "current_activity_finish")
                }
            }
        }
        viewModel.handleAction(action)
    }

    private fun initMigration() {
        viewModel.loadMigrateData()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }
}
