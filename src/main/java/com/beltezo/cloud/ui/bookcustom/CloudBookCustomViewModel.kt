/*
 * Backs a book customization screen by holding a list of sections of setting items in a state
 * flow, plus a separate guide UI state. loadGuideData fills the sections from a remote guide
 * config and then calls updateData. updateData starts concurrent refreshes under a supervisor
 * scope for book info, member avatars, the add-trans mode, the default open page and the cul
 * switch. Each refresh finds its item by key and replaces it in place inside the snapshot lists.
 * Events from the registered bus trigger narrower refreshes. A few last-seen values are kept in
 * fields so saveCache can persist them and restoreCache can rebuild the sections from them.
 */
package com.beltezo.cloud.ui.bookcustom

import android.os.Bundle
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.helper.SettingOpenPageHelper
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.cloud.ui.bananabill.data.BookUserType
import com.beltezo.cloud.ui.setting.CloudAccounterItemService
import com.beltezo.cloud.ui.setting.CloudAccounterItemService.MemberInfoListener
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.data.entity.BookUserEntity.AddTransMode
import com.beltezo.model.AccountBookVo
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.BookCustomGuideUiState
import unnamed.BookCustomModuleData
import unnamed.WidgetManager
import unnamed.GroupedEventReceiver
import unnamed.BookMemberInfo
import unnamed.LogHelper as LogUtils
import unnamed.MemberListResult
import unnamed.NetworkUtils
import unnamed.isNotEmptyCollection
import unnamed.EventBus as NotificationCenter
import unnamed.toMessage as generateTipsText
import unnamed.AppDispatchers

/**
 * Receives bus events as a GroupedEventReceiver; registering in init and unregistering in
 * onCleared tie that to the view model's lifetime.
 */
class CloudBookCustomViewModel : BaseViewModel(), GroupedEventReceiver {

    // 当前账本数据
    var currentBook: AccountBookVo? = null

