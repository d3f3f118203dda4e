/*
 * Backs the add-module screen. initParams stores the page and selected book ids plus the modules
 * already added and deleted, then loadPageData starts three loads side by side: the module list,
 * two operation ad slots and the summary cover data. In the same-book case the list comes from the
 * module-list endpoint, with already-added modules filtered out and deleted ones appended. Across
 * books the list comes from the selected book's home screen config, served through an ETag cache.
 * Each path publishes moduleConfigList into uiStateFlow, then loadModuleData asks every config to
 * load its node, while one-shot navigation and permission requests go out through eventLiveData.
 */
package com.ixterio.cometengine.ui.viewmodel

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MutableLiveData
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.ui.screen.XmlStruct
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import unnamed.CulAdLoader
import unnamed.AddModuleUiState
import unnamed.CardEngineLogger
import unnamed.CabQueryApi
import unnamed.CulSummary
import unnamed.EtagContent
import unnamed.CardEngineEventLogger
import unnamed.JsonUtils
import unnamed.ModuleConfig
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import org.dom4j.DocumentHelper
import unnamed.firstJsonObject

/**
 * initParams must run before any method that reads pageBookId, selectBookId, deleteModuleList or
 * addModuleList, since those lateinit fields are assigned only there.
 */
class AddModuleVM: CBaseViewModel() {
    companion object {
        private const val TAG = "AddModuleViewModel"
        /**
         * 广告位ID
         */
        private const val YUNYINGWEIDES_AD_POSITION_ID = "SYZDYTJMKYYW"
        /**
         * Any position id other than YUNYINGWEIDES_AD_POSITION_ID, this one included, has its
         * result stored in bottomOperationAdJson by loadOperationAd.
         */
        private const val HEADER_BANNER_AD_POSITION_ID = "ZDYSYDB"
    }

    private lateinit var pageBookId: String
    private lateinit var selectBookId: String
    /**
     * In the same-book flow these are appended to the list as configs built from their stored xml,
     * with no network fetch.
     */
    private lateinit var deleteModuleList: List<XmlStruct.ModuleXml>
    /**
     * Their ids are matched against each summary's component, so the same-book list leaves these
     * modules out.
     */
    private lateinit var addModuleList: List<XmlStruct.ModuleXml>
    val pendingModules = mutableListOf<XmlStruct.ModuleXml>()

    /**
     * Every writer goes through update or replaces the value whole, and resetState returns it to
     * defaults.
     */
    internal val uiStateFlow = MutableStateFlow(AddModuleUiState())
    val uiState: StateFlow<AddModuleUiState> = uiStateFlow

    internal val networkApi by lazy {
        CulNetworkApi(CulEngine.getNetworkCreator().invoke())
    }

    internal val adLoader: CulAdLoader by lazy {
        CulEngine.getAdViewLoader()
    }

    sealed class UiEvent {
        object SelectOtherBook : UiEvent()
        data class RequestPermission(val code: String, val dFrom: String) : UiEvent()
        object BackActivity : UiEvent()
        /** 导航到软件更新页面 */
        object NavUpdateApp: UiEvent()
    }

    /**
     * A newly attached observer receives the last event set, since LiveData keeps its latest
     * value.
     */
    val eventLiveData = MutableLiveData<UiEvent>()
    val currentModules = mutableListOf<XmlStruct.ModuleXml>()
    /**
     * Volatile because loadSummaryPictureData writes it from its own coroutine while the list
     * loaders read it; it holds null data until that fetch returns.
     */
    @Volatile
    internal var moduleUpdateInfo = SummaryCoverPicture(null)

    /** 发送返回事件 */
    fun backActivity() {
        launch {
            eventLiveData.value = UiEvent.BackActivity
        }
    }

    fun resetState() {
        uiStateFlow.value = AddModuleUiState()
    }

    public override fun onCleared() {
        super.onCleared()
    }

    /**
     * 关闭顶部运营广告位
     */
    fun closeTopOperationAd() {
        launch {
            uiStateFlow.update {
                it.copy(topOperationAdJson = null)
            }
        }
    }

