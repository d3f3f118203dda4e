/*
 * Reuses the V12 filter template for operation logs, hiding every section except time and member,
 * and relabels the member section as the operator. It observes the activity's FilterVM. The time
 * and member rows open selector screens, and their results feed back through setTimeRange and
 * updateChoices. Each filterLiveData change rebinds the two summary texts. On first creation the
 * fragment normalizes the filter, which also refreshes the time range. The confirm and reset
 * buttons call saveFilter or resetFilter and then close the host activity.
 */
package com.beltezo.cloud.ui.operationlog.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.supertrans.v12.filter.SuperTransTimeSetActivityV12
import com.beltezo.biz.supertrans.v12.filter.TemplateBasicUIFragmentV12
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.cloud.data.CloudTransFilter
import unnamed.FragmentHelper
import unnamed.NetworkUtils2
import unnamed.SuperTransBottomToolbars
import unnamed.ToastHelper

class OperationLogFilterFragment : TemplateBasicUIFragmentV12() {
    /**
     * This resolves to the host activity's FilterVM, the one CloudOperationLogFilterActivity seeds
     * with the incoming filter.
     */
    private val filterVm: FilterVM by ViewModelUtil.parentActivityViewModel(this, FilterVM::class)

    override fun setupListeners() {
        super.setupListeners()

        headerShadow.visibility = View.GONE

        nameLayout.visibility = View.GONE
        transTypeLayout.visibility = View.GONE
        moneyLayout.visibility = View.GONE
        categoryLayout.visibility = View.GONE
        accountLayout.visibility = View.GONE
        corporationLayout.visibility = View.GONE
        projectLayout.visibility = View.GONE
        remarkLayout.visibility = View.GONE
        userLayout.visibility = View.GONE

        saveBtn.text = "确定"
        memberTitleTv.text = "操作人"
        timeLayout.setOnClickListener(View.OnClickListener { v: View? ->
            this.onTimeClick(v)
        })

        memberLayout.setOnClickListener(View.OnClickListener { v: View? ->
            this.onMemberClick(v)
        })

        saveBtn.setOnClickListener(View.OnClickListener { v: View? ->
            this.onConfirmClick(v)
        })

        resetBtn.setOnClickListener(View.OnClickListener { v: View? ->
            this.onResetClick(v)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled selector leaves the filter unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // These codes match those passed to startActivityForResult: 100 from openTimeSelector and
        // 101 from openMemberSelector.
        when (requestCode) {
            101 -> handleMemberResult(data)

            100 -> handleTimeResult(data)
        }
    }

    private fun observeViewModel() {
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // even though the view model lives on.
        filterVm.filterLiveData.observe(viewLifecycleOwner) { transFilter ->
            bindFilter(transFilter)
        }

        filterVm.errorLiveData.observe(
            viewLifecycleOwner
        ) { msg ->
            msg.let {
                this.showToast(
                    it
                )
            }
        }
    }

    override fun onActivityCreated(
        savedInstanceState: Bundle?
    ) {
        super.onActivityCreated(savedInstanceState)

        // Observers are attached before normalizeFilter so that its emission and the later time
        // refresh reach bindFilter and the toast.
        observeViewModel()

        filterVm.normalizeFilter()
    }

    private fun handleMemberResult(data: Intent?) {
        val intent = data ?: return //判断意图是否为空，如果为空就不继续往下执行了 直接返回
        // Missing extras default to status 1, which counts as no explicit selection, and to type
        // 0, which updateChoices ignores.
        val selectStatus = intent.getIntExtra("selectStatus", 1)
        val selectedChoices = intent.getParcelableArrayListExtra<CommonMultipleChoiceVo>(
            "selectedChoices"
        )
        val type =
            intent.getIntExtra("select_type", 0)
        filterVm.updateChoices(type, selectStatus, selectedChoices)
    }

    private fun handleTimeResult(data: Intent?) {
        val intent = data ?: return
        // A missing id defaults to 3, which setTimeRange maps to "This_Month".
        val timeType = intent.getIntExtra("extra_time_id", 3)
        val startTime = intent.getLongExtra("extra_start_time", 0)
        val endTime = intent.getLongExtra("extra_end_time", 0)
        filterVm.setTimeRange(timeType, startTime, endTime)
    }

    private fun bindFilter(filter: CloudTransFilter) {
        timeDescTv.setText(filter.getDateIntervalText())
        memberDescTv.setText(SuperTransBottomToolbars.joinItemNames(filter.memberDisplayName))
    }

    private fun showToast(msg: String) {
        ToastHelper.show(msg)
    }

    private fun onTimeClick(v: View?) {
        openTimeSelector()
    }

    private fun onMemberClick(v: View?) {
        openMemberSelector()
    }

    private fun onConfirmClick(v: View?) {
        filterVm.saveFilter()
        // The activity finishes whether or not saveFilter passed validation.
        FragmentHelper.finishActivity(this)
    }

    private fun onResetClick(v: View?) {
        filterVm.resetFilter()
        FragmentHelper.finishActivity(this)
    }

    private fun openMemberSelector() {
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastHelper.show("网络没有连接")
            return
        }

        val intent = Intent(mContext, SingleOneLevelSelectorActivity::class.java)
        intent.putExtra("full_screen", false)
        // Type 101 comes back as select_type, so updateChoices writes into memberIds.
        intent.putExtra("select_type", 101)
        val memberIds = filterVm.filter.memberIds
        // Both an empty list and a "none" entry open the selector with nothing preselected; only
        // real ids are passed as selectedKeys.
        if (memberIds.isEmpty()) {
            intent.putExtra("selectStatus", 1)
        } else if (memberIds.contains("none")) {
            intent.putExtra("selectStatus", 1)
        } else {
            intent.putExtra("selectStatus", 2)
            intent.putExtra("selectedKeys", memberIds)
        }

        startActivityForResult(intent, 101)
    }

    private fun openTimeSelector() {
        val intent = Intent(mContext, SuperTransTimeSetActivityV12::class.java)
        // For example, dateInterval "Last_Week" becomes id 10 for the selector.
        val timePeriodType: Int = filterVm.getTimeTypeId(filterVm.filter.dateInterval)
        intent.putExtra("full_screen", false)
        intent.putExtra("extra_time_id", timePeriodType)
        // Blank times are sent as 0, which setTimeRange turns back into an empty string for custom
        // ranges.
        intent.putExtra(
            "extra_start_time",
            if (filterVm.filter.startTime.isNullOrBlank()) 0L else filterVm.filter.startTime?.toLong()
        )
        intent.putExtra(
            "extra_end_time",
            if (filterVm.filter.endTime.isNullOrBlank()) 0L else filterVm.filter.endTime?.toLong()
        )
        startActivityForResult(intent, 100)
    }

    companion object {
        fun newInstance(): OperationLogFilterFragment {
            return OperationLogFilterFragment()
        }
    }
}
