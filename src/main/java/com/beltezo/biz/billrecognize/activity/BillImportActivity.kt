/*
 * An entry screen for importing bills from three sources: WeChat, pictures and scanning. onCreate
 * runs two gates before init: without a user account it opens login and finishes, and if the
 * current book is not a cloud book it opens the upgrade page with request code 1. onActivityResult
 * then either runs init or finishes. Either subscribed event closes this screen.
 */
package com.beltezo.biz.billrecognize.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.billimport.billrecognize.BillRecognizeActivity
import com.beltezo.biz.billrecognize.viewmodel.BillImportVM
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.databinding.ActivityBillImportBinding
import com.beltezo.vendor.router.MRouter
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.WeChatUtils

class BillImportActivity : BaseToolBarActivity() {

    companion object {}

    private lateinit var binding: ActivityBillImportBinding
    private val viewModel by activityViewModel(BillImportVM::class)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityBillImportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning here means init never runs for this instance.
        if (AccountManager.hasUserAccount().not()) {
            ActivityNavHelper.openLogin(mContext)
            finish()
            return
        }

        // 当前账本未升级时，先跳转到账本升级页面
        if (AccountBookManager.getInstance().currentBook.isCloudBook().not()) {
            // Request code 1 is matched in onActivityResult, which decides whether init runs.
            MRouter.get().build("/main/UpgradeAccountBookActivity").navigation(mContext, 1)
            return
        }

        init()
    }

    override fun getSupportedKeys() = arrayOf(
        "bill_wx_import_success",
        "bill_add",
    )

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Either event closes the screen.
        if (event == "bill_wx_import_success" || event == "bill_add") {
            finish()
        }
    }

    private fun init() {
        setupToolbar()
        setClickListeners()
        observeWxRequest()
    }

    private fun setupToolbar() {
        setBackTitle2("导入发票")
    }

    private fun setClickListeners() {
        binding.wxImport.setOnClickListener {
            // The view model answers through wxCardRequest, which observeWxRequest forwards to
            // WeChat.
            viewModel.WeiXinImport()
        }

        binding.picImport.setOnClickListener {
            // The picture and scan buttons differ only in the int passed to BillRecognizeActivity.
            BillRecognizeActivity.startActivity(mContext, 100)
        }

        binding.scanImport.setOnClickListener {
            BillRecognizeActivity.startActivity(mContext, 101)
        }
    }

    private fun observeWxRequest() {
        viewModel.wxCardRequest.observe(this) { req ->
            if (req.checkArgs()) {
                // Only requests that pass checkArgs reach the WeChat API; the others are dropped
                // silently.
                WeChatUtils.getApi().sendReq(req)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the upgrade result is handled; any non-OK result, such as backing out, finishes the
        // screen.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                init()
            } else {
                finish()
            }
        }
    }
}
