/*
 * Runs a single-field text editor that is opened for a result. The caller passes the starting
 * text, a field label, an optional section title, a maximum length and an input type as intent
 * extras. onCreate builds the screen from those extras, and fillToolbarMenu adds a save action
 * whose click runs onSaveClick. onSaveClick checks the trimmed text, writes it back under the same
 * text key and finishes with RESULT_OK.
 */
package com.beltezo

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.EditActivityBinding
import java.util.ArrayList
import unnamed.PhoneValidator
import unnamed.StringUtils2
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewThemeHelper
import unnamed.moveCursorToEnd

class EditActivity: BaseToolBarActivity() {
    companion object {

    }

    /**
     * Extras are read lazily on first use. The label and section default to empty, the length to
     * 30 and the input type to 0.
     */
    val textExtra by lazy { intent.getStringExtra("extra.text") }
    val whatExtra by lazy { intent.getStringExtra("extra.what") ?: "" }
    val sectionExtra by lazy { intent.getStringExtra("extra.section") ?: "" }
    val maxLenExtra by lazy { intent.getIntExtra("extra.maxLen", 30) }
    val inputTypeExtra by lazy { intent.getIntExtra("extra.inputType", 0) }

    lateinit var binding: EditActivityBinding

    private fun onSaveClick(view: View) {
        val editText = binding.et.text.toString().trim()
        // The phone check runs only when the label contains the phone-number term and the text is
        // non-empty, so clearing the field is still accepted.
        if (whatExtra.contains("手机号") && !StringUtils2.isEmpty(editText) && !PhoneValidator.isValid(editText)) {
            ToastUtils.showToast("手机号不正确，请重新输入")
            return
        }
        // The activity's own intent is reused as the result data, so every other extra it was
        // started with goes back to the caller too.
        this@EditActivity.intent.putExtra("extra.text", editText)
        this@EditActivity.setResult(Activity.RESULT_OK, this@EditActivity.intent)
        this@EditActivity.finish()
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuItem = ToastParams(this@EditActivity, 1, "保存")
        val actionView = View.inflate(this, com.zenlanix.lib.base.R.layout.menu_action_view, null)
        val iconView = actionView.findViewById<ImageView>(com.zenlanix.lib.base.R.id.actionIv)
        val titleView = actionView.findViewById<TextView>(com.zenlanix.lib.base.R.id.actionTv)
        val tintColor = ContextCompat.getColor(this, com.zenlanix.lib.base.R.color.color_h)
        iconView.setImageDrawable(ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, com.beltezo.trans.R.drawable.icon_add_trans_save), tintColor))
        titleView.setTextColor(ViewThemeHelper.getTintColorStateList(tintColor))
        titleView.text = "保存"
        menuItem.setCustomView(actionView)
        actionView.setOnClickListener(::onSaveClick)
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditActivityBinding.inflate(this.layoutInflater)
        this.setContentView(binding.root)

        this.setBackTitle2("编辑" + whatExtra)
        var section = sectionExtra
        if (StringUtils2.isEmpty(section)) {
            section = "点击编辑" + whatExtra
        }

        binding.sectionCell.setTitle(section)
        binding.et.setText(textExtra)
        binding.et.moveCursorToEnd()

        // 0 means no input type was passed, which leaves the layout's own type in place.
        if (0 != inputTypeExtra) {
            binding.et.setInputType(inputTypeExtra)
        }
        binding.et.hint = "请输入" + whatExtra
        // This replaces any filters already set on the field; with the default of 30, input stops
        // after 30 characters.
        binding.et.setFilters(arrayOf(InputFilter.LengthFilter(maxLenExtra)))
    }
}
