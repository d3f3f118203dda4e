/*
 * Backs the editor for one book's custom home screen. loadCulConfig fetches the page XML,
 * preferring fresh server content and otherwise using the etag cache, and parseContent turns it
 * into xmlStruct plus a module list in uiStateFlow. Each edit (add, remove, swap, top bar) changes
 * both the observable module list and xmlStruct, and isConfigModified compares xmlStruct with the
 * rawXml baseline. Screen commands go out as ViewEvent through eventLiveData, always set on Main.
 * pageBookId and xmlStruct are lateinit, so loadCulConfig and parsing must come before most edits.
 */
package com.ixterio.cometengine.ui.viewmodel

import android.view.Gravity
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MutableLiveData
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.ui.screen.XmlStruct
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.CulSummary
import unnamed.EditModuleUiState
import unnamed.EtagContent
import unnamed.EventTracker
import com.zenlanix.tlog.TLog as Logger
import unnamed.ModuleConfig
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import unnamed.firstJsonObject
import org.dom4j.DocumentHelper

/**
 * 首页自定义VM
 */
class EditModuleVM : CBaseViewModel() {

    /**
     * Every state change goes through update with copy except moduleConfigList, which is changed
     * in place by addAll, remove and Collections.swap. That relies on the list being mutable, as
     * the snapshot state list built in parseContent is.
     */
    internal val _uiStateFlow = MutableStateFlow(EditModuleUiState())
    val uiStateFlow: StateFlow<EditModuleUiState> = _uiStateFlow
    internal val adLoader by lazy { CulEngine.getAdViewLoader() }
    internal val networkApi by lazy { CulNetworkApi(CulEngine.getNetworkCreator().invoke()) }
    /**
     * Baseline XML from the last parse. It stays empty until content is parsed, which makes
     * isConfigModified report false.
     */
    internal var rawXml = ""
    /**
     * Set at the start of loadCulConfig. reloadAll and loadSummaryPictureData read it directly, so
     * calling either of them first throws UninitializedPropertyAccessException.
     */
    internal lateinit var pageBookId: String
    /**
     * Set in parseContent. Only getXmlStructOrNull and isConfigModified check that it is
     * initialized, and the other methods use it directly.
     */
    internal lateinit var xmlStruct: XmlStruct
    /**
     * LiveData keeps only the latest event and hands it to observers that attach later.
     */
    val eventLiveData: MutableLiveData<ViewEvent> = MutableLiveData()

    /**
     * 加载自定义首页文件
     */
    fun loadCulConfig(bookId: String) {
        pageBookId = bookId
        // Offline: no request is made, and the state shows the no-network view instead of loading.
        if (!isNetworkAvailable()) {
            _uiStateFlow.update { state ->
                state.copy(
                    loading = false,
                    needUpgradeApp = false,
                    noNetwork = true,
                    upgrading = false
                )
            }
            return
        }

        // Default message, kept unless the server returns a non-empty error message.
        var loadErrorMsg = "加载失败，请重试"
        launchWithErrorHandler({
            _uiStateFlow.update { state ->
                state.copy(
                    loading = true,
                    needUpgradeApp = false,
                    noNetwork = false,
                    upgrading = false
                )
            }
            // Starts as the cached entry and is replaced by the fresh result on success. After a
            // failed request, any cached content still opens the editor.
            var etagContent: EtagContent? = null
            // The key combines bookId with the screen path, so each book has its own cache entry.
            val cacheKey = CulCacheRepository.buildCacheKey(bookId, "/cul/screen/Home")
            val response = withContext(Dispatchers.IO) {
                etagContent = CulCacheRepository.get(cacheKey)
                // Sends the cached etag, or null when nothing is cached.
                networkApi.fetchCulConfig(bookId, etagContent?.etag)
            }
            if (response.isSuccess) {
                withContext(Dispatchers.IO) {
                    val result = response.result
                    CulCacheRepository.save(cacheKey, result)
                    etagContent = result
                }
            } else {
                val errMsg = parseErrorMessage(response)
                loadErrorMsg = if (errMsg.isEmpty()) loadErrorMsg else errMsg
                Logger.w(
                    "EditModuleVM",
                    "loadCulConfig failed, code: ${response.code}, $loadErrorMsg"
                )
            }

            val content = etagContent?.content
            // Example: the request fails with no cache gives a toast with loadErrorMsg and an
            // exit. The request fails but the cache has content, and the editor opens from the
            // cache.
            if (content.isNullOrEmpty()) {
                showToast(loadErrorMsg)
                exitEditor()
            } else {
                parseContentBody(content)
            }
        }, { e ->
            Logger.e("EditModuleVM", e)
            showToast("加载失败，请重试")
            exitEditor()
        })
    }

