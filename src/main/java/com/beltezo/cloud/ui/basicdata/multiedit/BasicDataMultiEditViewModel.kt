package com.beltezo.cloud.ui.basicdata.multiedit

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunMetaDataApi.CategorySortBody
import com.beltezo.cloud.api.YunMetaDataApi.CategorySortItem
import com.beltezo.cloud.api.YunMetaDataApi.ProjectSortBody
import com.beltezo.cloud.api.YunMetaDataApi.ProjectSortItem
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.CopyToInfo
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.SceneType
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditAdapter.BasicData
import com.beltezo.trans.R
import unnamed.AppContextHolder
import unnamed.CollectionUtils as CollectionUtil
import unnamed.ErrorMessage as ErrorMessageUtil
import unnamed.EventBus
import unnamed.getAccountById
import unnamed.getAllAccounts
import unnamed.getAllMerchantTags
import unnamed.getCategories
import unnamed.getLender
import unnamed.getMemberTags
import unnamed.getProjectTags
import unnamed.NetworkUtils
import java.util.LinkedHashSet

// A row's selection state (BasicData.selectState) under the name this view model reads and writes.
private var BasicData.selectStatus: Int
    get() = selectState
    set(value) {
        selectState = value
    }

/**
 * All state lives in plain fields of this instance, and every coroutine goes through
 * vmLaunchWithFinally, whose onFinally callback clears the progress message that the method set
 * before starting.
 */
class BasicDataMultiEditViewModel() : BaseViewModel() {

    /**
     * Created on first access through the ApiInitializer lazy initializer and then reused by every
     * load, sort, hide and delete call.
     */
    val api by lazy(ApiInitializer)

    /**
     * Set by groupItems to the index, among the collapsed parent rows, of the parent whose rawData
     * equals the tag passed in.
     */
    var scrollPosition = MutableLiveData<Int>()

    /**
     * Loaders, search and the selection methods assign allItems itself here, so between those
     * calls the published list and allItems are the same object; groupItems and flattenGroups
     * publish separate lists instead.
     */
    val displayData = MutableLiveData<List<BasicData>>()

    /**
     * Flat row list in display order, with each parent row directly followed by its children;
     * lookups by id use find or firstOrNull, so only the first row with a given id is touched.
     */
    private val allItems = mutableListOf<BasicData>()

    /**
     * Filled by groupItems while the list shows only parent rows; it maps each parent row to the
     * child rows that followed it and is emptied again by flattenGroups.
     */
    private var groupedItems = mutableMapOf<BasicData, List<BasicData>>()

    /**
     * Source lists from the last load: search rebuilds rows from them, updateSelectStatus walks
     * their child lists to cascade selection, and buildCopyToInfo reads icons and names from them.
     */
    private var categories = listOf<Category>()

    /**
     * Besides being set by loadAccountData, this list is trimmed by deleteAccount so that groups
     * emptied by a delete can be found and their rows removed.
     */
    private var accountGroups = listOf<AccountGroup>()

    private var projects = listOf<Project>()

    private var mergeMembers = listOf<MergeMember>()

    private var merchants = listOf<Tag>()

    private var lenders = listOf<Lender>()

    /**
     * Ids of the picked rows in the order they were added; buildCopyToInfo takes the last one as
     * the representative item. search swaps in a new set, so callers must read this property each
     * time instead of keeping a reference.
     */
    var selectedIds: MutableSet<String> = LinkedHashSet()
        private set

    private var searchKeyword = ""

    private var filterId = ""

    /**
     * Reports the outcome of sort: true when the server call returned or there was nothing to
     * send, false when it failed.
     */
    var sortFinished = MutableLiveData<Boolean>()

    /**
     * Set by hasDeletableSelection when defaultId is among the selected ids, and cleared by the
     * member rule in updateSelectStatus once the selection becomes empty.
     */
    private var defaultSelected = false
    /**
     * Written during loadMemberData for each member whose hasActiveBookKeeper() is true, so the
     * last such member wins; a load that finds none leaves the earlier value.
     */
    private var defaultId = ""

    /**
     * Filled by cacheSelectStatus with the ids whose status was 1 or 2 just before a reload, and
     * read by applySelectionCache once the new rows exist.
     */
    private var selectCache = mutableMapOf<String, Int>()

