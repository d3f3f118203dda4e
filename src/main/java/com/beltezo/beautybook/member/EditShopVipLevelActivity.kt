/*
 * Screen for adding or editing a shop VIP level: a name field, a type picked from a bottom wheel,
 * and a numeric threshold field, all mirrored into EditShopVipLevelViewModel. onCreate hands the
 * optional parcelable level to the view model, then wires observers and listeners; the view
 * model's LiveData drives titles, field contents, dialogs, toasts and closing the screen. The
 * three cells share one selected state kept by toggleCellSelection, and keyboard visibility
 * decides whether the wheel or the bottom buttons are shown.
 */
package com.beltezo.beautybook.member

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zenlanix.lib.base.R
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.bizbook.checkout.adapter.BasicDataWheelViewAdapter
import com.beltezo.bizbook.databinding.MemberLevelSettingActivityBinding
import com.jakewharton.rxbinding2.widget.RxTextView
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.trans.R.drawable
import java.util.ArrayList
import unnamed.BizInputDialogs
import unnamed.EventTracker2
import unnamed.ProgressDialog2
import unnamed.ShowItem
import unnamed.ToastParams
import unnamed.ToastUtil
import unnamed.ViewThemeHelper
import unnamed.bind

class EditShopVipLevelActivity : BaseObserverTitleBarTransActivityV12() {
    private lateinit var binding: MemberLevelSettingActivityBinding
    /**
     * Created on first access, which is onCreate's loadLevel call, so it is always built after the
     * activity is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[EditShopVipLevelViewModel::class.java]
    }
    /**
     * Holds the progress dialog currently shown for a view-model message, so the next message can
     * dismiss it first.
     */
    private var dialog: ProgressDialog2? = null

    @SuppressLint("CheckResult")
    fun setListener() {
        // Wheel scrolling reports a position, and the view model resolves it to a level type.
        binding.bottomWheelView.onDataChange = { _, position ->
            viewModel.selectLevelAt(position)
        }

        binding.bottomWheelView.getCloseBtn().setOnClickListener {
            // Passing null deselects every cell, because no cell equals null.
            toggleCellSelection(null)
            binding.bottomWheelView.hide()
        }

        binding.typeCell.setOnClickListener {
            // The selected flag is read before toggleCellSelection flips it, so a selected cell
            // closes the wheel and an unselected one opens it.
            if (it.isSelected) {
                binding.bottomWheelView.hide()
            } else {
                hideKeyboard()
                binding.bottomWheelView.show()
            }
            toggleCellSelection(it)
        }

        binding.nameCell.onCellEditFocusChange = { _, hasFocus ->
            if (hasFocus) {
                // Focus forces selection so that a focused field stays highlighted even if it was
                // already selected.
                toggleCellSelection(binding.nameCell, true)
            } else {
                binding.nameCell.isSelected = false
            }
        }

        binding.valueCell.onCellEditFocusChange = { _, hasFocus ->
            if (hasFocus) {
                toggleCellSelection(binding.valueCell, true)
            } else {
                binding.valueCell.isSelected = false
            }
        }

        // skipInitialValue stops the emission made on subscribe from overwriting the name the view
        // model loaded.
        RxTextView.textChanges(binding.nameCell.editView)
            .skipInitialValue()
            .subscribe { text ->
                viewModel.levelName = text.toString()
            }

        RxTextView.textChanges(binding.valueCell.editView)
            .skipInitialValue()
            .map { text ->
                // negative or unparsable input counts as 0
                try {
                    // Examples: "12" gives 12, "-5" gives 0, and "abc" or an empty field fails
                    // toInt and gives 0.
                    val parseInt = text.toString().toInt()
                    if (parseInt < 0) 0
                    else parseInt
                } catch (e: Exception) {
                    0
                }
            }
            .subscribe { value ->
                viewModel.upgradeIndex = value
                // A zero value clears the field, so typing "0" leaves it empty and the view model
                // holds 0; the isNotEmpty check keeps an already empty field from being set again.
                if (value == 0) {
                    if (binding.valueCell.mainText.isNotEmpty()) {
                        binding.valueCell.mainText = ""
                    }
                }
            }

        binding.saveBtn.bind {
            if (viewModel.isEditMode()) {
                EventTracker2.logClickEvent("美业账本_编辑会员等级_左下角保存")
            } else {
                EventTracker2.logClickEvent("美业账本_添加会员等级_左下角保存")
            }
            viewModel.saveVipLevel()
        }
        // The same button deletes in edit mode and saves with true ("add another") otherwise,
        // matching the label set in the ready observer.
        binding.addBtn.bind {
            if (viewModel.isEditMode()) {
                EventTracker2.logClickEvent("美业账本_编辑会员等级_删除")
                // Deletion runs only from the dialog's confirm callback; the two strings after the
                // message are tracking names for cancel and delete.
                BizInputDialogs.showDeleteConfirmDialog(
                    this,
                    "确定要删除此会员等级吗？",
                    "美业账本_编辑会员等级_删除弹窗_取消",
                    "美业账本_编辑会员等级_删除弹窗_删除"
                ) {
                    viewModel.deleteVipLevel()
                }
            } else {
                EventTracker2.logClickEvent("美业账本_添加会员等级_再加一个")
                viewModel.saveVipLevel(true)
            }
        }
    }