    /**
     * 加载置顶运营位
     */
    fun loadOperationAd() {
        launchWithErrorHandler({
            withContext(Dispatchers.IO) {
                // Takes the second value of loadAd's pair and its first JSON object as the top ad.
                val adJson = adLoader.loadAd("SYZDYYYW").second.firstJsonObject()
                _uiStateFlow.update { state ->
                    state.copy(topOperationAdJson = adJson)
                }
            }
        }, {
            Logger.e("EditModuleVM", it)
        })
    }

    internal fun dispatchEvent(newEvent: ViewEvent) {
        // LiveData's value setter must run on the main thread, so every event is posted from Main
        // whatever thread dispatchEvent is called on.
        launchInContext(Dispatchers.Main) {
            eventLiveData.value = newEvent
        }
    }

    /**
     * 申请权限后执行操作
     */
    private fun checkPermissionThen(
        code: String,
        dFrom: String,
        block: () -> Unit
    ) {
        // Without the permission the block is dropped, not queued, so the user has to repeat the
        // action after granting it.
        if (hasPermission(code)) {
            block()
        } else {
            requestPermission(code, dFrom)
        }
    }

    /**
     * Returns the node's own list, and when it does not hold exactly 5 items it appends a
     * customer-service item to that same list. Example: 4 items become 5, and 5 stay as they are.
     * Calling again on the 4-item node now returns 5, but a 3-item list grows by one on each call.
     */
    fun ensureBarItems(topNavigationBarNode: TopNavigationBarNode?): List<BarItemNode> {
        return if (topNavigationBarNode == null) {
            emptyList()
        } else {
            if (topNavigationBarNode.barItemNodes.size == 5) {
                topNavigationBarNode.barItemNodes
            } else {
                topNavigationBarNode.barItemNodes.apply {
                    add(
                        BarItemNode.create(
                            "客服",
                            "top_bar_customer.png"
                        )
                    )
                }
            }
        }
    }

    fun getXmlStructOrNull(): XmlStruct? {
        return if (::xmlStruct.isInitialized) xmlStruct else null
    }

    fun exitEditor() {
        dispatchEvent(ViewEvent.ExitEditor)
    }

    fun closeOperationAd() {
        launch {
            _uiStateFlow.update { state ->
                state.copy(topOperationAdJson = null)
            }
        }
    }

    /**
     * 配置是否有变更
     */
    fun isConfigModified(): Boolean {
        // Spaces are stripped on both sides so they do not count as changes. Newlines and tabs
        // still count.
        val raw = rawXml.replace(" ", "")
        val current = if (::xmlStruct.isInitialized) {
            xmlStruct.rootElement.asXML()?.replace(" ", "")
        } else {
            ""
        }
        // False while nothing is loaded. A null from asXML differs from any non-empty raw, so that
        // case reports a change.
        return raw.isNotEmpty() && raw != current
    }

    /**
     * 展示保存设置二次确认弹窗
     * @param isEnd 是否关闭编辑
     */
    fun setSaveDialogShown(isEnd: Boolean) {
        EventTracker.logSystemView("自定义账本首页_保存设置二次确认弹窗")
        // The pair is (dialog shown, close editor after confirming).
        _uiStateFlow.update { state ->
            state.copy(showConfirmSaveDialog = Pair(true, isEnd))
        }
    }

    /**
     * 确认保存设置
     */
    fun confirmSaveConfig() {
        EventTracker.logSystemClick("自定义账本首页_保存设置二次确认弹窗_确定")
        // Shared by runConfirmSaveConfig and ConfirmSaveErrorHandler. It shows the message, hides
        // the dialog and clears configSaving so the save can be retried.
        val saveFailedAction: (String) -> Unit = {
            showToast(it)
            _uiStateFlow.update { state ->
                state.copy(showConfirmSaveDialog = Pair(false, false), configSaving = false)
            }
        }
        launchWithErrorHandler({
            // The dialog is hidden and the saving flag set before the IO work starts.
            _uiStateFlow.update { state ->
                state.copy(showConfirmSaveDialog = Pair(false, false), configSaving = true)
            }
            withContext(Dispatchers.IO) {
                // Needs xmlStruct, so this only works after parseContentBody has run. A successful
                // save closes the editor.
                runConfirmSaveConfig(saveFailedAction)
            }
        }, ConfirmSaveErrorHandler(saveFailedAction))
    }

