/*
 * Wraps a password EditText with a show/hide eye button and a clear button inside a vertical
 * LinearLayout inflated from password_layout. The eye button toggles between masked and visible
 * input by checking the field's current inputType. The clear button is shown only while the field
 * has focus, holds text, and showClearBtn is true; both text changes and focus changes recompute
 * this. Focus changes go through an internal listener that then forwards them to any listener
 * registered with setOnPwdFocusChangeListener.
 */
package com.beltezo.account.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.beltezo.account.R
import com.beltezo.widget.R as WidgetR
import unnamed.BaseApplication
import unnamed.DrawableUtils

class PasswordLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    var pwdEditText: EditText? = null
        private set

    private var hideOrShowBtn: ImageView? = null
    private var clearBtn: ImageView? = null

    /**
     * The setter applies the typeface right away, and setPasswordVisible applies it again after
     * switching to masked input.
     */
    var typeface: Typeface? = null
        set(value) {
            field = value
            pwdEditText?.typeface = value
        }

    /**
     * Changing this does not update the button at once; the new value takes effect on the next
     * text or focus change.
     */
    var showClearBtn = false

    /**
     * The field is assigned after the views are updated. Its initial value is applied by initView,
     * because the initializer does not run this setter.
     */
    var showHideBtn = true
        set(value) {
            hideOrShowBtn?.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    private var focusChangeListener: View.OnFocusChangeListener? = null

    /**
     * These property initializers run before this block because they are declared above it, so the
     * views assigned in initView are not overwritten with null.
     */
    init {
        initView(context)
        setListeners()
    }

    fun setOnPwdFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
        focusChangeListener = onFocusChangeListener
    }

    // Switches between plain and masked input and updates the eye icon accordingly
    private fun setPasswordVisible(visible: Boolean) {
        if (visible) {
            hideOrShowBtn?.setImageDrawable(
                DrawableUtils.getTintedDrawable(
                    BaseApplication.application,
                    WidgetR.drawable.icon_eye_open_v12,
                    Color.parseColor("#AAAAAA")
                )
            )
            pwdEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            hideOrShowBtn?.setImageDrawable(
                DrawableUtils.getTintedDrawable(
                    BaseApplication.application,
                    WidgetR.drawable.icon_eye_close_v12,
                    Color.parseColor("#AAAAAA")
                )
            )
            pwdEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Setting a password input type can replace the field's typeface, so the custom one is
            // restored afterwards.
            typeface?.let { pwdEditText?.typeface = it }
        }
        pwdEditText?.apply {
            // This puts the cursor back at the end of the text after the input type change; with a
            // null text it falls back to position 0.
            this.setSelection(this.text?.length ?: 0)
        }
    }

    private fun setClearBtnVisibility(visible: Boolean) {
        // Example: with text "ab", focus, and showClearBtn true, the button is VISIBLE; clearing
        // the text hides it.
        clearBtn?.visibility =
            if (pwdEditText?.text?.toString().isNullOrEmpty() || 
                !visible || 
                !showClearBtn) {
                GONE
            } else {
                VISIBLE
            }
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.password_layout, this, true).apply {
            pwdEditText = findViewById(R.id.password_et)
            clearBtn = findViewById(R.id.clear_pwd_btn)
            hideOrShowBtn = findViewById(R.id.hide_or_show_pwd_btn)
            hideOrShowBtn?.visibility = if (showHideBtn) VISIBLE else GONE
        }
    }

    private fun setListeners() {
        hideOrShowBtn?.setOnClickListener(::onHideOrShowClick)
        clearBtn?.setOnClickListener(::onClearClick)
        pwdEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int
            ) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int
            ) {}

            // The field's focus is used instead of a fixed value, so typing while the field is
            // unfocused never shows the clear button.
            override fun afterTextChanged(s: Editable) {
                setClearBtnVisibility(pwdEditText?.isFocused == true)
            }
        })
        // Because this replaces the EditText's own focus listener, outside code must use
        // setOnPwdFocusChangeListener rather than setting one on pwdEditText.
        pwdEditText?.setOnFocusChangeListener(::onPwdFocusChange)
    }

    @JvmName("onHideOrShowClick")
    private fun onHideOrShowClick(v: View?) {
        // Only the exact visible-password type counts as shown; any other inputType, including the
        // one set in the layout XML, is treated as masked, so the first tap reveals the text.
        if (pwdEditText?.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            setPasswordVisible(false)
        } else {
            setPasswordVisible(true)
        }
    }

    @JvmName("onClearClick")
    private fun onClearClick(v: View?) {
        // The resulting text change fires afterTextChanged, which hides the clear button because
        // the field is now empty.
        pwdEditText?.setText("")
    }

    @JvmName("onPwdFocusChange")
    private fun onPwdFocusChange(v: View?, hasFocus: Boolean) {
        setClearBtnVisibility(hasFocus)
        // The internal visibility update runs first, then the outside listener gets the same view
        // and focus state.
        focusChangeListener?.onFocusChange(v, hasFocus)
    }
}
