/*
 * Runs a chat-based bookkeeping screen in which user text goes to a chat session, streamed reply
 * chunks are merged into the last robot item, and the reply's chat id then loads structured
 * content whose transactions are saved locally. Transaction events from NotificationCenter trigger
 * a refresh that re-derives each transaction card's status from the upload cache or the
 * transaction repository. The conversation is persisted to the key-value store under a timestamp
 * key, and reading it back keeps only entries from the last 24 hours. init() is expected to run
 * first, because it restores cached items and builds the greeting. Registration happens at
 * construction and is undone in onCleared.
 */
package com.beltezo.cloud.ui.chat

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.cloud.data.TransModifiedType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.data.ext.toTransaction
import com.beltezo.cloud.helper.LocalizationHelper
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.manager.TransDBManager
import com.beltezo.cloud.ui.supertrans.repository.SuperTransRepository
import com.beltezo.cloud.utils.toJsonElement
import com.beltezo.data.kv.AccountBookKv
import unnamed.CloudBookHelper
import com.beltezo.utils.onFailure
import com.ixterio.event.EventObserver
import com.ixterio.event.NotificationCenter
import com.ixterio.kmp.common.encrypt.md5
import com.ixterio.kmp.common.utils.toBigDecimalValue
import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTTransModifiedType
import com.ixterio.kmp.expense.common.entity.trans.KTTransaction
import com.ixterio.kmp.expense.frameworks.repo.KTTransactionRepository
import com.ixterio.ui.toast.SuiToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import java.util.SortedMap
import java.util.TreeMap
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
class ChatKeepingVM : BaseViewModel(), EventObserver {
    var sending by mutableStateOf(false)

    /**
     * Cleared by addLoadingRobot while a reply streams and set again by finishRobotReply; forced
     * off when init fails.
     */
    var inputEnabled by mutableStateOf(true)
        private set

    /**
     * Items restored from earlier sessions, kept apart from chatItems; updateRecord refreshes
     * them, and saveChatItems writes them ahead of the current conversation.
     */
    var transItems: List<ChatItem> by mutableStateOf(emptyList())

    /**
     * Greeting shown at the top; replaced by an error text when init fails.
     */
    var robotItem: ChatItem.Robot by mutableStateOf(ChatItem.Robot())

    /**
     * Current conversation; most mutators only inspect or replace the last element, so the order
     * of calls decides what gets changed.
     */
    val chatItems = mutableStateListOf<ChatItem>()

    /**
     * md5 of the transaction ids last reported to analytics, used so the same set is reported
     * once.
     */
    var lastHash = ""

    private val chatSession: ChatSession by lazy { ChatSession() }

    /**
     * Only logs failures of coroutines launched with it; it does not reset any UI state.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        TLog.error("神象云账本", "suicloud", "ChatKeepingVM", throwable)
    }

    init {
        // Paired with the unregister call in onCleared, so events are delivered for the lifetime
        // of this view model.
        NotificationCenter.register(this)
    }

    override fun getGroup(): String {
        return ""
    }

    override fun observedEvents(): Array<String> {
        return arrayOf("trans_upload_finish", "biz_trans_add", "biz_trans_delete", "biz_trans_edit")
    }

    override fun onChange(event: String, eventArgs: Bundle) {
        // Every observed event, whatever its arguments, re-runs the full status refresh.
        viewModelScope.launch { updateRecord() }
    }

    /**
     * The cache is reloaded on every call, but the greeting is built only while the session is not
     * yet initialized; later calls stop after the reload.
     */
    fun init() {
        viewModelScope.launch(exceptionHandler) {
            loadRecentItemsFromCache()
            if (chatSession.isInitialized) return@launch
            robotItem = ChatItem.Robot()
            val robot: ChatItem.Robot
            val plans = chatSession.loadPlans()
            // With no plans a fixed greeting is used; otherwise the plans become Flow content.
            if (plans.isEmpty()) {
                robot = ChatItem.Robot("Hi，我是机器人小随，来说说今天的消费和收入吧，您说我记~")
            } else {
                val content = ChatContent.Flow.processContent(plans)
                robot = ChatItem.Robot(content)
            }
            robotItem = robot
            // Input follows whether loading plans initialized the session, but only when no
            // conversation exists yet.
            if (chatItems.isEmpty()) {
                inputEnabled = chatSession.isInitialized
            }
            updateRecord()
        }.onFailure {
            inputEnabled = false
            chatItems.clear()
            robotItem = ChatItem.Robot("[服务异常]")
        }
    }

    fun addUserMessage(text: String) {
        chatItems.add(ChatItem.User(ChatContent.Text(text)))
    }

