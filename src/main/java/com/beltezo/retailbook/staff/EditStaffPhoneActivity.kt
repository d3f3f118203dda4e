/*
 * Edits a staff member's phone number in the same way as the nickname screen. A Staff arrives
 * through start and prefills the field. The toolbar save action validates the trimmed text, stores
 * it on the Staff and calls EditRetailStaffVM.save. The screen finishes when saveResult becomes
 * true. Unlike a nickname, the phone may be left empty.
 */
package com.beltezo.retailbook.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.EditStaffPhoneActivityBinding
import com.beltezo.data.bean.Staff
import com.beltezo.trans.R.drawable
import unnamed.PhoneValidator
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewThemeHelper
import unnamed.moveCursorToEnd

class EditStaffPhoneActivity : BaseToolBarActivity() {

    private lateinit var binding: EditStaffPhoneActivityBinding
    private val viewModel: EditRetailStaffVM by ViewModelUtil.activityViewModel(this, EditRetailStaffVM::class)
    /**
     * Mutated in place by the save action before it is sent to the server.
     */
    private val staff: Staff by lazy {
        intent.getParcelableExtra<Staff>("extra.staff")!!
    }

    /**
     * Adds a custom save action view with an icon and text tinted with the same color.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuItem = ToastParams(this, 1, "保存")
        val layoutView = View.inflate(this, R.layout.menu_action_view, null)
        val titleIconView = layoutView.findViewById<ImageView>(R.id.actionIv)
        val titleTextView = layoutView.findViewById<TextView>(R.id.actionTv)

        val menuIconResId = drawable.icon_add_trans_save
        val tintColor = ContextCompat.getColor(this, R.color.color_h)
        val menuIconDrawable = ViewThemeHelper.tintDrawable(mContext, ContextCompat.getDrawable(this, menuIconResId), tintColor)
        titleIconView.setImageDrawable(menuIconDrawable)
        titleTextView.setTextColor(ViewThemeHelper.getTintColorStateList(tintColor))
        titleTextView.text = "保存"

        menuItem.setCustomView(layoutView)
        layoutView.setOnClickListener {
            val phone = binding.editText.text.toString().trim()
            // A blank value skips validation and is saved as an empty phone. A non-blank value
            // that PhoneValidator rejects shows a toast and keeps the screen open.
            if (phone.isNotBlank() && !PhoneValidator.isValid(phone)) {
                ToastUtils.toastError("手机号不正确，请重新输入")
                return@setOnClickListener
            }
            // Set before the request, so the object keeps the new value even if saving fails.
            staff.phone = phone
            viewModel.save(staff)
        }
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditStaffPhoneActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle("编辑手机号")
        // The field starts with the current phone and the cursor at its end.
        binding.editText.setText(staff.phone)
        binding.editText.moveCursorToEnd()
        // A false result leaves the screen open for another attempt.
        viewModel.saveResult.observe(this) {
            it?.let {
                if (it) {
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Started without a request code, so no activity result comes back.
         */
        fun start(context: Context, staff: Staff) {
            Intent(context, EditStaffPhoneActivity::class.java).apply {
                putExtra("extra.staff", staff)
                context.startActivity(this)
            }
        }
    }
}
