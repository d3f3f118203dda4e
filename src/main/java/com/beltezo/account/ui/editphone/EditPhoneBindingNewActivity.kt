/*
 * Hosts the Compose phone-number screen and picks one of four EditPhoneUIRouter screens from a
 * mode read from the intent. onCreate runs in this order: router injection, reading the extras,
 * resolving the mode, seeding the view model, setting the UI with back and area-code callbacks,
 * then collecting view-model events. Those events finish the activity, return a phone number to
 * the caller, open the main screen, or launch the password-setting activity. An OK result from
 * that activity is turned into a phone-number result for this activity's caller. Back presses can
 * show a logout confirmation instead of closing.
 */
package com.beltezo.account.ui.editphone

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.beltezo.account.biz.login.activity.PhoneNumberCodeSelectActivity
import com.beltezo.account.biz.personalcenter.activity.SettingPwdActivity
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.launch
import unnamed.AccountManager
import unnamed.EventTracker2
import unnamed.PendingBundleStore
import unnamed.TextContentDialog

class EditPhoneBindingNewActivity : BaseActivity() {

    private val viewModel: EditPhoneBindingVM by ViewModelUtil.activityViewModel(this, EditPhoneBindingVM::class)

    private var isFromThirdPartLogin = false
    /**
     * 1 to 4 each map to a screen in onCreate. 0 is resolved from whether the account already has
     * a phone, and any other value finishes the activity.
     */
    private var mode = 0
    private var backLogout = false
    private var logoutToMain = false
    private var fromWhere = ""
    var phoneNum = ""

    /**
     * Runs after router injection, so it replaces the phoneNum set there, and phoneNum becomes
     * empty when the extra is absent.
     */
    private fun readIntentExtras() {
        mode = intent.getIntExtra("extra_mode", 0)
        phoneNum = intent.getStringExtra("phoneNum").orEmpty()
        isFromThirdPartLogin = intent.getBooleanExtra("isFromThirdPartLogin", false)
        backLogout = intent.getBooleanExtra("extra_back_logout", false)
        // Defaults to true, unlike the other flags, so the logout dialog passes true to logout
        // unless the caller sends false.
        logoutToMain = intent.getBooleanExtra("extra_logout_to_main", true)
        // Empty when the store holds nothing under these keys. The value is sent as the extra on
        // the exit click event.
        fromWhere = PendingBundleStore.takeValue("bind_phone", "from_where").orEmpty()
    }

