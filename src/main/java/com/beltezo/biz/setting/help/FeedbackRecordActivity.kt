/*
 * Shows the feedback record list in Compose, with the screen drawn from the view model's uiState.
 * Each time the activity resumes it reloads the list, and the status filter comes from the
 * launching intent's "type" extra.
 */
package com.beltezo.biz.setting.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.setting.help.screen.FeedbackRecordScreen
import com.beltezo.biz.setting.help.screen.FeedbackStatus
import com.beltezo.biz.setting.help.viewmodel.FeedbackRecordViewModel
import com.pritaro.ui.SCTheme

@Route(path = "/setting/feedback/record")
class FeedbackRecordActivity : BaseActivity() {

    val viewModel: FeedbackRecordViewModel by ViewModelUtil.lazyViewModel(
        this,
        FeedbackRecordViewModel::class
    )

    companion object {
        fun start(context: Context) {
            // No "type" extra is added here, so loadRecords falls back to 1 and the page lists all
            // records.
            context.startActivity(Intent(context, FeedbackRecordActivity::class.java))
        }

        @Composable
        private fun FeedbackRecordTheme(activity: FeedbackRecordActivity) {
            SCTheme {
                FeedbackRecordContent(activity)
            }
        }

        @Composable
        private fun FeedbackRecordContent(activity: FeedbackRecordActivity) {
            // Collecting the flow as state recomposes the screen whenever the view model publishes
            // new state.
            val state = activity.viewModel.uiState.collectAsState().value

            FeedbackRecordScreen(
                state = state,
                onBack = { goBack(activity) }
            )
        }

        private fun goBack(activity: FeedbackRecordActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    fun loadRecords() {
        // A missing extra reads as 1 and maps to All; any other value, such as 0 or 2, maps to
        // Replied.
        val status = intent.getIntExtra("type", 1)
        val feedbackStatus = if (status == 1) {
            FeedbackStatus.All
        } else {
            FeedbackStatus.Replied
        }
        viewModel.loadFeedbackList(feedbackStatus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContent adds content, so this call has to
        // come first.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // Lets the Compose content draw behind the system bars, so the screen must handle the
        // insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val activity = this
        setContent {
            FeedbackRecordTheme(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again when the user comes back from another
        // screen, not just on first show.
        loadRecords()
    }
}