    /**
     * Both APIs are resolved lazily on first request, not when the view model is built.
     */
    private val bookApi: CloudBookApi by lazy { CloudBookApi.get() }
    private val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }
    private var accounterItemService = CloudAccounterItemService(BaseApplication.instance)
    /**
     * Builds whole sections and single items by key, and persists and loads the cached values;
     * restoreCache, saveCache and loadGuideData all go through it.
     */
    private val cacheManager = BookCustomSectionBuilder()

    // 缓存数据
    private val avatarUrls = mutableListOf<String>()
    /**
     * Last add-trans mode value written by a refresh or the cache, kept so saveCache can persist
     * it.
     */
    private var addTransMode: String = ""
    /**
     * Last default open page; updateDefaultOpenPage only overwrites it with a non-empty value.
     */
    private var defaultOpenPage: String = ""

    // 页面列表数据
    val sections = MutableStateFlow(mutableStateListOf<BookCustomModuleData>())

    // 其它页面数据
    val uiState = MutableStateFlow(BookCustomGuideUiState())

    init {
        NotificationCenter.register(this)
    }

    override fun getGroup(): String = ""

    override fun getSupportedKeys() = arrayOf(
        "updateSuite",
        "cover_picture_book_replace",
        "loginMymoneyAccountSuccess",
        "logoutMymoneyAccount",
        "guestAccountLoginSuccess"
    )

    /**
     * Cover or suite changes only reload permissions, while login, logout and guest login reload
     * the book info; these calls pick the first updateData overload by their parameter names, and
     * like every updateData call they do nothing offline.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "updateSuite",
            "cover_picture_book_replace" -> {
                updateData(
                    updatePermissions = true
                )
            }

            "loginMymoneyAccountSuccess",
            "logoutMymoneyAccount",
            "guestAccountLoginSuccess" -> {
                updateData(
                    updateBookInfo = true
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        NotificationCenter.unregister(this)
    }

    /**
     * Persists the fields, which hold what the last refreshes wrote; that can differ from what the
     * sections currently show.
     */
    fun saveCache() {
        cacheManager.saveCacheData(avatarUrls, addTransMode, defaultOpenPage)
    }

    /**
     * Book name and cover come from currentBook, so they are passed as null unless currentBook was
     * set first; avatar URLs are appended to the list, not swapped in.
     */
    fun restoreCache() {
        val cacheData = cacheManager.loadCacheData()
        avatarUrls.addAll(cacheData.avatarIcons)
        defaultOpenPage = cacheData.defaultOpenPage
        addTransMode = cacheData.addTransStyleModel
        // Replaces the whole list instance, so collectors of sections get a new value, unlike the
        // in-place item patches elsewhere.
        sections.update {
            cacheManager.buildSections(
                currentBook?.accountBookName,
                currentBook?.accountBookCover,
                cacheData
            )
        }
    }

    /**
     * Any exception from the fetch or from building sections reaches onError, which logs it and
     * shows the error's message or a fixed fallback text.
     */
    fun loadGuideData(guideId: String) {
        vmScopeLaunch(
            onError = { error ->
                LogUtils.logException(
                    "",
                    "suicloud",
                    "CloudBookCustomViewModel",
                    "loadGuideData",
                    error
                )
                errorLiveData.value =
                    error.generateTipsText() ?: "数据获取失败，请稍后重试或联系客服"
            }
        ) {
            // Offline, the screen switches to the no-network state and nothing is fetched;
            // sections keep whatever restoreCache or an earlier load put there.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                uiState.update { it.copy(uiType = BookCustomUiType.ErrorNotNetwork) }
                return@vmScopeLaunch
            }
            // Given its own SupervisorJob, this permission load is not a child of the launching
            // coroutine, and its failures are swallowed, so it neither delays nor fails the guide
            // load.
            launch(SupervisorJob()) {
                try {
                    PermissionManager.loadPermissions()
                    PersonalPermissionManager.loadPermissions()
                } catch (_: Throwable) {

                }
            }

            val guideInfo = bookApi.getBookCustomGuideConfig(bookId = currentBook?.bookId.orEmpty(), guideId = guideId)
            val newSections = SnapshotStateList<BookCustomModuleData>()
            for (m in guideInfo.customModules) {
                val data = mutableStateListOf<BookCustomItem>()
                // Keys the builder does not recognize yield null and are dropped, so a module
                // whose keys are all unknown still appears, with its title and an empty items
                // list.
                for (item in m.items) {
                    val itemData = cacheManager.getItemByKey(
                        item.key.orEmpty(), currentBook?.accountBookName, currentBook?.accountBookCover
                    )
                    itemData?.let { data.add(it) }
                }
                val moduleData = BookCustomModuleData(
                    isShow = true,
                    title = m.title.orEmpty(),
                    items = data
                )
                newSections.add(moduleData)
            }
            // 处理UI数据状态
            uiState.update {
                // Missing button info leaves buttonSwitch at 0 and the button name and url empty.
                it.copy(
                    name = guideInfo.name.orEmpty(),
                    title = guideInfo.title.orEmpty(),
                    desc = guideInfo.guidingText.orEmpty(),
                    isShowButtonModule = true,
                    buttonSwitch = guideInfo.buttonInfo?.buttonSwitch ?: 0,
                    buttonName = guideInfo.buttonInfo?.name.orEmpty(),
                    buttonNavUrl = guideInfo.buttonInfo?.url.orEmpty()
                )
            }
            // 数据列表
            sections.update { newSections }
            // Runs after the new sections are in place, because each refresh patches items found
            // in the current list. updateCul is not requested here, so the cul item keeps the
            // visibility the builder gave it.
            updateData(
                updatePermissions = true,
                updateBookInfo = true,
                updateRole = true,
                updateAddTransStyle = true,
                updateDefaultOpenPage = true
            )
        }
    }

    /**
     * Replaces currentBook and patches the cover and name items; failures are logged and leave
     * currentBook unchanged.
     */
    private suspend fun updateBookInfo() {
        try {
            currentBook = bookApi.queryCurBookInfo().toAccountBookVo()
            // The lambda mutates the snapshot lists in place and returns the same instance. A
            // StateFlow skips equal values, so the change reaches the UI through snapshot state,
            // not a new emission. This loop has no break, so every matching item in every module
            // is patched.
            sections.update { list ->
                list.forEach {
                    for (index in it.items.indices) {
                        val item = it.items[index]
                        if (item is BookCustomItem.CommonItemData) {
                            if (item.key == BookCustomItemKey.BOOK_CUSTOM_BOOK_COVER.key) {
                                it.items[index] = item.copy(bookCoverUrl = currentBook?.accountBookCover)
                            } else if (item.key == BookCustomItemKey.BOOK_CUSTOM_BOOK_NAME.key) {
                                it.items[index] = item.copy(subTitle = currentBook?.accountBookName)
                            }
                        }
                    }

                }
                list
            }
        } catch (e: Throwable) {
            LogUtils.logException(
                "",
                "suicloud",
                "CloudBookCustomViewModel",
                "updateBookInfo",
                e
            )
        }
    }

    private suspend fun updateAddTransStyle() {
        try {
            // collect suspends until the flow from loadConfig completes and handles each value it
            // emits, skipping empty ones. Any exception stops collection and is dropped silently,
            // including getString failing when the JSON has no "mode".
            ConfigManager
                .loadConfig(
                    key = "addtrans.mode",
                    level = CloudConfigKeyLevel.BOOK_USER
                ).collect { configValue ->
                    if (configValue.isNotEmpty()) {
                        val mode = JSONObject(configValue).getString("mode")
                        if (!mode.isNullOrEmpty()) {
                            // The mapped value goes both into the field for saveCache and into the
                            // item's subtitle.
                            val addTransStyle = AddTransMode.fromMode(mode).value
                            this@CloudBookCustomViewModel.addTransMode = addTransStyle
                            sections.update { list ->
                                list.forEach {
                                    for (index in it.items.indices) {
                                        val item = it.items[index]
                                        if (item is BookCustomItem.CommonItemData
                                            && item.key == BookCustomItemKey.BOOK_CUSTOM_ADD_TRANS.key) {
                                            it.items[index] = item.copy(subTitle = addTransStyle)
                                            // break leaves only this module's loop, so the first
                                            // add-trans item of each module is patched; modules A
                                            // and B holding one each both get the new subtitle.
                                            break
                                        }
                                    }
                                }
                                list
                            }
                        }
                    }
                }
        } catch (_: Throwable) {
        }
    }

    private suspend fun updateCul() {
        // Visibility is worked out on the IO dispatcher and then written into the cul item.
        withContext(AppDispatchers.io()) {
            var isShow = false
            try {
                // Trace: a null currentBook or isSupportComponent false gives false without
                // reading the config. A config of {"enable":1} gives true and leads on to the role
                // check. A missing or empty config gives false.
                isShow = currentBook?.isSupportComponent == true && WidgetManager.getInstance()
                    .getConfig("cloudbook_customize_config")
                    .takeIf { it.isNullOrEmpty().not() }
                    ?.let { config ->
                        JSONObject(config).optInt("enable", 0) == 1
                    } == true
                if (isShow) {
                    val role = roleApi.getBookUserType(currentBook?.bookId.orEmpty())
                    // The item stays visible only for manager-type users of this book.
                    isShow = BookUserType.isManagerType(role.userType)
                }
            } catch (e: Throwable) {
                // A failure in config parsing or in the role request hides the item instead of
                // leaving its old state.
                isShow = false
                LogUtils.logException(
                    "",
                    "suicloud",
                    "CloudBookCustomViewModel",
                    "updateCul",
                    e
                )
            }
            // Runs after a failure too, so the item's isShow is rewritten on every call, here from
            // the IO dispatcher.
            sections.update { list ->
                list.forEach {
                    for (index in it.items.indices) {
                        val item = it.items[index]
                        if (item is BookCustomItem.CommonItemData && item.key == BookCustomItemKey.BOOK_CUSTOM_CUL_CUSTOM.key) {
                            it.items[index] = item.copy(isShow = isShow)
                            break
                        }
                    }
                }
                list
            }
        }
    }

    // 默认打开页
    private suspend fun updateDefaultOpenPage() {
        // A null or empty config changes nothing, so defaultOpenPage and the item keep their
        // earlier values. Exceptions are not caught here; inside updateData they stay in the async
        // Deferred, which nothing awaits.
        val page = SettingOpenPageHelper.getDefaultOpenPageConfig()
        if (!page.isNullOrEmpty()) {
            defaultOpenPage = page
            sections.update { list ->
                list.forEach {
                    for (index in it.items.indices) {
                        val item = it.items[index]
                        if (item is BookCustomItem.CommonItemData && item.key == BookCustomItemKey.BOOK_CUSTOM_DEFAULT_OPEN_PAGE.key) {
                            it.items[index] = item.copy(subTitle = page)
                            break
                        }
                    }
                }
                list
            }
        }
    }

    /**
     * Starts a member load and returns, with results arriving later through the listener, so the
     * async wrapper in updateData completes before any avatar changes. With no user account or no
     * network nothing happens, and the role item keeps its cached avatars.
     */
    private fun loadAvatars() {
        if (!AccountManager.hasUserAccount()) {
            // 未登录不请求数据
            return
        }
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
            return
        }
        // Only onMembersLoaded and onExamineMembersLoaded change state; the other callbacks are
        // left empty.
        accounterItemService.loadMembers(object : MemberInfoListener {

            override fun onDataLoaded(result: MemberListResult?) {
                // unused
            }

            override fun onCountChanged(count: Int) {
                // unused
            }

            override fun onCancel() {
                // unused
            }

            override fun onMembersLoaded(list: List<BookMemberInfo>?) {
                // Members with an empty avatar URL are skipped, so three members with one blank
                // URL yield two icons.
                val userIcons = mutableListOf<String>()
                list?.forEach { itemInfo ->
                    if (itemInfo.avatarUrl.isNotEmpty()) {
                        userIcons.add(itemInfo.avatarUrl)
                    }
                }
                // The field is replaced even by an empty list, so saveCache would then store no
                // avatars while the role item below keeps showing the old ones.
                avatarUrls.let { old ->
                    old.clear()
                    old.addAll(userIcons)
                }
                if (userIcons.isNotEmpty()) {
                    sections.update { sectionList ->
                        sectionList.forEach {
                            for (index in it.items.indices) {
                                val item = it.items[index]
                                if (item is BookCustomItem.RoleItemData && item.key == BookCustomItemKey.BOOK_CUSTOM_ROLE.key) {
                                    // Every role item with this key gets the same icon list, since
                                    // this loop has no break.
                                    it.items[index] = item.copy(avatarIcons = userIcons)
                                }
                            }
                        }
                        sectionList
                    }
                }
            }

            override fun onExamineMembersLoaded(list: List<BookMemberInfo>?) {
                sections.update { sectionList ->
                    sectionList.forEach {
                        for (index in it.items.indices) {
                            val item = it.items[index]
                            if (item is BookCustomItem.RoleItemData && item.key == BookCustomItemKey.BOOK_CUSTOM_ROLE.key) {
                                // The red dot needs both a non-empty pending list and the EXAMINE
                                // record permission; a null or empty list always clears it.
                                it.items[index] = item.copy(
                                    isShowRedDot = list.isNotEmptyCollection()
                                            && PermissionManager.checkRecordPermission(Option.EXAMINE)
                                )
                            }
                        }
                    }
                    sectionList
                }
            }
        })
    }

    /**
     * Starts the requested refreshes together; offline it returns at once and no flag has any
     * effect.
     */
    fun updateData(
        updatePermissions: Boolean = false,
        updateBookInfo: Boolean = false,
        updateRole: Boolean = false,
        updateAddTransStyle: Boolean = false,
        updateDefaultOpenPage: Boolean = false,
        updateCul: Boolean = false
    ) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
            return
        }
        vmScopeLaunch { supervisorScope {
            // supervisorScope is the parent of every part below, so one failing part does not
            // cancel the others, and clearing the view model cancels them all.
            if (updatePermissions) {
                // 权限
                launch {
                    // Permission load failures are swallowed, so they cancel nothing else.
                    try {
                        PermissionManager.loadPermissions()
                        PersonalPermissionManager.loadPermissions()
                    } catch (_: Throwable) {

                    }
                }
            }
            // Each flag starts its own child, so the refreshes run concurrently and may finish in
            // any order. updateCul reads currentBook, which updateBookInfo may replace meanwhile.
            if (updateBookInfo) {
                // 账本信息
                async {
                    updateBookInfo()
                }
            }
            if (updateRole) {
                // 加载用户头像
                async {
                    loadAvatars()
                }
            }
            if (updateAddTransStyle) {
                // 加载记账风格
                async {
                    updateAddTransStyle()
                }
            }
            if (updateDefaultOpenPage) {
                // 默认打开页
                async {
                    updateDefaultOpenPage()
                }
            }
            if (updateCul) {
                async {
                    updateCul()
                }
            }
        } }
    }

    /**
     * The pages' refresh flags: role (members, avatars, approval red dot), permissions, the cached values
     * (avatars, add-trans mode, default open page) and the config values (book info, add-trans mode, default open
     * page, cul switch).
     */
    fun updateData(
        refreshApprovalRole: Boolean = false,
        refreshRole: Boolean = false,
        refreshPermission: Boolean = false,
        refreshCache: Boolean = false,
        refreshConfig: Boolean = false
    ) {
        // Maps the screen's flags onto the first overload. refreshCache alone sets the role,
        // add-trans and default open page refreshes but not book info, permissions or cul.
        // refreshConfig alone sets book info, add-trans, default open page and cul. A call with no
        // arguments would match both overloads and not compile, so named arguments choose between
        // them.
        updateData(
            updatePermissions = refreshPermission,
            updateBookInfo = refreshConfig,
            updateRole = refreshRole || refreshApprovalRole || refreshCache,
            updateAddTransStyle = refreshCache || refreshConfig,
            updateDefaultOpenPage = refreshCache || refreshConfig,
            updateCul = refreshConfig
        )
    }

    companion object {}

}
