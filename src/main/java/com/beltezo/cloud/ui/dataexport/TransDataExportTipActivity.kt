/*
 * Shows the tip dialog for exporting transaction data with pictures, in a screen whose entry mode
 * and export start time arrive as intent extras. On creation the entry mode is pushed into the
 * view model's processing state, and a one-off progress estimate is made from the start time; the
 * Compose dialog then renders from that state. Confirming the dialog records the start time for
 * the current account and asks the view model to export. In the in-export mode each resume polls
 * the export result, and any alertVisible emission closes the activity.
 */
package com.beltezo.cloud.ui.dataexport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.dataexport.screen.TransDataExportTipDialog
import com.beltezo.cloud.ui.dataexport.vm.DataExportVM
import com.beltezo.data.kv.UserKv
import com.beltezo.trans.R
import com.pritaro.ui.SuiTheme
import kotlinx.coroutines.flow.update
import unnamed.AccountManager
import unnamed.EventTracker

class TransDataExportTipActivity : BaseActivity() {

    private val viewModel: DataExportVM by ViewModelUtil.activityViewModel(this, DataExportVM::class)

    /**
     * Defaults to the before-export entry when the intent carries no state extra.
     */
    private var exportState: String = ENTRY_BEFORE_EXPORT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens with the project's open animation and no exit animation; finish applies the same
        // pair.
        overridePendingTransition(R.anim.activity_open_nothing, 0)

        exportState = intent.getStringExtra(KEY_STATE) ?: ENTRY_BEFORE_EXPORT
        val startTime = intent.getLongExtra(KEY_START_TIME, 0)
        // Computed once here and passed unchanged to the dialog, so the shown progress does not
        // advance while the activity stays open.
        val progress = computeProgress(startTime)
        // Seeding tipState before setContent lets the dialog's first composition show the tip for
        // this entry.
        viewModel.processingState.update { it.copy(tipState = exportState) }

        setContent {
            SuiTheme(transparentBarColor = true) {
                val processingState by viewModel.processingState.collectAsState()
                TransDataExportTipDialog(
                    tipState = processingState.tipState,
                    currentProgress = progress,
                    immediatelyFinish = processingState.immediatelyFinish,
                    onClick = ::handleDialogAction
                )
            }
        }
        observeDismiss()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so polling restarts each time the in-export entry returns to
        // the foreground.
        exportState = intent.getStringExtra(KEY_STATE) ?: ENTRY_BEFORE_EXPORT
        if (exportState == ENTRY_IN_EXPORT) {
            viewModel.loopQueryExportResult(true)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    /** 1：关闭；2：确定导出。 */
    private fun handleDialogAction(action: Int) {
        when (action) {
            1 -> finish()
            2 -> {
                UserKv.getOrCreate(AccountManager.getCurrentAccount())
                    .startExportTime = System.currentTimeMillis()
                viewModel.exportData(needPicture = true)
                EventTracker.logClickEvent("数据导出页_导出流水图片二次确认弹窗_确定导出")
            }
        }
    }

    private fun observeDismiss() {
        // Finishes on every emission, whatever value it carries.
        viewModel.alertVisible.observe(this) {
            finish()
        }
    }

    /** 按已耗时估算进度，10 秒内线性增长，最多 99。 */
    private fun computeProgress(startTime: Long): Float {
        if (startTime == 0L) {
            return 0f
        }
        val elapsed = (System.currentTimeMillis() - startTime).toFloat() / 1000
        if (elapsed > 10f) {
            return 99f
        }
        return (elapsed / 10f) * 99
    }

    companion object {
        private const val KEY_STATE = "state"
        private const val KEY_START_TIME = "startTime"

        /** 导出前入口。 */
        private const val ENTRY_BEFORE_EXPORT = "export_before"
        /** 导出中入口。 */
        private const val ENTRY_IN_EXPORT = "export_processing"

        /**
         * Both extras are always set. With the defaults, the tip opens in the before-export mode
         * at zero progress.
         */
        fun launch(
            state: String = ENTRY_BEFORE_EXPORT,
            startTime: Long = 0L,
            context: Context
        ) {
            val intent = Intent(context, TransDataExportTipActivity::class.java).apply {
                putExtra(KEY_STATE, state)
                putExtra(KEY_START_TIME, startTime)
            }
            context.startActivity(intent)
        }
    }
}
