/*
 * Loads sealing-account records from SealingAccountApi page by page and turns each record into a
 * SelectInfoCard of display rows. The cards are published through the state flow. Recent records,
 * sealing results, confirmation toasts and empty or finished-paging signals go out through
 * LiveData. Paging shares the nextPage offset, hasMore, firstPageLoaded and partSealingPage fields
 * across calls. A call to loadPage with a scope switches to the query endpoint and restarts from
 * offset 0, and the next call without a scope restarts from offset 0 again. Card updates from
 * loadPage and unBlock both go through compareAndSet loops, so neither overwrites a change the
 * other made in between.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.SelectSortScope
import com.beltezo.cloud.ui.sealingaccount.screen.ItemBg
import com.beltezo.cloud.ui.sealingaccount.screen.ItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.FoldItem
import unnamed.LogHelper
import unnamed.RecentRecordCache
import unnamed.SealingAccountApi
import unnamed.SelectInfoCard
import unnamed.SelectInfoDataCards
import unnamed.SelectInfoDataItem
import unnamed.TimeUtil
import unnamed.ToastUtil

/**
 * Each network call runs through vmLaunchOnError, which receives the work block and an error
 * handler. Failures are logged, and most also set errorLiveData, using a fixed fallback text when
 * ErrorMessage finds no message.
 */
class CloudSealingAccountVM : BaseViewModel() {
    companion object {
        /**
         * Used as the page size for both the plain and the scoped list endpoints. The offset,
         * however, advances by the number of records actually returned, not by this constant.
         */
        private const val PAGE_SIZE = 20
    }

    private val api by lazy  { SealingAccountApi.api }

    //最近封账记录
    val recentRecord = MutableLiveData<SealingAccountApi.SealingAccountRecord>()

    //封账结果, 返回id如果不为空则封账成功
    val sealingResult = MutableLiveData<SealingAccountApi.SealingAccountRecord>()

    //解封结果
    val unsealRecord = MutableLiveData<SealingAccountApi.SealingAccountRecord>()

    val recordList = MutableLiveData<List<SealingAccountApi.SealingAccountRecord>>()

    //封账前提示toast
    val toastMessage = MutableLiveData<String>()

    /**
     * Posted as true only when the very first page loaded in this ViewModel is empty.
     */
    val emptyEvent = MutableLiveData<Boolean>()

    /**
     * Posted as true whenever a loaded non-empty or later page reports that no more pages exist.
     */
    val finishLoadMore = MutableLiveData<Boolean>()

    /**
     * Holds the card list together with the isPartSealingPage flag. It is written only through
     * copy plus compareAndSet, so concurrent writers retry instead of losing each other's changes.
     */
    var state = MutableStateFlow(SelectInfoDataCards())

    /**
     * Holds only the most recently dispatched event, because each dispatch replaces the previous
     * value.
     */
    val uiEvent = MutableLiveData<UiEvent>()

    /**
     * Set to true by a scoped query and back to false by an unscoped one. While it is true, the
     * next loadPage call resets the paging position before loading.
     */
    var partSealingPage = false

    // 是否已经加载过第一页
    private var firstPageLoaded = false

    // 分页偏移量，按已加载的记录数累加
    private var nextPage = 0

    /**
     * Copied from the server's pageTag after each page. Once it is false, unscoped loadPage calls
     * return without a request until a reset.
     */
    private var hasMore = true

    fun dispatchEvent(newEventNotify: UiEvent) {
        vmScopeLaunch {
            // 修改uiEvent的value为新的事件
            uiEvent.value = newEventNotify
        }
    }