    // Selects only the given cell; an already selected cell is deselected unless force is set
    private fun toggleCellSelection(view: View?, force: Boolean = false) {
        for (selectView in listOf(binding.nameCell, binding.typeCell, binding.valueCell)) {
            // A cell ends up selected only if it is the target and either was unselected or force
            // is set; for example, tapping an already selected typeCell leaves all three cells
            // unselected.
            if (selectView == view && !(selectView.isSelected && !force)) {
                selectView.isSelected = true
            } else {
                selectView.isSelected = false
            }
        }
    }

    companion object {
        fun start(context: Context, level: ShopVipLevel? = null) {
            val intent = Intent(context, EditShopVipLevelActivity::class.java)
            if (level != null) {
                // The key must match the one read in onCreate; without a level the view model
                // receives null.
                intent.putExtra("extra.editLevel", level)
            }
            context.startActivity(intent)
        }
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (visible) {
            // While the keyboard is up, the wheel is closed and the bottom buttons are hidden so
            // they do not sit above the keyboard.
            binding.bottomWheelView.hide()
            binding.bottomBtn.visibility = View.GONE
        } else {
            // Clearing focus fires the focus-change listeners, which deselect the name and value
            // cells.
            binding.nameCell.clearFocus()
            binding.valueCell.clearFocus()
            binding.bottomBtn.visibility = View.VISIBLE
        }
    }