    /**
     * 取消保存设置
     * @param isEnd 是否关闭编辑
     */
    fun cancelSaveConfig(isEnd: Boolean) {
        EventTracker.logSystemClick("自定义账本首页_保存设置二次确认弹窗_取消")
        // When the dialog came from leaving the editor, the screen decides what happens next.
        // Otherwise only the dialog is hidden.
        if (isEnd) {
            dispatchEvent(ViewEvent.CancelSave)
        } else {
            _uiStateFlow.update { state ->
                state.copy(showConfirmSaveDialog = Pair(false, false))
            }
        }
    }

    fun onPreviewClick() {
        dispatchEvent(ViewEvent.OpenPreview)
    }

    /**
     * Summary cover data, empty at first, that each ModuleConfig receives through setSummaryData
     * when it is created.
     */
    internal var dialogState = SummaryCoverPicture(null)

    /**
     * 加载摘要图片信息
     */
    fun loadSummaryPictureData() {
        launchWithErrorHandler({
            // flowOn(Main) runs the upstream getBookDetail flow on Main. The collector runs in the
            // launching coroutine's context.
            CulEngine.configSetting.getBookDetail(pageBookId)
                .flowOn(Dispatchers.Main)
                .collect(SummaryPictureCollector(this@EditModuleVM))
        }, {
            Logger.e("EditModuleVM", it)
        })
    }

    /**
     * 导航栏编辑
     */
    fun navEditTopBar(isReNav: Boolean) {
        if (isReNav) {
            EventTracker.logSystemClick(String.format("自定义账本首页_顶部导航栏模块_%s", "编辑"))
        } else {
            EventTracker.logSystemClick("自定义账本首页_顶部导航栏模块")
        }
        // Same permission code as topBarUpdate, because both edit the top navigation bar.
        checkPermissionThen("19000001", "自定义账本首页_中部按钮_顶部导航栏") {
            // Clears any pending removal before the top-bar editor opens.
            onPrepareRemove(null)
            // Passes the navigation bar XML, or an empty string when the page has none.
            dispatchEvent(
                ViewEvent.NavEditTopBar(
                    xmlStruct.getNavigationBar()?.asXML().orEmpty()
                )
            )
        }
    }

    /**
     * 准备移除模块操作设置为初始值
     */
    fun resetModuleSelection() {
        onPrepareRemove(null)
        dispatchEvent(ViewEvent.ResetSelection)
    }

    /**
     * 返回
     */
    fun onBackClick() {
        dispatchEvent(ViewEvent.BackClick)
    }

    /**
     * 新模块添加
     */
    fun onNewModuleAdd(
        bookId: String,
        currentBookNewModuleList: List<XmlStruct.ModuleXml>,
        otherBookNewModuleList: List<XmlStruct.ModuleXml>
    ) {
        // The message lambda is only built if debug logging is enabled.
        Logger.d("EditModuleVM") {
            "onNewModuleAdd, bookId: $bookId, current: ${currentBookNewModuleList.size}, other: ${otherBookNewModuleList.size}"
        }
        launch {
            // Current-book modules are added first and cross-book ones after, one after the other
            // in the same coroutine.
            onPrepareRemove(null)
            if (currentBookNewModuleList.isNotEmpty()) {
                onCurrentBookModuleAdd(currentBookNewModuleList)
            }
            if (otherBookNewModuleList.isNotEmpty()) {
                onCrossBookModuleAdd(bookId, otherBookNewModuleList)
            }
        }
    }

    /**
     * 添加跨账本模块
     */
    private suspend fun onCrossBookModuleAdd(
        bookId: String, newModuleList: List<XmlStruct.ModuleXml>
    ) {
        withContext(Dispatchers.IO) {
            // Only the modules returned by addModules become ModuleConfigs. Here the state list is
            // appended from the IO dispatcher.
            val addedList = xmlStruct.addModules(bookId, newModuleList)
            _uiStateFlow.value.moduleConfigList.addAll(
                addedList.map { module -> ModuleConfig(bookId, CulSummary(module.path), module.xml).apply {
                    cul().setSummaryData(dialogState)
                    cul().loadConfig(CrossBookModuleAddLoader(module))
                } }
            )
        }
    }

