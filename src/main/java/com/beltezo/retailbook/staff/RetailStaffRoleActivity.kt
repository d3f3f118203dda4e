/*
 * Shows an editing form for one retail role: a name, a remark and thirteen permission switches,
 * filled from the role in the launch intent or from a new RetailRole when none is passed. onCreate
 * inflates the layout and sets a title that depends on whether roleId is above zero. It then fills
 * the views, starts observing the view model's save result and wires the name field. The toolbar
 * save button copies the form back into that same role object, hands it to the view model and logs
 * an event naming the switches left off. When the view model posts a save result, the activity
 * finishes.
 */
package com.beltezo.retailbook.staff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R as BizBookR
import com.beltezo.bizbook.databinding.RetailStaffRoleActivityBinding
import com.beltezo.data.bean.RetailRole
import com.beltezo.helper.BizBookHelper
import com.beltezo.trans.R as TransR
import org.json.JSONObject
import unnamed.EventTracker6
import unnamed.ToastParams
import unnamed.ViewClickBinder
import unnamed.ViewThemeHelper
import unnamed.moveCursorToEnd

class RetailStaffRoleActivity : BaseToolBarActivity() {

    companion object RetailStaffRoleLauncher {

        /**
         * Puts the role under "extra.role" only when one is given; with null the screen opens on a
         * new RetailRole, and its roleId then decides between the add and edit titles.
         */
        fun start(context: Context, role: RetailRole? = null) {
            with (Intent(context, RetailStaffRoleActivity::class.java)) {
                role?.let { putExtra("extra.role", it) }
                context.startActivity(this)
            }
        }
    }

    /**
     * view binding
     */
    private lateinit var binding: RetailStaffRoleActivityBinding