    fun hideKeyboard() {
        val manager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        val currentFocus = this.currentFocus ?: return
        val iBinder = currentFocus.windowToken ?: return
        manager?.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS)
        // The keyboard stays hidden when the window regains
        // focus.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MemberLevelSettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The level is loaded before the observers are registered; LiveData hands its latest value
        // to each new observer, so no update is lost.
        viewModel.loadLevel(intent.getParcelableExtra("extra.editLevel"))
        initViews()
        setListener()
        if (viewModel.isEditMode()) {
            EventTracker2.logView("美业账本_编辑会员等级")
        } else {
            EventTracker2.logView("美业账本_添加会员等级")
        }
    }

    private fun initViews() {
        val wheelAdapter =
            BasicDataWheelViewAdapter(this) {
                // Items that are not Int map to type -1 with an empty title.
                val type = it as? Int ?: -1
                val title = when (type) {
                    1 -> "积分达标"
                    2 -> "消费金额"
                    else -> {
                        ""
                    }
                }
                ShowItem(type.toLong(), title)
            }
        binding.bottomWheelView.adapter = wheelAdapter
        binding.valueCell.editView.inputType = InputType.TYPE_CLASS_NUMBER
        // Nine digits stay below Int's maximum of 2,147,483,647, so toInt only fails on empty
        // input; the number input type without a signed flag keeps the minus sign out.
        binding.valueCell.editView.filters = arrayOf(InputFilter.LengthFilter(9))
        binding.nameCell.editView.filters = arrayOf(InputFilter.LengthFilter(30))

        viewModel.ready.observe(this) { ready ->
            if (ready != null) {
                if (viewModel.isEditMode()) {
                    setBackTitle2("编辑会员等级")
                    binding.addBtn.text = "删除"
                } else {
                    setBackTitle2("添加会员等级")
                    binding.addBtn.text = "再加一个"
                }
                binding.nameCell.mainText = viewModel.levelName
                // A zero or negative threshold is shown as an empty field rather than "0".
                if (viewModel.upgradeIndex > 0) {
                    binding.valueCell.mainText = viewModel.upgradeIndex.toString()
                } else {
                    binding.valueCell.mainText = ""
                }
            }
        }
        viewModel.selectedLevel.observe(this) { type ->
            if (type != null) {
                if (type == 1) {
                    binding.typeCell.mainText = "积分达标"
                } else {
                    // Every type other than 1, including unknown values, shows the second title.
                    binding.typeCell.mainText = "消费金额"
                }
            }
        }
        viewModel.levelOptions.observe(this) { options ->
            if (options != null) {
                wheelAdapter.sourceList = options
                // The wheel is moved to the index of the currently selected value within the new
                // options list.
                binding.bottomWheelView.selectItem(options.indexOf(viewModel.selectedLevelValue))
            }
        }
        viewModel.messageLiveData.observe(this) { message ->
            if (message != null) {
                // Any non-null message closes the current dialog; an empty message only closes it,
                // while a non-empty one opens a new dialog in its place.
                dialog?.dismiss()
                if (message.isNotEmpty()) {
                    dialog = ProgressDialog2.FACTORY.createWithTitle(
                        this,
                        "",
                        message
                    )
                }
            }
        }
        viewModel.errorLiveData.observe(this) { message ->
            if (message != null) {
                ToastUtil.show(message)
            }
        }
        viewModel.saveResult.observe(this) {
            // first marks a successful save and second decides whether the screen closes
            // afterwards; a failed save gives no toast here.
            if (it.first) {
                ToastUtil.show("保存成功")
                if (it.second) {
                    finish()
                }
            }
        }
        // Any delete event closes the screen after the toast, whatever value it carries.
        viewModel.changeEvent.observe(this) {
            ToastUtil.show("删除成功")
            finish()
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // The second argument is read back as gravity in onMenuItemSelect, which is how the save
        // item is recognised.
        val menuItem = ToastParams(this, 1, "保存")
        val view = View.inflate(this, R.layout.menu_action_view, null)
        val actionIv: ImageView = view.findViewById(R.id.actionIv)
        val actionTv: TextView = view.findViewById(R.id.actionTv)
        val color = ContextCompat.getColor(this, R.color.color_h)
        actionIv.setImageDrawable(
            ViewThemeHelper.tintDrawable(
                this,
                ContextCompat.getDrawable(
                    this,
                    drawable.icon_add_trans_save
                ), color
            )
        )
        actionTv.setTextColor(ViewThemeHelper.getTintColorStateList(color))
        actionTv.text = "保存"
        menuItem.customView = view
        // The custom view takes the clicks, so they are routed to onMenuItemSelect by hand.
        view.setOnClickListener {
            onMenuItemSelect(menuItem)
        }
        menuItemList.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Only item 1 is handled; returning false leaves other items unhandled.
        if (suiMenuItem.gravity == 1) {
            if (viewModel.isEditMode()) {
                EventTracker2.logClickEvent("美业账本_编辑会员等级_右上角保存")
            } else {
                EventTracker2.logClickEvent("美业账本_添加会员等级_右上角保存")
            }
            viewModel.saveVipLevel()
            return true
        }
        return false
    }
}
