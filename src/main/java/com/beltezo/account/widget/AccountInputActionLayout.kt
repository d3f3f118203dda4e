/*
 * Shows a login input block with username, verification-code and password fields and one submit
 * button. setLayoutStyle chooses which fields appear and the button text. One shared InputWatcher
 * handles edits in all three fields: it refreshes the code field's clear button and calls
 * updateSubmitEnabled. Focus changes swap divider backgrounds, and only the password field passes
 * them on to the outside listener.
 */
package com.beltezo.account.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.account.R
import com.beltezo.account.databinding.AccountPasswordActionLayoutBinding

/**
 * desc  : 输入操作布局：【用户名】、【密码】
 */
@StabilityInferred(parameters = 0)
class AccountInputActionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 布局样式，取值 0~3，由 setLayoutStyle 设置
    private var layoutStyle: Int = 0

    companion object

    /**
     * This is declared before the init block so it already exists when initView attaches it to the
     * three fields.
     */
    private val textWatcher = InputWatcher(this)
    /**
     * This is assigned in initView during construction. The watcher and listeners read it only
     * after that.
     */
    lateinit var binding: AccountPasswordActionLayoutBinding
    private var focusChangeListener: OnFocusChangeListener? = null
    /**
     * Holds the privacy agreement view from the binding after initView styles it. It is null until
     * then.
     */
    var privacyAgreementLayout:PrivacyProtocolLayout?=null

    init {
        initView(context)
    }

    fun setFocusChangeListener(onFocusChangeListener: OnFocusChangeListener) {
        focusChangeListener = onFocusChangeListener
    }

    /**
     * 输入框有内容时，可点击登录/注册
     */
    fun updateSubmitEnabled() {
        // Stays false for style 3 and any unknown style, so the button is disabled in those cases.
        var newEnabled = false
        when (layoutStyle) {
            0 -> {
                newEnabled = binding.usernameEdit.text.isNotEmpty()
            }

            1 -> {
                newEnabled = binding.verifyCodeEdit.text.isNotEmpty()
            }

            2 -> {
                // Style 2 needs both fields to have text. For example, username "a" with an empty
                // password leaves the button disabled.
                newEnabled = binding.usernameEdit.text.isNotEmpty() &&
                        binding.passwordEdit?.text?.isNotEmpty() == true
            }
        }

        binding.loginAndRegisterButton.isEnabled = newEnabled
    }

    /**
     * 清除输入框的焦点
     */
    fun resetFocus() {
        // Clearing all three edits and then giving focus to the username container moves focus off
        // the fields. Their listeners then reset the dividers to normal and hide the code clear
        // button.
        binding.usernameEdit.clearFocus()
        binding.verifyCodeEdit.clearFocus()
        binding.passwordEdit.clearFocus()
        binding.userNameContainer.requestFocus()
    }

    private fun initView(context: Context) {
        /*1 创建binding */
        binding = AccountPasswordActionLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        /*2 @添加输入框监听 */
        binding.usernameEdit.addTextChangedListener(textWatcher)
        binding.verifyCodeEdit.addTextChangedListener(textWatcher)
        binding.passwordEdit.addTextChangedListener(textWatcher)
        /*3 设置隐私协议样式 */
        binding.privacyAgreementLayout.setNewStyle(R.drawable.agree_check_privacy_selector)
        // Kept as a property so callers can reach the agreement view without going through the
        // binding.
        privacyAgreementLayout=binding.privacyAgreementLayout
        /*4 设置监听 */
        bindListeners()
        /*5 点击清除按钮事件 */
        binding.verifyCodeClearPwdBtn.setOnClickListener {
            // Clearing the text fires the shared watcher, which hides this button and re-evaluates
            // the submit state.
            binding.verifyCodeEdit.setText("")
        }
    }


    /**
     * 设置监听
     */
    private fun bindListeners() {
        binding.usernameEdit.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding.usernameDivider.setBackgroundResource(R.drawable.login_divider_focus_bg)
            } else {
                binding.usernameDivider.setBackgroundResource(R.drawable.login_divider_normal_bg)
            }
        }
        binding.verifyCodeEdit.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            val passwordText = binding.verifyCodeEdit.text
            // The clear button shows only while the code field has both text and focus. The
            // watcher applies the same rule on each text change.
            binding.verifyCodeClearPwdBtn.visibility =
                if (!passwordText.isNullOrEmpty() && hasFocus) View.VISIBLE else View.GONE

            if (hasFocus) {
                binding.verifyCodeDivider.setBackgroundResource(R.drawable.login_divider_focus_bg)
            } else {
                binding.verifyCodeDivider.setBackgroundResource(R.drawable.login_divider_normal_bg)
            }
        }
        binding.passwordEdit.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                binding.passwordDivider.setBackgroundResource(R.drawable.login_divider_focus_bg)
            } else {
                binding.passwordDivider.setBackgroundResource(R.drawable.login_divider_normal_bg)
            }
            // Only this field reports focus changes to the outside listener, and it does so after
            // its divider is updated.
            focusChangeListener?.onFocusChange(view, hasFocus)
        }
    }

    //外部控制该View显示的状态
    fun setLayoutStyle(type: Int) {
        layoutStyle = type
        // For example, type 3 shows both the code and password containers, type 2 shows only the
        // password one, and type 0 hides both.
        binding.verifyCodeContainer.visibility = if ((type == 1) || (type == 3)) View.VISIBLE else View.GONE
        binding.passwordContainer.visibility = if ((type > 1)) View.VISIBLE else View.GONE
        // The phone verify button is hidden for every style.
        binding.phoneVerifyButton.visibility=View.GONE

        // 按样式设置按钮文案
        when (type) {
            0 -> {
                binding.loginAndRegisterButton.setText(com.zenlanix.lib.base.R.string.action_get_captcha)
            }
            1 -> {
                binding.loginAndRegisterButton.setText(R.string.login)
            }
            2 -> {
                binding.loginAndRegisterButton.setText(R.string.login)
            }
            3 -> {
                binding.loginAndRegisterButton.setText(R.string.mymoney_common_res_id_350)
            }

        }
        // Runs right away because a style change can change which fields decide the result, even
        // when no text has changed.
        updateSubmitEnabled()
    }

    /**
     * Text events from any of the three fields arrive here and reach the layout through the passed
     * reference.
     */
    inner class InputWatcher(private val layout: AccountInputActionLayout) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Checks the code field whichever field changed, so typing a username also re-applies
            // the clear-button rule.
            val passwordText = layout.binding.verifyCodeEdit.text
            layout.binding.verifyCodeClearPwdBtn.visibility =
                if (!passwordText.isNullOrEmpty() && layout.binding.verifyCodeEdit.hasFocus()) View.VISIBLE else View.GONE
        }

        override fun afterTextChanged(s: Editable?) {
            // Runs after each edit so the submit button follows the content under the style last
            // set.
            layout.updateSubmitEnabled()
        }
    }
}