    /**
     * viewModel
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, RetailStaffRoleVM::class)

    /**
     * content role
     */
    private val role by lazy { intent.getParcelableExtra<RetailRole>("extra.role") ?: RetailRole() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RetailStaffRoleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A roleId above zero is treated as an existing role and gets the edit title and edit view
        // event; any other value, zero included, gets the add-role ones. This is the first read of
        // the lazy role, so the intent extra is parsed here.
        if (role.roleId > 0) {
            setBackTitle2(getString(BizBookR.string.title_retail_staff_role_edit))
            EventTracker6.logView("零售_管店_角色设置_浏览")
        } else {
            setBackTitle2(getString(BizBookR.string.title_retail_staff_role))
            EventTracker6.logView("零售_管店_添加新角色_浏览")
        }

        populateViews()
        observeSaveResult()
        setupNameEdit()
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {

        // add save menu item
        ToastParams(this, 1, "保存").also {
            // Builds a custom action view so the item shows the save icon tinted with color_h and
            // a title whose text colors come from the same color; clicks on this view, not on the
            // menu item itself, call onSaveClick.
            val contentView = View.inflate(this, R.layout.menu_action_view, null)
            val icon = contentView.findViewById<ImageView>(R.id.actionIv)
            val title = contentView.findViewById<TextView>(R.id.actionTv)
            val color = ContextCompat.getColor(this, R.color.color_h)
            icon.setImageDrawable(
                ViewThemeHelper.tintDrawable(
                    this,
                    ContextCompat.getDrawable(this, TransR.drawable.icon_add_trans_save),
                    color
                )
            )
            title.setTextColor(ViewThemeHelper.getTintColorStateList(color))
            title.text = "保存"
            it.customView = contentView
            contentView.setOnClickListener { v -> onSaveClick(v) }
            menuItemList.add(it)
        }

        // The save item is added before the base class sees the list, and the base class's answer
        // is returned unchanged.
        return super.fillToolbarMenu(menuItemList)
    }

    private fun populateViews() {
        // init name
        binding.nameEt.setText(role.name)
        // A name of only spaces is not empty, so the hint is cleared, but it is blank, so the pen
        // icon stays hidden.
        if (role.name.isNotEmpty()) binding.nameEt.setHint("")
        binding.penIv.visibility = if (role.name.isBlank()) View.GONE else View.VISIBLE

        binding.remarkEt.setText(role.desc)

        val config = role.config
        binding.canCheckoutCell.setChecked(config.canCheckout, false)
        binding.canRefundSellCell.setChecked(config.canRefundSellOrder, false)
        binding.canBookkeepingCell.setChecked(config.canBookkeeping, false)
        binding.canDeleteSellOrderCell.setChecked(config.canDeleteSellOrder, false)
        binding.canManageVipCell.setChecked(config.canManageVip, false)
        binding.canManageCouponCell.setChecked(config.canManageCoupon, false)
        binding.canPurchaseCell.setChecked(config.canPurchase, false)
        binding.canRefundPurchaseCell.setChecked(config.canRefundPurchaseOrder, false)
        binding.canDeletePurchaseCell.setChecked(config.canDeletePurchaseOrder, false)
        binding.canVisitReportCell.setChecked(config.canVisitReport, false)
        binding.canManageShopCell.setChecked(config.canManageShop, false)
        binding.canManageStaffCell.setChecked(config.canManageStaff, false)
        binding.canManageRoleCell.setChecked(config.canManageRole, false)

        // The manage-role cell and the divider keep their layout visibility unless the current
        // user is not staff; onSaveClick later reads that visibility to decide whether the flag is
        // saved.
        if (!BizBookHelper.isStaff()) {
            binding.canManageStaffDivider.visibility = View.VISIBLE
            binding.canManageRoleCell.visibility = View.VISIBLE
        }
    }

    private fun setupNameEdit() {
        binding.nameEt.setOnFocusChangeListener { v, hasFocus ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The pen icon shows only while the field is unfocused and holds non-blank text, the
            // same rule populateViews applies.
            binding.penIv.visibility = if (!hasFocus && !binding.nameEt.text.isBlank()) View.VISIBLE else View.GONE
            if (!hasFocus) {
                // On blur a blank name such as "  " is reset to empty so the hint comes back; a
                // non-blank name clears the hint instead.
                if (binding.nameEt.text.isBlank()) {
                    binding.nameEt.setText("")
                    binding.nameEt.setHint(BizBookR.string.retail_staff_role_name_hint)
                } else {
                    binding.nameEt.setHint("")
                }
                imm.hideSoftInputFromWindow(binding.nameEt.windowToken, 0)
            } else {
                imm.showSoftInput(binding.nameEt, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Tapping the pen focuses the field, which through the focus listener hides the pen and
        // asks for the keyboard, then puts the cursor after the existing name.
        ViewClickBinder.bindClick(binding.penIv) {
            binding.nameEt.requestFocus()
            binding.nameEt.moveCursorToEnd()
        }
    }

    private fun observeSaveResult() {
        viewModel.saveSuccess.observe(this) {
            onSaveFinished(it)
        }
    }

    private fun onSaveClick(v: View) {
        // Writes straight into the role taken from the intent, so the object handed to save and
        // read by recordSave carries the form's values.
        with (role) {
            name = binding.nameEt.text.toString()
            desc = binding.remarkEt.text.toString()

            with (config) {
                canCheckout = binding.canCheckoutCell.isChecked()
                canRefundSellOrder = binding.canRefundSellCell.isChecked()
                canBookkeeping = binding.canBookkeepingCell.isChecked()
                canDeleteSellOrder = binding.canDeleteSellOrderCell.isChecked()
                canManageVip = binding.canManageVipCell.isChecked()
                canManageCoupon = binding.canManageCouponCell.isChecked()
                canPurchase = binding.canPurchaseCell.isChecked()
                canRefundPurchaseOrder = binding.canRefundPurchaseCell.isChecked()
                canDeletePurchaseOrder = binding.canDeletePurchaseCell.isChecked()
                canVisitReport = binding.canVisitReportCell.isChecked()
                canManageShop = binding.canManageShopCell.isChecked()
                canManageStaff = binding.canManageStaffCell.isChecked()
                // When the manage-role cell is hidden, its checked state is not copied;
                // canManageRoleFlag is set to null instead.
                if (binding.canManageRoleCell.visibility == View.VISIBLE) {
                    canManageRole = binding.canManageRoleCell.isChecked()
                } else {
                    canManageRoleFlag = null
                }
            }

            viewModel.save(this)
            // The event is logged right after save is requested, without waiting for the save
            // result.
            recordSave()
        }
    }

    private fun onSaveFinished(b: Boolean?) {
        // Closes the screen on any posted result, whatever its value.
        finish()
    }

    /**
     * 保存事件埋点
     */
    private fun recordSave() {
        // Collects the primary titles of the switches that are off, in list order, joined by
        // underscores; if only the checkout and coupon cells are off, the result is the checkout
        // title, an underscore, then the coupon title. The role cell is listed even when hidden,
        // so its state from populateViews still counts, and every cell needs a primaryTitle
        // because of the non-null assertion.
        val weikaiqi = listOf(
            binding.canCheckoutCell,
            binding.canRefundSellCell,
            binding.canBookkeepingCell,
            binding.canDeleteSellOrderCell,
            binding.canManageVipCell,
            binding.canManageCouponCell,
            binding.canPurchaseCell,
            binding.canRefundPurchaseCell,
            binding.canDeletePurchaseCell,
            binding.canVisitReportCell,
            binding.canManageShopCell,
            binding.canManageStaffCell,
            binding.canManageRoleCell,
        ).filter {
            !it.isChecked()
        }.joinToString(separator = "_") {
            it.primaryTitle!!
        }

        val params = JSONObject().put("name", role.name).put("weikaiqi", weikaiqi).toString()
        // The same roleId rule as in onCreate picks which save event receives the JSON holding the
        // name and the list of switches left off.
        if (role.roleId > 0) {
            EventTracker6.logClickWithExtra("零售_管店_角色设置_保存", params)
        } else {
            EventTracker6.logClickWithExtra("零售_管店_添加新角色_保存", params)
        }
    }
}
