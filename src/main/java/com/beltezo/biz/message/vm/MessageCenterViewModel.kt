/*
 * Loads the locally stored messages, drops expired ones, and sorts the rest into system, activity
 * and book groups, newest first. From those groups it builds summary cards, per-book entries and
 * unread counts, and publishes them through uiState and the shared MsgCenterScreenStore.
 * refreshMessageList, setMessageReaded and setAllMessageReaded all read data filled by
 * executeMessageDataLoad, so that load has to run first. Marking messages read writes them back
 * through the message service. Then either the load runs again or "unreadNetworkMsgNumChanged" is
 * posted so other screens can recount.
 */
package com.beltezo.biz.message.vm

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.model.AccountBookVo
import com.beltezo.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.AccountBookService
import unnamed.AccountBookManager
import unnamed.BaseApplication
import unnamed.BookMessage
import unnamed.BookServiceHolder
import unnamed.LogHelper
import unnamed.MessageDetail
import unnamed.MessageInfo
import unnamed.MessageListState
import unnamed.MessageService
import unnamed.MsgCenterScreenStore
import unnamed.MsgCenterScreenUiState
import unnamed.EventBus as NotificationCenter
import unnamed.ServerMessageManager
import unnamed.TimeUtil
import unnamed.openForumDetail as openUrl

class MessageCenterViewModel : BaseViewModel() {

    // uiState
    var uiState = MutableStateFlow(MsgCenterScreenUiState())
    /**
     * Holds the list for one opened category; only refreshMessageList fills it, from the store
     * snapshot.
     */
    var messageListState = MutableStateFlow(MessageListState())

    /**
     * Receives an opened message that has no gotoUrl; postValue lets the coroutine set it from any
     * thread.
     */
    val singleMessage = MutableLiveData<Message>()

    // Message data
    private val activityMessages = ArrayList<MessageDetail>()
    /**
     * Rebuilt on every executeMessageDataLoad; unlike the store copies, these are cleared and
     * refilled in place.
     */
    private val systemMessages = ArrayList<MessageDetail>()
    private val bookMessages = ArrayList<MessageDetail>()
    /**
     * Merged book list from the cached, local and guest sources; "book_message" entries resolve
     * their book here, and the first match wins if a bookId appears twice.
     */
    private val accountBooks = ArrayList<AccountBookVo>()
    /**
     * Starts at the service's count and is reduced by one per expired message during the load.
     */
    private var messageCount: Int = 0
    /**
     * Null until the first load; after it, holds every stored message (expired ones included)
     * sorted newest first, which setAllMessageReaded relies on.
     */
    private var messages: List<Message>? = null

    fun isMessageExpired(message: Message): Boolean {
        // A clientExpiredTime of 0 means the message never expires; otherwise, e.g. expiry 5000
        // with the clock at 5000, the message already counts as expired because the test is >=.
        return message.clientExpiredTime != 0L && System.currentTimeMillis() >= message.clientExpiredTime
    }

    /**
     * 删除消息
     */
    fun deleteSingleMessage(
        messageDetail: MessageDetail
    ) {
        vmScopeLaunch {
            // Looks the message up with a fixed second argument of 1, whereas updateSingleMessage
            // passes the caller's scope.
            val message = BookServiceHolder.getInstance().messageService.getMessageById(messageDetail.messageId, 1)
            // Removal runs on the IO dispatcher, and the action string is handed to the service
            // with it.
            withContext(Dispatchers.IO) {
                BookServiceHolder.getInstance().messageService.removeMessage(
                    message,
                    "com.beltezo.ui.appwidget.action.MsgNumChanged"
                )
            }
            // Posted only after removal finishes so listeners recount; the lists held here are not
            // reloaded, so callers must reload or refresh themselves.
            NotificationCenter.post("unreadNetworkMsgNumChanged")
        }
    }