    /**
     * With zero or one item a placeholder is always added; with more, it is skipped when the last
     * item already holds Loading or Respond content.
     */
    fun addLoadingUser() {
        if (chatItems.size > 1) {
            val last = chatItems.lastOrNull()?.content
            if (last is ChatContent.Loading || last is ChatContent.Respond) {
                return
            }
        }
        chatItems.add(ChatItem.User(ChatContent.Loading))
    }

    private fun addLoadingRobot() {
        // Input is disabled before the placeholder is added, so no second request can start while
        // a reply streams.
        inputEnabled = false
        chatItems.add(ChatItem.Robot(ChatContent.Loading))
    }

    /**
     * A Loading placeholder counts as empty text, so the first chunk replaces it: Loading + "ab"
     * gives Text("ab"), then + "c" gives Text("abc"). Nothing happens when the last item is not a
     * user item.
     */
    fun appendUserText(text: String) {
        val i = chatItems.lastOrNull()
        if (i is ChatItem.User) {
            val c = i.content
            val old = (c as? ChatContent.Text)?.text ?: ""
            chatItems[chatItems.size - 1] = i.copy(ChatContent.Text(old + text))
        }
    }

    /**
     * Synchronized serializes calls on this instance. Flow content is never touched; Respond
     * content grows, keeping the old type and chatId when the chunk's are null: Respond("Hel","a")
     * plus ("lo", null, null) gives Respond("Hello","a"). Any other content, such as Loading, is
     * replaced by a new Respond.
     */
    @Synchronized
    private fun appendRobotText(text: String, type: String?, chatId: String?) {
        val last = chatItems.lastOrNull() ?: return
        if (last is ChatItem.Robot) {
            val content = last.content
            if (content is ChatContent.Flow) return
            chatItems[chatItems.size - 1] = if (content is ChatContent.Respond) {
                last.copy(
                    content.copy(
                        content.text + text,
                        type ?: content.type
                    ),
                    chatId ?: last.chatId
                )
            } else {
                last.copy(ChatContent.Respond(text, type), chatId ?: last.chatId)
            }
        }
    }

    /**
     * Drops a trailing user placeholder that never received text and tells the user nothing was
     * said.
     */
    fun removeEmptyUserItem() {
        val last = chatItems.lastOrNull()
        if (last is ChatItem.User && last.content is ChatContent.Loading) {
            chatItems.removeAt(chatItems.lastIndex)
            SuiToast.show("您还什么都没说呢")
        }
    }

    fun removeLastUserItem() {
        val last = chatItems.lastOrNull()
        if (last is ChatItem.User) {
            chatItems.removeAt(chatItems.lastIndex)
        }
    }

    /**
     * If the robot is still Loading, no chunk arrived, and the item is replaced by a no-response
     * text without a chatId. A Respond with a chatId triggers loading of the structured reply.
     * Input is re-enabled even when the last item is not a robot.
     */
    private fun finishRobotReply() {
        val last = chatItems.lastOrNull() ?: return
        if (last is ChatItem.Robot) {
            val r = last.content
            if (r is ChatContent.Loading) {
                chatItems[chatItems.size - 1] = ChatItem.Robot("[无响应]")
            } else if (r is ChatContent.Respond) {
                last.chatId?.let { loadChatRespond(it, r.type ?: "") }
            }
        }
        inputEnabled = true
    }

    /**
     * Replaces the robot item with the loaded Flow content, then saves every transaction found in
     * its Trans groups. tradeType is uppercased to match the enum names; an unknown name makes
     * valueOf throw, and the exception handler then only logs it, leaving later transactions
     * unsaved.
     */
    private fun loadChatRespond(chatId: String, type: String) {
        viewModelScope.launch(exceptionHandler) {
            val items = chatSession.loadRespond(chatId, type)
            val content: ChatContent.Flow = ChatContent.Flow.processContent(items)
            // The item is searched by chatId because the list may have changed while loading; if
            // it is gone, nothing is saved.
            val index = chatItems.indexOfFirst { it is ChatItem.Robot && it.chatId == chatId }
            if (index < 0) return@launch
            val robot = chatItems[index]
            chatItems[index] = if (robot is ChatItem.Robot) robot.copy(content = content) else robot
            // Saving runs on the IO dispatcher, after the UI item has already been updated.
            withContext(Dispatchers.IO) {
                val transactions: List<Transaction> = content.items
                    .filterIsInstance<ChatContent.Flow.Trans>()
                    .flatMap { it.items }
                    .mapNotNull { it.trans.transaction }
                transactions.forEach { transaction ->
                    if (LocalizationHelper.isBookGroupEnabled()) {
                        KTTransactionRepository().saveTransaction(
                            transaction.id,
                            KTTradeType.valueOf(transaction.tradeType.uppercase()),
                            toBigDecimalValue(transaction.amount).toString(),
                            toBigDecimalValue(transaction.fee).toString(),
                            toBigDecimalValue(transaction.concessions).toString(),
                            transaction.memo ?: "",
                            transaction.category.id,
                            transaction.fromAccount?.id,
                            transaction.toAccount?.id,
                            transaction.bills?.id,
                            transaction.project?.id,
                            transaction.tag?.id,
                            transaction.merchant?.id,
                            updateTime = transaction.transTime,
                            personMemberId = transaction.extra?.toJsonElement()?.jsonObject,
                        )
                        TransDBManager.sync()
                    } else {
                        TransCacheManager.addTrans(CloudBookHelper.getCurrentBookId(), transaction, true)
                    }
                }
            }
        }
    }

