/*
 * Screen for adding a new supplier or editing an existing one. initData seeds the view model from
 * an optional parcelable extra, fills and limits the fields, and observes three LiveData streams.
 * bindListeners then copies each field's text into the view model as the user types and logs focus
 * events. A save starts from the toolbar item or the back-press dialog, and a delete from the
 * delete button. The view model answers with progress text on messageLiveData, errors on
 * errorLiveData, and a completion text on message, which shows a toast and closes the screen.
 */
package com.beltezo.retailbook.supplier

import com.jakewharton.rxbinding2.widget.RxTextView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.zenlanix.lib.base.R
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.bizbook.databinding.SupplierEditActivityBinding
import com.beltezo.data.bean.BizSupplier
import com.beltezo.bizbook.R as BizbookR
import com.beltezo.trans.R as TransR

import unnamed.BizInputDialogs
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.ViewThemeHelper
import unnamed.setClickListener

class SupplierEditActivity : BaseObserverTitleBarTransActivityV12() {
    private lateinit var binding: SupplierEditActivityBinding
    /**
     * Created lazily on first use, which happens in initData. ViewModelProvider scopes it to this
     * activity, so its field values survive configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SupplierEditVM::class.java] }
    /**
     * Stays null until the first non-empty progress message arrives, and is reused while it is
     * still showing.
     */
    private var progressDialog: ProgressDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SupplierEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initData fills the fields before bindListeners subscribes. Because the subscriptions
        // skip the initial value, the prefilled text is not written back into the view model.
        initData()
        bindListeners()
        EventTracker6.logView("零售_添加供应商_浏览")
    }

    @SuppressLint("CheckResult")
    fun bindListeners() = binding.run {
        // skipInitialValue drops the text already present when subscribing, so only later changes
        // update viewModel.name. The contact, phone and memo subscriptions below work the same
        // way.
        RxTextView.textChanges(nameCell.editView)
            .skipInitialValue()
            .subscribe {
                viewModel.name = it.toString()
            }
        nameCell.onCellEditFocusChange = { _, hasFocus ->
            if (hasFocus) {
                EventTracker6.logClickEvent("零售_添加供应商_名称")
            }
        }
        RxTextView.textChanges(contactNameCell.editView)
            .skipInitialValue()
            .subscribe {
                viewModel.contact = it.toString()
            }
        contactNameCell.onCellEditFocusChange = { _, hasFocus ->
            if (hasFocus) {
                EventTracker6.logClickEvent("零售_添加供应商_负责人")
            }
        }
        RxTextView.textChanges(phoneCell.editView)
            .skipInitialValue()
            .subscribe {
                viewModel.phone = it.toString()
            }
        phoneCell.onCellEditFocusChange = { _, hasFocus ->
            if (hasFocus) {
                EventTracker6.logClickEvent("零售_添加供应商_电话")
            }
        }
        RxTextView.textChanges(memoEt)
            .skipInitialValue()
            .subscribe {
                viewModel.address = it.toString()
            }
        // The memo field handles focus through a plain listener instead of a cell callback. Focus
        // marks memoCell as selected and clears the hint, and losing focus restores the colon
        // hint.
        memoEt.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            memoCell.isSelected = hasFocus
            memoEt.hint = if (hasFocus) "" else getString(TransR.string.symbol_colon)
            if (hasFocus) {
                EventTracker6.logClickEvent("零售_添加供应商_备注")
            }
        }

        // doDel runs only when the user confirms the dialog. The click event is logged on every
        // tap, whether or not the user confirms.
        binding.deleteTv.setClickListener {
            BizInputDialogs.showDeleteConfirmDialog(
                this@SupplierEditActivity,
                getString(BizbookR.string.delete_supplier_confirm_tips)
            ) {
                viewModel.doDel()
            }
            EventTracker6.logClickEvent("零售_编辑供应商_删除")
        }
    }

    fun initData() = binding.run {
        // If the screen was started through start without a supplier, there is no extra, so the
        // view model gets null. hasSupplier then chooses add mode, which hides delete.
        viewModel.setSupplier(intent.getParcelableExtra(PARAM_SUPPLIER))
        if (viewModel.hasSupplier()) {
            setBackTitle2("编辑供应商")
            deleteTv.visibility = View.VISIBLE
        } else {
            setBackTitle2("添加供应商")
            deleteTv.visibility = View.GONE
        }
        nameCell.mainText = viewModel.name
        // Name, contact and phone are capped at 20 characters each, while the memo field gets no
        // filter here.
        nameCell.editView.filters = arrayOf(InputFilter.LengthFilter(20))
        contactNameCell.mainText = viewModel.contact
        contactNameCell.editView.filters = arrayOf(InputFilter.LengthFilter(20))
        memoEt.setText(viewModel.address)
        phoneCell.editView.inputType = EditorInfo.TYPE_CLASS_PHONE
        phoneCell.editView.filters = arrayOf(InputFilter.LengthFilter(20))
        phoneCell.mainText = viewModel.phone

        // A null or empty message dismisses the progress dialog. Any other text replaces the
        // message of a showing dialog or creates a new one. For example, a non-empty text opens
        // the dialog and a later "" closes it.
        viewModel.messageLiveData.observe(this@SupplierEditActivity) { msg ->
            if (msg.isNullOrEmpty()) {
                progressDialog?.dismiss()
            } else {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.setMessage(msg)
                } else {
                    progressDialog = ProgressDialog2.FACTORY.createWithTitle(
                        this@SupplierEditActivity, "",
                        msg
                    )
                }
            }
        }
        viewModel.errorLiveData.observe(this@SupplierEditActivity) { msg ->
            if (msg != null) {
                ToastUtils.show(msg)
            }
        }
        // The text emitted here signals a finished save or delete, so the screen closes right
        // after the toast.
        viewModel.message.observe(this@SupplierEditActivity) { supplierName ->
            ToastUtils.show(supplierName)
            finish()
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val saveItem = ToastParams(this, 1, "保存")
        val customView = View.inflate(this, R.layout.menu_action_view, null)
        val actionIv = customView.findViewById<ImageView>(R.id.actionIv)
        val actionTv = customView.findViewById<TextView>(R.id.actionTv)
        val tintColor = ContextCompat.getColor(this, R.color.color_h)
        val saveIcon = ViewThemeHelper.tintDrawable(
            this,
            ContextCompat.getDrawable(this, TransR.drawable.icon_add_trans_save),
            tintColor
        )
        actionIv.setImageDrawable(saveIcon)
        val colorStateList = ViewThemeHelper.getTintColorStateList(tintColor)
        actionTv.setTextColor(colorStateList)
        actionTv.text = "保存"
        saveItem.customView = customView
        // The custom view takes the clicks itself, so its listener sends them to onMenuItemSelect
        // with the same save item.
        customView.setOnClickListener { onMenuItemSelect(saveItem) }
        menuItemList.add(saveItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        // Only an item whose gravity is 1 starts a save. Every other item returns false.
        if (suiMenuItem?.gravity == 1) {
            viewModel.doSave()
            EventTracker6.logClickEvent("零售_添加供应商_保存")
            return true
        }
        return false
    }

    override fun onBackPressed() {
        // With unsaved changes, "不保存" leaves through the default back handling. "保存" only starts
        // doSave, and the screen closes later when message emits.
        if (viewModel.hasChanges()) {
            TextContentDialog.TextContentDialogBuilder(this)
                .setContent("是否保存本次编辑？")
                .setNegativeButton("不保存") { _, _ ->
                    super.onBackPressed()
                }
                .setPositiveButton("保存") { _, _ ->
                    viewModel.doSave()
                }.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * When the keyboard hides, every input gives up focus, which runs the memo focus listener and
     * resets its selection and hint.
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (!visible) {
            binding.run {
                memoCell.clearFocus()
                nameCell.clearFocus()
                contactNameCell.clearFocus()
                phoneCell.clearFocus()
            }
        }
    }

    companion object {
        private const val PARAM_SUPPLIER = "extra.supplier"
        /**
         * Passing no supplier opens the screen in add mode, because the extra is only attached
         * when a supplier is given.
         */
        fun start(context: Context, supplier: BizSupplier? = null) {
            val starter = Intent(context, SupplierEditActivity::class.java)
            if (supplier != null) {
                starter.putExtra(PARAM_SUPPLIER, supplier)
            }
            context.startActivity(starter)
        }
    }

}
