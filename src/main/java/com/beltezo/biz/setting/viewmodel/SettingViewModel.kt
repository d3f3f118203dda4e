/*
 * Builds and holds the settings-screen state for the account book that is current when the model
 * is created, and exposes it as LiveData: function cell groups, book name, members, hot-line card,
 * invite promotion, ads, and cloud balance and capacity. initData starts the flow.
 * loadSettingConfig picks a cached or built-in SettingConfig and passes it to applySettingConfig,
 * which turns each function bean into a menu item through bindFunctionItem. Network and config
 * results arrive asynchronously and either publish LiveData directly or rebuild the groups;
 * loadHotLine, for example, reloads the config so the hot-line cell shows the fetched title. The
 * model registers with EventBus when created and unregisters in onCleared.
 */
package com.beltezo.biz.setting.viewmodel

import android.content.Context
import android.os.Bundle
import com.beltezo.vendor.router.MRouter
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.zenlanix.lib.base.R
import com.beltezo.R as AppR
import com.beltezo.api.BizStaffApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.setting.bean.FunctionConfigBean
import com.beltezo.biz.setting.bean.SettingCellGroup
import com.beltezo.biz.setting.bean.SettingConfig
import com.beltezo.book.MyMoneyAccountBookManager
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.data.AccountCategory
import com.beltezo.cloud.data.OrderCategory
import com.beltezo.cloud.data.OrderStatus
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import unnamed.AccountBookService
import com.beltezo.cloud.ui.setting.CloudAccounterItemService
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.Staff
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.exception.AccountBookException
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.rxcache.model.CacheMode
import com.beltezo.widget.accounter.AccounterItemService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import unnamed.AccountBookInviteHelper
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.AdConfig
import unnamed.AppContextHolder
import unnamed.ArrayListUtils
import unnamed.BaseMenuItem
import unnamed.BookStorage
import unnamed.TypedBase
import unnamed.CapacityApi
import unnamed.CapacitySharedStatus
import unnamed.CloudBookHelper
import unnamed.CollectionUtils
import unnamed.WidgetManager
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.HotLineChecker
import com.beltezo.biz.setting.bean.FinanceHotLineBean as HotLineInfo
import unnamed.HttpClientHelper as HttpParams
import unnamed.HttpRequests
import unnamed.IconCellItem
import unnamed.BookInvitePromotion
import unnamed.BookMemberInfo
import unnamed.JsonUtils3 as JsonParser2
import unnamed.LogHelper
import unnamed.MainThreadScheduler
import unnamed.MemberListResult
import unnamed.MenuEntry
import com.beltezo.data.preference.BooleanPreferences
import io.reactivex.Observable
import unnamed.OperationApi
import unnamed.PagedStaff
import unnamed.PlaceholderItem3
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.SchedulerProvider
import unnamed.GridSectionHeader as SettingGroupHeader
import com.beltezo.cloud.data.PermissionCode.MemberPermission.Role as SharePermission
import unnamed.InviteDataHolder
import unnamed.AccountBookUtils
import unnamed.GridCellTitleItem as TitleGroupHeader
import com.beltezo.finance.config.FinanceGlobalUrlConfig as UrlConfig

/**
 * Implements MemberCallback so setupCloudService can register it with the local
 * AccounterItemService. Implements GroupedEventReceiver so the book-keeper events listed in
 * getSupportedKeys reach onReceive2.
 */
class SettingViewModel : BaseViewModel(), AccounterItemService.MemberCallback, GroupedEventReceiver {
    /**
     * Created on the first setupCloudService call for a logged-in cloud book and reused by later
     * calls.
     */
    private var cloudAccounterItemService: CloudAccounterItemService? = null
    /**
     * Holds the config last chosen by loadSettingConfig. The error path of loadSettingConfig reads
     * it back through getSettingConfig right after setting it.
     */
    private var settingConfig: SettingConfig? = null
    /**
     * Set only by loadInviteActInfo. While true, onExamineMembersLoaded returns at once, so the
     * member-based check cannot overwrite the invite state that the activity query published.
     */
    private var isInvited = false
    /**
     * Read by applySettingConfig when it builds card groups. It must be set before the config is
     * applied, or the extra report cell after the main-setting entry will not appear.
     */
    private var reportEntryEnabled = false
    val bookName = MutableLiveData<String>()
    val showTransMember = MutableLiveData<Boolean>()
    val hotLine = MutableLiveData<HotLineInfo>()
    /**
     * Each pair holds a group header and that group's items, in the order the groups appear in the
     * config.
     */
    val cellGroups = MutableLiveData<ArrayList<Pair<SettingGroupHeader, ArrayList<BaseMenuItem>>>>()
    val memberInfo = MutableLiveData<MemberListResult>()
    val cloudStatus = MutableLiveData<Int>()
    val inviteInfo = MutableLiveData<BookInvitePromotion>()
    val avatarUrls = MutableLiveData<List<String>>()
    val inviteEnabled = MutableLiveData<Boolean>()
    val memberIds = MutableLiveData<List<String>>()
    val adConfig = MutableLiveData<AdConfig>()
    /**
     * Read once, at construction. switchBook and resolveSuiteName work on this same object, not on
     * whatever book is current later.
     */
    private val accountBook: AccountBookVo? = AccountBookManager.getInstance().getCurrentBook()
    private val accounterItemService = AccounterItemService(AppContextHolder.context)
    private val staffApi = BizStaffApi.create()
    private var functionItems: MutableMap<Int, BaseMenuItem> = LinkedHashMap()
    val bananaBalance = MutableLiveData<CloudApi.BananaConsumeInfo>()
    val deductFailedCount = MutableLiveData<Int>()
    val capacityInfo = MutableLiveData<CapacitySharedStatus>()
    /**
     * sharedRoleType and ownerRoleType are both 1. loadInviteActInfo compares the activity's
     * result against the first and its newsFlag against the second.
     */
    private val sharedRoleType = 1
    private val ownerRoleType = 1
    /**
     * Created on first use by loadBananaMoney or loadDeductFailedInfo, so a model that never loads
     * cloud data never creates the client.
     */
    private val accountApi by lazy { CloudApi.create() }
    private val operationApi by lazy { OperationApi.create() }

