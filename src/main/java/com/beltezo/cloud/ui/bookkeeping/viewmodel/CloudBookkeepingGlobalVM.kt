/*
 * Holds the shared state of the bookkeeping screen: member, merchant and project picker data with
 * their LiveData, the record being edited, the current template and the save and delete flows.
 * Picker choices go through selectTagById and applyPickedTag into state and the wrappers'
 * selection ids, while setEditTrans and applyTemplate load a record or template into state.
 * doBookKeeping builds a request body through BookKeepingRepository. It then stores a new record
 * with TransCacheManager, updates a locally cached record, or edits a server record, and posts an
 * EventBus event. Tag lists reload through loadPanelData on request and when member, merchant or
 * project change events arrive in onReceive2, which works because the view model registers with
 * EventBus at construction and unregisters in onCleared.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.ui.bookkeeping.data.repo.BookKeepingRepository
import com.beltezo.data.kv.AppKv
import com.beltezo.http.ApiError
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import unnamed.BookKeepingGlobalData
import unnamed.AccountManager
import unnamed.AddTransSettingRepository
import unnamed.CloudAccountType
import unnamed.getAccountsType
import com.beltezo.cloud.api.YunMetaDataApi
import unnamed.CommonTagLoader
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.FailRules
import unnamed.GroupedEventReceiver
import unnamed.GuestIdManager
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.MemberLoader
import unnamed.RecordCodes
import com.beltezo.cloud.ui.bookkeeping.data.BookKeepingData as PickerLiveDataGroup
import unnamed.ProjectPickerSource
import unnamed.DateUtil
import unnamed.TaskTracker
import unnamed.ToastUtils
import unnamed.WidgetManager
import unnamed.isNotEmptyCollection
import kotlin.Pair
import kotlin.Triple

class CloudBookkeepingGlobalVM : BaseViewModel(), GroupedEventReceiver {

    /**
     * Two-level picker data: findTagPairById searches the subItems of each entry, and
     * resolveSelectedId reads MergeMember objects from the raw field of the children.
     */
    val memberList = ArrayList<ItemData>()
    val merchantList = ArrayList<ItemData>()
    val projectList = ArrayList<ItemData>()

    /**
     * applyPickedTag changes the selection ids inside the current wrapper in place, so observers
     * of these LiveData are not notified of those changes.
     */
    val memberLiveData = MutableLiveData<ItemDataWrapper>()
    val merchantLiveData = MutableLiveData<ItemDataWrapper>()
    val projectLiveData = MutableLiveData<ItemDataWrapper>()

    /**
     * Each value posted here also writes messageLiveData through the mediator source;
     * doBookKeeping posts its startNew flag here after a successful save.
     */
    val saveResult: MutableLiveData<Boolean> = EventLiveData<Boolean>().also { messageLiveData.addSource(it) { messageLiveData.value = "" } }
    val transactionLiveData = MutableLiveData<Transaction>()
    val failRules = MutableLiveData<FailRules>()

    /**
     * Backing store for the picked tags, trade time and template fields; memo, categoryTag,
     * accountTag, secondaryTag and toAmountValue are read-through views of it.
     */
    val state: BookKeepingGlobalData = BookKeepingGlobalData()
    /**
     * When this equals BALANCE, visibleTransId is empty whatever selectedId holds, so a save takes
     * the new-record path and canSubmit is false.
     */
    var tradeType: String = TradeType.PAYOUT.value
    var memberEditable = true
    /**
     * Set by setEditTrans and possibly replaced by the fetched detail; an id of "-1" is handled
     * through TransCacheManager, and any other id through the server API.
     */
    var transaction: Transaction? = null
    var template: Template? = null  //当前模板
        private set
    val templateSwitch = MutableLiveData(false)//模板切换状态
    /**
     * Id of the record being edited; an empty value makes doBookKeeping create a new record.
     */
    var selectedId: String = ""
    /**
     * Assigned by resolveSelectedId; resolveMemberTag returns it as the fallback member.
     */
    var selectedMember: MergeMember? = null
        private set
    var debtTransIds: List<String> = mutableListOf()
    var switchOn = true

    //当前网络连接异常
    val networkErrorFlag = MutableLiveData<Boolean>()

    /** A record is being saved (doBookKeeping from start to finish; the template screens clear it too). */
    val saveLoading = MutableLiveData<Boolean>()

    /** Whether the book has the transfer type switched on (add-trans setting "addtrans.setting.type"). */
    val transferSupported = MutableLiveData<Boolean>()

    /** Account types of the current book (查询账户类型). */
    val supportedAccountTypes = MutableLiveData<List<CloudAccountType>>()

    /**
     * The API client is created on first use, not when the view model is constructed.
     */
    val transApi: YunTransApi by lazy {
        YunTransApi.getApi()
    }

    /**
     * The registration is paired with EventBus.unregister in onCleared.
     */
    init {
        EventBus.register(this)
    }

    /**
     * Computed once at construction: the encrypted token of a logged-in user, otherwise the cached
     * guest id (the !! requires that cache to be non-null whenever a local guest id exists),
     * otherwise empty; resolveSelectedId compares it with bookKeeper.user.id.
     */
    val currentUserId: String =
        if (AccountManager.hasUserAccount()) {
            AccountManager.getEncryptedToken() ?: ""
        } else if (GuestIdManager.hasLocalGuestId()) {
            GuestIdManager.getEncodedGuestId()
            GuestIdManager.getCachedGuestId()!!
        } else {
            ""
        }

    val memo: String
        get() = state.balanceAmountValue

    val categoryTag: Tag? get() = state.memberTag
    val accountTag: Tag? get() = state.merchantTag
    val secondaryTag: Tag? get() = state.projectTag
    /**
     * True only while editing an existing record and while the member is editable; for the BALANCE
     * type it is always false.
     */
    val canSubmit: Boolean get() = visibleTransId.isNotEmpty() && memberEditable

    /** Neither adding nor updating records is permitted (the check doBookKeeping starts with). */
    fun isReadOnly(): Boolean =
        !WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.addCode) &&
            !WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.updateCode)

    fun resetTimeValue() {
        this.state.tradeTime.value = DateUtil.now()
    }

    /**
     * An id not found in the matching list, or any picker type other than member, project or
     * merchant, leaves the selection unchanged.
     */
    fun selectTagById(id: String, transOption: TagTypeForPicker) {
        when (transOption) {
            TagTypeForPicker.Member -> {
                findTagPairById(memberList, id)?.let { (s, tag) ->
                    applyPickedTag(TagTypeForPicker.Member, s, tag)
                }
            }

            TagTypeForPicker.Project -> {
                findTagPairById(projectList, id)?.let { (s, tag) ->
                    applyPickedTag(TagTypeForPicker.Project, s, tag)
                }
            }

            TagTypeForPicker.Merchant -> {
                findTagPairById(merchantList, id)?.let { (s, tag) ->
                    applyPickedTag(TagTypeForPicker.Merchant, s, tag)
                }
            }

            else -> {}
        }
    }


    /**
     * Scans the parents in list order and returns the first parent whose children contain the id,
     * paired with that child's raw value cast to Tag. For example, a parent "g1" with children "a"
     * and "b" and the id "b" gives ("g1", tag b). An empty id returns null at once, and a raw
     * value that is not a Tag throws ClassCastException.
     */
    fun findTagPairById(dataList: List<ItemData>, selectedId: String): Pair<String, Tag>? {
        if (selectedId.isEmpty()) return null
        for (ms in dataList) {
            val ms1 = ms.subItems.firstOrNull {
                it.id == selectedId
            } ?: continue
            return ms.id to (ms1.raw as Tag)
        }
        return null
    }

    /**
     * Setting the state LiveData notifies its observers; the wrapper ids are updated only if the
     * wrapper already holds a value.
     */
    fun applyPickedTag(type: TagTypeForPicker, parentId: String, item: Tag) {
        if (!TagTypeForPicker.isNamedEntity(type)) return
        when (type) {
            TagTypeForPicker.Member -> {
                state.member.value = item
                memberLiveData.value?.firstSelectId = parentId
                memberLiveData.value?.secondSelectId = item.id
            }

            TagTypeForPicker.Project -> {
                state.project.value = item
                projectLiveData.value?.firstSelectId = parentId
                projectLiveData.value?.secondSelectId = item.id
            }

            TagTypeForPicker.Merchant -> {
                state.merchant.value = item
                merchantLiveData.value?.firstSelectId = parentId
                merchantLiveData.value?.secondSelectId = item.id
            }
            else -> {}
        }

    }

    fun applyTemplate(template: Template) {
        this.template = template
        state.applyTemplate(template)
    }

    /**
     * Loads the record into state, then, only for loan-related types when forCopy is non-null,
     * hands the lender to updateLender. A cached record ("-1") uses its own lender. Any other
     * record is fetched again, and the detail replaces transaction without being applied to state
     * again. A failed fetch posts to errorLiveData, and the callback never runs for a null lender.
     */
    fun setEditTrans(
        tradeTypeStr: String,
        trans: Transaction,
        forCopy: Boolean? = null,
        useTransTime: Boolean = false,
        updateLender: (Lender.() -> Unit)?
    ) {
        transaction = trans
        state.applyTransaction(trans, useTransTime)
        if (forCopy != null && TradeType.isLoanRelated(tradeTypeStr)) {
            if (trans.id == "-1") {
                val lender = trans.lender
                if (lender != null && updateLender != null) {
                    updateLender.invoke(lender)
                }
            } else {
                vmLaunchOnError({
                    val detail = transApi.queryTrans(trans.id)
                    transaction = detail
                    detail.lender?.let {
                        updateLender?.invoke(it)
                    }
                }, {
                    errorLiveData.value = ""
                })
            }
        }
    }

    // 非超级流水且已有流水时，优先使用流水自身的成员，否则取当前用户对应的成员
    fun resolveMemberTag(
        isAddMemberVisible: Boolean,
        isMemberChange: Boolean,
        isUseTemplate: Boolean,
        isFromSuperTrans: Boolean
    ): Tag? {
        // Example: when editing (not from a super transaction), a record with no member whose
        // member was not changed and with no template returns null, so the member stays empty.
        if (!isFromSuperTrans && effectiveId) {
            if (transaction?.member == null && !isMemberChange && !isUseTemplate) {
                return null
            }
        }
        // A record with a member, the add-member row visible and no template keeps that member;
        // every other case falls through to selectedMember.
        if (!isFromSuperTrans && isAddMemberVisible && effectiveId) {
            if (transaction?.member != null && !isUseTemplate) {
                return transaction?.member
            }
        }
        return selectedMember
    }

    fun setTimeValue(timeValue: Long?) {
        state.updateTradeTime(timeValue)
    }

    /**
     * Takes the member entry whose id is empty. It prefers the child whose bookkeeper user matches
     * currentUserId, and otherwise takes the first child. A non-empty actualSelectedId is returned
     * unchanged; otherwise the result is selectedMember's id when no such entry exists, else null.
     */
    fun resolveSelectedId(actualSelectedId: String?): String? {
        val ms = memberList.firstOrNull {
            it.id == ""
        }
        val ms1 = memberList.firstOrNull {
            it.id == ""
        }
        selectedMember = ms?.subItems?.map { it.raw as? MergeMember }
            ?.firstOrNull {
                it != null && it.bookKeeper?.user?.id == currentUserId
            }
        if (selectedMember == null && ms != null && ms.subItems.isNotEmptyCollection()) {
            selectedMember = ms.subItems[0].raw as? MergeMember
        }
        return actualSelectedId.takeIf {
            !(it == null || it.isEmpty())
        } ?: if (ms1 == null) selectedMember?.id else null
    }

    fun setNotifyType(notifyType: String) {
        this.state.setTemplateNotifyType(notifyType)
    }

    /**
     * A null transaction posts an error and returns without calling resultHandle. A cached record
     * is removed by book id and createdTime, and any other record is deleted on the server by id
     * set. On success the handler is called before biz_trans_delete is posted, and messageLiveData
     * is written both before the call and in the finally block.
     */
    fun deleteTrans(resultHandle: (isSuccess: Boolean, errorMsg: String) -> Unit) {
        if (transaction == null) {
            errorLiveData.value = ""
            return
        }

        messageLiveData.value = ""
        vmLaunchWithFinally({
            if (transaction!!.id == "-1") {
                val id = StoreManager.currentBook?.bookId ?: ""
                TransCacheManager.deleteCachedTrans(id, transaction!!.createdTime)
            } else {
                transApi.delete(
                    hashMapOf(
                        "ids" to setOf(transaction!!.id)
                    )
                )
            }

            resultHandle(true, "")
            //发送更新事件
            EventBus.post("biz_trans_delete")
        }, {
            resultHandle(false, ErrorMessage.getMessage(it) ?: "")
        }, {
            messageLiveData.value = ""
        })
    }

    fun doBookKeeping(
        amount: Double,
        memo: String?,
        tradeTime: Long,
        tradeTypeStr: String,
        transGroupId: String?,
        bookKeepingData: PickerLiveDataGroup,
        debtTransIdList: List<String>?,
        tagTriple: Triple<Tag?, Tag?, Tag?>,
        startNew: Boolean
    ) {
        // Same permission check as isReadOnly; on failure the "no permission" toast is shown and
        // saveLoading is never set.
        if (!WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.addCode) &&
            !WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.updateCode)
        ) {
            ToastUtils.show("无此操作权限")
            return
        }
        saveLoading.value = true
        vmLaunchWithFinally(block@{
            // The result pairs a body with an error message; an error or a null body posts that
            // message and returns, and the finally block still clears saveLoading.
            val result = BookKeepingRepository.generateTransBody(
                visibleTransId,
                tradeTime,
                amount,
                tradeTypeStr,
                bookKeepingData,
                state,
                tagTriple,
                transGroupId,
                debtTransIdList,
                memo
            )
            messageLiveData.value = ""
            if (result.second != null || result.first == null) {
                errorLiveData.value = result.second
                return@block
            }
            val body = result.first!!
            // A new record is built with an empty id and the current time and given to
            // TransCacheManager.saveTransaction with the flag true, and the body is not sent here;
            // biz_trans_add is posted only when that call returns false.
            if (visibleTransId.isEmpty()) {
                val newTrans = BookKeepingRepository.buildTransaction(
                    "",
                    tradeTime,
                    amount,
                    tradeTypeStr,
                    bookKeepingData,
                    state,
                    tagTriple,
                    memo,
                    transGroupId,
                    debtTransIdList,
                    System.currentTimeMillis()
                )
                val storeId = StoreManager.currentBook?.bookId ?: ""
                val cached = TransCacheManager.saveTransaction(storeId, newTrans, true)
                saveResult.value = startNew
                if (!cached) {
                    EventBus.post("biz_trans_add")
                }
            } else {
                val bundle = Bundle()
                // A cached record is rebuilt with its original createdTime, the same value
                // deleteTrans uses to find it in the cache.
                if (visibleTransId == "-1") {
                    val localTrans = BookKeepingRepository.buildTransaction(
                        visibleTransId,
                        tradeTime,
                        amount,
                        tradeTypeStr,
                        bookKeepingData,
                        state,
                        tagTriple,
                        memo,
                        transGroupId,
                        debtTransIdList,
                        transaction?.createdTime ?: System.currentTimeMillis()
                    )

                    val storeId = StoreManager.currentBookLiveData.value?.bookId ?: ""
                    TransCacheManager.updateCachedTrans(storeId, localTrans)
                } else {
                    // The server edit must answer HTTP 204; any other code throws, and onError
                    // handles it. On success the refreshed record and the first category name go
                    // into the bundle posted with biz_trans_edit.
                    if (transApi.editTrans(visibleTransId, body).code() != 204) {
                        throw Throwable("ApiError")
                    }
                    bundle.putParcelable("extra_edit_trans_update", transApi.queryTrans(visibleTransId))
                    val firstCategory: Category? = bookKeepingData.getCategory().value
                    bundle.putString("extra_edit_first_category", firstCategory?.name)
                }
                saveResult.value = startNew
                WidgetManager.getAppWidgetProvider().startAppWidgetWorkManger()
                EventBus.post("biz_trans_edit", bundle)
            }
            // The add-trans counter (AppKvUtils.CloudPageButtonType reads it): counted up to ten saves.
            if (AppKv.addTransCounter < 10) {
                AppKv.addTransCounter++
            }
            // The counter increment and the toast run after the add and edit paths alike, but are
            // skipped when the body check returns early.
            ToastUtils.show("")
        }, onError@{
            // Only a new record is cached on a timeout: the cache uploads each row as a new
            // record, so an edited server record takes the network error below instead.
            if (visibleTransId.isEmpty() && it is ApiError) {
                // Matches only an IOException whose cause is a SocketTimeoutException. The record
                // is then cached without the flag, biz_trans_add is not posted, and the counter
                // and toast follow the success path.
                if (it.rawError is IOException && it.rawError?.cause is SocketTimeoutException) {
                    // 网络超时时先写入本地缓存
                    val cacheTrans = BookKeepingRepository.buildTransaction(
                        "",
                        tradeTime,
                        amount,
                        tradeTypeStr,
                        bookKeepingData,
                        state,
                        tagTriple,
                        memo,
                        transGroupId,
                        debtTransIdList,
                        System.currentTimeMillis()
                    )
                    val storeId = StoreManager.currentBook?.bookId ?: ""
                    TransCacheManager.saveTransaction(storeId, cacheTrans)
                    saveResult.value = startNew
                    messageLiveData.value = ""
                    if (AppKv.addTransCounter < 10) {
                        AppKv.addTransCounter++
                    }
                    ToastUtils.show("")
                    return@onError
                }
            }
            // A network error shows the "network unstable, try again later" message; an ApiError
            // is handled only for code 1894, and other codes post nothing.
            if (ErrorMessage.isNetworkError(it)) {
                errorLiveData.value = "当前网络不稳定，请稍后再试"
            } else if (it is ApiError) {
                if (it.responseCode == 1894) {
                    val list = ArrayList<String>()
                    // The detail message is read as JSON, and the subject_id of each fail_rules
                    // entry becomes a string id in the posted FailRules.
                    val jsonArray: JSONArray = JSONObject(it.responseDetailMessage).getJSONArray("fail_rules")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        list.add(jsonObject.getLong("subject_id").toString())
                    }
                    failRules.postValue(FailRules("", list))
                }
            } else {
                errorLiveData.value = ErrorMessage.getMessage(it) ?: ""
            }
        }, {
            messageLiveData.value = ""
            saveLoading.value = false
        })
    }

    fun queryTransferSupport() {
        // Reads the setting synchronously on the calling thread.
        transferSupported.value = AddTransSettingRepository().isTradeTypeEnabled(TradeType.TRANSFER.value)
    }

    fun querySupportedAccountTypes() {
        vmLaunchOnError({
            supportedAccountTypes.value = YunMetaDataApi.getApi().getAccountsType().data
        }, {
            errorLiveData.value = ErrorMessage.getMessage(it) ?: ""
        })
    }

    /**
     * postValue lets this be called off the main thread; the value is applied on the main thread
     * later, unlike setTimeValue.
     */
    fun postTimeValue(timeValue: Long?) {
        state.tradeTime.postValue(timeValue)
    }

    fun updateTemplateSwitch(z: Boolean) {
        // The value is written inside a coroutine, so it is not yet visible when this method
        // returns; queryTemplateSwitchState reads it the same way.
        vmScopeLaunch {
            templateSwitch.value = z
        }
    }

    fun getNotifyTime(): Long {
        return state.bookKeepingTemplate.templateNotifyTime ?: DateUtil.now()
    }

    fun getNotifyType(): String {
        return state.bookKeepingTemplate.templateNotifyType
    }

    fun currentTradeTime(): Long {
        return state.tradeTime.value ?: DateUtil.now()
    }

    //通过ID查询详情
    fun loadTransById(transId: String) {
        // An empty id does nothing; a failed query posts to errorLiveData and leaves
        // transactionLiveData unchanged.
        if (transId.isEmpty()) return
        vmLaunchOnError(
            block = {
                transactionLiveData.value = transApi.queryTrans(transId)
            }, onError = {
                errorLiveData.value = ""
            }
        )
    }

    fun queryTemplateSwitchState(collectHandle: (Boolean) -> Unit) {
        vmScopeLaunch {
            collectHandle(templateSwitch.value ?: false)
        }
    }


    fun resetState() {
        state.refreshTemplate()
    }


    //加载成员标签数据
    fun loadMemberTagData(tracker: TaskTracker? = null, z: Boolean = true, s: String? = null) {
        val picker = TagTypeForPicker.Member
        loadPanelData(
            tracker, picker, {
                loadMemberTagData(s, z)
            }, {
                // Resets the member wrapper to a fresh picker state, but loadPanelData calls this
                // only for non-network failures when the user has both permissions.
                memberLiveData.postValue(MemberLoader.createPickerState(picker))
            }
        )
    }

    //加载商家标签数据
    fun loadMerchantTagData(tracker: TaskTracker? = null, z: Boolean = true, s: String? = null) {
        val picker = TagTypeForPicker.Merchant
        loadPanelData(tracker, picker, {
            loadMerchantTagData(s, picker, z)
        }, {
            merchantLiveData.postValue(CommonTagLoader.createPickerState(picker))
        })
    }

    //加载项目标签数据
    fun loadProjectTagData(tracker: TaskTracker? = null, z: Boolean = true, s: String? = null) {
        val picker = TagTypeForPicker.Project
        loadPanelData(tracker, picker, {
            loadProjectTagData(s, z)
        }, {
            projectLiveData.postValue(ProjectPickerSource.createPickerState(picker))
        })
    }

    /**
     * Registers the task, runs the loader in a view-model coroutine and marks success when it
     * completes. A network error only raises networkErrorFlag. Any other error resets the picker
     * and posts a message only when the user has both add and update permission, and without them
     * it posts nothing. Every failure marks the task as failed.
     */
    fun loadPanelData(
        tracker: TaskTracker?,
        transOption: TagTypeForPicker,
        loadDataRepoHandle: suspend () -> Unit,
        errorHandle: () -> Unit
    ) {
        // The task key is the option value itself, as in CloudBookKeepingVM (BookKeepingFragment.TASK_KEY is the identity).
        val taskKey = transOption.value
        tracker?.addTask(taskKey)
        vmLaunchOnError(block = {
            loadDataRepoHandle()
            tracker?.markSuccess(taskKey)
        }, onError = {
            if (ErrorMessage.isNetworkError(it)) {
                networkErrorFlag.value = true
            } else if (WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.addCode) &&
                WidgetManager.getCloudBookProvider().checkPermission(RecordCodes.updateCode)
            ) {
                errorHandle()
                errorLiveData.value = ErrorMessage.getMessage(it) ?: (transOption.title + "")
            }
            tracker?.markError(taskKey)
        }
        )
    }

    val visibleTransId: String
        get() = if (tradeType == TradeType.BALANCE.value) "" else selectedId
    /**
     * True whenever visibleTransId is non-empty, that is, when an existing record is being edited.
     */
    val effectiveId: Boolean
        get() = visibleTransId.isNotEmpty()
    val toAmountValue: String
        get() = state.toAmountValue

    /**
     * The exact event names that onReceive2 dispatches on; each group of three reloads one picker.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "member_add", "member_delete", "member_update",
            "crop_add", "crop_delete", "crop_update",
            "project_add", "project_delete", "project_update"
        )
    }

    override fun getGroup() = ""
    /**
     * Each matching event reloads its picker with a new TaskTracker and passes the selection id
     * taken from the event extras; z keeps its default of true.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        val stringExtra = eventArgs.getString("extra_key_selectionId")
        when (event) {
            "member_add", "member_delete", "member_update" -> {
                loadMemberTagData(TaskTracker(), s = stringExtra)
            }

            "crop_add", "crop_delete", "crop_update" -> {
                loadMerchantTagData(TaskTracker(), s = stringExtra)
            }

            "project_add", "project_delete", "project_update" -> {
                loadProjectTagData(TaskTracker(), s = stringExtra)
            }
        }
    }

    /**
     * Unregisters before super.onCleared so that no further events reach a cleared view model.
     */
    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    companion object {}

}
