/*
 * Hosts a Compose message centre screen and turns its action events into navigation, read-marking
 * and tracking calls. On each resume it checks the activity's intent for a notification message,
 * either a parcelled Message or a JSON string under "msg", passes it to a handler and strips both
 * extras, then loads messages through the view model, fetching from the network only when it is
 * reachable. An intent given to onNewIntent goes through the same handling at once. Book messages
 * get a display name and store id from StoreManager first and from AccountBookService's list
 * second.
 */
package com.beltezo.biz.message

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.message.badger.MessageDetailActivity2
import com.beltezo.biz.message.screen.MessageCenterScreen
import com.beltezo.biz.message.vm.MessageCenterViewModel
import com.beltezo.biz.setting.SettingNoticeRemindActivityV12
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.HandleHWMessageTask
import com.beltezo.helper.MessageHandleHelper
import com.beltezo.model.Message
import com.pritaro.ui.suiThemeImmersion
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.MessageItemEvent as ActionEvent
import unnamed.EventTracker
import com.zenlanix.tlog.TLog as Logger
import unnamed.NotificationMessageManager
import unnamed.NetworkUtils2

/**
 * 消息中心页，处理不同消息入口的点击交互。
 */
class MessageCenterActivity : BaseActivity() {

    /**
     * Read from the "from_notify" extra whenever the intent has extras, and set true when a "msg"
     * JSON payload parses.
     */
    private var fromNotify: Boolean = false
    private val viewModel by ViewModelUtil.lazyViewModel(this, MessageCenterViewModel::class)


