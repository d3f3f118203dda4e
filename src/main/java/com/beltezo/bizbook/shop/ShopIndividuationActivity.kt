/*
 * Hosts three on/off shop settings, each bound two ways to ShopIndividuationVM: LiveData observers
 * push the view model's values into the switches, and switch listeners send user changes back to
 * the matching setter and log an on or off click event. The view model's messageLiveData drives a
 * single progress dialog, and errorLiveData appears as toasts. onCreate disables every switch for
 * staff accounts and hides the print-after-checkout row outside beauty and retail books.
 */
package com.beltezo.bizbook.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.ShopIndividuationActivityBinding
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker2
import unnamed.ProgressDialog2
import unnamed.ToastUtil

/**
 * Desc: 店铺偏好配置
 */
class ShopIndividuationActivity : BaseToolBarActivity(){
        companion object {
                fun start(context: Context){
                        context.startActivity(Intent(context, ShopIndividuationActivity::class.java))
                }
        }
        /**
         * Scoped to this activity through ViewModelProvider, so one instance, with its init-time
         * fetch, survives configuration changes; the first access creates it.
         */
        private val viewModel : ShopIndividuationVM by lazy {
                ViewModelProvider(this).get(ShopIndividuationVM::class.java)
        }
        private lateinit var binding: ShopIndividuationActivityBinding

        /**
         * Holds at most one dialog at a time.
         */
        private var loadingDialog: ProgressDialog2? = null
        internal fun observeViewModel(){
                // A null LiveData value shows as off.
                viewModel.voiceEnable.observe(this) { binding.voiceSwitch.setChecked(it ?: false, false) }
                viewModel.checkoutAsDefault.observe(this) { binding.checkoutAsDefaultSwitch.setChecked(it ?: false, false) }
                viewModel.printAfterCheckout.observe(this) { binding.checkoutPrintSwitch.setChecked(it ?: false, false) }
                viewModel.errorLiveData.observe(this) { ToastUtil.show(it) }
                // The view model sends a non-empty text when a request starts and an empty one
                // when its reply arrives, so each pair opens and then closes a dialog; any earlier
                // dialog is dismissed first.
                viewModel.messageLiveData.observe(this) { message: String? ->
                        loadingDialog?.dismiss()
                        if (message == null || message.isEmpty()) {
                                return@observe
                        }
                        loadingDialog = ProgressDialog2.FACTORY.createWithMessage(this, message)
                }
        }
        /**
         * Each listener forwards the new state to its setter, which returns at once when that
         * state already equals its LiveData value, so a switch updated by an observer does not
         * start a second request.
         */
        internal fun bindSwitchListeners(){
                binding.voiceSwitch.setOnCheckedChangeListener { isChecked: Boolean ->
                        viewModel.setVoiceEnable(isChecked)
                        if (isChecked) {
                                EventTracker2.trackClick(EventTracker2.buildEvent("_管店_个性化_收款语音提醒开启"))
                        } else {
                                EventTracker2.trackClick(EventTracker2.buildEvent("_管店_个性化_收款语音提醒关闭"))
                        }
                }
                binding.checkoutAsDefaultSwitch.setOnCheckedChangeListener { isChecked: Boolean ->
                        viewModel.setCheckoutAsDefault(isChecked)
                        if (isChecked) {
                                EventTracker2.trackClick(EventTracker2.buildEvent("_管店_个性化_默认进入收钱页面开启"))
                        } else {
                                EventTracker2.trackClick(EventTracker2.buildEvent("_管店_个性化_默认进入收钱页面关闭"))
                        }
                }
                binding.checkoutPrintSwitch.setOnCheckedChangeListener { isChecked: Boolean ->
                        viewModel.setCheckoutPrint(isChecked)
                        if (isChecked) {
                                EventTracker2.trackClick(EventTracker2.buildEvent("_管店_个性化_开单即打印开启"))
                        } else {
                                EventTracker2.trackClick(EventTracker2.buildEvent("_管店_个性化_开单即打印关闭"))
                        }
                }
        }
        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                binding = ShopIndividuationActivityBinding.inflate(layoutInflater)
                setContentView(binding.root)
                setBackTitle2("个性化")

                // Staff accounts can view the settings but cannot toggle them.
                if (BizBookHelper.isStaff()) {
                        binding.let {
                                it.voiceSwitch.setCheckEnable(false)
                                it.checkoutAsDefaultSwitch.setCheckEnable(false)
                                it.checkoutPrintSwitch.setCheckEnable(false)
                        }
                }

                // Listeners are attached before the observers deliver the current values; the
                // setters' equality check keeps that first delivery from reaching the server.
                bindSwitchListeners()
                observeViewModel()
                EventTracker2.trackView(EventTracker2.buildEvent("_管店_个性化"))

                // The print-after-checkout switch and its divider apply only to beauty and retail
                // books.
                if (!BizBookHelper.isBeautyBook() && !BizBookHelper.isRetailBook()){
                        binding.let {
                                it.printerDivide.visibility = View.GONE
                                it.checkoutPrintSwitch.visibility = View.GONE
                        }
                }
        }
}