    /**
     * 添加当前账本模块
     */
    private suspend fun onCurrentBookModuleAdd(newModuleList: List<XmlStruct.ModuleXml>) {
        val newModuleAddList = mutableListOf<XmlStruct.ModuleXml>()
        // Duplicates are checked by path against existing modules only, so two new entries with
        // the same path are both added. Example: existing [a, b] and new [b, c] gives only c, and
        // b is logged.
        val existedModuleIdList = xmlStruct.modules.map { it.path }
        newModuleList.forEach { newModule ->
            if (existedModuleIdList.contains(newModule.path)) {
                Logger.w(
                    "EditModuleVM",
                    "Ignore add exist id module: ${newModule.path}, bookId: $pageBookId"
                )
            } else {
                newModuleAddList.add(newModule)
            }
        }
        // The screen list grows before xmlStruct is merged on IO, and both get the new modules in
        // the same order.
        _uiStateFlow.value.moduleConfigList.addAll(
            newModuleAddList.map { module -> ModuleConfig(pageBookId, CulSummary(module.path), module.xml).apply {
                cul().setSummaryData(dialogState)
                cul().loadConfig(CurrentBookModuleAddLoader(module))
            } }
        )
        withContext(Dispatchers.IO) {
            xmlStruct.mergeModules(newModuleAddList)
        }
    }

    /**
     * 准备移除数据模块
     */
    fun onPrepareRemove(moduleConfig: ModuleConfig?) {
        // Marks the module for removal and disables drag detection for 1000 ms, then re-enables
        // it. A null argument only clears the pending module.
        if (moduleConfig != null) {
            EventTracker.logSystemClick(String.format("自定义账本首页_数据模块_%s", "移除"))
            launch {
                _uiStateFlow.update { state ->
                    state.copy(
                        prepareRemoveModuleConfig = moduleConfig,
                        disableDetectDrag = true
                    )
                }
                delay(1000)
                _uiStateFlow.update { state ->
                    state.copy(disableDetectDrag = false)
                }
            }
        } else {
            launch {
                _uiStateFlow.update { state ->
                    state.copy(prepareRemoveModuleConfig = null)
                }
            }
        }
    }

    /**
     * 移除模块
     */
    fun onRemoveModule(moduleConfig: ModuleConfig) {
        EventTracker.logSystemClick(
            String.format("自定义账本首页_数据模块_%s", "确认移除")
        )
        checkPermissionThen("19000002", "自定义账本首页_中部按钮_移除数据模块") {
            launch {
                // The index is read before removal so xmlStruct drops the same position. This
                // relies on the state list and xmlStruct keeping their modules in the same order.
                val moduleIndex = _uiStateFlow.value.moduleConfigList.indexOf(moduleConfig)
                _uiStateFlow.value.moduleConfigList.remove(moduleConfig)
                withContext(Dispatchers.IO) {
                    xmlStruct.removeModule(moduleIndex)
                }
            }
        }
    }

    /**
     * 添加模块
     */
    fun onBottomAddModule(hasBottomAddModuleBtn: Boolean) {
        onPrepareRemove(null)
        if (hasBottomAddModuleBtn) {
            EventTracker.logSystemClick("自定义账本首页_底部按钮_添加模块")
        } else {
            EventTracker.logSystemClick(String.format("自定义账本首页_数据模块_%s", "添加模块"))
        }
        dispatchEvent(ViewEvent.OpenAddModule)
    }

    /**
     * Reloads config, summary pictures and ad together, and needs pageBookId to be set already.
     */
    fun reloadAll() {
        loadCulConfig(pageBookId)
        loadSummaryPictureData()
        loadOperationAd()
    }

    /**
     * Shows the upgrading state, then asks for the upgrade from currentCulVersion to the engine's
     * configVersion. Success reloads everything, and failure shows a message and leaves the
     * editor.
     */
    internal suspend fun upgradeCulConfig(currentCulVersion: String) {
        _uiStateFlow.update { state ->
            state.copy(loading = false, upgrading = true)
        }
        val response = CulEngine.configSetting
            .fetchCulUpgradeLog(
                currentCulVersion,
                CulEngine.configVersion
            )
        if (response.isSuccessful) {
            showToast("升级成功", Gravity.CENTER)
            reloadAll()
        } else {
            // Falls back to a fixed message when the response has no error text.
            var errorMessage = response.parseErrorMessage()
            if (errorMessage.isEmpty()) {
                errorMessage = "升级失败"
            }
            Logger.w(
                "EditModuleVM",
                "upgrade cul config failed, code: ${response.code()}, $errorMessage"
            )
            showToast(errorMessage, Gravity.CENTER)
            exitEditor()
        }
    }

    fun requestPermission(code: String, dFrom: String) {
        dispatchEvent(
            ViewEvent.RequestPermission(
                code,
                dFrom
            )
        )
    }

