/*
 * Creates or edits one member recharge condition, which is a recharge amount paired with a gift
 * amount. The launcher passes an existing setting as a parcelable extra; without one, the screen
 * starts from a default RechargeSetting. An id of zero or below is treated as new, and this check
 * picks the title and the tracking name. Only an existing setting has its delete button made
 * visible. The toolbar save action copies the two inputs back into that same object and hands it
 * to the view model, while delete sends only its id. In the shown code the screen closes only when
 * the view model posts a message.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R.color
import com.zenlanix.lib.base.R.id
import com.zenlanix.lib.base.R.layout
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R.string
import com.beltezo.bizbook.databinding.RechargeSettingEditActivityBinding
import com.beltezo.data.bean.RechargeSetting
import com.beltezo.trans.R.drawable
import unnamed.DecimalInputFilter
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewThemeHelper
import unnamed.bind
import unnamed.dipToPx
import unnamed.trimTrailingZeros

/**
 * 新建或编辑会员充值条件
 */
class RechargeSettingEditActivity : BaseToolBarActivity() {

    companion object Launcher {

        fun launch(
            context: Context,
            setting: RechargeSetting? = null
        ) {
            val intent = Intent(context, RechargeSettingEditActivity::class.java)
            // The extra is left out for a new setting, so the lazy item below falls back to a
            // default instance.
            if (setting != null) intent.putExtra("extra.item", setting)
            context.startActivity(intent)
        }
    }

    private val viewModel: RechargeSettingEditVM by activityViewModel(RechargeSettingEditVM::class)

    private val item: RechargeSetting by lazy {
        // Lazy because the intent is not available while the activity is being constructed. The
        // same instance is later changed in place on save.
        intent.getParcelableExtra("extra.item") ?: RechargeSetting()
    }

    private lateinit var binding: RechargeSettingEditActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RechargeSettingEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An id of zero or less means a new setting; a positive id means an existing one is being
        // edited.
        if (item.id <= 0L) {
            setBackTitle2(getString(string.title_recharge_setting_add))
            EventTracker6.logView(EventTracker6.prefixWithBookName("_添加充值条件_浏览"))
        } else {
            setBackTitle2(getString(string.title_recharge_setting_edit))
            binding.deleteButton.visibility = View.VISIBLE
            EventTracker6.logView(EventTracker6.prefixWithBookName("_编辑充值条件_浏览"))
        }

        initViews()
        observeMessages()
    }

    private fun observeMessages() {
        viewModel.message.observe(this) {
            // A null message is ignored. Any non-null message is shown as a toast and closes the
            // screen, both after save and after delete.
            it?.let {
                ToastUtils.show(it)
                finish()
            }
        }
    }

    private fun initViews() {
        binding.conditionCell.editView.apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            setPadding(paddingLeft, paddingTop, dipToPx(28f), paddingBottom)
            // A number keyboard and a decimal filter limit what can be typed into the recharge
            // amount.
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf<InputFilter>(DecimalInputFilter(9, 0))
            // A zero or negative amount leaves the field empty instead of showing 0.
            if (item.rechargeAmount > 0) {
                binding.conditionCell.mainText = item.rechargeAmount.trimTrailingZeros()
            }
        }

        binding.giftCell.editView.apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            setPadding(paddingLeft, paddingTop, dipToPx(28f), paddingBottom)
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf<InputFilter>(DecimalInputFilter(9, 0))
            // As with the recharge amount, a gift of zero or less leaves the field empty.
            if (item.giftAmount > 0) {
                binding.giftCell.mainText = item.giftAmount.trimTrailingZeros()
            }
        }

        binding.deleteButton.bind {
            // Deletes by id only, so any amounts edited on screen are not sent.
            viewModel.delete(item.id)
            EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_编辑充值条件_删除"))
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val saveMenu = ToastParams(this, 1, "保存")
        val saveMenuView = View.inflate(this, layout.menu_action_view, null)
        val actionIv = saveMenuView.findViewById<ImageView>(id.actionIv)
        val actionTv = saveMenuView.findViewById<TextView>(id.actionTv)
        val saveDrawable = ContextCompat.getDrawable(this, drawable.icon_add_trans_save)
        val tintColor = ContextCompat.getColor(this, color.color_h)
        actionIv.setImageDrawable(ViewThemeHelper.tintDrawable(this, saveDrawable, tintColor))
        actionTv.setTextColor(ViewThemeHelper.getTintColorStateList(tintColor))
        actionTv.text = "保存"
        saveMenu.customView = saveMenuView
        // The custom view handles the tap, so saving goes through this listener rather than a menu
        // item callback.
        saveMenuView.setOnClickListener {
            item.apply {
                // Empty or unparsable input becomes 0.0 instead of failing, so a blank field saves
                // as zero.
                rechargeAmount = binding.conditionCell.mainText.toDoubleOrNull() ?: 0.0
                giftAmount = binding.giftCell.mainText.toDoubleOrNull() ?: 0.0
            }
            viewModel.saveSetting(item)
            // Picks the tracking name with the same id check used in onCreate, but evaluated after
            // saveSetting has been called.
            if (item.id <= 0L) {
                //添加会员充值条件
                EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_添加充值条件_保存"))
            } else {
                //编辑会员充值条件
                EventTracker6.logClickEvent(EventTracker6.prefixWithBookName("_编辑充值条件_保存"))
            }
        }
        menuItemList.add(saveMenu)
        // The save entry is already in the list when the base implementation is called.
        return super.fillToolbarMenu(menuItemList)
    }
}