    /**
     *  调用 获取新消息的接口
     */
    fun executeFetchMessageTask() {
        // Failures are only logged; nothing in uiState changes either way.
        vmLaunchOnError(
            {
                withContext(Dispatchers.IO) {
                    // Checks with the server only when a current account book exists and the
                    // application object is available; otherwise it does nothing.
                    if (AccountBookManager.getInstance().currentAccountBook != null) {
                        BaseApplication.application?.let {
                            ServerMessageManager.getInstance().hasNewMessageWithLimit(it, 2)
                        }
                    }
                }
            },
            { error ->
                LogHelper.logDetailed("", "", "", error.message)
            }
        )
    }

    /**
     * 加载本地消息
     */
    fun executeMessageDataLoad() {
        vmLaunchOnError(
            {
                var messageService: MessageService? = null
                // If loading books or reaching the service throws, the whole load stops and
                // uiState keeps its previous value.
                try {
                    loadAccountBooks()
                    messageService = BookServiceHolder.getInstance().messageService
                    messageCount = BookServiceHolder.getInstance().messageService.messageCount
                } catch (e: Exception) {
                    LogHelper.logDetailed("", "", "", "executeMessageDataLoad: ${e.message}")
                    return@vmLaunchOnError
                }
                // A null result from allMessages becomes an empty list, which leads to placeholder
                // cards and zero counts.
                messages = messageService?.allMessages ?: mutableListOf()
                var activityUnreadCount = 0
                var systemUnreadCount = 0
                activityMessages.clear()
                systemMessages.clear()
                bookMessages.clear()
                val bookMessagesList = mutableListOf<BookMessage>()
                // Sorting by createdTime descending makes index 0 of each group the newest, which
                // the summary cards below depend on.
                messages = messages?.toMutableList()?.sortedByDescending { it.createdTime }

                for (message in messages!!) {
                    // Expired messages are left out of every list and every unread count.
                    if (isMessageExpired(message)) {
                        messageCount -= 1
                        continue
                    }

                    val messageTime = message.createdTime

                    // title, content and url are asserted non-null in each branch, so a single
                    // null in any of them throws and sends the load to the error handler.
                    when (message.categoryControlConfig) {
                        "system_message" -> {
                            systemMessages.add(
                                MessageDetail(
                                    messageId = message.id,
                                    time = TimeUtil.formatTimeAgo(messageTime),
                                    messageTitle = message.title!!,
                                    messageContent = message.content!!,
                                    gotoUrl = message.url!!,
                                    scope = message.scope
                                )
                            )
                            // A read value of 0 means unread; any other value counts as read.
                            if (message.read == 0) {
                                systemUnreadCount++
                            }
                        }

                        "activity_message" -> {
                            activityMessages.add(
                                MessageDetail(
                                    messageId = message.id,
                                    time = TimeUtil.formatTimeAgo(messageTime),
                                    messageTitle = message.title!!,
                                    messageContent = message.content!!,
                                    gotoUrl = message.url!!,
                                    scope = message.scope
                                )
                            )
                            if (message.read == 0) {
                                activityUnreadCount++
                            }
                        }

                        "book_message" -> {
                            // A book message whose bookId is not in accountBooks is dropped, and
                            // its unread state is not counted anywhere.
                            val book = accountBooks.find { it?.bookId == message.bookId }
                            if (book != null) {
                                bookMessages.add(
                                    MessageDetail(
                                        bookId = book.bookId!!,
                                        bookName = book.accountBookName!!,
                                        bookIcon = book.accountBookCover,
                                        time = TimeUtil.formatTimeAgo(messageTime),
                                        messageTitle = message.title!!,
                                        messageContent = message.content!!,
                                        isUnRead = message.read == 0,
                                        gotoUrl = message.url!!,
                                        messageId = message.id,
                                        scope = message.scope
                                    )
                                )
                            }
                        }
                        // 其他类型：有账本 id 时按账本消息处理，否则按系统消息处理
                        else -> {
                            val bookId = message.bookId
                            if (!bookId.isNullOrEmpty()) {
                                // This branch looks books up through StoreManager rather than
                                // accountBooks; an unknown id drops the message.
                                val book = StoreManager.findBookById(bookId)
                                book?.let {
                                    bookMessages.add(
                                        MessageDetail(
                                            bookId = book.bookId,
                                            bookName = book.bookName,
                                            bookIcon = book.rawIcon?.url,
                                            time = TimeUtil.formatTimeAgo(messageTime),
                                            messageTitle = message.title!!,
                                            messageContent = message.content!!,
                                            isUnRead = message.read == 0,
                                            gotoUrl = message.url!!,
                                            messageId = message.id,
                                            scope = message.scope
                                        )
                                    )
                                }
                            } else {
                                systemMessages.add(
                                    MessageDetail(
                                        messageId = message.id,
                                        time = TimeUtil.formatTimeAgo(messageTime),
                                        messageTitle = message.title!!,
                                        messageContent = message.content!!,
                                        gotoUrl = message.url!!,
                                        scope = message.scope
                                    )
                                )
                                if (message.read == 0) {
                                    systemUnreadCount++
                                }
                            }
                        }
                    }
                }

                // Placeholder card used when there are no system messages; it carries no time and
                // uses the default unread count.
                var specSystemMessage =
                    MessageInfo(content = "还没有新通知～")
                if (systemMessages.isNotEmpty()) {
                    // Index 0 is the newest system message, so the card shows the latest content
                    // and time, plus the unread total for the whole group.
                    val latestSystemMessage = systemMessages[0]
                    specSystemMessage = MessageInfo(
                        content = latestSystemMessage.messageContent,
                        time = latestSystemMessage.time,
                        unReadMsgCount = systemUnreadCount
                    )
                }

                var specActivityMessage =
                    MessageInfo(content = "还没有新的活动通知～")
                if (activityMessages.isNotEmpty()) {
                    val latestActivityMessage = activityMessages[0]
                    specActivityMessage = MessageInfo(
                        content = latestActivityMessage.messageContent,
                        time = latestActivityMessage.time,
                        unReadMsgCount = activityUnreadCount
                    )
                }

                var bookUnReadMsgCount = 0
                // Groups book messages by bookId; the first, newest message of each book supplies
                // the description and time. For example, A(unread), B(read), A(read), A(unread)
                // gives an entry for A with redPointNum 2, an entry for B with 0, and
                // bookUnReadMsgCount 2.
                for (bookMessage in bookMessages) {
                    val bookId = bookMessage.bookId
                    val hasProcessed = bookMessagesList.any { it.bookId == bookId }

                    if (!hasProcessed) {
                        val bookUnReadCount = bookMessages.count { message ->
                            message.bookId == bookId && message.isUnRead
                        }
                        bookUnReadMsgCount += bookUnReadCount
                        val bookMessageInfo = BookMessage(
                            bookId = bookMessage.bookId,
                            bookName = bookMessage.bookName,
                            bookIcon = bookMessage.bookIcon,
                            des = bookMessage.messageContent,
                            messageTime = bookMessage.time,
                            redPointNum = bookUnReadCount
                        )
                        bookMessagesList.add(bookMessageInfo)
                    }
                }

                // AppKv.isHideAllCleanRedPoint is a stored user setting that suppresses the
                // clean-all dot.
                val hideCleanDot = AppKv.isHideAllCleanRedPoint
                val totalUnreadCount = bookUnReadMsgCount + activityUnreadCount + systemUnreadCount
                // True when the dot should show, despite the name: the setting is off and
                // something is unread. For example, 1 + 0 + 2 = 3 unread with the setting off
                // gives true here, and false in uiState.
                val hideAllCleanRedPoint = !hideCleanDot && totalUnreadCount != 0

                MsgCenterScreenStore.apply {
                    // Copies are stored so that the next load's clear() on the view model lists
                    // cannot change what the store exposes.
                    this.activityMessages = ArrayList(this@MessageCenterViewModel.activityMessages)
                    this.systemMessages = ArrayList(this@MessageCenterViewModel.systemMessages)
                    this.bookMessages = ArrayList(this@MessageCenterViewModel.bookMessages)
                    this.hideAllCleanRedPoint = hideAllCleanRedPoint
                }

                uiState.update { currentState ->
                    currentState.copy(
                        activityMsg = specActivityMessage,
                        systemMsg = specSystemMessage,
                        bookMessageList = bookMessagesList,
                        isHideAllCleanRedPoint = !hideAllCleanRedPoint
                    )
                }

            },
            { error ->
                LogHelper.logDetailed("", "", "", "executeMessageDataLoad: ${error.message}")
            }
        )
    }