    /**
     * Extra key for a message sent as a JSON string rather than a parcelled Message.
     */
    private val messageExtraKey = "msg"
    private val forumMessageCenterKey = "forum_message_center"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the Compose content lay out behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            suiThemeImmersion {
                // Every action the screen raises is routed to handleMessageAction by its id.
                MessageCenterScreen(
                    viewModel = viewModel,
                    onAction = {
                        handleMessageAction(it)
                    }
                )
            }
        }
        EventTracker.uploadView("消息中心")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handles the intent passed here directly; onResume separately reads the activity's own
        // intent.
        handleIntentMessage(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; because handled message extras are removed, returning to the page
        // does not repeat the navigation.
        handleIntentMessage(intent)
        loadMessages()
    }

    private fun handleMessageAction(actionEvent: ActionEvent) {
        // Ids are the constants in Action; any other id does nothing.
        when (actionEvent.id) {
            Action.ID_BACK -> {
                finish()
            }

            Action.ID_ACTIVITY_MESSAGE -> {
                MessageDetailActivity2.launch(
                    context = mContext,
                    title = Action.ACTIVITY_MSG_TITLE,
                    msgMode = Action.ACTIVITY_MSG_FROM,
                )
                EventTracker.uploadClick("消息中心_活动通知")
            }

            Action.ID_SYSTEM_MESSAGE -> {
                MessageDetailActivity2.launch(
                    context = mContext,
                    title = Action.SYSTEM_MSG_TITLE,
                    msgMode = Action.SYSTEM_MSG_FROM,
                )
                EventTracker.uploadClick("消息中心_系统通知")
            }

            Action.ID_BOOK_MESSAGE -> {
                // The book id must arrive as a String in data; null or any other type is ignored.
                val accountBookId = actionEvent.data as? String
                if (accountBookId != null) {
                    val accountBook = StoreManager.findBookById(accountBookId)
                    val bookName: String
                    val storeId: String
                    // If neither StoreManager nor the local list has the book, name and store id
                    // are empty and the title is just "消息".
                    if (accountBook == null) {
                        // 从本地账本列表中查找
                        val oldAccountBooks = AccountBookService.accountBookList
                        val oldAccountBook = oldAccountBooks?.firstOrNull {
                            it.bookId == accountBookId
                        }
                        bookName = oldAccountBook?.accountBookName ?: ""
                        storeId = oldAccountBook?.storeID ?: ""
                    } else {
                        bookName = accountBook.bookName ?: ""
                        // From StoreManager, the store id is the book's template id.
                        storeId = accountBook.bookTemplateId ?: ""
                    }

                    MessageDetailActivity2.launch(
                        context = mContext,
                        title = "${bookName}消息",
                        msgMode = Action.BOOK_MSG_FROM,
                        bookId = accountBookId,
                        storeId = storeId
                    )

                    // The click event is sent only for books found in StoreManager, with the sync
                    // id and template id as JSON parameters.
                    if (accountBook != null) {
                        val eventParam = JSONObject()
                        eventParam.put("syncId", accountBookId)
                        eventParam.put("storeId", accountBook.bookTemplateId)
                        EventTracker.uploadClickEvent(
                            String.format("消息中心_账本消息_%s", accountBook.bookName),
                            eventParam.toString()
                        )
                    }
                }
            }

            Action.ID_ALL_MARK_READED -> {
                viewModel.setAllMessageReaded()
                AppKv.isHideAllCleanRedPoint = true
                EventTracker.uploadClick("消息中心_一键已读")
            }

            Action.ID_SETTING -> {
                val intent = Intent(mContext, SettingNoticeRemindActivityV12::class.java)
                // Passes false under the forum_message_center key, the same string held in
                // forumMessageCenterKey.
                intent.putExtra("forum_message_center", false)
                startActivity(intent)
                EventTracker.uploadClick("消息中心_提醒设置")
            }
        }
    }

    private fun loadMessages() {
        // Local data loads every time; the remote fetch is skipped while offline.
        viewModel.executeMessageDataLoad()
        if (NetworkUtils2.isNetworkAvailable(mContext)) {
            viewModel.executeFetchMessageTask()
        }
    }

    private fun handleIntentMessage(intent: Intent?) {
        // runCatching swallows any exception, and one thrown before the removeExtra calls leaves
        // the extras in place; the early returns leave the whole method because the lambda is
        // inline.
        runCatching {
            if (intent == null) return
            val extras = intent.extras ?: return
            fromNotify = extras.getBoolean("from_notify", false)
            val msg = extras.getParcelable<Message>("extra_key_message")
            if (msg != null) {
                // Type 20 messages also clear pending notifications for the book in extraParams
                // "BookId"; optInt gives 0 when the key is missing or not a number.
                if (msg.type == 20) {
                    val bookId = msg.extraParams.optInt("BookId")
                    NotificationMessageManager.getInstance().removeMessagesByBook(bookId)
                }
                MessageHandleHelper.handleMessageClick(this, msg)
            } else if (hasMessagePayload(intent)) {
                val message = parseMessageFromIntent(intent)
                if (message != null) {
                    fromNotify = true
                    // A parsed payload marks the page as opened from a notification before the
                    // task runs.
                    HandleHWMessageTask(this).execute(message)
                }
            }
            // Both the parcelable extra and the "msg" string are cleared from the intent.
            intent.removeExtra("extra_key_message")
            intent.removeExtra(messageExtraKey)
        }

    }

    private fun hasMessagePayload(intent: Intent?): Boolean {
        if (intent == null) return false
        val extras = intent.extras ?: return false
        // A null intent, no extras, or a null or empty "msg" string all count as no payload.
        return !TextUtils.isEmpty(extras.getString(messageExtraKey))
    }

    private fun parseMessageFromIntent(intent: Intent?): Message? {
        if (intent == null) return null
        val bundle = intent.extras ?: return null
        val messageJsonStr: String? = bundle.getString(messageExtraKey)
        // A null or empty payload returns null without logging.
        if (TextUtils.isEmpty(messageJsonStr)) return null
        try {
            val messageJSON = JSONObject(messageJsonStr!!)
            val message = ServerMessageService.getInstance().parseMessage(messageJSON)
            // Marks the message as having come from the notification bar.
            message.isNotifcationBar = 1
            return message
        } catch (e: JSONException) {
            Logger.logCaught(
                "",
                "MyMoney",
                "",
                e,
            )
        } catch (e: Exception) {
            Logger.logCaught(
                "",
                "MyMoney",
                "",
                e,
            )
        }
        return null
    }

    /**
     * Ids matched against the event's id in handleMessageAction, plus the titles and msgMode
     * values passed to MessageDetailActivity2.
     */
    private object Action {
        //返回
        const val ID_BACK = 0
        //活动通知
        const val ID_ACTIVITY_MESSAGE = 1
        //系统通知
        const val ID_SYSTEM_MESSAGE = 2
        //账本消息
        const val ID_BOOK_MESSAGE = 3
        //一键已读
        const val ID_ALL_MARK_READED = 4
        //消息提醒设置
        const val ID_SETTING = 5

        const val ACTIVITY_MSG_TITLE = "活动通知"
        const val ACTIVITY_MSG_FROM = "activity_msg"
        const val SYSTEM_MSG_FROM = "system_msg"
        const val SYSTEM_MSG_TITLE = "系统通知"
        /**
         * Book messages have no fixed title; handleMessageAction builds it from the book's name.
         */
        const val BOOK_MSG_FROM = "book_msg"
    }
}