    /**
     * Only a non-blank Text in the last user item is sent; Loading or blank input is ignored.
     */
    fun sendCurrentUserText() {
        val last = chatItems.lastOrNull()
        if (last is ChatItem.User) {
            val c = last.content
            if (c is ChatContent.Text && c.text.isNotBlank()) {
                requestChatBot(c.text)
            }
        }
    }

    fun requestChatBot(text: String) {
        viewModelScope.launch(exceptionHandler) {
            addLoadingRobot()
            // Errors are turned into one final chunk so the user sees a message. A ChatException's
            // own message is shown when it is non-empty; any other error gets a generic
            // interruption text.
            chatSession.request(text)
                .catch { t ->
                    if (t is ChatSession.ChatException) {
                        val msg = t.message
                        emit(ChatFlowItem(if (msg.isNullOrEmpty()) "[服务响应已中断]" else msg))
                    } else {
                        emit(ChatFlowItem("[内部异常已中断]"))
                    }
                    TLog.error("神象云账本", "suicloud", "ChatKeepingVM", t)
                }
                .collect { appendRobotText(it.text ?: "", it.type, it.chatId) }
            // Runs after the stream ends, including after a caught error, so input is always
            // re-enabled here.
            finishRobotReply()
        }
    }

    private fun loadRecentItemsFromCache() {
        // The SortedMap is keyed by timestamp ascending, so the flattened list is in save order;
        // on a read failure it is empty.
        val cached: Map<Long, List<ChatItem>> = readCachedItems().getOrDefault(emptyMap())
        transItems = cached.flatMap { it.value }
    }

    fun saveChatItems() {
        runCatching {
            val items = mutableMapOf<Long, List<ChatItem>>()
            // The stored map always has a single key, the current time, holding the earlier items
            // plus the current ones without Loading placeholders. Each save therefore replaces the
            // record and restarts the 24-hour window for every carried-over item.
            items[Clock.System.now().toEpochMilliseconds()] = transItems + chatItems.filter { it.content !is ChatContent.Loading }
            AccountBookKv.getDefault().chatRecord =
                Json.encodeToString(MapSerializer(Long.serializer(), ListSerializer(ChatItem.serializer())), items)
        }.onFailure {
            TLog.error("神象云账本", "suicloud", "ChatKeepingVM", it)
        }
    }

    // Cached chat items, keeping only the entries of the last 24 hours.
    fun readCachedItems(): Result<SortedMap<Long, List<ChatItem>>> {
        return runCatching {
            val data = AccountBookKv.getDefault().chatRecord
            val map = Json.decodeFromString(
                MapSerializer(Long.serializer(), ListSerializer(ChatItem.serializer())),
                data
            )
            // tailMap keeps keys at or after now minus 86,400,000 ms: with now = 100,000,000 the
            // keys from 13,600,000 up survive. A decoding failure is logged, and the callers fall
            // back to empty.
            TreeMap(map).tailMap(Clock.System.now().toEpochMilliseconds() - 24 * 3600 * 1000)
        }.onFailure {
            TLog.error("神象云账本", "suicloud", "ChatKeepingVM", it)
        }
    }

    private suspend fun updateRecord() {
        // Only the last chat item is refreshed with isReport set, so analytics follow the newest
        // reply.
        transItems = transItems.map { loadTransFromLocal(it) }
        val size = chatItems.size
        for (i in 0 until size) {
            chatItems[i] = loadTransFromLocal(chatItems[i], i == size - 1)
        }
    }