    init {
        // Paired with the unregister call in onCleared.
        EventBus.register(this)
    }

    /**
     * Empty group name; receipt is filtered by the keys from getSupportedKeys.
     */
    override fun getGroup(): String = ""

    /**
     * These keys must stay in step with the branch in onReceive2. A key added here without a
     * matching branch there is received and then ignored.
     */
    override fun getSupportedKeys(): Array<String> =
        arrayOf("book_keeper_add", "book_keeper_update", "book_keeper_delete")

    /**
     * Any of the three book-keeper events reloads the banana balance and capacity. All other
     * events fall through the when and do nothing.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "book_keeper_add", "book_keeper_delete", "book_keeper_update" -> loadBananaMoney()
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }

    fun getAccountBook(): AccountBookVo? {
        return accountBook
    }

    fun getSettingConfig(): SettingConfig? {
        return settingConfig
    }

    fun setSettingConfig(settingConfig: SettingConfig?) {
        this.settingConfig = settingConfig
    }

    fun setReportEntryEnabled(reportEntryEnabled: Boolean) {
        this.reportEntryEnabled = reportEntryEnabled
    }

    /**
     * Returns a freshly constructed promotion when loadInviteInfo has not yet published one, so
     * callers such as handleMemberInfo need no null check.
     */
    fun getInviteInfoValue(): BookInvitePromotion {
        return inviteInfo.value ?: BookInvitePromotion()
    }

    /**
     * Returns null in four cases: empty input, a response whose succeed flag is false, a code
     * other than "000000", and any parsing exception, which is logged. A missing field makes
     * getBoolean or getString throw, so an incomplete response also yields null and never a
     * half-filled item.
     */
    fun parseHotLine(response: String?): HotLineInfo? {
        if (TextUtils.isEmpty(response)) {
            return null
        }
        var hotLineItem: HotLineInfo? = null
        try {
            val jo = JSONObject(response)
            val succeed = jo.getBoolean("succeed")
            val code = jo.getString("code")
            if (succeed && "000000" == code) {
                // The data object and the text1 array arrive as string values that hold JSON, so
                // each is read as a string and then parsed a second time.
                val data = JSONObject(jo.getString("data"))
                val phoneNumber = data.getString("phoneNumber")
                val type = data.getString("type")
                val title = data.getString("title")
                val desc = StringBuilder()
                val items = JSONArray(data.getString("text1"))
                // The description joins every text1 element and puts a newline after each one. For
                // example, ["a","b"] gives "a\nb\n", including the trailing newline.
                for (i in 0 until items.length()) {
                    desc.append(items[i].toString()).append('\n')
                }
                val info = data.getString("text2")
                val subTitle = data.getString("subtitle")
                val hotLineTitle = data.getString("hotLineTitle")
                // The item is created only after every field has been read successfully, so an
                // exception above leaves hotLineItem null.
                hotLineItem = HotLineInfo()
                hotLineItem.setIconResource(AppContextHolder.context, AppR.drawable.icon_hot_line)
                hotLineItem.setTitle(hotLineTitle)
                hotLineItem.subTitle = subTitle
                hotLineItem.setLineType(3)
                hotLineItem.type = type
                hotLineItem.description = desc.toString()
                hotLineItem.remark = info
                hotLineItem.phone = phoneNumber
                hotLineItem.title2 = title
            }
        } catch (e: Exception) {
            LogHelper.error("", "suicloud", "SettingViewModel", e)
        }
        return hotLineItem
    }

    /**
     * Publishes a new list and does not merge with the previous one. Type 0 groups become
     * MenuEntry items under a titled header, and type 1 groups become IconCellItem items under a
     * PlaceholderItem3 header. Groups of any other type are dropped. It uses setValue, so it must
     * run on the main thread.
     */
    fun applySettingConfig(settingConfig: SettingConfig) {
        showTransMember.setValue(settingConfig.showTransMember)
        val cellGroups = ArrayList<Pair<SettingGroupHeader, ArrayList<BaseMenuItem>>>()
        // A null or empty group list still publishes an empty list, which clears any groups shown
        // before.
        if (CollectionUtils.isNotEmpty(settingConfig.groups)) {
            for (group in settingConfig.groups!!) {
                // An empty group is skipped, and the groups after it are still shown.
                if (CollectionUtils.isEmpty(group.items)) {
                    continue
                }
                when (group.type) {
                    0 -> {
                        val items = ArrayList<BaseMenuItem>()
                        for (bean in group.items!!) {
                            // In type 0 groups the hot line is dropped while HotLineChecker
                            // reports it unavailable. The feedback, about and setting entries are
                            // dropped unconditionally.
                            if (bean.funId == FunctionEntranceConfig.hotLineEntry.id && !HotLineChecker.isAvailable()) {
                                continue
                            }
                            if (bean.funId == FunctionEntranceConfig.feedbackEntry.id) {
                                continue
                            }
                            if (bean.funId == FunctionEntranceConfig.aboutEntry.id) {
                                continue
                            }
                            if (bean.funId == FunctionEntranceConfig.settingEntry.id) {
                                continue
                            }
                            items.add(createLightItem(bean))
                        }
                        cellGroups.add(Pair(TitleGroupHeader(group.title ?: ""), items))
                    }
                    // Type 1 filtering matches type 0, except that the setting entry is kept here.
                    1 -> {
                        val items = ArrayList<BaseMenuItem>()
                        for (bean in group.items!!) {
                            if (bean.funId == FunctionEntranceConfig.hotLineEntry.id && !HotLineChecker.isAvailable()) {
                                continue
                            }
                            if (bean.funId == FunctionEntranceConfig.feedbackEntry.id) {
                                continue
                            }
                            if (bean.funId == FunctionEntranceConfig.aboutEntry.id) {
                                continue
                            }
                            items.add(createCardItem(bean))
                            // The report cell goes directly after the main-setting item. With
                            // reportEntryEnabled false, or with no main-setting bean in the group,
                            // no report cell is added.
                            if (bean.funId == FunctionEntranceConfig.mainSettingEntry.id && reportEntryEnabled) {
                                items.add(
                                    IconCellItem(
                                        "报表", iconRes = R.drawable.icon_setting_report_hook
                                    )
                                )
                            }
                        }
                        cellGroups.add(Pair(PlaceholderItem3(), items))
                    }
                    else -> {}
                }
            }
        }
        this.cellGroups.value = cellGroups
    }

