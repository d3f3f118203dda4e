/*
 * Shows the bookkeeping settings screen, whose rows open sub-screens for transaction defaults, and
 * keeps three row subtitles in step with stored settings. onCreate binds the layout, sets the
 * title, fills the default-open-page and currency subtitles and wires the clicks. onResume
 * refreshes the currency and keyboard subtitles each time the screen returns to the front. The
 * default-open-page subtitle is refreshed only when its sub-screen finishes with RESULT_OK. Each
 * refresh sets the subtitle text and then calls refreshViews so the row redraws.
 */
package com.beltezo.biz.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.report.activity.ReportSettingActivityV12
import com.beltezo.biz.setting.activity.SettingTimeActivity
import com.beltezo.biz.setting.common.SettingDefaultOpenActivity
import com.beltezo.cloud.ui.currencycode.activity.CloudCurrencyInfoActivity
import com.beltezo.databinding.ActivityAddTransSettingBinding

import unnamed.AccountBookPreferences
import unnamed.AccountBookUtils
import unnamed.DefaultOpenPageTitle
import unnamed.EventTracker
import unnamed.ServiceRegistry

class AddTransSettingActivity : BaseToolBarActivity() {

    /**
     * Assigned in onCreate before any other method of this activity uses it.
     */
    private lateinit var binding: ActivityAddTransSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddTransSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupContent()
        setListeners()
    }

    private fun setupContent() {
        setBackTitle2("记账设置")
        refreshTimeCell()
        refreshAccountCell()
    }

    private fun setListeners() {
        binding.addTrans.setOnClickListener {
            // The click is tracked before the sub-screen is launched.
            EventTracker.trackClick("账本自定义页_记一笔")
            launch2(SettingAddTransDefaultSetActivity::class.java)
        }
        // Request code 1 refreshes the default open page cell on return
        binding.accountBookOpenPage.setOnClickListener {
            // This is the only row started for a result; the other rows use launch2 and depend on
            // onResume to refresh what they change.
            startActivityForResult(Intent(mContext, SettingDefaultOpenActivity::class.java), 1)
        }

        binding.currencyRate.setOnClickListener { onCurrencyClick() }
        binding.calTime.setOnClickListener { launch2(SettingTimeActivity::class.java) }
        binding.transShow.setOnClickListener { launch2(SettingTransUIUserDefinedActivityV12::class.java) }

        binding.addTransTab.setOnClickListener { launch2(SettingAddTransTabType::class.java) }
        binding.addTransLabel.setOnClickListener { launch2(SettingAddTransLabel::class.java) }
        binding.reportSetting.setOnClickListener { launch2(ReportSettingActivityV12::class.java) }
        binding.addTransKeyboardType.setOnClickListener { launch2(SettingAddTransKeyboardActivity::class.java) }
    }


    private fun onCurrencyClick() {
        // When the current book flag is set, this opens the cloud currency info screen; otherwise
        // it opens the local exchange-rate screen.
        if (AccountBookUtils.isCurrentBookFlag()) {
            launch2(CloudCurrencyInfoActivity::class.java)
        } else {
            launch2(SettingCurrencyRateActivity::class.java)
        }
    }


    private fun refreshAccountCell() {
        val settingService = ServiceRegistry.getDefault().settingService
        // The currency is looked up using the book name from the setting service. When nothing
        // matches, dbValue is null and the fallback string resource is shown instead.
        val dbValue = ServiceRegistry.getDefault().currencyCodeService.findByCode(settingService.bookName)
        binding.currencyRate.setSubText2(
            text = if (dbValue == null) {
                getString(R.string.SettingAccountCustomActivity_res_id_23)
            } else {
                // Shows the name with the code in parentheses, for example name Euro and code EUR
                // give "Euro(EUR)".
                dbValue.getName() + "(" + dbValue.getCode() + ")"
            }
        )
        binding.currencyRate.refreshViews()
    }


    private fun refreshTimeCell() {
        binding.accountBookOpenPage.setSubText2(text = DefaultOpenPageTitle.getDefaultOpenTitle())
        binding.accountBookOpenPage.refreshViews()
    }

    private fun refreshKeyboardCell() {
        // A stored type of 0 shows the standard keyboard label; any other value, such as 1, shows
        // the magic keyboard label.
        binding.addTransKeyboardType.setSubText2(if (AccountBookPreferences.getDefault().addTransactionKeyboardType == 0) com.beltezo.cloud.R.string.trans_common_res_keyboard_standard else com.beltezo.cloud.R.string.trans_common_res_keyboard_magic)
        binding.addTransKeyboardType.refreshViews()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so on first display the currency subtitle is
        // computed twice. The keyboard subtitle is set only here.
        refreshAccountCell()
        refreshKeyboardCell()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass, so leaving the sub-screen with back (RESULT_CANCELED) keeps the
        // old subtitle.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshTimeCell()
        }
    }

    companion object
}
