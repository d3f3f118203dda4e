/*
 * Hosts a Compose screen for binding account books to a personal money account, driven by
 * SuiMoneyBindingVM. Callers open it through Launcher, which puts the mode flag and an optional
 * BindingState into the intent. onStart either pushes that state into the view model's
 * bindingState flow or asks the view model to load account info. The screen reports user actions
 * as string keys to handleAction, which forwards them to view-model calls or navigation, and any
 * personalModel result closes the activity.
 */
package com.beltezo.cloud.ui.customersuimoneybinding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.customersuimoneybinding.screen.SuiMoneyBindingScreen
import com.beltezo.cloud.ui.customersuimoneybinding.vm.SuiMoneyBindingVM
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.flow.update
import unnamed.EventTracker2

/**
 * 绑定个人钱账户活动页（Compose）
 */
class SuiMoneyBindingActivity : BaseActivity() {

    companion object Launcher {
        fun start(activity: Activity, isPersonalMode: Boolean) {
            val intent = Intent(activity, SuiMoneyBindingActivity::class.java)
            intent.putExtra("is_personal_mode", isPersonalMode)
            activity.startActivity(intent)
        }

        /**
         * Unlike start, this passes a prepared BindingState, read back in readIntentExtras as a
         * Serializable extra, so onStart can show it without loading.
         */
        fun startWithState(activity: Activity, isPersonalMode: Boolean, bindingState: BindingState) {
            val intent = Intent(activity, SuiMoneyBindingActivity::class.java)
            intent.putExtra("is_personal_mode", isPersonalMode)
            intent.putExtra("binding_state", bindingState)
            activity.startActivity(intent)
        }
    }

    private val viewModel by ViewModelUtil.activityViewModel(this, SuiMoneyBindingVM::class)
    private var isPersonalMode: Boolean = false
    private var bindingState: BindingState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            suiThemeImmersion {
                SuiMoneyBindingScreen(
                    isPersonalMode,
                    viewModel,
                    { key, value -> handleAction(key, value) }
                )
            }
        }
        readIntentExtras()
        observeBindingResult()
        EventTracker2.logView("绑定个人账户代扣页")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The time_op field holds milliseconds elapsed since resumeTimeMillis, sent as a small
        // JSON string.
        EventTracker2.logLeave(
            "绑定个人账户代扣页_离开",
            "{\"time_op\":\"${System.currentTimeMillis() - resumeTimeMillis}\"}"
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a state passed in the intent is applied again each time the
        // activity returns to the foreground. Without one, account info is reloaded instead.
        bindingState?.let { state ->
            viewModel.bindingState.update { oldState ->
                oldState.copy(
                    state.isBinding,
                    state.accountInfo,
                    state.suiBookInfo
                )
            }
        } ?: viewModel.loadAccountInfo(isPersonalMode)
    }

    /**
     * Unknown keys are ignored, and the book actions do nothing when value is not a SuiBookInfo.
     */
    private fun handleAction(key: String, value: Any?) {
        when (key) {
            "action_change_book" -> {
                viewModel.loadAllSuiBookBindState()
            }
            "action_select_book" -> {
                (value as? SuiBookInfo)?.let { viewModel.selectBook(it) }
            }
            "action_unbinding_book" -> {
                (value as? SuiBookInfo)?.let { viewModel.unBindingAccountBook(it.bookId) }
            }
            "action_binding_book_list" -> {
                SuiBindingListActivity.start(this)
            }
            "action_binding_book" -> {
                (value as? SuiBookInfo)?.let { viewModel.bindingAccountBook(it.bookId, isPersonalMode) }
            }
            "action_finish" -> finish()
        }
    }

    private fun readIntentExtras() {
        isPersonalMode = intent.getBooleanExtra("is_personal_mode", false)
        // Null when the activity was opened through start, which makes onStart load account info.
        bindingState = intent.getSerializableExtra("binding_state") as? BindingState
    }

    private fun observeBindingResult() {
        // Every emission ends the activity. A true result first opens the binding list.
        viewModel.personalModel.observe(this) { success ->
            if (success) {
                SuiBindingListActivity.start(this)
            }
            finish()
        }
    }
}