    private fun loadAccountBooks() {
        // Cleared first, so repeated loads never pile up books; failure of the cached cloud list
        // is logged, and local and guest books are still added.
        accountBooks.clear()
        try {
            accountBooks.addAll(StoreManager.loadCachedBookList().map { it.toAccountBookVo() })
        } catch (e: Exception) {
            LogHelper.logDetailed("", "", "", e.message)
        }

        AccountBookService.getLocalAccountBooks()?.let {
            accountBooks.addAll(it)
        }
        AccountBookService.getGuestAccountBooks()?.let {
            accountBooks.addAll(it)
        }
    }

    /**
     * Reads the store, so the list reflects the last completed executeMessageDataLoad; an
     * unrecognised msgModel leaves messageListState unchanged.
     */
    fun refreshMessageList(msgModel: String, bookId: String) {
        when (msgModel) {
            "book_msg" -> {
                val filteredMessages =
                    MsgCenterScreenStore.bookMessages.filter { it.bookId == bookId }
                messageListState.update { current ->
                    current.copy(messages = filteredMessages)
                }
            }

            "activity_msg" -> {
                val filteredMessages = MsgCenterScreenStore.activityMessages
                messageListState.update { current ->
                    current.copy(messages = filteredMessages)
                }
            }

            "system_msg" -> {
                val filteredMessages = MsgCenterScreenStore.systemMessages
                messageListState.update { current ->
                    current.copy(messages = filteredMessages)
                }
            }
        }
    }

