/*
 * Lets the user pick a bill type, choose a file to import, and hand it to the view model for
 * parsing. Taps from the Compose screen arrive as an action id plus optional data and are
 * dispatched in one `when`. Choosing type 2 updates `fileType` and `fileTypeLabel`, which the
 * upload path and the event names read later. A picked document comes back through
 * `onActivityResult`, is checked by extension and then streamed to `uploadFile` off the main
 * thread. `subscribe` waits for a non-null `parseResult`, then opens the confirm screen and closes
 * this one.
 */
package com.beltezo.cloud.ui.dataimport.guide

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.dataimport.confirm.TransImportConfirmActivity
import com.beltezo.cloud.ui.dataimport.record.list.TransImportRecordListActivity
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.EventTracker6
import unnamed.ToastUtils
import unnamed.getFileName
import unnamed.openContentStream
import unnamed.openDeepLink

class TransImportGuideActivity : BaseToolBarActivity() {
    private val viewModelDelegate = activityViewModel(TransImportGuideVM::class)
    private val viewModel by viewModelDelegate

    /**
     * Set in `onStart` and subtracted in `onStop` to give the time spent on screen.
     */
    private var startTime: Long = 0
    /**
     * Replaced only by action 2. It picks the allowed extensions and is passed unchanged to
     * `uploadFile`.
     */
    private var fileType = "WE_CHAT"
    /**
     * Used only to build event names. Action 2 sets it together with `fileType`.
     */
    private var fileTypeLabel = "微信"

    /**
     * Requests the given permission and returns whether it is currently granted.
     */
    fun checkCommonPermission(permissionCode: String, onSuccess: (() -> Unit)? = null): Boolean {
        // `isAllowed` is read right after the request, so a permission that is not yet granted
        // returns false and the caller skips its action.
        PermissionManager.requestPermission(
            this,
            permissionCode,
            "底部按钮_勾选_导入",
            onSuccess = onSuccess ?: {},
            notPermission = {}
        )
        return PermissionManager.isAllowed(permissionCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the `startActivityForResult` call in action 1.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.data != null) {
            if (fileType.isNullOrEmpty()) {
                ToastUtils.show("请选择上传文件类型")
                return
            }
            val uri = data.data
            val fileName = uri!!.getFileName(this)
            if (fileName == null) {
                ToastUtils.show("无法读取文件")
                return
            }
            // With `WE_CHAT`, "bill.csv" passes, while "bill.xls" falls to the toast asking for a
            // CSV file.
            if (((fileType == "SSJ" && fileName.endsWith(".xls")) || fileName.endsWith(
                    ".xlsx"
                )
                        || (fileType != "SSJ" && fileName.endsWith(".csv")))
            ) {
                // Opening and uploading the stream run on IO. `use` closes the stream once
                // `uploadFile` returns, and a null stream uploads nothing.
                lifecycleScope.launch (Dispatchers.IO) {
                    val stream = uri.openContentStream(this@TransImportGuideActivity)
                    stream?.use {
                        viewModel.uploadFile(it, fileName, fileType)
                    }
                }
            } else {
                ToastUtils.show(
                    "请上传" + (if (fileType == "SSJ") "Excel" else "CSV") + "文件"
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            suiThemeImmersion {
                // The `id` values 0–5 stand for back, upload, type, template, tutorial and
                // records. Only id 2 reads `data`.
                TransImportGuideScreen { id, data ->
                    when (id) {
                        // Upload file
                        1 -> {
                            if (checkCommonPermission("10000208")) {
                                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                                intent.type = "*/*"
                                // The chosen document comes back in `onActivityResult` under code
                                // 1.
                                startActivityForResult(intent, 1)
                            }
                            EventTracker6.logClickEvent("数据导入初始页_${fileTypeLabel}_上传文件")
                        }

                        // Back
                        0 -> {
                            finish()
                            EventTracker6.logClickEvent("数据导入初始页_返回")
                        }

                        // Bill type selected
                        2 -> {
                            // A payload that is not a String leaves the current type unchanged.
                            if (data is String){
                                fileType = data
                                // Any code other than the two listed gets the general-template
                                // label, while `fileType` keeps the raw value.
                                fileTypeLabel = when (data) {
                                    "WE_CHAT" -> "微信"
                                    "ALI_PAY" -> "支付宝"
                                    else -> "通用模板"
                                }
                                EventTracker6.logClickEvent("数据导入初始页_${fileTypeLabel}")
                            }
                        }

                        // Download template
                        3 -> {
                            "https://res.app.example/public-vue/cab-web/template.xls".openDeepLink()
                            EventTracker6.logClickEvent("数据导入初始页_通用模版_通用导入模版")
                        }

                        // Import tutorial
                        4 -> {
                            "https://m.app.example/mobile/book-detail/index.html?isCloud=true&env=prod&id=789543629470375936&type=0".openDeepLink()
                            EventTracker6.logClickEvent("数据导入初始页_${fileTypeLabel}_导入教程")
                        }

                        // Import records
                        5 -> {
                            if (checkCommonPermission("10000208")){
                                TransImportRecordListActivity.launch(mContext)
                            }
                        }
                    }
                }
            }
        }
        subscribe()
    }

    private fun subscribe() {
        lifecycleScope.launch {
            // A null result is ignored. The first non-null result starts the confirm screen.
            viewModel.parseResult.collect { result ->
                if (result != null) {
                    TransImportConfirmActivity.start(mContext, result)
                    // Finishing keeps Back from returning to this screen after confirmation.
                    finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
        EventTracker6.logView("数据导入初始页")
    }

    override fun onStop() {
        super.onStop()
        val leaveTime = System.currentTimeMillis()
        // For example, `onStart` at 1000 ms and `onStop` at 4500 ms give a stay of 3500 ms, which
        // is logged as a string.
        val stayTime = leaveTime - startTime
        EventTracker6.logLeave("数据导入初始页_离开", stayTime.toString())
    }

    companion object {}
}