    /**
     * Non-robot and non-Flow items are returned unchanged. In Trans groups, DELETED cards stay as
     * they are. A card still in the upload cache becomes FAILURE when an error is recorded and
     * UPLOADING otherwise. Any other card is read from the repository: a null modifiedType gives
     * NORMAL, DELETE gives DELETED, and any other value gives FAILURE.
     */
    private suspend fun loadTransFromLocal(item: ChatItem, isReport: Boolean = false): ChatItem {
        val transactions: List<Pair<Transaction, String>> =
            TransCacheManager.getCachedTrans(CloudBookHelper.getCurrentBookId()).map { body ->
                val trans: Transaction = body.transaction
                Pair(trans, body.errorMsg)
            }
        if (item !is ChatItem.Robot) return item
        val r = item.content
        if (r !is ChatContent.Flow) return item
        val items = mutableListOf<ChatContent.Flow.Item>()
        for (t in r.items) {
            if (t is ChatContent.Flow.Trans) {
                items.add(ChatContent.Flow.Trans(t.items.map { transItem: ChatTransItem ->
                    if (transItem.status == ChatTransItem.Status.DELETED) {
                        return@map transItem
                    }
                    try {
                        // Upload-cache entries are matched to cards by transaction id.
                        val hit: Pair<Transaction, String>? = transactions.firstOrNull { trans: Pair<Transaction, String> ->
                            trans.first.id == transItem.trans.id
                        }
                        if (hit != null) {
                            // Still in the local upload cache: uploading, or failed when an error is recorded
                            ChatTransItem(
                                with(SuperTransRepository) { hit.first.toSuperTransItem() }.copy(
                                    transModifiedType = if (hit.second.isNotEmpty()) TransModifiedType.ERROR_SYNC else TransModifiedType.CREATE
                                ),
                                if (hit.second.isNotEmpty()) ChatTransItem.Status.FAILURE else ChatTransItem.Status.UPLOADING
                            )
                        } else {
                            val repository = KTTransactionRepository(CloudBookHelper.getCurrentBookId())
                            val transaction: KTTransaction = repository.getTransaction(transItem.trans.id).first
                            ChatTransItem(
                                with(SuperTransRepository) { transaction.toTransaction().toSuperTransItem() }.copy(
                                    transModifiedType = when (transaction.modifiedType) {
                                        null -> null
                                        KTTransModifiedType.DELETE -> TransModifiedType.DELETED
                                        else -> TransModifiedType.ERROR_SYNC
                                    }
                                ),
                                when (transaction.modifiedType) {
                                    null -> ChatTransItem.Status.NORMAL
                                    KTTransModifiedType.DELETE -> ChatTransItem.Status.DELETED
                                    else -> ChatTransItem.Status.FAILURE
                                }
                            )
                        }
                    } catch (e: Exception) {
                        // Cancellation is rethrown so that stopping the coroutine is not mistaken
                        // for a load failure.
                        if (e is CancellationException) throw e
                        // A transaction that could not be loaded keeps its last known state and is
                        // checked again on the next refresh
                        transItem
                    }
                }))
            } else {
                items.add(t)
            }
        }
        val allTransItems = items.filterIsInstance<ChatContent.Flow.Trans>().flatMap { it.items }
        // The hash covers the ids in list order, so statuses changing under the same ids do not
        // trigger a new report.
        val hash = md5(allTransItems.map { it.trans.id })
        // Report save results only once for the same set of transactions
        if (lastHash != hash && isReport) {
            // Success and failure counts are sent separately, and each only when greater than
            // zero.
            val successCount = allTransItems.count { it.status == ChatTransItem.Status.NORMAL }
            if (successCount > 0) {
                ZenlanixLogEvents.customEvent("语音记账页_流水保存_成功", successCount.toString())
            }
            val failureCount = allTransItems.count { it.status == ChatTransItem.Status.FAILURE }
            if (failureCount > 0) {
                ZenlanixLogEvents.customEvent("语音记账页_流水保存_失败", failureCount.toString())
            }
            lastHash = hash
        }
        // The size counts deleted cards too: three cards with one DELETED still get a
        // MultiTransItem, while all three DELETED get no bottom item.
        val allDeleted = allTransItems.all { it.status == ChatTransItem.Status.DELETED }
        val bottomItem: ChatContent.Flow.BottomItem? = if (allDeleted) {
            null
        } else {
            when (allTransItems.size) {
                0 -> null
                1 -> ChatContent.Flow.SingleTransItem()
                else -> ChatContent.Flow.MultiTransItem()
            }
        }
        // A new robot item is built each time, keeping the chatId so loadChatRespond can still
        // find it.
        return ChatItem.Robot(ChatContent.Flow(items, bottomItem), item.chatId)
    }

    override fun onCleared() {
        super.onCleared()
        NotificationCenter.unregister(this)
    }

    companion object {}
}
