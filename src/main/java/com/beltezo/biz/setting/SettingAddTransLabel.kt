/*
 * Shows five switches, for account, date, member, project and corporation, that control labels
 * when adding a transaction. All five are stored as one JSON object string in
 * AccountBookPreferences, with "1" meaning on and "0" meaning off. onCreate parses the stored JSON
 * into the five fields, sets the switches from them, and only then attaches listeners. Each toggle
 * re-reads the stored JSON, changes one key and writes the whole object back, so the other keys
 * keep their values.
 */
package com.beltezo.biz.setting

import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.databinding.ActivitySettingAddTransLabelBinding
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.LogHelper

@StabilityInferred(parameters = 0)
class SettingAddTransLabel : BaseToolBarActivity() {

    private lateinit var binding: ActivitySettingAddTransLabelBinding
    private var tag: String = "SettingAddTransLabel"
    /**
     * Each field defaults to "1", so a label counts as on when the config is empty, unparseable or
     * lacks that key.
     */
    private var accountValue: String = "1"
    private var dateValue: String = "1"
    private var memberValue: String = "1"
    private var projectValue: String = "1"
    private var corporationValue: String = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingAddTransLabelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(resources.getString(R.string.trans_common_res_label))
        loadSettings()
        updateSwitches()
        setupListeners()
    }

    private fun loadSettings() {
        val config = AccountBookPreferences.getDefault().addTransactionLabelInternalConfig
        // An empty config skips parsing and keeps all five defaults.
        if (!TextUtils.isEmpty(config)) {
            try {
                val root = JSONObject(config)
                accountValue = root.optString("account", "1")
                dateValue = root.optString("date", "1")
                memberValue = root.optString("member", "1")
                projectValue = root.optString("project", "1")
                corporationValue = root.optString("corporation", "1")
            } catch (e: JSONException) {
                LogHelper.logThrowable("MyMoney", tag, "", e)
            }
        }
    }

    private fun updateSwitches() {
        // Only the exact string "1" turns a switch on. For example, "0", "true" or "" all show it
        // off.
        var isOpen = "1" == accountValue
        if (isOpen) {
            binding.accountLabelSwitch.setChecked(true)
        } else {
            binding.accountLabelSwitch.setChecked(false)
        }
        // refreshViews runs after each setChecked so the switch's views match its new checked
        // state.
        binding.accountLabelSwitch.refreshViews()

        isOpen = "1" == dateValue
        if (isOpen) {
            binding.timeLabelSwitch.setChecked(true)
        } else {
            binding.timeLabelSwitch.setChecked(false)
        }
        binding.timeLabelSwitch.refreshViews()

        isOpen = "1" == memberValue
        if (isOpen) {
            binding.memberLabelSwitch.setChecked(true)
        } else {
            binding.memberLabelSwitch.setChecked(false)
        }
        binding.memberLabelSwitch.refreshViews()

        isOpen = "1" == projectValue
        if (isOpen) {
            binding.projectLabelSwitch.setChecked(true)
        } else {
            binding.projectLabelSwitch.setChecked(false)
        }
        binding.projectLabelSwitch.refreshViews()

        isOpen = "1" == corporationValue
        if (isOpen) {
            binding.corporationLabelSwitch.setChecked(true)
        } else {
            binding.corporationLabelSwitch.setChecked(false)
        }
        binding.corporationLabelSwitch.refreshViews()
    }

    /**
     * Listeners are attached after updateSwitches, so the initial setChecked calls happen before
     * any save handler exists.
     */
    private fun setupListeners() {
        binding.accountLabelSwitch.setOnCheckedChangeListener { isChecked ->
            this.saveSwitchState("account", isChecked)
        }
        binding.timeLabelSwitch.setOnCheckedChangeListener { isChecked ->
            this.saveSwitchState("date", isChecked)
        }
        binding.memberLabelSwitch.setOnCheckedChangeListener { isChecked ->
            this.saveSwitchState("member", isChecked)
        }
        binding.projectLabelSwitch.setOnCheckedChangeListener { isChecked ->
            this.saveSwitchState("project", isChecked)
        }
        binding.corporationLabelSwitch.setOnCheckedChangeListener { isChecked ->
            this.saveSwitchState("corporation", isChecked)
        }
    }

    private fun saveSwitchState(key: String, value: Boolean) {
        // The stored config is re-read rather than built from the fields, which are never updated
        // after loadSettings.
        val config = AccountBookPreferences.getDefault().addTransactionLabelInternalConfig
        try {
            val root: JSONObject
            if (TextUtils.isEmpty(config)) {
                root = JSONObject()
            } else {
                root = JSONObject(config)
            }
            // For example, switching member off when the stored value is {"account":"1"} saves
            // {"account":"1","member":"0"}.
            root.put(key, if (value) "1" else "0")
            AccountBookPreferences.getDefault().setAddTransactionLabelInternalConfig(root.toString())
        } catch (e: Exception) {
            LogHelper.logThrowable("MyMoney", tag, "", e)
        }
    }
}