    /**
     * Maps every record to one card, with rows in a fixed order. The order is a title row, a date
     * row, optional account, member, merchant and project rows, and a bottom operator row. The
     * card list in state is then set to exactly these cards.
     */
    fun updateSealingCards(recordList: List<SealingAccountApi.SealingAccountRecord>) {
        val cards = recordList.map {
            SelectInfoCard(
                id = it.id,
                title = it.remark,
                selectInfoDataItemList = arrayListOf<SelectInfoDataItem>().also { items ->
                    items.add(
                        SelectInfoDataItem(
                            itemIntro = it.remark,
                            itemContent = "解封",
                            itemType = ItemType.TITLE,
                            itemBg = ItemBg.TOP
                        )
                    )
                    // A negative startTime means the range has no start. In that case an endTime
                    // above the threshold shows the all-dates label, and any other endTime shows
                    // "截止" plus its date. Example: startTime -1 and endTime 1700000000000 give
                    // "截止" followed by that end date. A non-negative start gives "start-end".
                    val timeText = if (it.startTime.toLong() < 0L) {
                        if (it.endTime.toLong() > 200000000000000L) {
                            //表示全部日期
                            "全部日期"
                        } else
                            "截止${TimeUtil.formatDotDate(it.endTime.toLong())}"
                    } else {
                        "${TimeUtil.formatDotDate(it.startTime.toLong())}-${
                            TimeUtil.formatDotDate(
                                it.endTime.toLong()
                            )
                        }"
                    }
                    items.add(
                        SelectInfoDataItem(
                            itemIntro = "日期",
                            itemContent = timeText,
                            itemType = ItemType.TIME,
                            itemBg = ItemBg.MIDDLE
                        )
                    )
                    // Null names are dropped, and the row is added only if at least one name
                    // remains. Example: names "A", null, "B" give the content "A, B" and an
                    // itemNum of 2, because the default joinToString separator is used.
                    it.accounts?.map { account ->
                        account.name
                    }
                        ?.filterNotNull()
                        ?.takeIf { list -> list.isNotEmpty() }
                        ?.let { list ->
                            items.add(
                                SelectInfoDataItem(
                                    itemIntro = "账户",
                                    itemContent = list.joinToString(),
                                    itemNum = list.size,
                                    itemDetail = list.joinToString()
                                )
                            )
                        }
                    // Members follow the same rule as accounts. A null or all-null member list
                    // adds no row.
                    it.members?.map { member ->
                        member.name
                    }
                        ?.filterNotNull()
                        ?.takeIf { list -> list.isNotEmpty() }
                        ?.let { list ->
                            items.add(
                                SelectInfoDataItem(
                                    itemIntro = "成员",
                                    itemContent = list.joinToString(),
                                    itemNum = list.size,
                                    itemDetail = list.joinToString()
                                )
                            )
                        }
                    // Merchants follow the same rule. The row is skipped when no non-null name
                    // remains.
                    it.merchants?.map { merchant ->
                        merchant.name
                    }
                        ?.filterNotNull()
                        ?.takeIf { list -> list.isNotEmpty() }
                        ?.let { list ->
                            items.add(
                                SelectInfoDataItem(
                                    itemIntro = "商家",
                                    itemContent = list.joinToString(),
                                    itemNum = list.size,
                                    itemDetail = list.joinToString()
                                )
                            )
                        }
                    // Projects follow the same rule. The row is skipped when no non-null name
                    // remains.
                    it.projects?.map { project ->
                        project.name
                    }
                        ?.filterNotNull()
                        ?.takeIf { list -> list.isNotEmpty() }
                        ?.let { list ->
                            items.add(
                                SelectInfoDataItem(
                                    itemIntro = "项目",
                                    itemContent = list.joinToString(),
                                    itemNum = list.size,
                                    itemDetail = list.joinToString()
                                )
                            )
                        }
                    // The closing row shows the formatted update date and the creator's nickname.
                    // Each falls back to an empty string when it is null.
                    items.add(
                        SelectInfoDataItem(
                            itemIntro = TimeUtil.formatDotDate(it.updateTime.toLong()) ?: "",
                            itemContent = it.creator?.nickName ?: "",
                            itemType = ItemType.OPERATOR,
                            itemBg = ItemBg.BOTTOM
                        )
                    )
                }
            )
        }
        // The state is read again on every attempt. Because of that, a change made between the
        // read and the write, for example by unBlock on another thread, makes compareAndSet fail
        // and the copy is rebuilt from the newer value.
        while (true) {
            val oldValue = state.value
            val newValue = oldValue.copy(
                selectInfoDataCards = ArrayList(cards),
                isPartSealingPage = partSealingPage
            )
            if (state.compareAndSet(oldValue, newValue)) {
                break
            }
        }
    }

    fun loadPage(selectSortScope: SelectSortScope? = null) {
        // A scoped query, and the first load of all records after one, start from the first page.
        if (selectSortScope != null || partSealingPage) {
            hasMore = true
            nextPage = 0
        }
        // With no more pages and no reset above, nothing is requested, so repeated load-more calls
        // at the end make no request.
        if (!hasMore) {
            return
        }
        vmLaunchOnError(
            block = {
                withContext(Dispatchers.IO) {
                    // The flag is written here, after the reset check. This way, the unscoped call
                    // that follows a scoped query still sees true and starts over from offset 0.
                    val page = if(selectSortScope == null) {
                        partSealingPage = false
                        api.getSealingAccountRecordV3(nextPage, PAGE_SIZE)
                    }else {
                        partSealingPage = true
                        api.querySealingAccountRecordV3(
                            querySealingBody = SealingAccountApi.QuerySealingBody(
                                query = SealingAccountApi.SealingQueryBody(
                                    ids = selectSortScope.ids,
                                    startTime = selectSortScope.startTime,
                                    endTime = selectSortScope.endTime,
                                    accountIds = selectSortScope.accountIds,
                                    memberIds = selectSortScope.memberIds,
                                    merchantIds = selectSortScope.merchantIds,
                                    projectIds = selectSortScope.projectIds,
                                ),
                                page = SealingAccountApi.Page(pageOffset = nextPage, pageSize = PAGE_SIZE)
                            )
                        )
                    }

                    hasMore = page.pageTag.hasMore
                    // The offset counts records, not pages. Example: two full pages move it from 0
                    // to 20 and then to 40, which becomes the next pageOffset.
                    nextPage += page.pageData.size
                    val records = page.pageData

                    // firstPageLoaded is never set back to false. emptyEvent can therefore fire
                    // only for the first response, and a later empty response reaches
                    // updateSealingCards with no records, which leaves the card list empty.
                    if(!firstPageLoaded) {
                        firstPageLoaded = true
                        if (records.isEmpty()) {
                            // postValue is used because this code runs inside the Dispatchers.IO
                            // context.
                            emptyEvent.postValue(true)
                        } else {
                            updateSealingCards(records)
                            if (!hasMore)
                                finishLoadMore.postValue(true)
                        }
                    }else {
                        updateSealingCards(records)
                        if (!hasMore)
                            finishLoadMore.postValue(true)
                    }
                }
            },
            onError = {
                LogHelper.logCaught("", "suicloud", "CloudSealingAccountVM", it)
                this.errorLiveData.value = (ErrorMessage.getErrorMessage(it) ?: "分页数据加载失败")
            }
        )
    }

    /**
     * The record is cached before it is posted, so the cache already holds it when observers
     * react. A failure is only logged and sets no error message.
     */
    fun loadRecentSealingAccount() {
        vmLaunchOnError(
            block = {
                withContext(Dispatchers.IO) {
                    val record = api.getRecentSealingAccountRecord()
                    RecentRecordCache.saveRecentRecord(record)
                    recentRecord.postValue(record)
                }
            },
            onError = {
                LogHelper.logCaught("", "suicloud", "CloudSealingAccountVM", it)
            }
        )
    }

    fun sealingAccount(
        startTime: String,
        closeTime: String,
        accountIds: List<String>,
        memberIds: List<String>,
        merchantIds: List<String>,
        projectIds: List<String>,
        remark: String
    ) {
        vmLaunchOnError(
            block = {
                withContext(Dispatchers.IO) {
                    // The body's remark carries the user's remark text. The request runs on the IO
                    // dispatcher.
                    val res = api.sealingAccountV3(
                        sealingAccountBody = SealingAccountApi.SealingAccountBody(
                            startTime = startTime,
                            closeTime = closeTime,
                            accountIds = accountIds,
                            memberIds = memberIds,
                            merchantIds = merchantIds,
                            projectIds = projectIds,
                            remark = remark
                        )
                    )
                    // The status-update event is posted only when the returned id is non-empty.
                    // sealingResult is posted in both cases, so observers must check the id
                    // themselves.
                    if (res.id.isNotEmpty())
                        EventNotifier.post("sealing_account_status_update")
                    sealingResult.postValue(res)
                }
            },
            onError = {
                LogHelper.logCaught("", "suicloud", "CloudSealingAccountVM", it)
                ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
                this.errorLiveData.value = (ErrorMessage.getErrorMessage(it) ?: "封账失败")
            }
        )
    }

    fun confirmSealingStatus(
        startTime: String,
        closeTime: String,
        accountIds: List<String>,
        memberIds: List<String>,
        merchantIds: List<String>,
        projectIds: List<String>,
        title: String
    ) {

        // The confirm status selects the toast text that is posted. A null response, a null status
        // or an unknown status posts nothing.
        vmLaunchOnError(
            block = {
                val status = api.confirmSealingAccount(
                    sealingAccountBody = SealingAccountApi.SealingAccountBody(
                        startTime = startTime,
                        closeTime = closeTime,
                        accountIds = accountIds,
                        memberIds = memberIds,
                        merchantIds = merchantIds,
                        projectIds = projectIds,
                        remark = title
                    )
                    )?.confirmStatus
                status?.let {
                    // "closable" maps to an empty string, so observers still receive a value, but
                    // with no text. Either locked status maps to a warning that part or all of the
                    // chosen range is already locked.
                    when(it) {
                        "closable" -> ""
                        "partial_closed" -> "所选部分范围已被其他封账记录锁定"
                        "all_closed" -> "所选全部范围已被其他封账记录锁定"
                        else -> null
                    }
                }?.let {
                    toastMessage.postValue(it)
                }
            },
            onError = {
                LogHelper.logCaught("", "suicloud", "CloudSealingAccountVM", it)
                this.errorLiveData.value = (ErrorMessage.getErrorMessage(it) ?: "封账失败")
            }
        )
    }

    /**
     * The local changes happen only after unCloseV3 returns. If the call throws, no event is
     * posted, the card stays and the error text is set.
     */
    fun unBlock(closeAccountId: String) {
        vmLaunchOnError(
            block = {
                withContext(Dispatchers.IO) {
                    api.unCloseV3(SealingAccountApi.ClosingAccountBody(
                        ids = mutableListOf(closeAccountId)
                    ))
                    EventNotifier.post("sealing_account_status_update")
                    // The card with the unsealed id is removed from the current value. The
                    // loop below retries both the filtering and the copy.
                        while (true) {
                            val oldValue = state.value
                            // Only cards whose id differs from the unsealed id are kept. If no
                            // card has that id, the list keeps the same content.
                            val f = oldValue.selectInfoDataCards.filter { it.id != closeAccountId }
                            val newValue = oldValue.copy(
                                selectInfoDataCards = ArrayList(f)
                            )
                            if (state.compareAndSet(oldValue, newValue)) {
                                break
                            }
                        }

                    // A second event is posted only after the card has left the state, followed by
                    // a success toast.
                    EventNotifier.post("un_sealing_account")
                    ToastUtil.showToast("解封成功")
                }
            },
            onError = {
                LogHelper.logCaught("", "suicloud", "CloudSealingAccountVM", it)
                this.errorLiveData.value = (ErrorMessage.getErrorMessage(it) ?: "解封失败")
            }
        )
    }

    /**
     * The events that the screen passes to dispatchEvent. The object cases carry no data. OnFold
     * carries a FoldItem, and UnSealing carries a card id and a title.
     */
    sealed class UiEvent {

        data class OnFold(val foldItem: FoldItem) : UiEvent()

        data class UnSealing(val sealingCardId: String, val title: String) : UiEvent()

        object SortClick : UiEvent()

        object ConfirmSealing : UiEvent()

        object CloseDialog : UiEvent()

        object Refresh : UiEvent()
    }
}
