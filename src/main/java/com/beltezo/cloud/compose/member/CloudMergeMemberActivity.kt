/*
 * Hosts a Compose screen that merges one selected member into another. The UI reports clicks as
 * integer actions to dispatchAction, which for action 0 reads the selected pair from the view
 * model and shows a confirmation dialog whose positive button calls viewModel.merge(). The view
 * model's mergeRunning drives a progress dialog and errorLiveData drives toasts. The
 * "cloud_merge_member_success" event closes the dialog and finishes the activity. Page view, back,
 * leave and merge clicks are logged through EventTracker6.
 */
package com.beltezo.cloud.compose.member

import android.os.Bundle
import android.view.Gravity
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.suiTheme
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.StringUtils2
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.observeEvents

class CloudMergeMemberActivity : BaseActivity() {

    private val viewModel: MergeMemberVM by ViewModelUtil.activityViewModel(this, MergeMemberVM::class)

    private lateinit var progressDialog: ProgressDialog2

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            suiTheme {
                MergeMemberUI(
                    vm = viewModel,
                    onClick = { dispatchAction(it) }
                )
            }
        }

        // Built before subscribe() so the lateinit field is set before any observer can touch it.
        progressDialog = ProgressDialog2(this).apply {
            setCancelable(true)
            setMessage("合并中...")
        }

        viewModel.loadMemberInfo()

        subscribe()

        EventTracker6.logView("合并成员页")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker6.logClickEvent("合并成员页_返回")
    }

    override fun onStop() {
        super.onStop()
        // Time since resumeTimeMillis, sent as a string: resumed at 1000 and stopped at 4500 gives
        // time_op "3500".
        val timeOp = System.currentTimeMillis() - resumeTimeMillis
        val json = "{\"time_op\":\"${timeOp}\"}"
        EventTracker6.logLeave(
            "合并成员页_离开",
            json
        )
    }

    private fun subscribe() {
        viewModel.errorLiveData.observe(this) {
            if (!StringUtils2.isBlank(it)) {
                ToastUtils.show(it)
            }
        }

        viewModel.mergeRunning.observe(this) {
            if (it) {
                progressDialog.show()
            } else if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        observeEvents("cloud_merge_member_success") {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            finish()
        }
    }

    // -1: back, 0: merge the selected members
    private fun dispatchAction(action: Int) {
        when (action) {
            -1 -> {
                onBackPressed()
            }
            0 -> {
                val (from, to) = viewModel.findSelectedPair()
                // Unless both members are selected, no dialog appears and nothing is logged.
                if (null != from && null != to) {
                    val fromTitle = from.title ?: ""
                    TextContentDialog.TextContentDialogBuilder(this@CloudMergeMemberActivity)
                        .setTitle("合并成员")
                        .setGravity(Gravity.CENTER)
                        .setContent(
                            "确认合并成员吗？合并后，${to.title}的流水和预算等信息将归属于${
                                fromTitle.ifEmpty {
                                    from.subTitle ?: ""
                                }
                            }"
                        )
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认合并") { _, _ ->
                            viewModel.merge()
                        }
                        .show()
                    // Logged as soon as the dialog opens, so it counts merge taps, not confirmed
                    // merges.
                    EventTracker6.logClickWithExtra(
                        "合并成员页_合并成员",
                        "{\"member\":\"${from.title}|${to.title}\"}".trimIndent()
                    )
                }
            }
        }
    }

    companion object {}
}