    /**
     * For the account pickers, group rows (itemType 1) never enter selectedIds, so they are
     * subtracted from the row count: two groups with five accounts give seven rows, and the list
     * counts as all selected once selectedIds holds five ids. Other pickers compare the full row
     * count. An empty list never counts as all selected.
     */
    fun isAllSelected(transOption: TagTypeForPicker): Boolean {
        val isAllSelected = when (transOption) {
            TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.Account -> {
                allItems.size - allItems.count { it.itemType == 1 } == selectedIds.size && allItems.size != 0
            }
            TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                allItems.size == selectedIds.size && allItems.size != 0
            }
            else -> {
                allItems.size == selectedIds.size && allItems.size != 0
            }
        }
        return isAllSelected
    }

    /**
     * Records categoryId in filterId and dispatches to the loader for the picker. For the account
     * pickers a non-empty id names the one group to show; for categories and projects a non-empty
     * id keeps only the top-level entry with that id; merchants, members and lenders ignore it.
     * Pickers without a loader leave all state as it was.
     */
    fun loadData(transOption: TagTypeForPicker, categoryId: String) {
        filterId = categoryId
        when (transOption) {
            TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                loadAccountData(categoryId, transOption)
            }
            TagTypeForPicker.PayoutCategory -> {
                loadCategoryPayoutData(TradeType.PAYOUT.value, categoryId, transOption)
            }
            TagTypeForPicker.IncomeCategory -> {
                loadCategoryPayoutData(TradeType.INCOME.value, categoryId, transOption)
            }
            TagTypeForPicker.Merchant -> {
                loadCropData(transOption)
            }
            TagTypeForPicker.Project -> {
                loadProjectData(transOption, categoryId)
            }
            TagTypeForPicker.Member -> {
                loadMemberData(transOption)
            }
            TagTypeForPicker.Lender -> {
                loadLenderData()
            }
            else -> {}
        }
    }

    /**
     * Rebuilds allItems from the lender list as flat leaf rows with an empty icon. It neither
     * caches nor restores selection, so rows keep the status BasicData is built with, while
     * selectedIds keeps whatever ids it already held.
     */
    fun loadLenderData() {
        // The loading message stays up until onFinally clears it, whether the request succeeds or
        // fails; onError shows the server message or a fixed fallback.
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally(block = {
            allItems.clear()
            lenders = api.getLender().data
            lenders.forEach {
                val item = BasicData(
                    id = it.id,
                    name = it.name,
                    iconUrl = "",
                    isHidden = it.hidden,
                    itemType = 0,
                    rawData = it
                )
                allItems.add(item)
            }
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Merchants form a flat list, so every row is a leaf. cacheSelectStatus must run before
     * allItems.clear(), because it reads the old rows to remember their statuses.
     */
    fun loadCropData(transOption: TagTypeForPicker) {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally(block = {
            cacheSelectStatus()
            allItems.clear()
            merchants = api.getAllMerchantTags().data
            merchants.forEach {
                val item = BasicData(
                    id = it.id,
                    name = it.name,
                    iconUrl = it.iconUrl,
                    isHidden = it.hidden,
                    itemType = 0,
                    rawData = it
                )
                allItems.add(item)
            }
            applySelectionCache(transOption)
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Builds one parent row per top-level project, followed by a leaf row for each sub-project,
     * linked through parentNode. The previous selection is saved before the rows are cleared and
     * restored after they are rebuilt.
     */
    fun loadProjectData(transOption: TagTypeForPicker, categoryId: String) {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally(block = {
            cacheSelectStatus()
            allItems.clear()
            projects = api.getProjectTags().data
            projects.forEach {
                // An empty categoryId keeps every project. Otherwise only the top-level project
                // whose id equals it is shown, together with all its sub-projects; a sub-project
                // id matches nothing here.
                if (categoryId.isEmpty() || categoryId == it.id) {
                    val item = BasicData(
                        id = it.id,
                        name = it.name,
                        iconUrl = it.iconUrl,
                        isHidden = it.hidden,
                        itemType = 1,
                        rawData = it
                    )
                    allItems.add(item)
                    it.subProjects.forEach { tag ->
                        val childItem = BasicData(
                            id = tag.id,
                            name = tag.name,
                            iconUrl = tag.iconUrl,
                            isHidden = tag.hidden,
                            itemType = 0,
                            parentNode = item,
                            rawData = tag
                        )
                        allItems.add(childItem)
                    }
                }
            }
            applySelectionCache(transOption)
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * With a group id, fetches that one group and shows it with its sub-accounts. With an empty
     * id, fetches all groups for the common scene type and shows each group row followed by its
     * accounts. In both cases accountGroups ends up holding the groups shown, which search,
     * updateSelectStatus, deleteAccount and buildCopyToInfo rely on.
     */
    fun loadAccountData(groupId: String, transOption: TagTypeForPicker) {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally(block = {
            cacheSelectStatus()
            allItems.clear()
            if (groupId.isNotEmpty()) {
                // The lookup is made with the group id; its result supplies the sub-account list,
                // balance and icon used to rebuild the group below.
                val accountGroup = api.getAccountById(accountId = groupId)
                val groupItem = BasicData(
                    id = accountGroup.id,
                    name = accountGroup.name,
                    itemType = 1,
                    rawData = accountGroup
                )
                allItems.add(groupItem)
                // A null subAccountList yields only the group row.
                accountGroup.subAccountList?.forEach {
                    val item =
                        BasicData(
                            id = it.id,
                            name = it.name,
                            iconUrl = it.iconUrl,
                            isHidden = it.hidden,
                            itemType = 0,
                            parentNode = groupItem,
                            rawData = it
                        )
                    allItems.add(item)
                }
                // Rebuilds the single fetched group as an AccountGroup whose accountList is the
                // sub-account list, so the one-group case has the same shape as the list that
                // getAllAccounts returns.
                val group = AccountGroup(accountGroup.id, accountGroup.name)
                group.accountList = accountGroup.subAccountList ?: listOf()
                group.setAmount(accountGroup.balance.toString())
                group.icon = accountGroup.icon
                accountGroups = mutableListOf(group)
            } else {
                accountGroups = api.getAllAccounts(sceneType = SceneType.COMMON.value).data
                accountGroups.forEach {
                    val groupItem = BasicData(
                        id = it.id,
                        name = it.name,
                        itemType = 1,
                        rawData = it
                    )
                    allItems.add(groupItem)
                    it.accountList.forEach { account ->
                        val item = BasicData(
                            id = account.id,
                            name = account.name,
                            iconUrl = account.iconUrl,
                            isHidden = account.hidden,
                            itemType = 0,
                            parentNode = groupItem,
                            rawData = account
                        )
                        allItems.add(item)
                    }
                }
            }
            applySelectionCache(transOption)
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Serves both payout and income categories; tradeType selects which list the server returns.
     * Rows follow the same parent-then-children layout and the same categoryId filter as projects.
     */
    fun loadCategoryPayoutData(tradeType: String, categoryId: String, transOption: TagTypeForPicker) {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally(block = {
            cacheSelectStatus()
            allItems.clear()
            categories = api.getCategories(tradeType = tradeType).data
            categories.forEach {
                // Only a top-level category id can match a non-empty categoryId; its whole
                // subCategoryList is then shown.
                if (categoryId.isEmpty() || categoryId == it.id) {
                    val item =
                        BasicData(
                            id = it.id,
                            name = it.name,
                            iconUrl = it.iconUrl,
                            isHidden = it.hidden,
                            itemType = 1,
                            rawData = it
                        )
                    allItems.add(item)
                    it.subCategoryList.forEach { tag ->
                        val childItem = BasicData(
                            id = tag.id,
                            name = tag.name,
                            iconUrl = tag.iconUrl,
                            isHidden = tag.hidden,
                            itemType = 0,
                            parentNode = item,
                            rawData = tag
                        )
                        allItems.add(childItem)
                    }
                }
            }
            applySelectionCache(transOption)
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Members form a flat list of leaf rows. Besides name and icon, each row carries isOwner,
     * isHasRelation and the first role name, and the member selection rules read isHasRelation.
     */
    fun loadMemberData(transOption: TagTypeForPicker) {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally(block = {
            cacheSelectStatus()
            allItems.clear()
            mergeMembers = api.getMemberTags().data
            mergeMembers.forEach {
                // Every qualifying member overwrites defaultId, so the last one in server order is
                // kept.
                if (it.hasActiveBookKeeper()) {
                    defaultId = it.id
                }
                // The display name is chosen in this order: the book keeper's remark when
                // non-empty, then its nickname, then the member name. Members without a book
                // keeper always use the member name.
                val memberName = if (it.hasBookKeeper()) {
                    val remark = it.bookKeeper?.remark
                    if (remark.isNullOrEmpty()) {
                        it.bookKeeper?.nickname ?: it.name
                    } else {
                        remark
                    }
                } else {
                    it.name
                }
                // Only the first role's name is shown; a null or empty role list gives null.
                val roleName = if (CollectionUtil.isNotEmpty(it.bookKeeper?.roles)) {
                    it.bookKeeper?.roles?.get(0)?.roleName
                } else {
                    null
                }
                val item = BasicData(
                    id = it.id,
                    name = memberName,
                    iconUrl = it.iconUrl,
                    isHidden = it.hidden,
                    isOwner = it.hasActiveBookKeeper(),
                    isHasRelation = it.hasBookKeeper(),
                    roleTag = roleName,
                    itemType = 0,
                    rawData = it
                )
                allItems.add(item)
            }
            if (allItems.isNotEmpty() && PermissionManager.isAllowed("03000107")) {
                allItems.add(BasicData(id = "-1", name = "", itemType = 2))
            }
            applySelectionCache(transOption)
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "加载失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Swaps the rows at fromPos and toPos in the published list and then relinks parentNode. When
     * the row now at toPos is top-level, the row now at fromPos gets the top-level row that
     * precedes it in top-level order; when the row now at fromPos is top-level, the row now at
     * toPos gets that row as its parent. For [G1, a, b, G2, c], swapping 2 and 3 gives [G1, a, G2,
     * b, c], and b's parentNode becomes G2. Returns false and changes nothing for an empty list or
     * an out-of-range index.
     */
    fun moveItem(fromPos: Int, toPos: Int): Boolean {
        // The cast assumes an ArrayList; the lists published by the loaders and by groupItems are
        // built with mutableListOf or arrayListOf.
        val temp = displayData.value as ArrayList<BasicData>
        if (temp.isEmpty() || fromPos < 0 || toPos < 0 || fromPos >= temp.size || toPos >= temp.size) {
            return false
        }
        // an item that belongs to a group cannot be moved to the very top
        if ((toPos == 0 && temp[fromPos].parentNode != null) || (fromPos == 0 && temp[toPos].parentNode != null)) {
            return false
        }
        val item = temp[fromPos]
        temp[fromPos] = temp[toPos]
        temp[toPos] = item
        // Published before the parentNode fix below; the rows are shared objects, so the fix still
        // reaches the published list.
        displayData.value = temp
        if (temp[toPos].parentNode != null || temp[fromPos].parentNode != null) {
            // Top-level rows in their order after the swap. The entry just before the swapped
            // parent in this list becomes the moved child's parent.
            val topLevelList = temp.filter { it.parentNode == null }
            if (temp[toPos].parentNode == null) {
                temp[fromPos].parentNode = topLevelList[topLevelList.indexOf(temp[toPos]) - 1]
            }
            if (temp[fromPos].parentNode == null) {
                temp[toPos].parentNode = temp[fromPos]
            }
        }
        return true
    }

    /**
     * Builds the reorder request from the published list, so the order on screen is the order
     * sent. Categories and projects are sent as parents, each with the child ids that follow it in
     * row order. Every other picker sends only leaf ids, which leaves out account group rows and
     * the extra member row. The update event is posted only after the server call returns; a
     * thrown error sets sortFinished to false and posts nothing.
     */
    fun sort(transOption: TagTypeForPicker) {
        messageLiveData.value = "正在执行操作，请稍后"
        vmLaunchWithFinally(block = {
            val result = displayData.value
            val idList = linkedSetOf<String>()
            val orderCategoryList = mutableListOf<CategorySortItem>()
            val projectSortBody = ProjectSortBody()
            result?.let {
                // Holds the parent most recently seen. A child row that comes before any parent is
                // skipped, because the safe call on a null categorySort does nothing.
                var categorySort: CategorySortItem? = null
                it.onEach { p ->
                    when (transOption) {
                        TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                            if (p.itemType == 1) {
                                categorySort = CategorySortItem()
                                categorySort?.let { categoryTag ->
                                    categoryTag.id = p.id
                                    orderCategoryList.add(categoryTag)
                                }
                            } else {
                                categorySort?.subCategoryIds?.add(p.id)
                            }
                        }
                        TagTypeForPicker.Project -> {
                            if (p.itemType == 1) {
                                val tmp = ProjectSortItem()
                                tmp.id = p.id
                                (projectSortBody.data as MutableList).add(tmp)
                            } else {
                                // Appends to the last parent added, so a child row before any
                                // parent makes last() throw NoSuchElementException, which ends up
                                // in onError.
                                projectSortBody.data.last().subIds.add(p.id)
                            }
                        }
                        else -> {
                            if (p.itemType == 0) {
                                idList.add(p.id)
                            }
                        }
                    }
                }
            }
            // nothing to sort counts as finished
            when (transOption) {
                TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                    if (orderCategoryList.isEmpty()) {
                        sortFinished.value = true
                        return@vmLaunchWithFinally
                    }
                }
                TagTypeForPicker.Project -> {
                    if (projectSortBody.data.isEmpty()) {
                        sortFinished.value = true
                        return@vmLaunchWithFinally
                    }
                }
                else -> {
                    if (idList.isEmpty()) {
                        sortFinished.value = true
                        return@vmLaunchWithFinally
                    }
                }
            }
            val sortIds = hashMapOf("ids" to idList)
            when (transOption) {
                TagTypeForPicker.PayoutCategory -> {
                    val sortParams = CategorySortBody()
                    sortParams.data = orderCategoryList
                    sortParams.tradeType = TradeType.PAYOUT.value
                    api.sortCategoryTags(sortParams)
                    EventBus.post("payout_category_update")
                }
                TagTypeForPicker.IncomeCategory -> {
                    val sortParams = CategorySortBody()
                    sortParams.data = orderCategoryList
                    sortParams.tradeType = TradeType.INCOME.value
                    api.sortCategoryTags(sortParams)
                    EventBus.post("income_category_update")
                }
                TagTypeForPicker.Member -> {
                    api.sortMemberTags(sortIds)
                    EventBus.post("member_update")
                }
                TagTypeForPicker.Lender -> {
                    api.sortLenders(sortIds)
                    EventBus.post("lender_update")
                }
                TagTypeForPicker.Project -> {
                    api.sortProjectTags(projectSortBody)
                    EventBus.post("project_update")
                }
                TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.Account -> {
                    api.sortAccountTags(sortIds)
                    EventBus.post("account_update")
                }
                TagTypeForPicker.Merchant -> {
                    api.sortMerchantTags(sortIds)
                    EventBus.post("crop_update")
                }
                else -> {}
            }
            sortFinished.value = true
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "操作失败"
            sortFinished.value = false
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Sends one hide or show request for all selected ids, then updates isHidden on the matching
     * rows, clears the selection and republishes. The direction is fixed before the coroutine
     * starts: selecting one hidden and two visible merchants makes hidden false, so
     * showMerchantTags receives all three ids. On failure selectedIds is cleared as well, and rows
     * keep their selectStatus in both cases.
     */
    fun hideItems(transOption: TagTypeForPicker) {
        messageLiveData.value = "正在执行操作，请稍后"
        // if any selected item is already hidden the action shows them again
        val hidden = !hasSelectableSelection()
        vmLaunchWithFinally(block = {
            val orderList = LinkedHashSet<String>()
            orderList.addAll(selectedIds)
            val params = hashMapOf<String, Any>("ids" to orderList, "hidden" to hidden)
            when (transOption) {
                // Categories, accounts and lenders send the hidden flag to a single endpoint,
                // whereas members, projects and merchants call separate hide and show endpoints.
                TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                    api.hideCategoryTags(params)
                    if (transOption == TagTypeForPicker.PayoutCategory) {
                        EventBus.post("payout_category_update")
                    } else {
                        EventBus.post("income_category_update")
                    }
                }
                TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.Account -> {
                    // Passes selectedIds itself rather than the copied set; the set is cleared
                    // only after the call returns.
                    val accountParams = hashMapOf<String, Any>("ids" to selectedIds, "hidden" to hidden)
                    api.hideAccountTags(accountParams)
                    EventBus.post("account_update")
                }
                TagTypeForPicker.Member -> {
                    if (hidden) {
                        api.hideMemberTags(params)
                    } else {
                        api.showMemberTags(params)
                    }
                    EventBus.post("member_update")
                }
                TagTypeForPicker.Project -> {
                    if (hidden) {
                        api.hideProjectTags(params)
                    } else {
                        api.showProjectTags(params)
                    }
                    EventBus.post("project_update")
                }
                TagTypeForPicker.Merchant -> {
                    if (hidden) {
                        api.hideMerchantTags(params)
                    } else {
                        api.showMerchantTags(params)
                    }
                    EventBus.post("crop_update")
                }
                TagTypeForPicker.Lender -> {
                    // Lenders always go to the hide endpoint with the hidden flag, whichever
                    // direction was chosen.
                    api.hideLenders(params)
                    EventBus.post("lender_update")
                }
                else -> {}
            }
            orderList.onEach { id ->
                allItems.firstOrNull { it.id == id }?.isHidden = hidden
            }
            selectedIds.clear()
            displayData.value = allItems
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "操作失败"
            selectedIds.clear()
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Does not start when the network is reported unavailable and shows an error instead. Only the
     * Account picker deletes accounts; the two transfer pickers and any unlisted picker do
     * nothing.
     */
    fun delete(transOption: TagTypeForPicker) {
        val context = AppContextHolder.context
        if (!NetworkUtils.isAvailable(context)) {
            errorLiveData.value = "暂无网络链接，请检查网络设置"
            return
        }
        when (transOption) {
            TagTypeForPicker.Account -> deleteAccount()
            TagTypeForPicker.PayoutCategory, TagTypeForPicker.IncomeCategory -> deleteCategory(transOption)
            TagTypeForPicker.Member -> deleteMembers()
            TagTypeForPicker.Project -> deleteProjects()
            TagTypeForPicker.Merchant -> deleteMerchants()
            TagTypeForPicker.Lender -> deleteLenders()
            else -> {}
        }
    }

    /**
     * Sends every selected id in one request, then removes the matching rows, clears the selection
     * and posts member_delete. Remaining rows keep their selectStatus, including any 3 set by the
     * member selection rules.
     */
    fun deleteMembers() {
        // The progress text comes from a string resource that all the delete methods share.
        messageLiveData.value = AppContextHolder.context.getString(R.string.trans_common_res_id_463)
        vmLaunchWithFinally(block = {
            val deleteMember = hashMapOf<String, Set<String>>("ids" to selectedIds)
            api.deleteMemberTags(deleteMember)
            selectedIds.forEach { id ->
                allItems.removeAll {
                    it.id == id
                }
            }
            selectedIds.clear()
            displayData.value = allItems
            EventBus.post("member_delete")
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * After the request, removes every row whose id was selected and resets every remaining row to
     * status 0. A parent row's children disappear with it only because updateSelectStatus also
     * puts the children's ids in selectedIds when the parent is picked.
     */
    fun deleteCategory(transOption: TagTypeForPicker) {
        messageLiveData.value = AppContextHolder.context.getString(R.string.trans_common_res_id_463)
        vmLaunchWithFinally(block = {
            val deleteCategory = hashMapOf<String, Set<String>>("ids" to selectedIds)
            api.deleteCategoryTags(deleteCategory)
            selectedIds.forEach { id ->
                allItems.removeAll {
                    it.id == id
                }
            }
            selectedIds.clear()
            allItems.onEach {
                it.selectStatus = 0
            }
            displayData.value = allItems
            if (transOption == TagTypeForPicker.PayoutCategory) {
                EventBus.post("payout_category_delete")
            } else {
                EventBus.post("income_category_delete")
            }
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Same flow as deleteCategory for projects: remove the selected rows, reset the remaining rows
     * to status 0 and post project_delete.
     */
    fun deleteProjects() {
        messageLiveData.value = AppContextHolder.context.getString(R.string.trans_common_res_id_463)
        vmLaunchWithFinally(block = {
            val deleteProject = hashMapOf<String, Set<String>>("ids" to selectedIds)
            api.deleteProjectTags(deleteProject)
            selectedIds.forEach { id ->
                allItems.removeAll {
                    it.id == id
                }
            }
            selectedIds.clear()
            allItems.onEach {
                it.selectStatus = 0
            }
            displayData.value = allItems
            EventBus.post("project_delete")
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Besides removing the selected rows, drops the deleted accounts from accountGroups and then
     * removes the row of any group left with no accounts. The accountList filter must run before
     * selectedIds is cleared, because it reads those ids. Emptied groups stay in accountGroups; a
     * later search does not show them because they have no account left to match.
     */
    fun deleteAccount() {
        messageLiveData.value = AppContextHolder.context.getString(R.string.trans_common_res_id_463)
        vmLaunchWithFinally(block = {
            val deleteAccount = hashMapOf<String, Set<String>>("ids" to selectedIds)
            api.deleteAccountTags(deleteAccount)
            selectedIds.forEach { id ->
                allItems.removeAll {
                    it.id == id
                }
            }
            accountGroups.forEach { group ->
                group.accountList = group.accountList.filter { !selectedIds.contains(it.id) }
            }
            selectedIds.clear()
            // groups left without accounts are removed as well
            accountGroups.filter { it.accountList.isEmpty() }.forEach {
                allItems.removeAll { item ->
                    item.id == it.id
                }
            }
            allItems.onEach {
                it.selectStatus = 0
            }
            displayData.value = allItems
            EventBus.post("account_delete")
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * One request deletes all selected merchants; the rows are then removed and crop_delete is
     * posted, while the remaining rows keep their status.
     */
    fun deleteMerchants() {
        messageLiveData.value = AppContextHolder.context.getString(R.string.trans_common_res_id_463)
        vmLaunchWithFinally(block = {
            val deleteCrop = hashMapOf<String, Set<String>>("ids" to selectedIds)
            api.deleteCropTags(deleteCrop)
            selectedIds.forEach { id ->
                allItems.removeAll {
                    it.id == id
                }
            }
            selectedIds.clear()
            displayData.value = allItems
            EventBus.post("crop_delete")
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Lender deletion follows the merchant flow and posts lender_delete.
     */
    fun deleteLenders() {
        messageLiveData.value = AppContextHolder.context.getString(R.string.trans_common_res_id_463)
        vmLaunchWithFinally(block = {
            val deleteLender = hashMapOf<String, Set<String>>("ids" to selectedIds)
            api.deleteLenders(deleteLender)
            selectedIds.forEach { id ->
                allItems.removeAll {
                    it.id == id
                }
            }
            selectedIds.clear()
            displayData.value = allItems
            EventBus.post("lender_delete")
        }, onError = {
            errorLiveData.value = ErrorMessageUtil.getMessage(it) ?: "删除失败"
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Rebuilds allItems from the source lists of the last load, keeping only rows whose name
     * contains keyword. The match is case-sensitive, and an empty keyword keeps everything.
     * selectedIds is replaced by the selected ids that are still shown, so a selection hidden by
     * the filter is dropped, and parent ids are never put into the new set. Rows built here carry
     * no parentNode, unlike the rows from the loaders.
     */
    fun search(keyword: String, transOption: TagTypeForPicker) {
        val orderList = LinkedHashSet<String>()
        when (transOption) {
            TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                if (!TextUtils.equals(searchKeyword, keyword)) {
                    searchKeyword = keyword
                }
                // Rows are rebuilt from categories rather than from the old rows, so only
                // selectedIds carries the selection across.
                allItems.clear()
                val tmpCategories = arrayListOf<Category>()
                tmpCategories.addAll(categories)
                tmpCategories.forEach {
                    val categoryItem = BasicData(id = it.id, name = it.name, itemType = 1, rawData = it)
                    // The parent row is added only when its first matching child is reached, so a
                    // category with no matching child does not appear at all.
                    var parentPicked = false
                    // Starts at the full child count and drops by one for each shown, selected
                    // child. With four children all shown: four selected reach 0 (parent 1), one
                    // selected gives 3 (parent 2), and none selected stays at 4 (parent 0).
                    var showCount = it.subCategoryList.count()
                    it.subCategoryList.forEach { tag ->
                        val tagName = tag.name
                        if (!TextUtils.isEmpty(keyword) && !tagName.contains(keyword)) {
                            return@forEach
                        }
                        if (!parentPicked) {
                            allItems.add(categoryItem)
                            parentPicked = true
                        }
                        val isSelected = selectedIds.contains(tag.id)
                        if (isSelected) {
                            orderList.add(tag.id)
                            showCount--
                        }
                        val childItem = BasicData(
                            id = tag.id,
                            name = tag.name,
                            iconUrl = tag.iconUrl,
                            selectState = if (isSelected) 1 else 0,
                            isHidden = tag.hidden,
                            itemType = 0,
                            rawData = tag
                        )
                        allItems.add(childItem)
                    }
                    // A category with no children also reaches 0 here, but its parent row was
                    // never added.
                    if (showCount == 0) {
                        categoryItem.selectStatus = 1
                    } else if (showCount > 0 && showCount < it.subCategoryList.count()) {
                        categoryItem.selectStatus = 2
                    } else {
                        categoryItem.selectStatus = 0
                    }
                }
                selectedIds = orderList
                displayData.value = allItems
            }
            // Same filtering for account groups; group ids were never in selectedIds, so the
            // rebuilt set holds only account ids.
            TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.Account -> {
                if (!TextUtils.equals(searchKeyword, keyword)) {
                    searchKeyword = keyword
                }
                allItems.clear()
                accountGroups.forEach {
                    val groupItem = BasicData(
                        rawData = it,
                        id = it.id,
                        name = it.name,
                        itemType = 1
                    )
                    var showCount = it.accountList.count()
                    var parentPicked = false
                    it.accountList.forEach { tag ->
                        val tagName = tag.name
                        if (!TextUtils.isEmpty(keyword) && !tagName.contains(keyword)) {
                            return@forEach
                        }
                        if (!parentPicked) {
                            allItems.add(groupItem)
                            parentPicked = true
                        }
                        val isSelected = selectedIds.contains(tag.id)
                        if (isSelected) {
                            orderList.add(tag.id)
                            showCount--
                        }
                        val childItem = BasicData(
                            rawData = tag,
                            id = tag.id,
                            name = tag.name,
                            iconUrl = tag.iconUrl,
                            isHidden = tag.hidden,
                            itemType = 0,
                            selectState = if (isSelected) 1 else 0
                        )
                        allItems.add(childItem)
                    }
                    if (showCount == 0) {
                        groupItem.selectStatus = 1
                    } else if (showCount > 0 && showCount < it.accountList.count()) {
                        groupItem.selectStatus = 2
                    } else {
                        groupItem.selectStatus = 0
                    }
                }
                selectedIds = orderList
                displayData.value = allItems
            }
            // Same filtering and parent status for projects and their sub-projects.
            TagTypeForPicker.Project -> {
                if (!TextUtils.equals(searchKeyword, keyword)) {
                    searchKeyword = keyword
                }
                allItems.clear()
                val tmpProjects = arrayListOf<Project>()
                tmpProjects.addAll(projects)
                tmpProjects.forEach {
                    val projectItem =
                        BasicData(id = it.id, name = it.name, itemType = 1, rawData = it)
                    var parentPicked = false
                    var showCount = it.subProjects.count()
                    it.subProjects.forEach { tag ->
                        val tagName = tag.name
                        if (!TextUtils.isEmpty(keyword) && !tagName.contains(keyword)) {
                            return@forEach
                        }
                        if (!parentPicked) {
                            allItems.add(projectItem)
                            parentPicked = true
                        }
                        val isSelected = selectedIds.contains(tag.id)
                        if (isSelected) {
                            orderList.add(tag.id)
                            showCount--
                        }
                        val childItem = BasicData(
                            id = tag.id,
                            name = tag.name,
                            iconUrl = tag.iconUrl,
                            selectState = if (isSelected) 1 else 0,
                            isHidden = tag.hidden,
                            itemType = 0,
                            rawData = tag
                        )
                        allItems.add(childItem)
                    }
                    if (showCount == 0) {
                        projectItem.selectStatus = 1
                    } else if (showCount > 0 && showCount < it.subProjects.count()) {
                        projectItem.selectStatus = 2
                    } else {
                        projectItem.selectStatus = 0
                    }
                }
                selectedIds = orderList
                displayData.value = allItems
            }
            // Members match on the member name rather than the remark or nickname that the loader
            // shows, and the rebuilt rows display that member name.
            TagTypeForPicker.Member -> {
                if (!TextUtils.equals(searchKeyword, keyword)) {
                    searchKeyword = keyword
                }
                allItems.clear()
                val tmpMembers = arrayListOf<MergeMember>()
                tmpMembers.addAll(mergeMembers)
                tmpMembers.forEach {
                    val itemName = it.name
                    if (!TextUtils.isEmpty(keyword) && !itemName.contains(keyword)) {
                        return@forEach
                    }
                    val isSelected = selectedIds.contains(it.id)
                    if (isSelected) {
                        orderList.add(it.id)
                    }
                    val roleName = if (CollectionUtil.isNotEmpty(it.bookKeeper?.roles)) {
                        it.bookKeeper?.roles?.get(0)?.roleName
                    } else {
                        null
                    }
                    val item = BasicData(
                        id = it.id,
                        name = it.name,
                        iconUrl = it.iconUrl,
                        selectState = if (isSelected) 1 else 0,
                        isHidden = it.hidden,
                        isOwner = it.hasActiveBookKeeper(),
                        isHasRelation = it.hasBookKeeper(),
                        roleTag = roleName,
                        itemType = 0,
                        rawData = it
                    )
                    allItems.add(item)
                }
                // The extra itemType 2 row is added only when the keyword is empty.
                if (allItems.isNotEmpty() && keyword.isEmpty() && PermissionManager.isAllowed("03000107")) {
                    allItems.add(BasicData(id = "-1", name = "", itemType = 2))
                }
                selectedIds = orderList
                displayData.value = allItems
            }
            // Merchants and lenders are flat, so each match adds a single row.
            TagTypeForPicker.Merchant -> {
                if (!TextUtils.equals(searchKeyword, keyword)) {
                    searchKeyword = keyword
                }
                allItems.clear()
                val tmpItems = arrayListOf<Tag>()
                tmpItems.addAll(merchants)
                tmpItems.forEach {
                    if (!TextUtils.isEmpty(keyword) && !it.name.contains(keyword)) {
                        return@forEach
                    }
                    val isSelected = selectedIds.contains(it.id)
                    if (isSelected) {
                        orderList.add(it.id)
                    }
                    allItems.add(
                        BasicData(
                            id = it.id,
                            name = it.name,
                            iconUrl = it.iconUrl,
                            selectState = if (isSelected) 1 else 0,
                            isHidden = it.hidden,
                            itemType = 0,
                            rawData = it
                        )
                    )
                }
                selectedIds = orderList
                displayData.value = allItems
            }
            TagTypeForPicker.Lender -> {
                if (!TextUtils.equals(searchKeyword, keyword)) {
                    searchKeyword = keyword
                }
                allItems.clear()
                val tmpItems = arrayListOf<Lender>()
                tmpItems.addAll(lenders)
                tmpItems.forEach {
                    if (!TextUtils.isEmpty(keyword) && !it.name.contains(keyword)) {
                        return@forEach
                    }
                    val isSelected = selectedIds.contains(it.id)
                    if (isSelected) {
                        orderList.add(it.id)
                    }
                    allItems.add(
                        BasicData(
                            id = it.id,
                            name = it.name,
                            iconUrl = "",
                            selectState = if (isSelected) 1 else 0,
                            isHidden = it.hidden,
                            itemType = 0,
                            rawData = it
                        )
                    )
                }
                selectedIds = orderList
                displayData.value = allItems
            }
            else -> {}
        }
    }

    /**
     * Clears the selection when everything is already selected; otherwise marks every row with
     * status 1. Account pickers leave group ids out of selectedIds, while every other picker adds
     * the id of every row, including parents and any itemType 2 row.
     */
    fun toggleSelectAll(transOption: TagTypeForPicker) {
        val isSelectAll = isAllSelected(transOption)
        if (isSelectAll) {
            selectedIds.clear()
            allItems.onEach {
                it.selectStatus = 0
            }
        } else {
            selectedIds.clear()
            allItems.onEach {
                if (transOption == TagTypeForPicker.Account || transOption == TagTypeForPicker.AccountTransferFrom || transOption == TagTypeForPicker.AccountTransferTo) {
                    if (it.itemType != 1) {
                        selectedIds.add(it.id)
                    }
                } else {
                    selectedIds.add(it.id)
                }
                it.selectStatus = 1
            }
        }
        displayData.value = allItems
    }

    /**
     * Toggles the row with the given id and keeps its parent and child rows consistent with it. An
     * id with no row skips straight to the member rule and the republish.
     */
    fun updateSelectStatus(id: String, isOpenBook: Boolean, transOption: TagTypeForPicker) {
        allItems.find { it.id == id }?.let { item ->
            when (transOption) {
                TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                    // Tapping a group row selects or clears all of its accounts; the group id
                    // itself never enters selectedIds.
                    if (item.itemType == 1) {
                        if (item.selectStatus == 1) {
                            item.selectStatus = 0
                            // Children are found through accountGroups, so accounts without a row
                            // still have their ids added or removed.
                            accountGroups.find { account ->
                                account.id == id
                            }?.accountList?.forEach {
                                allItems.find { tmp ->
                                    tmp.id == it.id
                                }?.selectStatus = 0
                                selectedIds.removeAll { tmp ->
                                    tmp == it.id
                                }
                            }
                        } else {
                            item.selectStatus = 1
                            accountGroups.find { account ->
                                account.id == id
                            }?.accountList?.forEach {
                                allItems.find { tmp ->
                                    tmp.id == it.id
                                }?.selectStatus = 1
                                selectedIds.add(it.id)
                            }
                        }
                    } else {
                        // After a leaf is cleared, the group row becomes 2 if any other account
                        // row is still selected, otherwise 0.
                        if (item.selectStatus == 1) {
                            item.selectStatus = 0
                            selectedIds.removeAll {
                                it == id
                            }
                            accountGroups.find { group ->
                                group.accountList.find { it.id == id } != null
                            }?.let { group ->
                                var groupStatus = 0
                                group.accountList.forEach { account ->
                                    if (allItems.find { it.id == account.id }?.selectStatus == 1) {
                                        groupStatus = 2
                                    }
                                }
                                allItems.find { it.id == group.id }?.selectStatus = groupStatus
                            }
                        } else {
                            // After a leaf is selected, the group row becomes 1 unless some
                            // account row is at 0, which makes it 2; accounts without a row are
                            // ignored.
                            item.selectStatus = 1
                            selectedIds.add(id)
                            accountGroups.find { group ->
                                group.accountList.find { it.id == id } != null
                            }?.let { group ->
                                var groupStatus = 1
                                group.accountList.forEach { account ->
                                    if (allItems.find { it.id == account.id }?.selectStatus == 0) {
                                        groupStatus = 2
                                    }
                                }
                                allItems.find { it.id == group.id }?.selectStatus = groupStatus
                            }
                        }
                    }
                }
                // Categories mirror the account rules, except that parent ids do enter
                // selectedIds.
                TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                    if (item.itemType == 1) {
                        if (item.selectStatus == 1) {
                            item.selectStatus = 0
                            selectedIds.removeAll {
                                it == id
                            }
                            categories.find { category ->
                                category.id == id
                            }?.subCategoryList?.forEach {
                                allItems.find { tmp ->
                                    tmp.id == it.id
                                }?.selectStatus = 0
                                selectedIds.removeAll { tmp ->
                                    tmp == it.id
                                }
                            }
                        } else {
                            item.selectStatus = 1
                            // the parent only counts as selected when all of its children are shown
                            var allShown = true
                            // Only children that have a row are marked and added. A child filtered
                            // out by search sets allShown to false, which keeps the parent id out
                            // of selectedIds.
                            categories.find { category ->
                                category.id == id
                            }?.subCategoryList?.forEach {
                                val child = allItems.find { tmp ->
                                    tmp.id == it.id
                                }
                                if (child != null) {
                                    child.selectStatus = 1
                                    selectedIds.add(it.id)
                                } else {
                                    allShown = false
                                }
                            }
                            if (allShown) {
                                selectedIds.add(id)
                            }
                        }
                    } else {
                        // Clearing a child leaves the parent at 2 when a sibling row is still
                        // selected and then removes the parent id; otherwise the parent row goes
                        // to 0.
                        if (item.selectStatus == 1) {
                            item.selectStatus = 0
                            selectedIds.removeAll {
                                it == id
                            }
                            categories.find { category ->
                                category.subCategoryList.find { it.id == id } != null
                            }?.let { category ->
                                var parentStatus = 0
                                category.subCategoryList.forEach { sub ->
                                    if (allItems.find { it.id == sub.id }?.selectStatus == 1) {
                                        parentStatus = 2
                                    }
                                }
                                allItems.find { it.id == category.id }?.selectStatus = parentStatus
                                if (parentStatus == 2) {
                                    selectedIds.removeAll {
                                        it == category.id
                                    }
                                }
                            }
                        } else {
                            // Selecting a child sets the parent to 1 when no shown sibling is at
                            // 0, and adds the parent id only if every child also has a row. With
                            // children x, y and z all shown and x and y selected, picking z adds
                            // the parent id. With z filtered out and x selected, picking y sets
                            // the parent to 1 but leaves its id out.
                            item.selectStatus = 1
                            selectedIds.add(id)
                            categories.find { category ->
                                category.subCategoryList.find { it.id == id } != null
                            }?.let { category ->
                                var parentStatus = 1
                                var allShown = true
                                category.subCategoryList.forEach { sub ->
                                    val child = allItems.find { it.id == sub.id }
                                    if (child != null) {
                                        if (child.selectStatus == 0) {
                                            parentStatus = 2
                                        }
                                    } else {
                                        allShown = false
                                    }
                                }
                                allItems.find { it.id == category.id }?.selectStatus = parentStatus
                                if (parentStatus == 1 && allShown) {
                                    selectedIds.add(category.id)
                                }
                            }
                        }
                    }
                }
                // Projects follow the same rules as categories, using subProjects.
                TagTypeForPicker.Project -> {
                    if (item.itemType == 1) {
                        if (item.selectStatus == 1) {
                            item.selectStatus = 0
                            selectedIds.removeAll {
                                it == id
                            }
                            projects.find { project ->
                                project.id == id
                            }?.subProjects?.forEach {
                                allItems.find { tmp ->
                                    tmp.id == it.id
                                }?.selectStatus = 0
                                selectedIds.removeAll { tmp ->
                                    tmp == it.id
                                }
                            }
                        } else {
                            item.selectStatus = 1
                            // the parent only counts as selected when all of its children are shown
                            var allShown = true
                            projects.find { project ->
                                project.id == id
                            }?.subProjects?.forEach {
                                val child = allItems.find { tmp ->
                                    tmp.id == it.id
                                }
                                if (child != null) {
                                    child.selectStatus = 1
                                    selectedIds.add(it.id)
                                } else {
                                    allShown = false
                                }
                            }
                            if (allShown) {
                                selectedIds.add(id)
                            }
                        }
                    } else {
                        if (item.selectStatus == 1) {
                            item.selectStatus = 0
                            selectedIds.removeAll {
                                it == id
                            }
                            projects.find { project ->
                                project.subProjects.find { it.id == id } != null
                            }?.let { project ->
                                var parentStatus = 0
                                project.subProjects.forEach { sub ->
                                    if (allItems.find { it.id == sub.id }?.selectStatus == 1) {
                                        parentStatus = 2
                                    }
                                }
                                allItems.find { it.id == project.id }?.selectStatus = parentStatus
                                if (parentStatus == 2) {
                                    selectedIds.removeAll {
                                        it == project.id
                                    }
                                }
                            }
                        } else {
                            item.selectStatus = 1
                            selectedIds.add(id)
                            projects.find { project ->
                                project.subProjects.find { it.id == id } != null
                            }?.let { project ->
                                var parentStatus = 1
                                var allShown = true
                                project.subProjects.forEach { sub ->
                                    val child = allItems.find { it.id == sub.id }
                                    if (child != null) {
                                        if (child.selectStatus == 0) {
                                            parentStatus = 2
                                        }
                                    } else {
                                        allShown = false
                                    }
                                }
                                allItems.find { it.id == project.id }?.selectStatus = parentStatus
                                if (parentStatus == 1 && allShown) {
                                    selectedIds.add(project.id)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Flat lists toggle one row. A member row at status 3 counts as not selected
                    // here, and the member rule below puts it back to 3 if it is of the blocked
                    // kind.
                    if (item.selectStatus == 1) {
                        item.selectStatus = 0
                        selectedIds.removeAll {
                            it == id
                        }
                    } else {
                        item.selectStatus = 1
                        selectedIds.add(id)
                    }
                }
            }
        }
        // Runs after every toggle on the member list. isOpenBook gives the isHasRelation value that
        // may stay selected. Rows with the other value are set to 3 and dropped from selectedIds.
        // Once the selection is empty, those rows go back to 0 and defaultSelected is cleared.
        if (transOption == TagTypeForPicker.Member) {
            if (selectedIds.isEmpty()) {
                defaultSelected = false
                allItems.onEach { tmp ->
                    if (tmp.selectStatus == 3) {
                        tmp.selectStatus = 0
                    }
                }
            } else {
                // members of the other kind cannot be selected together
                allItems.filter { it.isHasRelation == !isOpenBook }.onEach { tmp ->
                    tmp.selectStatus = 3
                    if (selectedIds.contains(tmp.id)) {
                        selectedIds.remove(tmp.id)
                    }
                }
            }
        }
        // Republished on every call, even when no row had the id.
        displayData.value = allItems
    }

    /**
     * Returns the flag as hasDeletableSelection or the member rule last left it; it is not
     * recomputed here.
     */
    fun isDefaultSelected(): Boolean {
        return defaultSelected
    }

    /**
     * Returns true when at least one selected row has isHasRelation set. As a side effect it sets
     * defaultSelected when defaultId is among the selected ids. With an empty list or an empty
     * selection it returns false and leaves defaultSelected as it was.
     */
    fun hasDeletableSelection(): Boolean {
        allItems.let { all ->
            if (all.isEmpty() || selectedIds.isEmpty()) {
                return false
            }
            defaultSelected = false
            var hasValidItem = false
            all.forEach {
                selectedIds.forEach { id ->
                    if (it.id == id && it.isHasRelation) {
                        hasValidItem = true
                    }
                    // Tested for every pair of row and selected id, so the flag is set whenever
                    // defaultId is selected and the list is non-empty, whichever row is being
                    // visited.
                    if (id == defaultId) {
                        defaultSelected = true
                    }
                }
            }
            return hasValidItem
        }
    }

    /**
     * True when some row with status 1 is hidden; hideItems uses it to choose between hiding and
     * showing. Selected rows at status 2 or 3 do not count.
     */
    fun hasSelectableSelection(): Boolean {
        allItems.let { all ->
            return all.firstOrNull { it.selectStatus == 1 && it.isHidden } != null
        }
    }

    /**
     * Replaces the published list with the parent rows only and stores, in groupedItems, the
     * children that followed each parent. Children that come before the first parent are not kept
     * in groupedItems. tag is compared with each parent's rawData using equals: for [G1, a, G2, b]
     * and a tag equal to G2's rawData, scrollPosition becomes 1. allItems is left unchanged.
     */
    fun groupItems(tag: Any) {
        val result = displayData.value as ArrayList<BasicData>
        var tmp = arrayListOf<BasicData>()
        var index = 0
        groupedItems.clear()
        val mainItems = mutableListOf<BasicData>()
        result.forEach {
            if (it.itemType == 1) {
                tmp = arrayListOf<BasicData>()
                groupedItems[it] = tmp
                mainItems.add(it)
                if (tag == it.rawData) {
                    scrollPosition.value = index
                }
                index++
            } else {
                tmp.add(it)
            }
        }
        displayData.value = mainItems
    }

    /**
     * Expands the published parent rows back into parent-then-children order using groupedItems,
     * so parents come out in whatever order they now have, and makes the result the new allItems.
     * Published rows that are not parents are left out. Does nothing when groupedItems is empty,
     * so a call without an earlier groupItems has no effect.
     */
    fun flattenGroups() {
        val tmp = displayData.value as ArrayList<BasicData>
        if (groupedItems.isNotEmpty()) {
            val orderList = arrayListOf<BasicData>()
            tmp.forEach {
                if (it.itemType == 1) {
                    orderList.add(it)
                    groupedItems[it]?.forEach { child ->
                        orderList.add(child)
                    }
                }
            }
            // allItems receives a copy of the rebuilt rows while displayData will hold orderList
            // itself, so the two are separate lists after this call.
            groupedItems.clear()
            allItems.clear()
            allItems.addAll(orderList)
            // The rebuilt list is published 100 ms later on the main looper, whereas allItems is
            // replaced immediately.
            Handler(Looper.getMainLooper()).postDelayed({
                displayData.value = orderList
            }, 100)
        }
    }

    /**
     * Rows whose ids are not in the cache keep the status they were built with. Leaf ids go back
     * into selectedIds. Parent ids go back only when the parent was fully selected and the picker
     * is not an account picker. For members, restoring any row marks every row with the opposite
     * isHasRelation value as 3.
     */
    private fun applySelectionCache(picker: TagTypeForPicker) {
        if (selectCache.isNotEmpty()) {
            allItems.forEach {
                val selectStatus = selectCache[it.id]
                if (selectStatus != null) {
                    it.selectStatus = selectStatus
                    // Leaf ids are added to the existing selectedIds, which the loaders do not
                    // clear, so ids from before the reload stay in the set whether or not their
                    // row came back.
                    if (it.itemType == 0) {
                        selectedIds.add(it.id)
                    } else if (picker != TagTypeForPicker.Account && picker != TagTypeForPicker.AccountTransferFrom && picker != TagTypeForPicker.AccountTransferTo) {
                        if (it.itemType == 1 && it.selectStatus == 1) {
                            selectedIds.add(it.id)
                        }
                    }
                    if (picker == TagTypeForPicker.Member) {
                        // This inner scan runs once for each restored row, so restoring n rows
                        // walks the list n times.
                        allItems.forEach { tmp ->
                            if (tmp.isHasRelation == !it.isHasRelation) {
                                tmp.selectStatus = 3
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called at the start of each loader except the lender one, before allItems is cleared. Rows
     * at status 0 or 3 are not kept, so blocked members are recomputed from the restored rows
     * rather than remembered.
     */
    private fun cacheSelectStatus() {
        selectCache.clear()
        allItems.forEach {
            if (it.selectStatus == 1 || it.selectStatus == 2) {
                selectCache[it.id] = it.selectStatus
            }
        }
    }

    /**
     * Builds a CopyToInfo for the current selection, using the most recently added selected id for
     * the icon and name. Returns null when nothing is selected, when that id is not found in the
     * source lists, or for pickers other than accounts, categories, members, projects and
     * merchants.
     */
    fun buildCopyToInfo(type: TagTypeForPicker): CopyToInfo? {
        if (selectedIds.isEmpty()) {
            return null
        }
        val id: String = selectedIds.last()
        val subItems = mutableListOf<String>()
        val iconUrl: String?
        val name: String?
        val typeName: String
        when (type) {
            // The representative must be an account inside accountGroups. Each selected account
            // with a non-empty subAccountList contributes its sub-account ids instead of its own
            // id; every other selected id is added as is.
            TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                var account: Account? = null
                accountGroups.forEach { group ->
                    group.accountList.forEach {
                        if (it.id == id) {
                            account = it
                        }
                    }
                }
                val found = account ?: return null
                // A null icon gives an empty url.
                iconUrl = found.icon?.url ?: ""
                name = found.name
                selectedIds.forEach {
                    val tag = allItems.firstOrNull { tmp -> tmp.itemType == 0 && tmp.id == it }
                    val subAccounts = (tag?.rawData as? Account)?.subAccountList
                    if (CollectionUtil.isNotEmpty(subAccounts)) {
                        subAccounts?.forEach { acc ->
                            subItems.add(acc.id)
                        }
                    } else {
                        subItems.add(it)
                    }
                }
                typeName = "账户"
            }
            // Searches top-level categories and their children; if several entries match the id,
            // the last match in list order wins. All selected ids, parents included, go into ids.
            TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory -> {
                var category: Category? = null
                categories.forEach {
                    if (id == it.id) {
                        category = it
                    } else {
                        it.subCategoryList.forEach { tmp ->
                            if (id == tmp.id) {
                                category = tmp
                            }
                        }
                    }
                }
                val found = category ?: return null
                iconUrl = found.iconUrl
                name = found.name
                subItems.addAll(selectedIds)
                typeName = "类别"
            }
            TagTypeForPicker.Member -> {
                val member = mergeMembers.firstOrNull { it.id == id } ?: return null
                iconUrl = member.iconUrl
                name = member.name ?: ""
                subItems.addAll(selectedIds)
                typeName = "成员"
            }
            // Projects are searched the same way, with the last match winning; a null name becomes
            // empty.
            TagTypeForPicker.Project -> {
                var project: Project? = null
                projects.forEach {
                    if (id == it.id) {
                        project = it
                    } else {
                        it.subProjects.forEach { tmp ->
                            if (id == tmp.id) {
                                project = tmp
                            }
                        }
                    }
                }
                val found = project ?: return null
                iconUrl = found.iconUrl
                name = found.name ?: ""
                subItems.addAll(selectedIds)
                typeName = "项目"
            }
            TagTypeForPicker.Merchant -> {
                val merchant = merchants.firstOrNull { it.id == id } ?: return null
                iconUrl = merchant.iconUrl
                name = merchant.name ?: ""
                subItems.addAll(selectedIds)
                typeName = "商家"
            }
            else -> {
                return null
            }
        }
        // Null icon and name fall back to empty strings.
        val result = CopyToInfo()
        result.ids = subItems
        result.iconUrl = iconUrl ?: ""
        result.name = name ?: ""
        result.type = typeName
        return result
    }

    /**
     * Names come out in allItems order, not selection order. A selected id that appears on several
     * rows adds its name once per row, and an id with no row adds nothing.
     */
    fun getSelectedNames(): List<String> {
        if (allItems.isEmpty() || selectedIds.isEmpty()) {
            return listOf()
        }
        val names = mutableListOf<String>()
        allItems.forEach { item ->
            selectedIds.forEach { id ->
                if (item.id == id) {
                    names.add(item.name)
                }
            }
        }
        return names
    }

}