    private val areaCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleAreaCodeSelectorResult(it)
    }

    /**
     * apply is inline, so the returns inside it leave this whole method. An OK result missing
     * data, local name or local code therefore skips the keyboard update, while a non-OK result
     * still shows the keyboard.
     */
    private fun handleAreaCodeSelectorResult(activityResult: ActivityResult) {
        when (activityResult.resultCode) {
            RESULT_OK -> (activityResult.data ?: return).apply {
                if (getStringExtra("extra_phone_number_local_name") == null) return
                val areaCode: String = getStringExtra("extra_phone_number_local_code") ?: return
                viewModel.setCaptchaCode(areaCode)
            }
        }
        viewModel.updateKeyboard(EditPhoneBindingVM.KeyboardState.Show)
    }

    private val settingPwdLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleSettingPwdResult(it)
    }

    private fun handleSettingPwdResult(activityResult: ActivityResult) {
        when (activityResult.resultCode) {
            RESULT_OK -> {
                // Area code "86" gives the bare number; any other code gives "area-number". For
                // example, ("852", "12345678") becomes "852-12345678".
                val phoneNum: String = if (viewModel.pendingAreaAndPhone?.first == "86") {
                    viewModel.pendingAreaAndPhone?.second.orEmpty()
                } else {
                    "${viewModel.pendingAreaAndPhone?.first}-${viewModel.pendingAreaAndPhone?.second}"
                }
                val data = Intent()
                data.putExtra("phoneNum", phoneNum)
                setResult(RESULT_OK, data)
                finish()
                // Passing 0 for both animations removes the exit transition.
                overridePendingTransition(0, 0)
            }
        }
    }

    private fun showLogoutDialog(toMain: Boolean) {
        val msg = getString(com.beltezo.account.R.string.bind_phone_logout_dialog_content)
        val btnOk = getString(com.zenlanix.lib.base.R.string.action_ok)
        val btnCancel = getString(com.zenlanix.lib.base.R.string.action_cancel)
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
            .setContent(msg)
            .setPositiveButton(btnOk) { _, _ ->
                viewModel.logout(toMain)
            }
            .setNegativeButton(btnCancel, null)
            .createDialog()
            .show()
    }

    /**
     * mode is the value the UI passes in, not the field. With mode 2, backLogout set and no phone
     * on the account, a logout confirmation replaces closing. Otherwise handleBack gets the first
     * chance to consume the back, and the activity finishes only if it returns false.
     */
    private fun onBack(mode: Int, handleBack: () -> Boolean) {
        if (mode == 2) EventTracker2.logClickWithExtra("绑定手机号_退出", fromWhere)
        if (this.backLogout) {
            if (mode == 2) {
                val currentPhone = AccountManager.getUserPhone()
                if (currentPhone.isEmpty()) {
                    //退出登录
                    showLogoutDialog(logoutToMain)
                    return
                }
            }
        }
        if (!handleBack())
            finish()
    }

    private fun onSelectAreaCode() {
        areaCodeLauncher.launch(Intent(mContext, PhoneNumberCodeSelectActivity::class.java))
    }

    private fun subscribe() {
        lifecycleScope.launch {
            // The collector is cancelled whenever the activity drops below RESUMED and is
            // relaunched on each resume, so events are handled only while it is in front.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collect {
                    when (it) {
                        EditPhoneBindingVM.UiEvent.Dismiss -> {
                            finish()
                        }
                        is EditPhoneBindingVM.UiEvent.FinishForResult -> {
                            val data = Intent()
                            data.putExtra("phoneNum", it.phone)
                            setResult(RESULT_OK, data)
                            finish()
                        }
                        // Logout is ignored here, and events not listed fall to the empty else
                        // branch.
                        EditPhoneBindingVM.UiEvent.Logout -> {}
                        EditPhoneBindingVM.UiEvent.NavigateMain -> {
                            ActivityNavHelper.openMain(this@EditPhoneBindingNewActivity)
                            overridePendingTransition(0, 0)
                        }
                        is EditPhoneBindingVM.UiEvent.SettingPwd -> {
                            val intent = Intent(this@EditPhoneBindingNewActivity, SettingPwdActivity::class.java)
                            intent.putExtra("after_thirdpart_login", true)
                            intent.putExtra("bindingPhone", true)
                            // The password screen receives area code and number joined by a dash,
                            // and its OK result comes back through handleSettingPwdResult.
                            intent.putExtra("phone", "${it.areaCode}-${it.phone}")
                            intent.putExtra("verify", it.captcha)
                            intent.putExtra("key_session_id", it.sessionId)
                            intent.putExtra("isFromThirdPartLogin", isFromThirdPartLogin)
                            intent.putExtra("need_bind_result", true)
                            settingPwdLauncher.launch(intent)
                        }
                        else -> {}
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MRouter.get().inject(this)
        readIntentExtras()
        // Mode 0 is resolved from the account: a stored phone gives 1 and an empty one gives 2.
        if (mode == 0) {
            val currentPhone = AccountManager.getUserPhone()
            mode = if (currentPhone.isNotEmpty()) 1 else 2
        }
        // Any mode outside 1 to 4 finishes at once and skips the UI setup and subscription.
        val router = when (mode) {
            2 -> EditPhoneUIRouter.BindingPhone
            1 -> EditPhoneUIRouter.PhoneInfo
            3 -> EditPhoneUIRouter.UnBindingPhone
            4 -> EditPhoneUIRouter.ChangePhone
            else -> {
                finish()
                return
            }
        }
        // Seeds the view model with the resolved mode and phone number before the UI is set.
        viewModel.updateBindingState(mode, phoneNum)
        setContent {
            suiThemeImmersion {
                // The first callback handles back with the UI's mode and fallback handler, and the
                // trailing lambda opens the area-code picker.
                EditPhoneBindingUI(router, fromWhere, viewModel, { mode, function0 ->
                    onBack(mode, function0)
                }) {
                    onSelectAreaCode()
                }
            }
        }
        // Called after setContent; event handling starts only once the activity reaches RESUMED.
        subscribe()
    }

    companion object

}
