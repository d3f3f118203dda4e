package com.beltezo.cloud.ui.carryover

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.databinding.ActivityCloudCarryOverBinding
import com.beltezo.widget.CustomDatePickerDialog
import unnamed.DateUtil
import unnamed.EventTracker2
import unnamed.ProgressDialog2
import unnamed.ToastUtil

/**
 * 账本结转 (route /cloudbook/cloud_carry_over). Stand-in assembled from the page's pieces, which stand
 * in the tree: the layout binding (new book name, carry-over options list, carry-over time, start
 * button), CloudCarryOverVM (options, carry-over with status polling), CarryOverOptionAdapter (the
 * option switches) and CloudCarryOverResultActivity (the page shown once the carry-over succeeds).
 * The carry-over time is picked as a day start, as the local book carry-over page does.
 */
class CloudCarryOverActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityCloudCarryOverBinding

    private val viewModel by ViewModelUtil.activityViewModel(this, CloudCarryOverVM::class)

    private val optionAdapter = CarryOverOptionAdapter()

    private lateinit var progressDialog: ProgressDialog2

    /**
     * 结转时间，默认今天零点
     */
    private var carryOverTime = DateUtil.getDayStart(System.currentTimeMillis())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudCarryOverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCenterTitle2("账本结转")
        setupViews()
        subscribeUi()
        viewModel.loadCarryOverOptionItems()
        EventTracker2.logView("账本结转页")
    }

    private fun setupViews() {
        progressDialog = ProgressDialog2(this).apply {
            setMessage("结转中..")
            setCancelable(false)
        }
        binding.carryOverRv.layoutManager = LinearLayoutManager(this)
        binding.carryOverRv.adapter = optionAdapter
        binding.carryOverTimeTv.text = DateUtil.formatDate(carryOverTime)
        binding.carryOverTimeTv.setOnClickListener { pickCarryOverTime() }
        binding.rightArrowIv.setOnClickListener { pickCarryOverTime() }
        binding.startCarryOverBtn.setOnClickListener {
            EventTracker2.logClickWithExtra("账本结转页_底部按钮_开始结转", optionAdapter.buildSwitchJson().toString())
            progressDialog.show()
            viewModel.carryOver(
                carryOverTime.toString(),
                binding.bookNewNameEt.text.toString(),
                optionAdapter.collectSelected()
            )
        }
    }

    private fun subscribeUi() {
        viewModel.optionItems.observe(this) { items ->
            optionAdapter.setList(items)
        }
        viewModel.suiteState.observe(this) { result ->
            dismissProgress()
            CloudCarryOverResultActivity.start(
                this,
                result.newBookId,
                result.newBookName.ifEmpty { binding.bookNewNameEt.text.toString() },
                result.oldBookId,
                result.oldBookName
            )
            finish()
        }
        viewModel.errorLiveData.observe(this) { msg ->
            dismissProgress()
            if (!msg.isNullOrEmpty()) {
                ToastUtil.show(msg)
            }
        }
    }

    private fun pickCarryOverTime() {
        CustomDatePickerDialog(this, carryOverTime) { year, month, day ->
            carryOverTime = DateUtil.getDayStart(year, month, day)
            binding.carryOverTimeTv.text = DateUtil.formatDate(carryOverTime)
        }.show()
    }

    private fun dismissProgress() {
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun onDestroy() {
        dismissProgress()
        super.onDestroy()
    }
}
