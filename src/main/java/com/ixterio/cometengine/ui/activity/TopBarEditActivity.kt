/*
 * Hosts a Compose screen that edits a top-bar configuration string passed in the "editTopBar"
 * extra. That extra seeds the view model, and the view model's events decide how the activity
 * closes. A non-empty completed config is returned as RESULT_OK under the same key, while an empty
 * one or a load failure just goes back. Page views, back presses and time on screen go to
 * EventTracker.
 */
package com.ixterio.cometengine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.cometengine.ui.screen.TopBarEditScreen
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM
import unnamed.EventTracker

class TopBarEditActivity : AppCompatActivity() {

    private val viewModel by viewModels<TopBarEditVM>()

    /**
     * Set in onResume and subtracted in onStop; resumed at 1000 ms and stopped at 4500 ms gives
     * time_op "3500".
     */
    var resumeTime = 0L

    override fun onBackPressed() {
        super.onBackPressed()
        // The observer below also calls this method, so those exits are logged as back clicks too.
        EventTracker.logClick("自定义顶部导航栏页_返回")
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // A missing extra reaches the view model as an empty string.
        val config = intent.getStringExtra("editTopBar") ?: ""
        viewModel.initData(config)
        setContent {
            CulEngineTheme {
                // Providing null turns off the overscroll effect for the whole screen.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    TopBarEditScreen(viewModel)
                }
            }
        }
        viewModel.events.observe(this) {
            if (it is TopBarEditVM.Event.Complete) {
                if (it.config.isNullOrEmpty()) {
                    // No result is set here, so the caller receives RESULT_CANCELED.
                    onBackPressed()
                } else {
                    val data = Intent()
                    data.putExtra("editTopBar", it.config)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            } else if (it == TopBarEditVM.Event.LoadFailed) {
                onBackPressed()
            }
        }

        EventTracker.logEvent("自定义顶部导航栏页")
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        val time = System.currentTimeMillis() - resumeTime
        val op = String.format("{\"time_op\":\"%d\"}", time)
        EventTracker.logExposure("自定义顶部导航栏页_离开", op)
    }
}