    fun setAllMessageReaded() {
        vmLaunchOnError(
            {
                withContext(Dispatchers.IO) {
                    // Marks every loaded message read in memory, expired ones included, then saves
                    // the whole list in one call.
                    messages!!.forEach { message ->
                        if (message.read == 0) message.read = 1
                    }
                    BookServiceHolder.getInstance().messageService.saveMessages(messages)
                }
                // Reloads so the cards, per-book entries and dot reflect the saved state; the
                // event is posted after that reload is started.
                executeMessageDataLoad()
                NotificationCenter.post("unreadNetworkMsgNumChanged")
            },
            { error ->
                "setAllMessageReaded: $error"
            }
        )
    }

    fun setMessageReaded(
        msgModel: String, bookId: String
    ) {
        vmScopeLaunch {
            // For "book_msg" only that book's messages are marked; the other models mark their
            // whole group, and any other value marks nothing.
            val sourceList = when (msgModel) {
                "activity_msg" -> activityMessages
                "system_msg" -> systemMessages
                "book_msg" -> bookMessages.filter { it.bookId == bookId }
                else -> emptyList()
            }
            sourceList.forEach { msg ->
                val message = BookServiceHolder.getInstance().messageService.getMessageById(msg.messageId, 1)
                message.read = 1
                BookServiceHolder.getInstance().messageService.isMessageSent(message)
            }
        }
    }

    fun updateSingleMessage(
        messageId: Long, gotoUrl: String?, scope: Int
    ) {
        vmScopeLaunch {
            val message = BookServiceHolder.getInstance().messageService.getMessageById(messageId, scope)
            message.read = 1
            // Messages with no URL are shown in place through singleMessage; otherwise the URL is
            // opened.
            if (gotoUrl.isNullOrEmpty()) {
                singleMessage.postValue(message)
            } else {
                openUrl(gotoUrl)
            }
            // The read flag is written back only after the message has been shown or its URL
            // opened, and then the unread-count event is posted.
            BookServiceHolder.getInstance().messageService.isMessageSent(message)
            NotificationCenter.post("unreadNetworkMsgNumChanged")
        }
    }

}
