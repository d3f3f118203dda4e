/*
 * Settings screen for choosing which transaction-type tabs appear when adding a transaction.
 * onCreate loads the saved comma-separated config into selectedTypes, then binds one switch cell
 * per type. Each toggle goes through setTypeSelected, which refuses to uncheck the last visible
 * selection; any accepted change writes the whole list back. In magic board mode only types in
 * magicBoardTypes are shown and counted.
 */
package com.beltezo.biz.setting

import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.databinding.ActivitySettingAddTransTabBinding
import com.beltezo.widget.v12.GenericSwitchCell
import unnamed.AccountBookPreferences
import unnamed.ArrayUtils
import unnamed.ToastUtils
import unnamed.TransactionTypeConfig

/**
 * 添加交易Tab栏的设置界面
 */
class SettingAddTransTabType : BaseToolBarActivity() {

    private lateinit var binding: ActivitySettingAddTransTabBinding

    /**
     * Keeps type ids in parsed or added order, so a newly checked type is saved at the end of the
     * config.
     */
    private val selectedTypes: MutableList<Int> = ArrayList()
    /**
     * Evaluated once per activity instance, so a keyboard-type change made elsewhere only takes
     * effect when this screen is recreated.
     */
    private val useMagicBoard by lazy {
        AccountBookPreferences.getDefault().getAddTransactionKeyboardType() == 1
    }

    /**
     * Maps type ids 0 to 15 to their cells; any other id yields null, and the loop in initWidget
     * skips it.
     */
    fun getCellByIndex(type: Int): GenericSwitchCell? = when (type) {
        0 -> binding.addTransTabTypePayout
        1 -> binding.addTransTabTypeIncome
        2 -> binding.addTransTabTypeTransfer
        3 -> binding.addTransTabTypeBalance
        4 -> binding.addTransTabTypeLoan
        5 -> binding.addTransTabTypePayForAnother
        6 -> binding.addTransTabTypeReimbursement
        7 -> binding.addTransTabTypeRefund
        8 -> binding.addTransTabTypeTemplate
        9 -> binding.addTransTabTypeGrow
        10 -> binding.addTransTabTypeHeight
        11 -> binding.addTransTabTypeWeight
        12 -> binding.addTransTabTypeBeastFeed
        13 -> binding.addTransTabTypeAidFeed
        14 -> binding.addTransTabTypeExcrement
        15 -> binding.addTransTabTypeSleep
        else -> null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingAddTransTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(resources.getString(R.string.trans_common_res_tab_type))
        // Must run before initWidget, which reads selectedTypes to set each switch's checked
        // state.
        loadSelectedTypes()
        initWidget()
    }

    private fun loadSelectedTypes() {
        val data = AccountBookPreferences.getDefault().getAddTransactionTabConfig()
        selectedTypes.clear()
        selectedTypes.addAll(TransactionTypeConfig.parseTypes(data!!))
        // Only visible types count: with magic board on, a saved "2,3" resets to the default if
        // neither 2 nor 3 is in magicBoardTypes.
        if (getSelectedVisibleCount() == 0) {
            // 没有可见的交易类型时恢复默认配置
            AccountBookPreferences.getDefault().setAddTransactionTabConfig("8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15")
            selectedTypes.clear()
            selectedTypes.addAll(
                TransactionTypeConfig.parseTypes(
                    "8,0,1,2,3,4,5,6,7,9,10,11,12,13,14,15"
                )
            )
        }

    }

    private fun initWidget() {
        // The loop below sets visibility again from magicBoardTypes for every cell it reaches,
        // overriding these values.
        if (isUseMagicBoard()) {
            // 魔法键盘模式下隐藏以下tab
            binding.addTransTabTypeTransfer.visibility = View.GONE
            binding.addTransTabTypeBalance.visibility = View.GONE
            binding.addTransTabTypeLoan.visibility = View.GONE
            binding.addTransTabTypePayForAnother.visibility = View.GONE
            binding.addTransTabTypeReimbursement.visibility = View.GONE
            binding.addTransTabTypeRefund.visibility = View.GONE
            binding.addTransTabTypeGrow.visibility = View.GONE
            binding.addTransTabTypeHeight.visibility = View.GONE
            binding.addTransTabTypeWeight.visibility = View.GONE
            binding.addTransTabTypeBeastFeed.visibility = View.GONE
            binding.addTransTabTypeAidFeed.visibility = View.GONE
            binding.addTransTabTypeExcrement.visibility = View.GONE
            binding.addTransTabTypeSleep.visibility = View.GONE
        }
       
        TransactionTypeConfig.allTypes.forEach {
            getCellByIndex(it)?.apply {
                visibility = if (isUseMagicBoard() && !ArrayUtils.contains(TransactionTypeConfig.magicBoardTypes, it)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                setChecked(selectedTypes.contains(it))
                setPrimaryTitle(text = TransactionTypeConfig.getTypeName(it))
                refreshViews()
                setOnCheckedChangeListener { isChecked ->
                    if (setTypeSelected(isChecked, type = it)) {
                        saveTabTypes()
                    } else {
                        setChecked(!isChecked)
                        refreshViews()
                    }
                }
            }
        }
        
    }

    private fun setTypeSelected(isShow: Boolean, type: Int): Boolean {
        // Checks the visible count, not the list size: with magic board on and selected [0,5]
        // where only 0 is visible, unchecking 0 is refused although 5 remains.
        if (!isShow && getSelectedVisibleCount() == 1) {
            ToastUtils.showToast("至少需要保留一项")
            return false
        }
        if (!isShow || selectedTypes.contains(type)) {
            selectedTypes.remove(type)
        } else {
            selectedTypes.add(type)
        }
        return true
    }

    /**
     * Joins ids in list order, e.g. [8,0,1] becomes "8,0,1". Ids hidden in magic board mode stay
     * in the list and are saved too.
     */
    private fun saveTabTypes() {
        val builder = StringBuilder()
        for (item in selectedTypes) {
            builder.append(item)
            builder.append(",")
        }
        // Drops the trailing comma added after the last id.
        builder.setLength(builder.length - 1)

        AccountBookPreferences.getDefault().setAddTransactionTabConfig(builder.toString())
    }

    private fun getSelectedVisibleCount(): Int {
        // In magic board mode, filters to ids in magicBoardTypes; otherwise every selected id
        // counts.
        return if (isUseMagicBoard()) {
            selectedTypes.filter {
                ArrayUtils.contains(TransactionTypeConfig.magicBoardTypes, it)
            }.size
        } else selectedTypes.size
    }

    private fun isUseMagicBoard(): Boolean {
        return useMagicBoard
    }

}