    /**
     * Reads the book_invite_promotion config. An empty or missing config publishes the promotion
     * as it was constructed. Any missing key throws JSONException, and the promotion is then
     * published with isEnable false.
     */
    fun loadInviteInfo() {
        val promotion = BookInvitePromotion()
        val config = WidgetManager.getConfigProvider().getBookConfig("book_invite_promotion")
        if (!config.isNullOrEmpty()) {
            try {
                val jo = JSONObject(config)
                val bubble = jo.getJSONObject("join")
                promotion.bookActLeftTitle = jo.getString("left_title")
                // The {member_count} placeholder is replaced with %d so the right title can later
                // serve as a format string. For example, "{member_count} joined" becomes "%d
                // joined".
                promotion.bookActRightTitle =
                    jo.getString("right_title").replace("{member_count}", "%d")
                promotion.bookActTitle = bubble.getString("text")
                promotion.bookActLink = bubble.getString("url")
                // isEnable becomes true only after every field has been read, and handleMemberInfo
                // checks this flag before it adds the invite slot.
                promotion.isEnable = true
            } catch (e: JSONException) {
                promotion.isEnable = false
            }
        }
        inviteInfo.setValue(promotion)
    }

    /**
     * Every book gets a config load. Cloud books then load the balance, while other books load the
     * hot line and the invite promotion.
     */
    fun initData() {
        val bookName = accountBook?.getAccountBookName() ?: ""
        this.bookName.setValue(bookName)
        loadSettingConfig()

        if (AccountBookUtils.isCloudBook()) {
            loadBananaMoney()
        } else {
            loadHotLine()
            loadInviteInfo()
        }
    }

    /**
     * Parsing happens in map, on the io scheduler, and the result is delivered on the main thread.
     * hotLine is set before loadSettingConfig runs, because bindFunctionItem reads hotLine.value
     * to retitle the hot-line cell. A null parse result changes nothing.
     */
    fun loadHotLine() {
        if (HotLineChecker.isAvailable()) {
            HttpRequests.requestString(UrlConfig.getInstance().getHotLineUrl(), buildHotLineParams(), 1)
                .map { parseHotLine(it) }
                .subscribeOn(SchedulerProvider.io())
                .observeOn(MainThreadScheduler.get())
                .subscribe({ item ->
                    if (item != null) {
                        hotLine.value = item
                        loadSettingConfig()
                    }
                }, { e ->
                    LogHelper.error("", "suicloud", "SettingViewModel", e)
                })
                .addTo(this)
        }
    }

