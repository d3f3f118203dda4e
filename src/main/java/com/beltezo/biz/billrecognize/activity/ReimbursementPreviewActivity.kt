/*
 * Collects an email address and a toggle value, then asks BillExportVM to export the bills whose
 * ids came in the intent. startActivity stores the id list under the extra key that onCreate
 * reads. onCreate binds the layout, schedules a height sync, observes mailResult and wires the two
 * click listeners. The send button checks the address before calling exportBill, and a true
 * mailResult posts "bill_export" and finishes.
 */
package com.beltezo.biz.billrecognize.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.billrecognize.viewmodel.BillExportVM
import com.beltezo.trans.databinding.ActivityBillExportBinding
import unnamed.EventBus
import unnamed.PhoneValidator
import unnamed.ToastUtil

class ReimbursementPreviewActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityBillExportBinding
    /**
     * Starts true and is flipped by sendIv. The current value goes to exportBill.
     */
    private var selectAll = true
    private lateinit var ids: ArrayList<Long>
    private val viewModel: BillExportVM by ViewModelUtil.lazyViewModel(this, BillExportVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("报销单预览")
        ids = intent.getSerializableExtra("bill_ids") as ArrayList<Long>
        // Posting delays the read until after layout, so pdfFl has a measured height; writing it
        // back pins the frame to that pixel value in place of its original size rule.
        binding.pdfFl.post {
            syncLayoutHeight()
        }
        observeVM()
        initView()
    }

    private fun syncLayoutHeight() {
        val layoutParams = binding.pdfFl.layoutParams
        layoutParams.height = binding.pdfFl.height
        binding.pdfFl.layoutParams = layoutParams
    }

    private fun observeVM() {
        viewModel.mailResult.observe(this) {
            // A false result is ignored, so the screen stays open for another try.
            if (it) {
                EventBus.post("bill_export")
                finish()
            }
        }
    }

    private fun initView() {
        binding.sendIv.setOnClickListener {
            selectAll = !selectAll
            if (selectAll) {
                binding.sendIv.setImageResource(R.drawable.icon_check_box_sel_v12)
            } else {
                binding.sendIv.setImageResource(R.drawable.icon_check_box_hs_v12)
            }
        }

        binding.sendBtn.setOnClickListener {
            val mail = binding.emailDt.text.toString()
            // Blank input and a bad format get separate toasts; only a valid address reaches
            // exportBill.
            when {
                mail.isBlank() -> ToastUtil.show("邮箱不能为空")
                !PhoneValidator.isValidEmail(mail) -> {
                    ToastUtil.show("请输入正确的邮箱")
                }
                else -> viewModel.exportBill(mail, selectAll, ids)
            }
        }
    }

    companion object {
        fun startActivity(content: Context, ids: ArrayList<Long>) {
            content.startActivity(Intent(content, ReimbursementPreviewActivity::class.java).also { intent ->
                intent.putExtra("bill_ids", ids)
            })
        }
    }
}