    fun onUpdateTopBar(config: String) {
        launchInContext(Dispatchers.IO) {
            // xmlStruct is updated even if loadTopBarNode returns null, in which case the shown
            // top bar keeps its old node.
            val rootElement = DocumentHelper.parseText(config).rootElement
            xmlStruct.setNavigationBar(rootElement)
            ModuleCulVM().loadTopBarNode(config)?.let { topBarNode ->
                _uiStateFlow.update {
                    it.copy(
                        topNavigationBarNode = topBarNode
                    )
                }
            }
        }
    }

    /**
     * 保存设置按钮点击
     */
    fun saveBtnClick() {
        EventTracker.logSystemClick("自定义账本首页_顶部按钮_保存")
        checkPermissionThen("19000003", "自定义账本首页_顶部按钮_保存首页设置") {
            setSaveDialogShown(false)
        }
    }

    /**
     * 不存在移除后又重新加回来的冲突模块
     */
    internal fun noModuleConflict(): Boolean {
        val originalPathList = xmlStruct.modules.map { it.path }
        val addedPathList = xmlStruct.addedModules.map { it.path }
        // Removed modules that were added again are left out. A conflict is a remaining removed
        // path still present in modules. Example: removed [a], added [] and modules [a, b] gives
        // false. Removed [a] and added [a] gives true.
        val removedPathList = xmlStruct.removedModules.filter { !addedPathList.contains(it.path) }
        val conflictRemovedModule = removedPathList.find { originalPathList.contains(it.path) }
        return conflictRemovedModule == null
    }

    /**
     * 模块排序
     */
    fun swapModule(from: Int, to: Int) {
        Logger.i(
            "EditModuleVM",
            "swapModule, from: $from -> to $to"
        )
        EventTracker.logSystemClick(String.format("自定义账本首页_数据模块_%s", "排序"))
        // The state list swaps at once on the calling thread and xmlStruct swaps later on IO, both
        // with the same indexes, so their orders match again once that finishes.
        Collections.swap(
            _uiStateFlow.value.moduleConfigList,
            from,
            to
        )
        launchInContext(Dispatchers.IO) {
            xmlStruct.swapModules(from, to)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 导航栏模块显示隐藏
     */
    fun topBarUpdate(hideBar: Boolean) {
        EventTracker.logSystemClick(
            String.format(
                "自定义账本首页_顶部导航栏模块_%s",
                if (hideBar) "隐藏" else "取消隐藏"
            )
        )
        checkPermissionThen(
            "19000001",
            "自定义账本首页_中部按钮_顶部导航栏"
        ) {
            launchInContext(Dispatchers.IO) {
                updateTopBar(hideBar)
            }
        }
    }

    /**
     * One-shot commands the screen reads from eventLiveData.
     */
    sealed class ViewEvent {
        object ExitEditor : ViewEvent()

        data class NavEditTopBar(val config: String) : ViewEvent()

        object CancelSave : ViewEvent()

        object ResetSelection : ViewEvent()
        object BackClick : ViewEvent()
        data class RequestPermission(val code: String, val dFrom: String) : ViewEvent()
        object OpenAddModule : ViewEvent()

        object OpenPreview : ViewEvent()


        /**
         * Event with no action to take.
         */
        object Idle : ViewEvent()
    }

    /**
     * 插入解析后数据
     */
    private suspend fun parseContent(
        content: String,
    ) {
        withContext(Dispatchers.IO) {
            // rawXml and xmlStruct are set from the same content, so isConfigModified starts out
            // false.
            rawXml = content
            xmlStruct = XmlStruct(pageBookId, DocumentHelper.parseText(content).rootElement)
            // The screen lists the page's modules and previews its top bar from these.
            val moduleConfigList = xmlStruct.modules.map { module ->
                ModuleConfig(pageBookId, CulSummary(module.path), module.xml).apply {
                    cul().setSummaryData(dialogState)
                    cul().loadConfig(CurrentBookModuleAddLoader(module))
                }
            }.toMutableStateList()
            // The navigation bar is turned back into XML and parsed into a node. It is null when
            // the page has none.
            val topNavigationBarNode = xmlStruct.getNavigationBar()?.let { ModuleCulVM().loadTopBarNode(it.asXML()) }
            _uiStateFlow.update { state ->
                state.copy(
                    loading = false,
                    moduleConfigList = moduleConfigList,
                    topNavigationBarNode = topNavigationBarNode
                )
            }
        }
    }

    /**
     * Empty companion object.
     */
    companion object
}
