/*
 * Hosts a Compose screen for editing a book's transaction display style. onCreate picks the book
 * id, has the view model load its config, then renders TransCustomStyleUI, whose back callback
 * reuses onBackPressed. Callers open it through start and get RESULT_OK only when the view model
 * reports unsaved changes on exit.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.supertrans.customstyle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.pritaro.ui.suiTheme
import unnamed.AccountBookUtils
import unnamed.EventTracker6

/**
 * 流水自定义样式
 *
 */
class CloudTransCustomStyleActivity : BaseActivity() {

    private val viewModel: CloudTransCustomStyleVM by ViewModelUtil.activityViewModel(this, CloudTransCustomStyleVM::class)

    override fun onBackPressed() {
        // With unsaved changes the screen finishes with RESULT_OK, so the caller's
        // onActivityResult for its request code can react. Otherwise the default back handling
        // runs and no result is set.
        if (viewModel.hasUnsavedChanges()) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
        EventTracker6.logClickEvent("流水自定义页_返回")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, this falls back to the current book name, and the id is assigned
        // before loadConfig runs.
        viewModel.bookId = intent.getStringExtra(KEY_BOOK_ID) ?: AccountBookUtils.getCurrentBookName()
        viewModel.loadConfig()
        setContent {
            suiTheme {
                // Providing null turns off overscroll effects for the whole screen.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    TransCustomStyleUI(viewModel) {
                        onBackPressed()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logView("流水自定义页")
    }

    override fun onStop() {
        super.onStop()
        // time_op is the milliseconds elapsed since resumeTimeMillis, sent as a JSON string value.
        EventTracker6.logLeave("流水自定义页_离开", """{"time_op":"${System.currentTimeMillis() - resumeTimeMillis}"}""")
    }


    companion object {

        private const val KEY_BOOK_ID = "extra.bookId"

        fun start(context: Activity, bookId: String, requestCode: Int) {
            val intent = Intent(context, CloudTransCustomStyleActivity::class.java)
            intent.putExtra(KEY_BOOK_ID, bookId)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
