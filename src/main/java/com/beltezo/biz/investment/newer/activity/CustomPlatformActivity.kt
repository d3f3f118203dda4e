/*
 * Lets a user with an account add a custom platform by name and optional web address, then opens
 * the trade screen for it. While no account exists, a login prompt is raised on create and on each
 * later resume; cancelling it closes the screen. The menu action validates input, posts the body
 * through InvestApi, turns the returned entries into AssetRef records and saves them through the
 * P2P service on the IO scheduler. Only a response whose save succeeds reaches deliverResponse on
 * the main thread, which broadcasts an event and navigates using the first entry.
 */
package com.beltezo.biz.investment.newer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.EditText
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.investment.model.InvestTypeWrapper
import com.beltezo.biz.investment.model.body.DefinedP2pBody
import com.beltezo.biz.investment.model.body.InvestPlatformResponse
import com.beltezo.biz.investment.newer.v12ui.InvestmentTradeActivityV12
import com.beltezo.common.url.URLConfig
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.InvestCustomeP2pPlatformLayoutBinding
import com.beltezo.vendor.http.Networker
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.AssetRef
import io.reactivex.disposables.Disposable
import unnamed.EventBus
import unnamed.InvestApi
import unnamed.LogHelper
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ServiceManager
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils

/**
 * @describe 自定义平台
 */
class CustomPlatformActivity : BaseToolBarActivity() {

    private lateinit var binding: InvestCustomeP2pPlatformLayoutBinding
    /**
     * Request code handed to the login screen; nothing here changes it from 0.
     */
    private var loginRequestCode = 0
    /**
     * Stops a second prompt from stacking: set once the dialog is shown, cleared when either
     * button is pressed.
     */
    private var loginDialogShown: Boolean = false
    /**
     * Holds the running save so a repeat tap or onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InvestCustomeP2pPlatformLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showLoginDialogIfNeeded()
        setBackTitle2(getText(R.string.fund_search_view_res_id_6))
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.abc_ic_cab_done_holo_dark)
        binding.platformName.hint = "<输入名称>"
        binding.website.hint = "<输入网址>"
        // Focus and keyboard are requested 200 ms later through the view's message queue.
        binding.platformName.focusPlatformName()

    }

    override fun onResume() {
        super.onResume()
        // onResume follows onCreate at once, and the flag stops that pass from opening a second
        // prompt. Returning from login still without an account finds the flag cleared, so the
        // prompt shows again.
        showLoginDialogIfNeeded()
    }

    override fun onDestroy() {
        // Disposing stops callbacks from reaching this activity after it is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onCustomMenuClick(item: ToastParams?) {
        super.onCustomMenuClick(item)
        if (validateInput()) {
            val investApi = Networker.createService(
                URLConfig.sSsjApiServerUrl,
                InvestApi::class.java
            )
            // The filter saves the entries and passes the response on only when the save reports
            // true. When it reports false the item is dropped, so there is no navigation and no
            // error toast.
            val observable =
                investApi.webPlatformDefined(
                    DefinedP2pBody(
                        binding.platformName.text.toString(),
                        binding.website.text.toString()
                    )
                )
                    .filter { it ->
                        val list = arrayListOf<AssetRef>()

                        // Null values leave the list empty, and an empty list is still passed to
                        // savePlatforms. Two entries become two AssetRefs, each carrying the
                        // response's key.
                        it.values?.let { values ->
                            values.forEach { item ->
                                list.add(
                                    AssetRef(
                                        item.code,
                                        item.name,
                                        item.domain,
                                        item.fullPinyin,
                                        item.shortPinyin,
                                        it.key
                                    )
                                )
                            }
                        }
                        val save = ServiceManager.getInstance().getP2pService().savePlatforms(list)
                        LogHelper.logTag("trans", "CustomPlatformActivity", "p2pplatform save success: $save")
                        return@filter save
                    }

            // Cancels any earlier save so that, after a double tap, only the latest result is
            // delivered.
            disposable?.dispose()
            disposable = observable
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe({
                    this.deliverResponse(it)
                }, {
                    // Reached on a network failure or on an exception thrown inside the filter,
                    // including one from savePlatforms.
                    ToastUtils.show(getString(R.string.custom_platform_save_error))
                    val message = it.message
                    if (message != null) {
                        LogHelper.logTag("trans", "CustomPlatformActivity", message)
                    }
                })
        }
    }

    /**
     * Null or empty values do nothing, and the form stays open.
     */
    private fun deliverResponse(it: InvestPlatformResponse) {
        it.values?.let {
            if (it.isNotEmpty()) {
                EventBus.postToGroup(
                    AccountBookManager.getCurrentGroup(),
                    "p2pCustomPlatformSuccess"
                )
                // Only the first returned entry is used, even when several come back.
                val investTypeWrapper = InvestTypeWrapper(it[0].code, it[0].name, it[0].fullPinyin)
                investTypeWrapper.domain = it[0].domain
                val intent = Intent(this, InvestmentTradeActivityV12::class.java).apply {
                    putExtra("selectCode", investTypeWrapper.code)
                    putExtra("tradeType", 3)
                    putExtra("title", investTypeWrapper.name)
                }
                startActivity(intent)
                // Finishing removes the form, so going back from the trade screen skips it.
                finish()
            }
        }

    }

    /**
     * The name is required. The website may be blank, but if it is filled it must begin with an
     * http or https scheme. A bare host with no scheme fails and shows error type1.
     */
    private fun validateInput(): Boolean {
        when {

            TextUtils.isEmpty(binding.platformName.text) -> {
                ToastUtils.show(getString(R.string.custom_platform_input_error_type2))
                return false
            }

            TextUtils.isEmpty(binding.website.text) -> {
                return true
            }

            else -> {
                val result = binding.website.text.toString().isValidUrl()
                if (!result) {
                    ToastUtils.show(getString(R.string.custom_platform_input_error_type1))
                }
                return result
            }
        }
    }

    private fun showLoginDialogIfNeeded() {
        if (!AccountManager.hasUserAccount() && !loginDialogShown) {
            showLoginDialog()
        }
    }

    private fun showLoginDialog() {
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle(resources.getString(R.string.custom_platform_login_title))
            .setContent(resources.getString(R.string.custom_platform_go_login_msg))
            .setNegativeButton(resources.getString(com.zenlanix.lib.base.R.string.action_cancel)) { dialog, which ->
                loginDialogShown = false
                // Cancelling leaves the screen, so the form cannot be used without an account.
                finish()

            }
            .setPositiveButton(resources.getString(R.string.custom_platform_go_login)) { dialog, which ->
                loginDialogShown = false
                // After login, onResume checks the account again.
                ActivityNavHelper.openLoginForResult(mContext, loginRequestCode)
            }
            .show()
        // Set after show(), so the guard only takes effect once the dialog is up.
        loginDialogShown = true
    }

    private fun EditText.focusPlatformName() {
        postDelayed({
            this.focusAndShowKeyboard()
        }, 200)
    }

    private fun EditText.focusAndShowKeyboard() {
        // The keyboard is shown only when the view actually took focus.
        if (this.requestFocus()) {
            (this@CustomPlatformActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                this,
                InputMethodManager.SHOW_IMPLICIT
            )
        }
    }

    /**
     * This checks the scheme prefix only, not whether the rest forms a well-formed address.
     */
    private fun String.isValidUrl() = URLUtil.isHttpUrl(this) || URLUtil.isHttpsUrl(this)
}