    /**
     * When hasPermission rejects the code, only a RequestPermission event is emitted and
     * onPermitted is not kept, so the caller must trigger the action again after the grant.
     */
    fun runIfPermitted(code: String, dFrom: String, onPermitted: () -> Unit) {
        if (hasPermission(code)) {
            onPermitted()
        } else {
            requestPermission(code, dFrom)
        }
    }

    fun getSelectBookConfig(): String {
        return CulEngine.getConfigSetting().getBookOwner(selectBookId)
    }

    /**
     * 加载运营位广告
     */
    private fun loadOperationAds() {
        /**
         * 顶部运营位广告
         */
        loadOperationAd(YUNYINGWEIDES_AD_POSITION_ID)
        /**
         * 底部运营位广告
         */
        loadOperationAd(HEADER_BANNER_AD_POSITION_ID)
    }

    /**
     * 加载运营位广告
     * @param positionId 广告位ID
     */
    private fun loadOperationAd(positionId: String) {
        CardEngineLogger.info(TAG, "Start loadOperationAd: $positionId")
        // A failure is passed to the second lambda and only logged, and the ad fields keep their
        // previous values.
        launchWithErrorHandler({
            val resultJson = withContext(Dispatchers.IO) {
                adLoader.loadAd(positionId)
            }
            // Only the second element of the pair returned by loadAd is read here.
            val dataArray = resultJson.second
            uiStateFlow.update {
                if (positionId == YUNYINGWEIDES_AD_POSITION_ID) {
                    it.copy(topOperationAdJson = dataArray.firstJsonObject())
                } else {
                    it.copy(bottomOperationAdJson = dataArray.firstJsonObject())
                }
            }
        }, {
            CardEngineLogger.error(TAG, it)
        })
    }

    /**
     * 加载自定义账本配置
     */
    fun getCulConfig(bookId: String) {
        // Starts as the default message. A non-empty server message from a failed response
        // replaces it, and it is shown only when there is no cached or fresh content.
        var loadErrorMsg: String = "加载失败，请重试"
        launchWithErrorHandler({
            uiStateFlow.update {
                it.copy(loading = true, noNetwork = false)
            }
            // Holds the cached entry first, then whatever saveResponse returns, so a failed
            // request can still render from the earlier cache.
            var etagContent: EtagContent? = null
            val cacheKey = CulCacheRepository.buildCacheKey(bookId, "/cul/screen/Home")
            val resp = withContext(Dispatchers.IO) {
                etagContent = CulCacheRepository.get(cacheKey)
                // The cached ETag, if any, goes with the request, so the server can tell whether
                // the stored config is still current.
                networkApi.fetchCulConfig(bookId, etagContent?.etag)
            }
            if (resp.isSuccess) {
                withContext(Dispatchers.IO) {
                    etagContent = CulCacheRepository.saveResponse(cacheKey, resp, etagContent)
                }
            } else {
                val msg = parseErrorMessage(resp)
                if (msg.isNotEmpty()) {
                    loadErrorMsg = msg
                }
                CardEngineLogger.warn(
                    TAG, "loadCulConfig failed, code: ${resp.code}, $loadErrorMsg"
                )
            }
            // Empty content on both paths means nothing can be shown, so the screen toasts and
            // closes instead of rendering an empty list.
            if (etagContent?.content.isNullOrEmpty()) {
                showToast(loadErrorMsg)
                backActivity()
            } else {
                etagContent?.content?.let { content ->
                    parseContent(bookId, content)
                }
            }
        }, {
            CardEngineLogger.error(TAG, it)
            showToast("加载失败，请重试")
            backActivity()
        })
    }

    /** 加载模块列表 */
    private suspend fun loadModuleCulConfig(
        bookId: String, summaryList: List<CulSummary>
    ): List<ModuleConfig> {
        // The list is built first so each async task writes its own index, and result keeps the
        // order of summaryList whichever fetch finishes first.
        val result = summaryList.map { summary ->
            ModuleConfig(
                bookId = bookId,
                summary = summary
            )
        }.toMutableList()
        val scopes = mutableListOf<Deferred<Any?>>()
        coroutineScope {
            // Module XMLs are fetched in parallel. coroutineScope waits for every child, so result
            // is complete when the block ends; one failed fetch cancels the rest and is rethrown
            // to the caller's error handler.
            result.forEachIndexed { index, config ->
                scopes.add(async(Dispatchers.IO) {
                    result[index] = config.copy(xml = parseModuleXml(networkApi.fetchModuleConfig(bookId, config.path)))
                })
            }
        }
        scopes.awaitAll()
        return result
    }

