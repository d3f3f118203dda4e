/*
 * Hosts the add-module Compose screen and reacts to the events its view model emits. On launch, it
 * feeds the view model the page and selected book ids and the delete and add module lists from the
 * launching intent. Going back returns the selected book id and the view model's current and
 * pending module lists as the result. Choosing another book opens a selector through the router,
 * and a non-empty returned id re-initialises the view model for that book. Page views are logged,
 * and outside the cross-book case so is the time on screen between resume and stop.
 */
package com.ixterio.cometengine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.screen.AddModuleScreen
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM
import unnamed.CardEngineEventLogger

class AddModuleActivity : AppCompatActivity() {
    private val viewModel: AddModuleVM by viewModels()

    /**
     * Both ids are assigned in onCreate before saveModules runs, so any earlier read would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageBookId: String
    private lateinit var selectBookId: String

    /**
     * Refreshed on every onResume so onStop measures only the latest visible stretch, e.g. resumed
     * at 10000 ms and stopped at 13500 ms logs 3500.
     */
    private var resumeTimeMillis = 0L

    /**
     * Extras that are absent become empty lists; the page view is reported after initParams
     * because the event name depends on isCrossBook.
     */
    private fun saveModules() {
        viewModel.initParams(
            pageBookId,
            selectBookId,
            getParcelableListExtra("deleteModule"),
            getParcelableListExtra("addModule")
        )
        reportPageView()
    }

    override fun onBackPressed() {
        val isCrossBook = viewModel.isCrossBook()
        if (!isCrossBook) {
            CardEngineEventLogger.trackClick("添加模块页_返回")
        }
        // The result carries selectBookId, which differs from the launch id once another book was
        // picked; setResult must precede super.onBackPressed, which finishes the activity.
        Intent().let { resultIntent ->
            resultIntent.putExtra("bookId", selectBookId)
            resultIntent.putParcelableArrayListExtra(
                "removeModule1",
                ArrayList(viewModel.currentModules)
            )
            resultIntent.putParcelableArrayListExtra(
                "removeModule2",
                ArrayList(viewModel.pendingModules)
            )
            setResult(Activity.RESULT_OK, resultIntent)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            CulEngineTheme {
                AddModuleScreen(moduleVm = viewModel)
            }
        }
        // Missing extras fall back to empty strings so the lateinit fields are always set.
        pageBookId = intent?.getStringExtra("pageBookId") ?: ""
        selectBookId = intent?.getStringExtra("bookId") ?: ""
        saveModules()
        // The observer is bound to this activity's lifecycle, so events reach it only while the
        // activity is started.
        viewModel.eventLiveData.observe(this) {
            when (it) {
                AddModuleVM.UiEvent.BackActivity -> {
                    onBackPressed()
                }

                is AddModuleVM.UiEvent.RequestPermission -> {
                    CulEngine.getConfigSetting()
                        .showBookSwitchDialog(this@AddModuleActivity, it.code, it.dFrom) {

                        }
                }

                AddModuleVM.UiEvent.NavUpdateApp -> {
                    CulEngine.getConfigSetting().openBookManager(this)
                }
                AddModuleVM.UiEvent.SelectOtherBook->{
                    val upgradeToCulVersion: String =
                        intent?.getStringExtra("culVersion") ?: ""
                    // The page's own book is passed as filterBookId and the culVersion extra is
                    // forwarded unchanged.
                    val param = mapOf<String, String>(
                        "from" to "1",
                        "filterBookId" to pageBookId,
                        "upgradeToCulVersion" to upgradeToCulVersion
                    )
                    val intent1 = CulEngine.router.buildIntent(
                        this@AddModuleActivity,
                        "/cloudbook/selectBookId",
                        param
                    )
                    // When the router builds no intent, nothing is launched.
                    if (intent1 != null) {
                        selectBookLauncher.launch(intent1)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        if (!viewModel.isCrossBook()) {
            val duration = System.currentTimeMillis() - resumeTimeMillis
            // Formats the duration as JSON text, e.g. {"time_op":"3500"}.
            CardEngineEventLogger.trackExposure(
                "添加模块页_离开",
                String.format("{\"time_op\":\"%d\"}", duration)
            )
        }
    }

    /**
     * A null intent or missing key yields an empty list instead of null.
     */
    private fun <T : Parcelable> getParcelableListExtra(key: String): List<T> {
        return intent?.getParcelableArrayListExtra<T>(key) ?: emptyList()
    }

    // Reloads the modules for the book picked in the book selector
    private val selectBookLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launchWhenResumed {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val selectBookId1 = data?.getStringExtra("bookId")
                    // A null or empty id leaves the current book in place.
                    if (!selectBookId1.isNullOrEmpty()) {
                        changeSelectBookId(selectBookId1)
                    }
                }
            }
        }

    private fun changeSelectBookId(bookId: String) {
        selectBookId = bookId
        // State is reset before re-initialising, and the module lists are re-read from the
        // original intent, so the same delete and add lists apply to the new book.
        viewModel.resetState()
        viewModel.initParams(
            pageBookId = pageBookId,
            selectBookId = bookId,
            deleteModuleList = getParcelableListExtra("deleteModule"),
            addModuleList = getParcelableListExtra("addModule")
        )
        reportPageView()
    }

    private fun reportPageView() {
        if (viewModel.isCrossBook()) {
            CardEngineEventLogger.trackEvent("跨账本添加模块页")
        } else {
            CardEngineEventLogger.trackEvent("添加模块页")
        }

    }
}
