/*
 * Runs a cover-picture chooser: it loads a recommended pager list and the user's own list, plus a
 * preview list, from CloudCoverPictureRepository and exposes them to the UI as StateFlows and
 * LiveData. Clicks enter through handleItemClick, which routes to purchase-then-use, plain use, or
 * custom-picture use. Each of these paths first marks the head of the preview list as replacing.
 * It then either posts an EventBus event followed by a Confirm event, or restores the head item
 * and sets an error. previewType is the shared state that picks the scene key, the preview card
 * type, the event name and the upload parameters, so selectPreviewType should run before the load,
 * use and upload calls or they act on the default BOOK type.
 */
package com.beltezo.cloud.compose.coverpicture.model

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunCoverPictureApi.CoverPictureItem
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.CoverPicturePagerItem
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.NetworkUtils2

/**
 * Most network actions here check NetworkUtils2 first and stop early when offline. Background work
 * goes through vmLaunchOnError, whose onError lambdas log through LogHelper and usually fill
 * errorLiveData with the server message or a fixed fallback text.
 */
class CloudCoverPictureVM : BaseViewModel() {
    // pager (default)
    val pagerListState = MutableStateFlow(DEFAULT_PAGERS)

    // 预览列表
    val previewListState = MutableStateFlow<List<CoverPictureUiState>>(emptyList())

    // 当前pager index
    val pageIndex = MutableStateFlow(0)

    // 加载状态
    val loadingState = MutableStateFlow(false to "") // isLoading to msg

    // 个人总流水金额
    val totalAmountLiveData = MutableLiveData<Int>()

    /**
     * Written with value by sendEvent on the caller's thread and with postValue from coroutine
     * code (notifyReplaceSuccess, uploadImage); Confirm and Retry are the events raised here.
     */
    val eventLiveData = MutableLiveData<CoverPictureEvent>()

    // 权益开启状态
    val personalFeatureState = MutableStateFlow(false)

    // 权益是否开启
    var featureEnabled = false

    // 非自定义动画的类型: 默认false：非自定义图片 true：非自定义动图
    var nonCustomAnim = false

    // 是否自定义图片
    var customPic = false

    /**
     * One repository per view model; every load, purchase, use, delete and upload call goes
     * through it.
     */
    private val repository = CloudCoverPictureRepository()

    // 当前预览的样式类型
    var previewType = CoverPicturePreviewType.BOOK
        /**
         * Only selectPreviewType changes this, and an unknown scene string leaves the previous
         * value, so BOOK stays in force until a known scene is chosen.
         */
        private set

    // 使用场景
    private val sceneKey
        get() = when (previewType) {
            // Reverse of selectPreviewType: e.g. after selectPreviewType("home_card") the key read
            // here is "home_card" again, and it is the scene sent to repository.use and
            // uploadImage.
            CoverPicturePreviewType.HOME -> "home_card"
            CoverPicturePreviewType.BOOK -> "cover"
            CoverPicturePreviewType.TRANS -> "transaction_top"
        }

    /**
     * Shared starting value for pagerListState, before any load replaces it.
     */
    companion object {
        /**
         * Holds two pagers, HOME_PAGER first and MINE_PAGER last, each with no items;
         * updateMinePageList relies on the MINE pager sitting in the last slot.
         */
        val DEFAULT_PAGERS = listOf(
            CoverPicturePagerItem(
                CoverPicturePager.HOME_PAGER,
                emptyList(),
            ),
            CoverPicturePagerItem(
                CoverPicturePager.MINE_PAGER,
                emptyList(),
            )
        )
    }

