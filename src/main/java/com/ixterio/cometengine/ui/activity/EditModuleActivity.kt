/*
 * Hosts the Compose module-editing screen and turns the view model's one-off events into
 * navigation, child-activity launches and lifecycle bookkeeping. onCreate sets the content, asks
 * the view model to load its data, then observes eventLiveData. Results from the two child
 * activities go back into the view model only once the lifecycle reaches RESUMED. The needsRefresh
 * flag ties the picture-market event to the next onResume, and resumeTimeMillis ties onResume to
 * the exposure time logged in onStop.
 */
package com.ixterio.cometengine.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.screen.XmlStruct
import com.ixterio.cometengine.ui.screen.EditModuleScreen
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.EventTracker

open class EditModuleActivity : AppCompatActivity() {
    private val viewModel: EditModuleVM by viewModels()
    /**
     * Lazy, so the book id is read on first use rather than at construction, and then stays fixed
     * for the life of this activity.
     */
    private val currentBookId by lazy { CulEngine.configSetting.getCurrentBookId() }

    /**
     * Both launchers are registered as field initializers, which runs before onCreate, as
     * registerForActivityResult requires.
     */
    private val addModuleLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        onModuleAddResult(result)
    }
    private val topBarEditLauncher =
        registerForActivityResult(StartActivityForResult()) { result -> onTopBarEditResult(result) }

    // 是否需要刷新图片列表数据
    private var needsRefresh: Boolean = false

    // 记录最后一次执行 resume 生命周期的时间
    private var resumeTimeMillis = 0L

    /**
     * Only fires three loads on the view model; their results reach the screen through the view
     * model, not through a return value.
     */
    fun loadData() {
        viewModel.loadCulConfig(currentBookId)
        viewModel.loadOperationAd()
        viewModel.loadSummaryPictureData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContent {
            CulEngineTheme {
                EditModuleScreen(editModuleVM = viewModel)
            }
        }
        loadData()
        subscribeUi()
        EventTracker.logPageView("自定义账本首页")
    }

    override fun onResume() {
        super.onResume()
        // onStop subtracts this value, so a resume at 10000 ms and a stop at 13500 ms logs time_op
        // "3500".
        resumeTimeMillis = System.currentTimeMillis()
        // The flag is cleared before reloading, so a single picture-market visit causes only one
        // reload.
        if (needsRefresh) {
            needsRefresh = false
            viewModel.loadSummaryPictureData()
        }
        // Clears any pending removal selection; onStop does the same.
        viewModel.onPrepareRemove(null)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onPrepareRemove(null)
        val curTimeMillis = System.currentTimeMillis()
        val duration = curTimeMillis - resumeTimeMillis
        EventTracker.logExposure(
            "自定义账本首页_离开", String.format("{\"time_op\":\"%d\"}", duration)
        )
    }

    private fun onModuleAddResult(result: ActivityResult) {
        // A missing extra becomes an empty list, so the view model always receives non-null lists.
        fun getXmlList(intent: Intent, key: String): List<XmlStruct.ModuleXml> {
            return intent.getParcelableArrayListExtra(key) ?: emptyList()
        }
        // Work is held until the lifecycle reaches RESUMED; a result that is not RESULT_OK, or
        // that has no data, is dropped.
        lifecycleScope.launchWhenResumed {
            if (result.resultCode == RESULT_OK) {
                result.data?.apply {
                    // A missing bookId is passed on as an empty string.
                    val bookId = getStringExtra("bookId") ?: ""
                    val removedModule1 = getXmlList(this, "removeModule1")
                    val removedModule2 = getXmlList(this, "removeModule2")
                    viewModel.onNewModuleAdd(
                        bookId = bookId,
                        currentBookNewModuleList = removedModule1,
                        otherBookNewModuleList = removedModule2
                    )
                }
            }
        }
    }

    private fun onTopBarEditResult(result: ActivityResult) {
        lifecycleScope.launchWhenResumed {
            if (result.resultCode == RESULT_OK) {
                result.data?.apply {
                    val content = getStringExtra("editTopBar")
                    // A null or empty string leaves the top bar config unchanged.
                    if (content != null && content.isNotEmpty()) {
                        viewModel.onUpdateTopBar(content)
                    }
                }
            }
        }
    }

    private fun startAddModule(bookId: String) {
        val intent = Intent(this, AddModuleActivity::class.java)
        intent.apply {
            putExtra("bookId", bookId)
            putExtra("pageBookId", currentBookId)
            // Without an XmlStruct, the version falls back to "" and both module lists to empty.
            // The lists are copied into ArrayList because putParcelableArrayListExtra takes that
            // type.
            putExtra("culVersion", viewModel.getXmlStructOrNull()?.version ?: "")
            putParcelableArrayListExtra(
                "deleteModule",
                ArrayList(viewModel.getXmlStructOrNull()?.removedModules ?: emptyList())
            )
            putParcelableArrayListExtra(
                "addModule",
                ArrayList(viewModel.getXmlStructOrNull()?.addedModules ?: emptyList())
            )
        }
        addModuleLauncher.launch(intent)
    }

    /**
     * Open so a subclass can change what the Idle event does; other events call finish directly.
     */
    open fun finishActivity() {
        finish()
    }

    override fun onBackPressed() {
        EventTracker.logClick("自定义账本首页_返回")
        // When there are unsaved changes, the save dialog is shown instead of leaving; CancelSave
        // later finishes without saving.
        if (viewModel.isConfigModified()) {
            viewModel.setSaveDialogShown(true)
        } else {
            super.onBackPressed()
        }
    }

    private fun subscribeUi() {
        viewModel.eventLiveData.observe(this) { event ->
            when (event) {
                EditModuleVM.ViewEvent.Idle -> finishActivity()
                EditModuleVM.ViewEvent.OpenPreview -> {
                    CulEngine.router.openPage(this, "UniversalLink@https://t.ledger.example/cloudHomePage")
                    this.finish()
                }

                EditModuleVM.ViewEvent.OpenAddModule -> startAddModule(currentBookId)
                is EditModuleVM.ViewEvent.NavEditTopBar -> {
                    val intent = Intent(this, TopBarEditActivity::class.java)
                    intent.putExtra("editTopBar", event.config)
                    topBarEditLauncher.launch(intent)
                }

                // Routed through onBackPressed so it gets the same click log and unsaved-change
                // check as the system back key.
                EditModuleVM.ViewEvent.ExitEditor -> onBackPressed()
                EditModuleVM.ViewEvent.BackClick -> CulEngine.configSetting.openBookManager(this)
                is EditModuleVM.ViewEvent.RequestPermission -> {
                    CulEngine.configSetting.showBookSwitchDialog(this, event.code, event.dFrom) {}
                }

                EditModuleVM.ViewEvent.CancelSave -> finish()
                EditModuleVM.ViewEvent.ResetSelection -> {
                    // Set before leaving, so the onResume on return reloads the picture list.
                    needsRefresh = true
                    CulEngine.router.openPage(
                        this,
                        "UniversalLink@https://t.ledger.example/pictureMarket?replaceScene=2"
                    )
                }
            }
        }
    }

}