    /**
     * 加载模块列表
     */
    private fun getModuleList(bookId: String) {
        launchWithErrorHandler({
            uiStateFlow.update {
                it.copy(loading = true, noNetwork = false)
            }
            val summaryList = mutableListOf<CulSummary>()
            val resp = withContext(Dispatchers.IO) {
                networkApi.getModuleList(bookId)
            }
            if (resp.isSuccess) {
                val respBody = resp.body as ResponseBody?
                val responseBody = respBody?.string().orEmpty()
                // An empty body makes JSONObject throw, which lands in the error handler below; a
                // missing key passes an empty string to fromJsonList.
                val resJson = JSONObject(responseBody)
                val summaryArray = resJson.optJSONArray("/cul/module")
                val list = JsonUtils.fromJsonList<CulSummary>(summaryArray?.toString().orEmpty(), CulSummary::class.java)
                summaryList.addAll(list)
            } else {
                val msg = parseErrorMessage(resp)
                CardEngineLogger.warn(TAG, "loadCulConfig failed, code: ${resp.code}, $msg")
                showToast(if (msg.isNotEmpty()) msg else "加载失败，请重试")
                backActivity()
                return@launchWithErrorHandler
            }
            // Example: with added ids [a, b] and summaries for components a and c, only c is
            // fetched; deleted modules then follow it without a network call, so they appear at
            // the end.
            val addModuleIds = addModuleList.map { it.id }
            val newSummaryList = summaryList.filter { item ->
                !addModuleIds.contains(item.component)
            }.toMutableList()
            val deleteModuleConfig = deleteModuleList.map { item ->
                ModuleConfig(
                    bookId = bookId,
                    summary = CulSummary(path = item.path, component = item.id),
                    xml = item.xml
                )
            }
            val result = loadModuleCulConfig(bookId, newSummaryList).toMutableList()
            result.addAll(deleteModuleConfig)
            uiStateFlow.update {
                it.copy(
                    loading = false,
                    moduleConfigList = result.toMutableStateList()
                )
            }
            // The cover info is fetched in a separate coroutine with no ordering against this one,
            // so it may still be the initial SummaryCoverPicture(null) here; loadSummaryPictureData
            // applies it to the listed modules when it arrives.
            result.forEach { config ->
                config.culConfig.updateSummaryPicture(moduleUpdateInfo)
            }
            // Runs after the state update because loadModuleData reads moduleConfigList from
            // uiStateFlow.
            loadModuleData()
        }, {
            // 记录日志以便调试
            CardEngineLogger.error(TAG, it)
            showToast("加载失败，请重试")
            backActivity()
        })
    }

    /**
     * True when the user picked a book other than the page's own; this chooses the config source
     * in loadPageData and the tracking labels in onModuleAdd.
     */
    fun isCrossBook() = pageBookId != selectBookId

    /**
     * 加载摘要图片
     */
    private fun loadSummaryPictureData(bookId: String) {
        launchWithErrorHandler({
            // The shared field is written before the current list is walked. A list published
            // later picks it up in its own loop, and a list already published is updated here.
            moduleUpdateInfo = withContext(Dispatchers.IO) {
                networkApi.getSummaryCoverPicture(bookId)
            }
            uiStateFlow.value.moduleConfigList.forEach { config ->
                config.culConfig.updateSummaryPicture(moduleUpdateInfo)
            }
        }, {
            CardEngineLogger.error(TAG, it)
        })
    }

    /**
     * 初始化固定参数
     */
    fun initParams(
        pageBookId: String,
        selectBookId: String,
        deleteModuleList: List<XmlStruct.ModuleXml>,
        addModuleList: List<XmlStruct.ModuleXml>
    ) {
        // The fields are set before loadPageData, which reads them through isCrossBook and the
        // loaders.
        this@AddModuleVM.pageBookId = pageBookId
        this@AddModuleVM.selectBookId = selectBookId
        this@AddModuleVM.deleteModuleList = deleteModuleList
        this@AddModuleVM.addModuleList = addModuleList
        loadPageData()
    }