    /**
     * 构建上传参数
     */
    fun buildUploadParams(time: String? = null, uploadType: Boolean = true): String {
        // Builds a JSON string of analytics-style fields describing the current preview type and
        // picture kind.
        val paramsObj = JSONObject()
        // Any exception while building, such as a JSONException from put, makes the method return
        // an empty string instead of throwing.
        return try {
            // The content text is chosen only by previewType, one fixed label for each of the
            // three preview types.
            val content = when (previewType) {
                CoverPicturePreviewType.BOOK -> {
                    "账本封面图片"
                }

                CoverPicturePreviewType.HOME -> {
                    "首页统计卡片图片"
                }

                CoverPicturePreviewType.TRANS -> {
                    "流水页顶部图片"
                }
            }
            paramsObj.put("content", content)
            // With uploadType false the "type" key is left out entirely, so the result holds only
            // content and possibly time_op.
            if (uploadType) {
                // customPic takes precedence: when it is true, nonCustomAnim is ignored.
                val type = if (customPic) {
                    "自定义图片"
                } else {
                    if (nonCustomAnim) "非自定义动图" else "非自定义图片"
                }
                paramsObj.put("type", type)
            }
            // time_op is added only when a time is passed; a null time adds no key.
            time?.let {
                paramsObj.put("time_op", it)
            }
            // Example: previewType BOOK, customPic false, nonCustomAnim true, time "3" gives an
            // object with content set to the book-cover label, type set to the non-custom animated
            // label, and time_op "3".
            paramsObj.toString()
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * 删除自定义图片
     */
    fun deleteCustomPicture(id: String) {
        // Offline, the delete is not attempted and only the no-network message is shown.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            errorLiveData.value = "暂无网络连接"
            return
        }
        // After a successful delete the MINE pager is reloaded so that the removed picture
        // disappears; if the delete throws, onError runs and no reload happens.
        vmLaunchOnError(
            onError = {
                LogHelper.logException("", "suicloud", "CoverPictureVM", "deleteCustomPicture", it)
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "删除失败，请稍后重试或联系客服"
            },
            block = {
                repository.deleteCustomPicture(id)
                when (previewType) {
                    // Maps previewType to the same scene strings as sceneKey, so the refresh
                    // targets the list of the scene currently shown.
                    CoverPicturePreviewType.BOOK -> {
                        updateMinePageList("cover")
                    }
                    CoverPicturePreviewType.HOME -> {
                        updateMinePageList("home_card")
                    }
                    CoverPicturePreviewType.TRANS -> {
                        updateMinePageList("transaction_top")
                    }
                }
            }
        )
    }

    /**
     * 请求pager列表
     */
    fun getPagerList(showScene: String, useScene: String, index: Int) {
        // Offline, both pagers are replaced by a no-network card with a retry button, and
        // pageIndex is left unchanged.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            showNoNetworkPagers()
            return
        }

        // 设置初始Loading、空数据
        if (index != 0) {
            pageIndex.update { index }
        }
        // Both pagers are reset before the requests start, so stale items from a previous load are
        // not shown while the requests run.
        showLoadingPagers()
        vmLaunchOnError(
            block = {
                // 请求“精品封面推荐”和“我的封面”列表数据
                val homeListDeferred: Deferred<CoverPicturePagerItem> =
                    async(SupervisorJob()) {
                        CoverPicturePagerItem(
                            CoverPicturePager.HOME_PAGER,
                            repository.getCommonCoverPictureList(showScene, useScene, false)
                        )
                    }
                val mineListDeferred: Deferred<CoverPicturePagerItem> = async(SupervisorJob()) {
                    // Runs in parallel with the common list request; the MINE list is fetched only
                    // by scene, without showScene.
                    CoverPicturePagerItem(
                        CoverPicturePager.MINE_PAGER,
                        repository.getMineCoverPictureList(useScene)
                    )
                }

                // 等待两个请求完成
                // 精品封面推荐、我的封面
                val homeContainer = homeListDeferred.await()
                val mineContainer = mineListDeferred.await()

                var homePage = homeContainer
                var minePage = mineContainer

                if (homeContainer.items.isEmpty() && minePage.items.isEmpty()) {
                    // Both lists empty: each pager gets a single Loading placeholder and a general
                    // load-failure message is set.
                    homePage = homePage.copy(items = listOf<CoverPictureUiState>(
                        CoverPictureUiState.Loading))
                    minePage = minePage.copy(items = listOf<CoverPictureUiState>(
                        CoverPictureUiState.Loading))
                    errorLiveData.value = "加载失败，请稍后重试或联系客服"
                } else if (homeContainer.items.isEmpty() && minePage.items.isNotEmpty()) {
                    homePage = homePage.copy(items = listOf<CoverPictureUiState>(
                        CoverPictureUiState.Loading))
                    errorLiveData.value = "精品推荐加载失败，请稍后重试或联系客服"
                } else if (homeContainer.items.isNotEmpty() && minePage.items.isEmpty()) {
                    minePage = minePage.copy(items = listOf<CoverPictureUiState>(
                        CoverPictureUiState.Loading))
                    errorLiveData.value = "我的图片加载失败，请稍后重试或联系客服"
                }
                val pagerList = mutableListOf<CoverPicturePagerItem>().apply {
                    add(homePage)
                    add(minePage)
                }
                pagerListState.update { pagerList }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "getCoverPictureList",
                    it
                )
                showEmptyPagers()
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "加载失败，请稍后重试或联系客服"
            }
        )
    }

    /**
     * 获取个人的总流水
     */
    fun getPersonalTotalAmount() {
        // There is no network check and no error message here; a failure is only logged, and
        // totalAmountLiveData keeps its previous value.
        vmLaunchOnError(
            block = {
                totalAmountLiveData.value = repository.getPersonalTotalAmount()
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "getCoverPictureList",
                    it
                )
            }
        )
    }

    /**
     * 请求“预览列表“
     */
    fun getPreviewCoverPictureList(
        showScene: String,
        useScene: String, // 使用场景：cover、home_card、transaction_top
        previewCoverItem: CoverPictureUiState?
    ) {
        // Offline, the preview list is not touched and only the no-network message is shown.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            errorLiveData.value = "暂无网络连接"
            return
        }
        // previewCoverItem is handed to the repository with isPreviewUi true, which builds the
        // preview entries for this scene.
        vmLaunchOnError(
            block = {
                val previewList: List<CoverPictureUiState> =
                    repository.getCommonCoverPictureList(
                        showScene,
                        useScene,
                        isPreviewUi = true,
                        previewCover = previewCoverItem
                    )
                if (previewList.isNotEmpty()) {
                    // Only a non-empty result replaces previewListState; an empty result keeps the
                    // old preview and sets a load-failure message instead.
                    previewListState.update { previewList }
                } else {
                    errorLiveData.value = "加载失败，请稍后重试或联系客服"
                }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "getPreviewCoverPictureList",
                    it
                )
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "加载失败，请稍后重试或联系客服"
            }
        )
    }

    /**
     * 根据使用场景设置预览类型
     */
    fun selectPreviewType(useScene: String) {
        // Accepts only the three scene strings used by sceneKey; any other value is ignored.
        when (useScene) {
            "cover" -> previewType = CoverPicturePreviewType.BOOK
            "home_card" -> previewType = CoverPicturePreviewType.HOME
            "transaction_top" -> previewType = CoverPicturePreviewType.TRANS
        }
    }

    /**
     * 更换成功后的通知
     */
    private suspend fun notifyReplaceSuccess() {
        // Waits 300 ms before signalling, then another 100 ms before posting Confirm, so the scene
        // event goes out before the Confirm event.
        delay(300L)
        // The event name follows previewType; e.g. HOME posts "cover_picture_home_replace".
        val event = when (previewType) {
            CoverPicturePreviewType.BOOK -> "cover_picture_book_replace"
            CoverPicturePreviewType.HOME -> "cover_picture_home_replace"
            CoverPicturePreviewType.TRANS -> "cover_picture_trans_replace"
        }
        // 通知当前场景已更换
        EventBus.post(event)
        delay(100L)
        // postValue is used because this suspend function is called from inside the launched block
        // rather than directly from the caller.
        eventLiveData.postValue(CoverPictureEvent.Confirm)
    }

    /**
     * 发送事件
     *
     * @param event CoverPictureEvent
     */
    fun sendEvent(event: CoverPictureEvent) {
        // Sets the value directly, so callers of sendEvent must be on the main thread.
        eventLiveData.value = event
    }

    /**
     * 购买并使用
     */
    private fun purchasing(
        itemData: CoverPictureItem,
        amount: Int?,
        isBtn1Purchasing: Boolean,
    ) {
        // Offline, nothing is marked as replacing and only the no-network message is shown.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            errorLiveData.value = "暂无网络连接"
            return
        }

        // The balance check runs only when both amount and sellPrice are present. Example: amount
        // 50 and sellPrice 80 gives 50 < 80, so a Retry event is sent and no purchase starts;
        // amount null skips the check.
        if (amount != null && itemData.price?.sellPrice != null &&
            amount < itemData.price?.sellPrice!!
        ) {
            // 流水不足
            sendEvent(CoverPictureEvent.Retry)
            return
        }
        // With no coverId the click ends silently, before the preview is marked as replacing.
        val coverId = itemData.coverId ?: return
        // The scene is read before launching, so a later previewType change does not alter the
        // scene used for this purchase.
        val useScene = sceneKey

        // This snapshot of the head item decides whether onError restores the preview.
        val previewItem =
            previewListState.value.firstOrNull()
        // Marks the head as replacing; isBtn1Purchasing tells which button started the purchase.
        if (previewItem != null) {
            // 标记预览项为更换中
            updatePreviewItem(isPurchasing = true, isBtn1Purchasing = isBtn1Purchasing)
        }

        // Purchase and use run in sequence: use is attempted only after the purchase reports
        // success.
        vmLaunchOnError(
            block = {
                // 购买
                val isSuccess = repository.purchasing(coverId)
                if (isSuccess) {
                    // 立即使用
                    val isSuccess = repository.use(coverId, useScene)
                    // On success the preview is not reset here; the Confirm event posted by
                    // notifyReplaceSuccess ends the flow.
                    if (isSuccess) {
                        // 通知事件 + 关闭弹层
                        notifyReplaceSuccess()
                    } else {
                        // The purchase succeeded but use failed; this branch sets only the error
                        // message and leaves the head item in its replacing state.
                        errorLiveData.value = "更换失败，请稍后重试或联系客服"
                    }
                } else {
                    // A failed charge posts the charge-failure text and, when a preview head
                    // exists, clears its replacing flags.
                    errorLiveData.postValue("扣费失败")
                    if (previewListState.value.firstOrNull() != null) {
                        // 恢复原来的封面数据
                        updatePreviewItem(isPurchasing = false)
                    }
                }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "purchasingOrUse",
                    it
                )
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "更换失败，请稍后重试或联系客服"
                if (previewItem != null) {
                    // 恢复原来的封面数据
                    updatePreviewItem(isPurchasing = false)
                }
            }
        )
    }

    /**
     * 获取权益详情
     *
     * @param featureCode 权益编码
     */
    fun queryPersonalFeatureDetails(featureCode: String) {
        // A null detail leaves both personalFeatureState and featureEnabled unchanged; a failure
        // is only logged.
        vmLaunchOnError(
            block = {
                repository.queryPersonalFeatureDetails(featureCode)?.let { detail ->
                    personalFeatureState.update { detail.subscribeStatus == "1" }
                    // 保存权益状态
                    featureEnabled = (detail.subscribeStatus == "1")
                }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "queryPersonalFeatureDetails",
                    it
                )
            }
        )
    }

    /**
     * 处理图片点击
     *
     * @param itemData CoverPictureItem
     * @param amount Int?
     * @param isPurchasing Boolean
     * @param isBtn1Purchasing Boolean
     */
    fun handleItemClick(
        itemData: CoverPictureItem,
        amount: Int?,
        isPurchasing: Boolean = false,
        isBtn1Purchasing: Boolean = false
    ) {

        // 源类型
        val sourceType = itemData.source

        // 非自定义
        val noCustomPic = (sourceType != 2)
        // Every source other than 2 takes the non-custom path; source 2 takes the useCustomPic
        // path using materialId.
        if (noCustomPic) {
            // isPurchasing picks purchase-then-use; otherwise the picture is used without a
            // purchase step.
            if (isPurchasing) {
                purchasing(itemData, amount, isBtn1Purchasing)
            } else {
                usePicture(itemData)
            }
        } else {
            // A custom item with a null materialId does nothing: no error is shown and the preview
            // is not marked.
            val fileNo = itemData.materialId
            if (fileNo != null) {
                useCustomPic(fileNo)
            }
            return
        }
    }

    /**
     * 全局空提示
     */
    private fun showEmptyPagers() {
        // Used by getPagerList's onError: both pagers get a single Loading placeholder item.
        pagerListState.update {
            listOf(
                CoverPicturePagerItem(
                    CoverPicturePager.HOME_PAGER,
                    listOf<CoverPictureUiState>(CoverPictureUiState.Loading)
                ),
                CoverPicturePagerItem(
                    CoverPicturePager.MINE_PAGER,
                    listOf(
                        CoverPictureUiState.Loading
                    )
                )
            )
        }
    }

    /**
     * 全局Loading
     */
    private fun showLoadingPagers() {
        // Runs before the pager requests start: both pagers get a single Empty item.
        pagerListState.update {
            listOf(
                CoverPicturePagerItem(
                    CoverPicturePager.HOME_PAGER,
                    listOf<CoverPictureUiState>(CoverPictureUiState.Empty)
                ),
                CoverPicturePagerItem(
                    CoverPicturePager.MINE_PAGER,
                    listOf<CoverPictureUiState>(CoverPictureUiState.Empty)
                )
            )
        }
    }

    /**
     * 全局无网提示
     */
    private fun showNoNetworkPagers() {
        // Both pagers get the same no-network card: an icon, a title, a hint and a retry label.
        pagerListState.update {
            listOf(
                CoverPicturePagerItem(
                    CoverPicturePager.HOME_PAGER,
                    listOf(
                        CoverPictureUiState.ExceptionData(
                            R.drawable.ic_no_network_with_margin,
                            "暂无网络连接",
                            "请检查网络设置，并点击重试～",
                            "重试"
                        )
                    )
                ),
                CoverPicturePagerItem(
                    CoverPicturePager.MINE_PAGER,
                    listOf(
                        CoverPictureUiState.ExceptionData(
                            R.drawable.ic_no_network_with_margin,
                            "暂无网络连接",
                            "请检查网络设置，并点击重试～",
                            "重试"
                        )
                    )
                )
            )
        }
    }

    /**
     * 预览页点选一张图片：以它重建预览列表第一项（checked：是否处于更换/购买中）
     */
    fun updateCoverItem(checked: Boolean, coverItem: CoverPictureItem) {
        // Forwards the picked cover so that updatePreviewItem rebuilds the head card for the
        // current preview type, with checked as the replacing flag.
        updatePreviewItem(checked, previewCoverItem = coverItem)
    }

    /**
     * 更新预览列表第一项的更换/购买状态
     *
     * 传入previewCoverItem时按当前预览类型新建第一项
     */
    private fun updatePreviewItem(
        isPurchasing: Boolean,
        isBtn1Purchasing: Boolean = false,
        previewCoverItem: CoverPictureItem? = null
    ) {
        // 替换列表第一项
        val buildNewList: (List<CoverPictureUiState>, CoverPictureUiState) -> List<CoverPictureUiState> =
            { list, newItem ->
                mutableListOf<CoverPictureUiState>().apply {
                    // Swaps only index 0 and keeps the rest. Example: list [A, B, C] with new item
                    // X gives [X, B, C].
                    add(newItem)
                    addAll(list.subList(1, list.size))
                }
            }
        // The whole rebuild runs inside updateAndGet, so it works on the latest list value; the
        // returned list is not used.
        previewListState.updateAndGet {
            var list = it
            // With a cover given, a new head card is built for the current previewType whatever
            // type the old head had.
            if (previewCoverItem != null) {
                when (previewType) {
                    CoverPicturePreviewType.BOOK -> {
                        list = buildNewList(
                            list,
                            CoverPictureUiState.BookCoverPreview(
                                previewCoverItem,
                                isReplace = isPurchasing,
                                isBtn1Replace = isBtn1Purchasing
                            )
                        )
                    }

                    CoverPicturePreviewType.HOME -> {
                        list = buildNewList(
                            list,
                            CoverPictureUiState.HomeCoverPreview(
                                previewCoverItem,
                                isReplace = isPurchasing,
                                isBtn1Replace = isBtn1Purchasing
                            )
                        )
                    }

                    CoverPicturePreviewType.TRANS -> {
                        list = buildNewList(
                            list,
                            CoverPictureUiState.TransTopCoverPreview(
                                previewCoverItem,
                                isReplace = isPurchasing,
                                isBtn1Replace = isBtn1Purchasing
                            )
                        )
                    }
                }
            } else {
                // 只更新原第一项的状态
                if (list.isNotEmpty()) {
                    // Without a cover, only a head of one of the three preview card types is
                    // updated; any other head, or an empty list, is left as it is.
                    when (val originPreviewItem = list[0]) {
                        is CoverPictureUiState.HomeCoverPreview -> {
                            list = buildNewList(
                                list,
                                originPreviewItem.copy(
                                    isReplace = isPurchasing,
                                    isBtn1Replace = isBtn1Purchasing
                                )
                            )
                        }

                        is CoverPictureUiState.BookCoverPreview -> {
                            list = buildNewList(
                                list,
                                originPreviewItem.copy(
                                    isReplace = isPurchasing,
                                    isBtn1Replace = isBtn1Purchasing
                                )
                            )
                        }

                        is CoverPictureUiState.TransTopCoverPreview -> {
                            // For this card type only isReplace is changed; isBtn1Purchasing is
                            // not applied.
                            list = buildNewList(
                                list,
                                originPreviewItem.copy(isReplace = isPurchasing)
                            )
                        }

                        else -> {

                        }
                    }
                }
            }
            // Returns either the same list object, when nothing matched, or the rebuilt copy.
            list
        }
    }

    /**
     * 上传图片
     *
     * @param bitmap
     */
    fun uploadImage(bitmap: Bitmap) {
        // The loading flag is cleared on success, on a false result and on an exception, so
        // whatever set it before the upload is undone on each of these paths.
        vmLaunchOnError(
            block = {
                val showSceneString = sceneKey
                val result = repository.uploadImage(showSceneString, bitmap)
                if (result) {
                    // On success the upload event goes out first, then Confirm follows after 200
                    // ms.
                    setLoading(false, "")
                    EventBus.post("cover_picture_upload_success")
                    delay(200L)
                    eventLiveData.postValue(CoverPictureEvent.Confirm)
                } else {
                    // A false result is treated as a missing url or fileNo, as the log text
                    // records, and is reported as an upload failure.
                    setLoading(false, "")
                    errorLiveData.value = "上传失败，请稍后重试或联系客服"
                    LogHelper.logDetailed("", "suicloud", "CoverPictureVM", "uploadImage:url或fileNo为空")
                }
            },
            onError = {
                setLoading(false, "")
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "上传失败，请稍后重试或联系客服"
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "uploadImage",
                    it
                )
            }
        )
    }

    /**
     * 设置Loading状态
     *
     * @param isLoading
     * @param msg
     */
    fun setLoading(isLoading: Boolean, msg: String) {
        // Replaces both fields of the pair at once; the value returned by updateAndGet is not
        // used.
        loadingState.updateAndGet {
            it.copy(
                first = isLoading,
                second = msg
            )
        }
    }

    /**
     * 刷新“我的”分页列表
     *
     * @param useScene 使用场景
     */
    fun updateMinePageList(useScene: String) {
        // Offline, this returns without any message, unlike the other network checks in this
        // class.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            return
        }
        // Also called after a delete; it only ever replaces the MINE pager.
        vmLaunchOnError(
            block = {
                val mineList = repository.getMineCoverPictureList(useScene)
                if (mineList.isNotEmpty()) {
                    // An empty result skips the update, so a list that becomes empty keeps its
                    // previous items on screen.
                    pagerListState.updateAndGet {
                        // 复制当前列表
                        val currentList = it.toMutableList()
                        // 直接替换最后一项（我的分页）
                        if (currentList.last().title == CoverPicturePager.MINE_PAGER) {
                            // The refreshed list is written into the last slot only when that slot
                            // is the MINE pager; otherwise the list is returned unchanged.
                            val updatedItem = CoverPicturePagerItem(CoverPicturePager.MINE_PAGER, mineList)
                            currentList[currentList.size - 1] = updatedItem
                        }
                        // 返回更新后的列表
                        currentList
                    }
                }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "updateMinePageList",
                    it
                )
            }
        )
    }

    /* 使用自定义图片 */
    private fun useCustomPic(fileNo: String) {

        // Offline, the preview is not marked and only the no-network message is shown.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            errorLiveData.value = "暂无网络连接"
            return
        }

        // The head captured here decides, on both the false result and the exception path, whether
        // the replacing flag is cleared again.
        val previewItem =
            previewListState.value.firstOrNull()
        if (previewItem != null) {
            // 标记预览项为更换中
            updatePreviewItem(isPurchasing = true)
        }

        // There is no purchase step and no scene argument: the fileNo alone goes to the
        // repository.
        vmLaunchOnError(
            block = {
                // 立即使用
                val isSuccess = repository.useCustomPic(fileNo)
                if (isSuccess) {
                    // 退出弹层
                    notifyReplaceSuccess()
                } else {
                    errorLiveData.value = "更换失败，请稍后重试或联系客服"
                    // A false result clears the replacing flag using the head captured before
                    // launch.
                    if (previewItem != null) {
                        // 恢复原来的封面数据
                        updatePreviewItem(isPurchasing = false)
                    }
                }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "useCustomPic",
                    it
                )
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "更换失败，请稍后重试或联系客服"
                if (previewItem != null) {
                    // 恢复原来的封面数据
                    updatePreviewItem(isPurchasing = false)
                }
            }
        )
    }

    /**
     * 使用图片（不扣费）
     *
     * @param itemData
     */
    private fun usePicture(itemData: CoverPictureItem) {

        // Same structure as the use step of purchasing, without the balance check and without the
        // purchase call.
        val isNetwork = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
        if (!isNetwork) {
            errorLiveData.value = "暂无网络连接"
            return
        }

        // With no coverId the method returns before the preview is marked.
        val coverId = itemData.coverId ?: return

        // The scene is read at click time, as in purchasing.
        val useScene = sceneKey

        // Marks the head as replacing with isBtn1Replace false, because this path passes no button
        // flag.
        val previewItem =
            previewListState.value.firstOrNull()
        if (previewItem != null) {
            // 标记预览项为更换中
            updatePreviewItem(isPurchasing = true)
        }

        // A true result leads to notifyReplaceSuccess; a false result or an exception clears the
        // flag and shows the change-failure message.
        vmLaunchOnError(
            block = {
                // 立即使用
                val isSuccess = repository.use(coverId, useScene)
                if (isSuccess) {
                    // 退出弹层
                    notifyReplaceSuccess()
                } else {
                    errorLiveData.value = "更换失败，请稍后重试或联系客服"
                    // This branch checks the current head rather than the snapshot, so it clears
                    // the flag whenever the preview list is not empty at that time.
                    if (previewListState.value.firstOrNull() != null) {
                        // 恢复原来的封面数据
                        updatePreviewItem(isPurchasing = false)
                    }
                }
            },
            onError = {
                LogHelper.logException(
                    "",
                    "suicloud",
                    "CoverPictureVM",
                    "purchasingOrUse",
                    it
                )
                errorLiveData.value = ErrorMessage.toMessage(it) ?: "更换失败，请稍后重试或联系客服"
                if (previewItem != null) {
                    // 恢复原来的封面数据
                    updatePreviewItem(isPurchasing = false)
                }
            }
        )
    }
}
