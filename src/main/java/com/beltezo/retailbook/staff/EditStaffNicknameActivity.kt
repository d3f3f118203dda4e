/*
 * Edits a staff member's nickname. The screen receives a Staff through start and prefills the text
 * field from it. The toolbar save action checks the text, stores it on that Staff and hands it to
 * EditRetailStaffVM.save. The screen closes only when saveResult emits true. No result is returned
 * to the caller; the event that the view model posts is the only signal of a successful save.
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
import com.beltezo.bizbook.databinding.EditStaffNicknameActivityBinding
import com.beltezo.data.bean.Staff
import com.beltezo.trans.R.drawable
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewThemeHelper
import unnamed.moveCursorToEnd

class EditStaffNicknameActivity : BaseToolBarActivity() {

    private lateinit var binding: EditStaffNicknameActivityBinding
    private val viewModel: EditRetailStaffVM by ViewModelUtil.activityViewModel(this, EditRetailStaffVM::class)
    /**
     * This object is changed in place by the save action before it is sent.
     */
    private val staff: Staff by lazy {
        intent.getParcelableExtra<Staff>("extra.staff")!!
    }

    /**
     * Adds a custom "save" action view with a tinted icon and text, then lets the base class
     * process the list.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuItem = ToastParams(this, 1, "保存")
        val layoutView = View.inflate(this, R.layout.menu_action_view, null)
        val titleIconView = layoutView.findViewById<ImageView>(R.id.actionIv)
        val titleTextView = layoutView.findViewById<TextView>(R.id.actionTv)

        val menuIconResId = drawable.icon_add_trans_save
        val tintColor = ContextCompat.getColor(this, R.color.color_h)
        val menuIconDrawable = ViewThemeHelper.tintDrawable(this, ContextCompat.getDrawable(this, menuIconResId), tintColor)
        titleIconView.setImageDrawable(menuIconDrawable)
        titleTextView.setTextColor(ViewThemeHelper.getTintColorStateList(tintColor))
        titleTextView.text = "保存"

        menuItem.setCustomView(layoutView)
        layoutView.setOnClickListener {
            // Trimmed first, so input of only spaces becomes empty and is rejected below.
            val nickname = binding.editText.text.toString().trim()
            if (nickname.isBlank()) {
                ToastUtils.toastError("昵称不可为空")
                return@setOnClickListener
            }
            // The nickname is written before the request, so the object holds the new value even
            // if saving fails.
            staff.nickname = nickname
            viewModel.save(staff)
        }
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditStaffNicknameActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle("编辑昵称")
        // The field starts with the current nickname and the cursor at its end.
        binding.editText.setText(staff.nickname)
        binding.editText.moveCursorToEnd()
        // On false the screen stays open; the view model has already posted the error message.
        viewModel.saveResult.observe(this) {
            it?.let {
                if (it) {
                    finish()
                }
            }
        }
    }

    companion object {
        fun start(context: Context, staff: Staff) {
            Intent(context, EditStaffNicknameActivity::class.java).apply {
                putExtra("extra.staff", staff)
                context.startActivity(this)
            }
        }
    }
}
