/*
 * Lets the user choose one of two add-transaction keyboards, standard or magic, stored in
 * AccountBookPreferences as keyboard type 0 or 1. Each cell click writes the type as a string and
 * then calls updateSwitches, which re-reads the stored type and checks one cell and unchecks the
 * other.
 */
package com.beltezo.biz.setting

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.databinding.ActivitySettingAddTransKeyboardBinding
import unnamed.AccountBookPreferences

@StabilityInferred(parameters = 0)
class SettingAddTransKeyboardActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivitySettingAddTransKeyboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingAddTransKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The toolbar back title comes from a string resource rather than an intent extra.
        setBackTitle2(resources.getString(R.string.trans_common_res_keyboard))
        setupListeners()
        updateSwitches()
    }

    private fun setupListeners() {
        binding.standardCell.setOnClickListener(View.OnClickListener { v: View ->
            this.onOption0Click(v)
        })
        binding.magicCell.setOnClickListener(View.OnClickListener { v: View ->
            this.onOption1Click(v)
        })
    }

    private fun updateSwitches() {
        // Only a stored type of 0 selects the standard cell; any other value, such as 1 or 2,
        // selects the magic cell.
        val keyboardType = AccountBookPreferences.getDefault().addTransactionKeyboardType
        if (keyboardType == 0) {
            binding.standardCell.setChecked(true)
            binding.magicCell.setChecked(false)
        } else {
            binding.standardCell.setChecked(false)
            binding.magicCell.setChecked(true)
        }
    }

    private fun onOption0Click(v: View) {
        // The type is written as the string "0" but read back in updateSwitches as a value
        // compared with the number 0.
        AccountBookPreferences.getDefault().setAddTransactionKeyboardType("0")
        updateSwitches()
    }

    private fun onOption1Click(v: View) {
        AccountBookPreferences.getDefault().setAddTransactionKeyboardType("1")
        updateSwitches()
    }
}