    /**
     * For a logged-in cloud book, members load through CloudAccounterItemService and its listener
     * forwards to the MemberCallback methods. Any other book registers this model as the local
     * service's callback; an exception there is printed and swallowed.
     */
    fun setupCloudService() {
        if (AccountBookUtils.isCloudBook() && AccountManager.isLoggedIn()) {
            if (cloudAccounterItemService == null) {
                cloudAccounterItemService = CloudAccounterItemService(AppContextHolder.context)
            }
            cloudAccounterItemService!!.loadMembers(object :
                CloudAccounterItemService.MemberInfoListener {
                override fun onDataLoaded(memberListResult: MemberListResult?) {
                    onMemberInfo(memberListResult)
                }

                override fun onCountChanged(count: Int) {
                    onMemberCount(count)
                }

                override fun onCancel() {
                    onLoadFailed()
                }

                // The member list is cached through AccountBookInviteHelper only when the share
                // permission check passes and the list is non-empty. Members with an empty avatar
                // URL are left out of avatarUrls, and a null list publishes an empty list.
                override fun onMembersLoaded(sharedMembers: List<BookMemberInfo>?) {
                    // cache shared member list
                    if (WidgetManager.getCloudProvider()
                            .checkPermission(SharePermission.CODE) && CollectionUtils.isNotEmpty(
                            sharedMembers
                        )
                    ) {
                        AccountBookInviteHelper.saveMembers(sharedMembers, 0)
                    }
                    // notify ui refresh
                    val avatarUrls = ArrayList<String>()
                    if (sharedMembers != null) {
                        for (shareMember in sharedMembers) {
                            if (shareMember.avatarUrl.isNotEmpty()) {
                                avatarUrls.add(shareMember.avatarUrl)
                            }
                        }
                    }
                    this@SettingViewModel.avatarUrls.value = avatarUrls
                }

                // Enables the invite only if no pending member's id is already in the stored
                // red-point id list. Take stored ids ["7"] and members 5 and 7: id 5 is collected,
                // then 7 matches, so inviteEnabled becomes false and the method returns before
                // memberIds is published.
                override fun onExamineMembersLoaded(sharedMembers: List<BookMemberInfo>?) {
                    if (isInvited) {
                        return
                    }
                    if ((sharedMembers != null) && CollectionUtils.isNotEmpty(
                            sharedMembers
                        )
                    ) {
                        val ids = ArrayList<String>()
                        // The stored ids are compared as strings, so each member id is converted
                        // with toString before comparison.
                        val registered = ArrayListUtils.of(AccountBookKv.getDefault().inviteRedPointIds)
                        for (shareMember in sharedMembers) {
                            for (id in registered) {
                                if (id == shareMember.getId().toString()) {
                                    inviteEnabled.setValue(false)
                                    return
                                }
                            }
                            ids.add(shareMember.getId().toString())
                        }
                        memberIds.value = ids
                        inviteEnabled.setValue(true)
                    } else {
                        inviteEnabled.setValue(false)
                    }
                }
            })
        } else {
            try {
                accounterItemService.setCallback(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadSettingConfig() {
        Observable.create<SettingConfig?> { observableEmitter ->
            val config = if (AccountBookUtils.isCloudBook()) null else this.loadCachedConfig()
            val settingConfig = config ?: this.getDefaultSettingConfig()
            // The chosen config is stored before it is emitted, so getSettingConfig already
            // returns it when applySettingConfig runs.
            this.setSettingConfig(settingConfig)
            observableEmitter.onNext(settingConfig!!)
            observableEmitter.onComplete()
        }.ioToMainFlowable()
            .subscribe({ result ->
                applySettingConfig(result!!)
            }, { throwable ->
                LogHelper.error("", "suicloud", "SettingViewModel", throwable)
                // On any error the default config is rebuilt, stored and applied, so the screen
                // still gets groups.
                setSettingConfig(getDefaultSettingConfig())
                applySettingConfig(getSettingConfig()!!)
            })
            .addTo(this)
    }

    /**
     * When the member list is non-empty and the invite promotion is enabled, the last slot becomes
     * an invite entry of type 4. A row that is already full gives up its last member first. With a
     * column count of 5 and 5 members, the fifth is removed and the invite added, so the size
     * stays 5. With 3 members the size becomes 4.
     */
    fun handleMemberInfo(memberListResult: MemberListResult) {
        if (memberListResult.members.isNotEmpty() && getInviteInfoValue().isEnable) {
            // If the last entry is already isTypeFour, no entry is added, and only its hint is
            // refreshed below.
            if (!memberListResult.members.last().isTypeFour()) {
                if (memberListResult.members.size >= memberListResult.getColumnCount()) {
                    memberListResult.members.removeAt(memberListResult.members.size - 1)
                }
                val invite = BookMemberInfo()
                invite.setType(4)
                memberListResult.members.add(invite)
            }
            val lastMember = memberListResult.members.last()
            // The hint is taken from the promotion's bookActTitle, and it is set on whichever
            // entry is now last.
            lastMember.setHint(getInviteInfoValue().bookActTitle)
        }
        // postValue is used because this runs from member-service callbacks and Rx subscribers,
        // which may not be on the main thread.
        memberInfo.postValue(memberListResult)
    }

    /**
     * Binds a function bean to a menu item. A funId other than -1 that is found in entriesById is
     * treated as a known entry. Its title comes from the bean, or else from the entry's
     * displayName. Its icon comes from the bean's URL, then the bean's iconRes, then the entry's
     * iconRes. Fixed fallback drawables are used only if no URL and no resource were found.
     */
    fun bindFunctionItem(bean: FunctionConfigBean, item: BaseMenuItem) {
        item.extra = bean
        // Unknown ids skip all of the special handling and take the bean's fields as they are, in
        // the else branch.
        if (bean.funId != -1 && FunctionEntranceConfig.entriesById.containsKey(bean.funId)) {
            val title: String
            if (!TextUtils.isEmpty(bean.title)) {
                title = bean.title!!
            } else {
                title = FunctionEntranceConfig.entriesById[bean.funId]?.displayName ?: ""
            }
            item.title = (title)

            if (!TextUtils.isEmpty(bean.icon)) {
                item.iconUrl = bean.icon!!
            } else if (bean.iconRes != null) {
                item.iconRes = (bean.iconRes ?: 0)
            } else {
                item.iconRes = (
                    FunctionEntranceConfig.entriesById[bean.funId]?.iconRes ?: 0
                )
            }
            if (FunctionEntranceConfig.aboutEntry.id == bean.funId) {
                item.isShowRedDot = BooleanPreferences.isNewVersionNotice()
            }

            // A parsed hot line overrides the bean title, and on card items it also supplies the
            // subtitle. This is why loadHotLine reloads the config after it stores the result.
            if (FunctionEntranceConfig.hotLineEntry.id == bean.funId && this.hotLine.value != null) {
                item.title = (this.hotLine.value?.title ?: "")
                if (item is IconCellItem) {
                    item.subTitle = (this.hotLine.value?.subTitle ?: "")
                }
            }
            // The subtitle shows "QQ:" followed by the number only when overtimeQq returns
            // non-empty text and the item is a card.
            if (FunctionEntranceConfig.contactUsEntry.id == bean.funId) {
                val qq = this.overtimeQq

                if (!TextUtils.isEmpty(qq) && item is IconCellItem) {
                    item.subTitle = ("QQ:$qq")
                }
            }
            if (20004 == bean.funId && item is IconCellItem) {
                item.text1 = "封账后流水不可修改"
            }

            // This fallback runs only when both the URL and iconRes are still unset. MenuEntry
            // items get the "bolder" drawable variants and IconCellItem items get the plain ones.
            // Each branch returns right after its own assignments.
            if (TextUtils.isEmpty(item.iconUrl)) {
                item.iconRes
                if (item.iconRes == 0) {
                    when (bean.funId) {
                        FunctionEntranceConfig.addTransSettingEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_add_trans_bolder_v12 else R.drawable.icon_setting_add_trans_v12
                            )
                            return
                        }

                        FunctionEntranceConfig.mainSettingEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_main_bolder_v12 else R.drawable.icon_setting_main_v12
                            )
                            return
                        }

                        FunctionEntranceConfig.categoryLabelEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_category_label_bolder_v12 else R.drawable.icon_setting_category_label_v12
                            )
                            return
                        }

                        FunctionEntranceConfig.superTransTemplateEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_super_trans_bolder_v12 else R.drawable.icon_setting_super_trans_v12
                            )
                            return
                        }

                        FunctionEntranceConfig.reimburseCenterEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_reimburse_center_bolder_v12 else R.drawable.icon_setting_reimburse_center_v12
                            )
                            return
                        }
                        // The budget, investment, loan and baby branches also reset the title from
                        // a string resource when the bean has none, replacing the displayName set
                        // earlier.
                        FunctionEntranceConfig.budgetEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_budget_center_bolder_v12 else R.drawable.icon_setting_budget_center_v12
                            )
                            val title = if (!TextUtils.isEmpty(bean.title)) bean.title!! else AppContextHolder.getString(
                                R.string.budget_res_id_0
                            )
                            item.title = (title)
                            return
                        }
                        FunctionEntranceConfig.investmentEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_investment_center_bolder_v12 else R.drawable.icon_setting_investment_center_v12
                            )
                            val title = if (!TextUtils.isEmpty(bean.title)) bean.title!! else AppContextHolder.getString(
                                com.beltezo.trans.R.string.trans_common_res_id_645
                            )
                            item.title = (title)
                            return
                        }
                        FunctionEntranceConfig.loanCenterEntry.id -> {
                            item.iconRes = (
                                if (item is MenuEntry) R.drawable.icon_setting_creditor_bolder_v12 else R.drawable.icon_setting_creditor_v12
                            )
                            val title = if (!TextUtils.isEmpty(bean.title)) bean.title!! else AppContextHolder.getString(
                                com.beltezo.trans.R.string.lend_common_res_id_0
                            )
                            item.title = (title)
                            return
                        }
                        FunctionEntranceConfig.babyGrowLineEntry.id -> {
                            item.iconRes = (com.beltezo.book.R.drawable.icon_trans_height)
                            val title = if (!TextUtils.isEmpty(bean.title)) bean.title!! else AppContextHolder.getString(
                                com.beltezo.book.R.string.babybook_grow_line
                            )
                            item.title = (title)
                            return
                        }
                        FunctionEntranceConfig.babyVaccineEntry.id -> {
                            item.iconRes = (R.drawable.icon_setting_vaccine)
                            val title = if (!TextUtils.isEmpty(bean.title)) bean.title!! else "疫苗记录"
                            item.title = (title)
                            return
                        }
                        // The report icon depends on the stored report display type: type 1 uses
                        // one drawable and any other value uses the list drawable. Items that are
                        // neither MenuEntry nor IconCellItem keep iconRes 0.
                        FunctionEntranceConfig.reportEntry.id -> {
                            if (item is MenuEntry) {
                                item.iconRes = (
                                    if (AccountBookPreferences.getDefault().getReportDisplayType() == 1) R.drawable.icon_setting_report_bolder_v12 else R.drawable.icon_setting_report_list_bolder_v12
                                )
                            } else if (item is IconCellItem) {
                                item.iconRes = (
                                    if (AccountBookPreferences.getDefault().getReportDisplayType() == 1) R.drawable.icon_setting_report_v12 else R.drawable.icon_setting_report_list_v12
                                )
                            }
                            val title = if (!TextUtils.isEmpty(bean.title)) bean.title!! else AppContextHolder.getString(
                                com.beltezo.book.R.string.setting_report_analyze
                            )
                            item.title = (title)
                        }

                        else -> {}
                    }
                }
            }
        } else {
            // Unknown or -1 ids keep the raw bean values, and missing title, icon or resource fall
            // back to an empty string or 0.
            item.title = (bean.title ?: "")
            item.iconUrl = bean.icon ?: ""
            item.iconRes = (bean.iconRes ?: 0)
        }
    }

    /**
     * Used by applySettingConfig for type 0 groups.
     */
    fun createLightItem(configBean: FunctionConfigBean): MenuEntry {
        val menuEntry = MenuEntry()
        bindFunctionItem(configBean, menuEntry)
        return menuEntry
    }

    /**
     * Publishes the object returned for the ssj_setting_ads key, passing a new AdConfig as the
     * last argument of the lookup.
     */
    fun loadAdConfig() {
        scopeLaunch {
            val adConfig = WidgetManager.getConfigProvider().getConfigObj(
                "ssj_setting_ads",
                AdConfig::class.java,
                AdConfig()
            )
            this@SettingViewModel.adConfig.setValue(adConfig)
        }
    }

    /** Opens the cloud book's recharge screen (route /cloudbook/cloud_recharge). */
    fun openRecharge(context: Context) {
        MRouter.get().build("/cloudbook/cloud_recharge").navigation(context)
    }

    /**
     * Used by applySettingConfig for type 1 groups, including every group in the built-in default
     * configs.
     */
    fun createCardItem(configBean: FunctionConfigBean): IconCellItem {
        val iconCellItem = IconCellItem()
        bindFunctionItem(configBean, iconCellItem)
        return iconCellItem
    }

    /**
     * Renames the local book. Nothing happens if the requested name equals the current one. The
     * requested name goes through resolveSuiteName, so the stored and published name may differ
     * from the one passed in. An AccountBookException sends its message to errorLiveData, and the
     * book is left untouched.
     */
    fun switchBook(bookName: String) {
        if (accountBook?.getAccountBookName() == bookName) {
            return
        }
        try {
            val safeBookName = resolveSuiteName(bookName)
            // The update is written only when the resolved name actually differs and the book
            // currently has a name.
            if ((safeBookName != accountBook?.getAccountBookName()) && (accountBook?.getAccountBookName() != null)) {
                accountBook?.setAccountBookName(safeBookName)
                MyMoneyAccountBookManager.getInstance().updateAccountBook(accountBook)
                this@SettingViewModel.bookName.setValue(safeBookName!!)
                WidgetManager.refreshWidgets()
            }
        } catch (e: AccountBookException) {
            errorLiveData.setValue(e.message)
        }
    }

    /**
     * Renames the current cloud book, as the cloud book-name screen saves it: the server's book
     * info, the open book and the local book entry. An unchanged name writes nothing.
     */
    suspend fun renameCloudBook(accountBookVo: AccountBookVo?, bookName: String) {
        // Nothing happens when StoreManager has no current book.
        val book = StoreManager.getCurrentBook() ?: return
        if (book.bookName == bookName) {
            return
        }
        try {
            book.bookName = bookName
            // The order is: server book info first, then the observed current book, then the local
            // book entry, then this screen's title. An exception at any step skips the steps after
            // it, and the error is published.
            StoreManager.updateBookInfo2(book)
            StoreManager.currentBookLiveData.postValue(book)
            AccountBookService.updateAccountBook(book.toAccountBookVo())
            this.bookName.value = bookName
        } catch (e: Exception) {
            LogHelper.error("", "suicloud", "SettingViewModel", e)
            errorLiveData.value = ErrorMessage.from(e)
        }
    }

    /**
     * Looks up book storage for the logged-in account name, or for guest_account when a guest book
     * has no account name. An IOException from the storage lookup leaves storage null, and the
     * requested name is then returned unchanged.
     */
    fun resolveSuiteName(newSuiteName: String): String? {
        var accountName = AccountManager.getAccountName()
        if (TextUtils.isEmpty(accountName)) {
            if (accountBook?.isGuestAccountBook() == true) {
                accountName = "guest_account"
            }
        }

        var storage: BookStorage? = null
        try {
            storage = BookStorage.getInstance(accountName)
        } catch (ignored: IOException) {
        }

        return if (storage != null) storage.generateUniqueNameExcluding(newSuiteName, accountBook) else newSuiteName
    }

    /**
     * A null result is ignored. Non-retail books go straight to handleMemberInfo. For retail
     * books, staff managers get an invite entry of type 4 appended, and then nicknames are
     * replaced from the retail staff list, which is loaded with RxCache under a class-specific
     * key.
     */
    override fun onMemberInfo(memberInfo: MemberListResult?) {
        if (null == memberInfo) return
        val bizBookHelper = BizBookHelper.Companion
        if (bizBookHelper.isRetailBook()) {
            val roleConfig = bizBookHelper.getRoleConfig() as RetailRoleConfig
            if (roleConfig.canManageStaff) {
                if (memberInfo.members.isNotEmpty() && !memberInfo.members.last().isTypeFour()) {
                    val invite = BookMemberInfo()
                    invite.setType(4)
                    memberInfo.members.add(invite)
                }
            }

            val disposable = RxCacheProvider.api(staffApi.queryRetailStaff())
                .cacheKey("${javaClass.simpleName}-staffList")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(object : TypedBase<PagedStaff<Staff>>() {})
                .ioToMainFlowable()
                .subscribe({
                    // Staff are indexed by their id as a string to match member.getId(). A member
                    // with no matching staff keeps the nickname it already had.
                    val params = it.staffList.associateBy { staff -> staff.id.toString() }
                    memberInfo.members.forEach { member ->
                        val name = params[member.getId()]?.nickname ?: member.getNickname()
                        member.setNickname(name)
                    }
                    handleMemberInfo(memberInfo)
                }, {
                    // If the staff list fails to load, the member list is still handled, with the
                    // nicknames it came with.
                    handleMemberInfo(memberInfo)
                })
            disposable.registerTask("shareInfo")
        } else handleMemberInfo(memberInfo)
    }

    override fun onMemberCount(memberCount: Int) {
        // Posts the member count reported by the cloud service.
        cloudStatus.postValue(memberCount)
    }

    override fun onLoadFailed() {
        // A failure while logged in leaves cloudStatus unchanged, and only a logged-out failure
        // posts 1.
        if (!AccountManager.isLoggedIn()) {
            cloudStatus.postValue(1)
        }
    }

    /**
     * Without module permission, the book's banana balance is queried directly. With permission,
     * shared capacity info is loaded first, and the balance is queried as well unless
     * spaceShareType is "shared". Errors are logged and publish nothing.
     */
    fun loadBananaMoney() {
        vmLaunchOnError({
            if (!PermissionManager.hasModulePermission()) {
                val info = accountApi.queryBookBananaBalance()
                bananaBalance.setValue(info)
            } else {
                val capacitySharedInfo = CapacityApi.createApi().getCapacitySharedInfo(
                    CloudBookHelper.getCurrentBookId()
                )
                capacityInfo.value = capacitySharedInfo
                if (capacitySharedInfo.spaceShareType != "shared") {
                    val info = accountApi.queryBookBananaBalance()
                    bananaBalance.setValue(info)
                }
            }
        }, {
            LogHelper.error("", "suicloud", "SettingViewModel", it)
        })
    }

    /**
     * 构造默认数据
     */
    fun getDefaultSettingConfig(): SettingConfig? {
        val bizBookHelper = BizBookHelper.Companion
        if (bizBookHelper.isMemberBook()) return createSimpleConfig()

        if (bizBookHelper.isBeautyBook()) return createBeautyConfig()

        if (bizBookHelper.isRetailBook()) return createLimitedConfig()

        if (AccountBookUtils.isCloudBook()) return getCloudConfig()

        val config = SettingConfig()

        // Despite its name, this flag holds the book's overtime-enabled preference, and it
        // controls both the contact-us entry and the extra first group.
        val smoothCurrentSuite = AccountBookPreferences.getInstance(
            accountBook
        ).isOvertimeEnabled()

        config.showTransMember = true
        val cellGroup1 = SettingCellGroup()
        val funConfig1 = ArrayList<FunctionConfigBean>()
        funConfig1.add(FunctionConfigBean(FunctionEntranceConfig.addTransSettingEntry.id))
        funConfig1.add(FunctionConfigBean(FunctionEntranceConfig.mainSettingEntry.id))
        funConfig1.add(FunctionConfigBean(FunctionEntranceConfig.categoryLabelEntry.id))
        funConfig1.add(
            FunctionConfigBean(
                FunctionEntranceConfig.budgetEntry.id, AppContextHolder.getString(
                    R.string.budget_res_id_0
                ), null, null
            )
        )
        funConfig1.add(FunctionConfigBean(FunctionEntranceConfig.superTransTemplateEntry.id))
        funConfig1.add(
            FunctionConfigBean(
                FunctionEntranceConfig.reportEntry.id,
                AppContextHolder.getString(com.beltezo.book.R.string.setting_report_analyze)
            )
        )
        funConfig1.add(FunctionConfigBean(FunctionEntranceConfig.themeEntry.id, "主题换肤"))
        cellGroup1.type = 1
        cellGroup1.items = funConfig1

        val cellGroup2 = SettingCellGroup()
        val funConfig2 = ArrayList<FunctionConfigBean>()
        // The contact-us entry is added only when overtime is enabled and a QQ number is
        // configured.
        if (smoothCurrentSuite && !TextUtils.isEmpty(this.overtimeQq)) {
            funConfig2.add(FunctionConfigBean(FunctionEntranceConfig.contactUsEntry.id))
        }
        funConfig2.add(FunctionConfigBean(FunctionEntranceConfig.advancedEntry.id))
        // The feedback and about beans are added to a type 1 group, and the type 1 branch of
        // applySettingConfig drops both, so neither appears as a cell.
        funConfig2.add(FunctionConfigBean(FunctionEntranceConfig.feedbackEntry.id))
        funConfig2.add(FunctionConfigBean(FunctionEntranceConfig.hotLineEntry.id))
        funConfig2.add(FunctionConfigBean(FunctionEntranceConfig.aboutEntry.id))
        cellGroup2.type = 1
        cellGroup2.items = funConfig2
        if (smoothCurrentSuite) {
            val cellGroup3 = SettingCellGroup()
            val funConfig3 = ArrayList<FunctionConfigBean>()
            funConfig3.add(FunctionConfigBean(FunctionEntranceConfig.setSalaryEntry.id))
            funConfig3.add(FunctionConfigBean(FunctionEntranceConfig.setDeductionEntry.id))
            funConfig3.add(FunctionConfigBean(FunctionEntranceConfig.setLeaveEntry.id))
            funConfig3.add(FunctionConfigBean(FunctionEntranceConfig.attendanceCycleEntry.id))
            cellGroup3.type = 1
            cellGroup3.items = funConfig3
            config.groups = arrayListOf(
                cellGroup3,
                cellGroup1,
                cellGroup2
            )
        } else {
            config.groups = arrayListOf(
                cellGroup1,
                cellGroup2
            )
        }
        return config
    }

    fun getCloudConfig(): SettingConfig? {
        // Returns whatever the cloud provider supplies, which this code treats as possibly null.
        return WidgetManager.getCloudProvider().getCloudSettingConfig()
    }

    /**
     * Recomputed on each read from the record_overtime_contact_us config. Invalid JSON gives null.
     * A missing qq key gives an empty string through optString, and callers treat that as absent
     * with TextUtils.isEmpty.
     */
    val overtimeQq: String?
        get() {
            val contactUs = WidgetManager.getConfigProvider().getConfig("record_overtime_contact_us")
            var qq: String? = null
            if (!TextUtils.isEmpty(contactUs)) {
                try {
                    qq = JSONObject(contactUs).optString("qq")
                } catch (e: JSONException) {
                    LogHelper.error("", "suicloud", "SettingViewModel", e)
                }
            }
            return qq
        }

    /**
     * 获取扣费失败次数
     */
    fun loadDeductFailedInfo() {
        // Counts orders with the book account category, the consume order category and the
        // consume-failed status, then publishes the count. Errors are logged only.
        vmLaunchOnError({
            val data = deductFailedCount
            val api = accountApi
            val accounterType = AccountCategory.BOOK.typeName
            val orderCategory = OrderCategory.CONSUME.typeName
            val orderStatus = OrderStatus.CONSUME_FAILED.status
            val failedCount = api.getDecuctFailedCount(
                accounterType, orderCategory, orderStatus
            )
            data.value = failedCount!!
        }, {
            LogHelper.error("", "suicloud", "SettingViewModel", it)
        })
    }

    /**
     * Sends a single "params" pair whose value is the serialized object {"head":{},"body":{}}.
     */
    fun buildHotLineParams(): List<HttpParams.NameValuePair> {
        val params = ArrayList<HttpParams.NameValuePair>()
        val paramsJSONObject = JSONObject()
        try {
            paramsJSONObject.put(
                "head",
                JSONObject()
            )
            paramsJSONObject.put(
                "body", JSONObject()
            )
        } catch (e: JSONException) {
            LogHelper.error("", "suicloud", "SettingViewModel", e)
        }
        params.add(HttpParams.NameValuePair("params", paramsJSONObject.toString()))
        return params
    }

    /**
     * 从本地缓存读取数据
     */
    fun loadCachedConfig(): SettingConfig? {
        // Returns null for an empty preference or for JSON that fails to parse. loadSettingConfig
        // then falls back to the default config.
        try {
            val json = AccountBookPreferences.getDefault().getSettingPageConfig()
            if (!TextUtils.isEmpty(json)) {
                return JsonParser2.fromJson(SettingConfig::class.java, json)
            }
        } catch (e: Exception) {
            LogHelper.error("", "suicloud", "SettingViewModel", e)
        }
        return null
    }

    /**
     * 拉取云加账本邀请信息
     */
    fun loadInviteActInfo() {
        // Only a logged-in cloud book queries the invite activity.
        if (AccountBookUtils.isCloudBook() && AccountManager.isLoggedIn()) {
            vmLaunchOnError({
                val parseLong = java.lang.Long.parseLong(CloudBookHelper.getCurrentBookId())
                val query = OperationApi.OperationQuery(
                    OperationApi.ClientHead(""),
                    OperationApi.BookIdBody(parseLong)
                )
                val apiResult = operationApi.getInviteActInfo(query)

                // On success, the invite state is recorded only when the result equals
                // sharedRoleType. In that case isInvited becomes true if newsFlag equals
                // ownerRoleType. A non-matching result leaves both InviteDataHolder and isInvited
                // unchanged. An unsuccessful response clears the holder.
                if (apiResult.succeed!!) {
                    val inviteData = apiResult.data!!
                    val status = inviteData.result
                    val shareRole = sharedRoleType
                    if (status != null && status == shareRole) {
                        val shareId = inviteData.newsFlag!!
                        isInvited = shareId == ownerRoleType
                        InviteDataHolder.state = inviteData
                    }
                } else {
                    InviteDataHolder.state = null
                }
                // Publishes isInvited on both success and non-success responses, so it can repeat
                // the value from an earlier call.
                inviteEnabled.setValue(isInvited)
            }, {
                // On failure the holder is cleared and the message is logged at debug level, while
                // inviteEnabled keeps its last value.
                InviteDataHolder.state = null
                val message = ErrorMessage.from(it)
                LogHelper.debug("SettingViewModel", message ?: "活动获取数据失败")
            })
        }
    }

    /**
     * For staff, removal indexes into the second group [open account, shop manage, customer
     * service]. Index 1 is removed before index 0 so that the first removal does not shift the
     * second. A staff member without canManageShop ends with [customer service]. One with it ends
     * with [shop manage, customer service].
     */
    fun createSimpleConfig() = SettingConfig().apply {
        showTransMember = true
        groups = arrayListOf(
            SettingCellGroup().apply {
                type = 1
                items = arrayListOf(
                    FunctionConfigBean(FunctionEntranceConfig.receiveQrEntry.id)
                )
            },

            SettingCellGroup().apply {
                type = 1
                items = arrayListOf(
                    FunctionConfigBean(FunctionEntranceConfig.openAccountEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.shopManageEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.customerServiceEntry.id)
                )
            }
        )
        val bizBookHelper = BizBookHelper.Companion
        if (bizBookHelper.isStaff()) {
            if (!bizBookHelper.getRoleConfig().canManageShop)
                groups!![1].items?.removeAt(1)
            groups!![1].items?.removeAt(0)
        }
    }

    /**
     * Second group starts as [account, shop setting, customer service, printer]. Staff without
     * canManageShop lose shop setting, and a role config whose isAccountListFlag is false loses
     * account, so both conditions leave [customer service, printer]. The role config is cast to
     * BeautyRoleConfig here, including for non-staff.
     */
    fun createBeautyConfig() = SettingConfig().apply {
        showTransMember = true
        groups = arrayListOf(
            SettingCellGroup().apply {
                type = 1
                items = arrayListOf(
                    FunctionConfigBean(FunctionEntranceConfig.memberManageEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.serviceItemEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.couponManageEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.categoryManagerEntry.id)
                )
            },

            SettingCellGroup().apply {
                type = 1
                items = arrayListOf(
                    FunctionConfigBean(FunctionEntranceConfig.accountEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.shopSettingEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.customerServiceEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.printerManagerEntry.id)
                )
            }
        )
        val bizBookHelper = BizBookHelper.Companion
        if (bizBookHelper.isStaff() && !bizBookHelper.getRoleConfig().canManageShop)
            groups!![1].items?.removeAt(1)
        if (!(bizBookHelper.getRoleConfig() as BeautyRoleConfig).isAccountListFlag)
            groups!![1].items?.removeAt(0)
    }

    /**
     * Second group starts as [shop setting, customer service, printer]. Staff without
     * canManageShop lose shop setting and are left with [customer service, printer].
     */
    fun createLimitedConfig() = SettingConfig().apply {
        showTransMember = true
        groups = arrayListOf(
            SettingCellGroup().apply {
                type = 1
                items = arrayListOf(
                    FunctionConfigBean(FunctionEntranceConfig.memberManageEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.productManageEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.couponManageEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.categoryManagerEntry.id)
                )
            },

            SettingCellGroup().apply {
                type = 1
                items = arrayListOf(
                    FunctionConfigBean(FunctionEntranceConfig.shopSettingEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.customerServiceEntry.id),
                    FunctionConfigBean(FunctionEntranceConfig.printerManagerEntry.id)
                )
            }
        )
        val bizBookHelper = BizBookHelper.Companion
        if (bizBookHelper.isStaff() && !bizBookHelper.getRoleConfig().canManageShop)
            groups!![1].items?.removeAt(0)
    }

    companion object
}