    /**
     * 加载模块数据
     */
    private fun loadModuleData() {
        launchWithErrorHandler({
            uiStateFlow.value.moduleConfigList.forEach { config ->
                config.culConfig.loadConfig({ loadModuleNode(config.xml) })
            }
        }, {
            CardEngineLogger.error(TAG, it)
        })
    }

    /**
     * 加载页面数据
     */
    private fun loadPageData() {
        // Without login nothing is requested and the screen shows the no-network state; retry
        // comes back through here.
        if (!isLoggedIn()) {
            uiStateFlow.update {
                it.copy(noNetwork = true, loading = false)
            }
            return
        }
        val isCrossBook = isCrossBook()
        // The cross-book path reads the selected book's whole home config, while the same-book
        // path asks the module-list endpoint for the page book.
        if (isCrossBook) {
            getCulConfig( selectBookId)
        } else {
            getModuleList(pageBookId)
        }
        // 加载广告
        loadOperationAds()
        // The cover data is always fetched for selectBookId, which equals pageBookId in the
        // same-book case.
        loadSummaryPictureData(selectBookId)
    }

    /**
     * 重试加载
     */
    fun retry() {
        loadPageData()
    }

    /**
     * 添加模块
     */
    fun onModuleAdd(moduleConfig: ModuleConfig) {
        // The tracking label and the permission source differ only by the cross-book flag, and the
        // add itself runs only once the permission check passes.
        if (isCrossBook()) {
            CardEngineEventLogger.trackClick("跨账本添加模块页_添加")
        } else {
            CardEngineEventLogger.trackClick("添加模块页_数据模块_新增")
        }
        runIfPermitted(
            "19000002",
            if (isCrossBook()) "自定义账本首页_中部按钮_添加数据模块_跨账本" else "自定义账本首页_中部按钮_添加数据模块",
        ) {
            launch {
                onModuleAdd(this@AddModuleVM, moduleConfig)
            }
        }
    }

    /**
     * 解析模块XML
     */
    internal fun parseModuleXml(config: String): String {
        // Keeps only the Module element under Body of the root. A missing element and a parse
        // error both yield an empty string, so callers never get null.
        return try {
            val doc = DocumentHelper.parseText(config)
            val root = doc.rootElement
            val body = root?.element("Body")
            val module = body?.element("Module")
            module?.asXML()
        } catch (e: Throwable) {
            CardEngineLogger.error(TAG, e)
            ""
        }.orEmpty()
    }

    /**
     * 解析账本配置内容
     */
    private suspend fun parseContent(bookId: String, content: String) {
        // The whole parse, the state update and the loadModuleData call run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Unlike the same-book path, nothing is filtered by addModuleList and nothing from
            // deleteModuleList is appended; every module in the selected book's config is listed.
            val moduleConfigList = XmlStruct(bookId, DocumentHelper.parseText(content).rootElement).modules.map { module ->
                ModuleConfig(
                    bookId = bookId,
                    summary = CulSummary(path = module.path, component = module.id),
                    xml = parseModuleXml(module.culXml)
                )
            }
            uiStateFlow.update {
                it.copy(
                    loading = false,
                    moduleConfigList = moduleConfigList.toMutableStateList()
                )
            }
            moduleConfigList.forEach { config ->
                config.culConfig.updateSummaryPicture(moduleUpdateInfo)
            }
            loadModuleData()
        }
    }

    /**
     * 导航到软件更新页面
     */
    fun navUpdateApp() {
        launch {
            eventLiveData.value = UiEvent.NavUpdateApp
        }
    }

    private fun requestPermission(code: String, dFrom: String) {
        launch {
            eventLiveData.value = UiEvent.RequestPermission(code, dFrom)
        }
    }

    /**
     * 选择其他账本
     */
    fun selectOtherBook() {
        CardEngineEventLogger.trackClick("添加模块页_其他账本按钮_点击")
        launch {
            eventLiveData.value = UiEvent.SelectOtherBook
        }
    }
}
