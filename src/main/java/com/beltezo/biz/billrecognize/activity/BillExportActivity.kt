/*
 * A screen that exports bills by email: it previews the bill image, reads an email address and a
 * checkbox flag, and asks BillExportVM to export the given bill ids. onCreate reads the extras
 * before attaching listeners, so ids and billImageUrl are set before any tap can use them. A true
 * mailResult posts the "bill_export" event and closes the screen.
 */
package com.beltezo.biz.billrecognize.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import coil.load
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.billrecognize.viewmodel.BillExportVM
import com.beltezo.trans.databinding.ActivityBillExportBinding
import unnamed.EventBus
import unnamed.PhoneValidator
import unnamed.ToastUtil

class BillExportActivity : BaseToolBarActivity() {

    companion object {
        /**
         * Stores the url and the id list under the same keys that readIntentExtras reads back; the
         * list goes in as a Serializable ArrayList.
         */
        fun startActivity(content: Context, url: String, ids: ArrayList<Long>) {
            val intent = Intent(content, BillExportActivity::class.java)
            intent.putExtra("bill_image_url", url)
            intent.putExtra("bill_ids", ids)
            content.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityBillExportBinding
    private val viewModel by activityViewModel(BillExportVM::class)
    /**
     * Starts true and flips on each tap; the current value is passed to exportBill.
     */
    private var checked = true
    private lateinit var billImageUrl: String
    private lateinit var ids: ArrayList<Long>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("导出发票至邮箱")
        readIntentExtras()
        scheduleHeightAdjust()
        observeExportResult()
        setClickListeners()
    }

    private fun readIntentExtras() {
        // A missing url extra becomes an empty string, so the lateinit field is always set.
        billImageUrl = intent.getStringExtra("bill_image_url") ?: ""
        // The unchecked cast matches the ArrayList<Long> that startActivity puts under this key.
        @Suppress("UNCHECKED_CAST")
        ids = intent.getSerializableExtra("bill_ids") as ArrayList<Long>

        binding.pdfIv.load(billImageUrl) {
            error(com.beltezo.trans.R.drawable.icon_load_fail)
        }
    }

    /**
     * 布局完成后，将容器高度固定为其当前的实际高度。
     */
    private fun scheduleHeightAdjust() {
        // post defers the read until after layout; read directly in onCreate, the height would
        // still be 0.
        binding.pdfFl.post {
            val params = binding.pdfFl.layoutParams
            params.height = binding.pdfFl.height
            binding.pdfFl.layoutParams = params
        }
    }

    private fun observeExportResult() {
        viewModel.mailResult.observe(this) {
            // Only a true result acts; a false one leaves the screen open, so the user can send
            // again.
            if (it) {
                EventBus.post("bill_export")
                finish()
            }
        }
    }

    private fun setClickListeners() {
        binding.sendIv.setOnClickListener {
            // The flag flips first, so the icon set below shows the new state.
            checked = !checked
            if (checked) {
                binding.sendIv.setImageResource(R.drawable.icon_check_box_sel_v12)
            } else {
                binding.sendIv.setImageResource(R.drawable.icon_check_box_hs_v12)
            }
        }

        binding.sendBtn.setOnClickListener {
            val email = binding.emailDt.text.toString()
            // toString never returns null, so this only rejects empty or whitespace-only input.
            if (email.isNullOrBlank()) {
                ToastUtil.show("邮箱不能为空")
                return@setOnClickListener
            }

            // The validator runs only after the blank check has passed.
            if (!PhoneValidator.isValidEmail(email)) {
                ToastUtil.show("请输入正确的邮箱")
                return@setOnClickListener
            }

            viewModel.exportBill(email, checked, ids)
        }
    }
}
