/*
 * Shows the messages of one category, chosen by msgMode and optionally a book, in a Compose
 * screen, and reports a page view for that category. launch packs the title, mode, book id and
 * store id into the intent, and onCreate reads them back into fields. initData then uses those
 * fields to refresh the list and mark it read. Screen actions return through handleEvent, and each
 * value emitted by the view model's singleMessage opens MessageDetailActivity.
 */
package com.beltezo.biz.message.badger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.message.MessageDetailActivity
import com.beltezo.biz.message.screen.MessageDetailScreen
import com.beltezo.biz.message.vm.MessageCenterViewModel
import com.pritaro.ui.suiThemeImmersion
import org.json.JSONObject
import unnamed.MessageItemEvent
import unnamed.EventTracker6
import unnamed.MessageDetail
import unnamed.NetworkUtils2
import unnamed.ToastUtils

/**
 * Desc: 消息详情页2
 */
class MessageDetailActivity2 : BaseActivity() {

    /**
     * Scoped to this activity and passed into MessageDetailScreen, so the screen and this class
     * act on the same list state.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, MessageCenterViewModel::class)

    /**
     * Empty until onCreate copies the intent extras in; an empty msgMode matches no tracking
     * branch below.
     */
    private var msgMode = ""
    private var bookId = ""
    private var storeId = ""


    companion object {

        /**
         * Every argument defaults to an empty string, so callers pass only what they have; the
         * extra keys must match those read in onCreate.
         */
        fun launch(context: Context, title: String = "", msgMode: String = "", bookId: String = "", storeId: String = "") {
            val intent = Intent(context, MessageDetailActivity2::class.java)
            intent.putExtra("title", title)
            intent.putExtra("msgMode", msgMode)
            intent.putExtra("bookId", bookId)
            intent.putExtra("storeId", storeId)
            context.startActivity(intent)
        }
    }


    /**
     * Event ids other than 1, 2 and 3 are ignored.
     */
    private fun handleEvent(event: MessageItemEvent) {
        when (event.id) {
            // 返回
            1 -> {
                finish()
            }
            // 更新消息
            2 -> {
                // MessageDetailItem sends (messageId, gotoUrl, scope).
                (event.data as? Triple<*, *, *>)?.let {
                    // Offline, only a toast is shown and the page stays open; the Triple elements
                    // must be Long, String? and Int for the casts to succeed.
                    if (NetworkUtils2.isNetworkAvailable(mContext)) {
                        viewModel.updateSingleMessage(it.first as Long, it.second as String?, it.third as Int)
                        finish()
                    } else {
                        ToastUtils.show("网络异常")
                    }
                }
            }
            // 删除消息
            3 -> {
                (event.data as? MessageDetail)?.let {
                    viewModel.deleteSingleMessage(it)
                }
            }
        }
    }

    /**
     * Reads msgMode and bookId, so it must run after onCreate has set them.
     */
    fun initData() {
        viewModel.refreshMessageList(msgMode, bookId)
        viewModel.setMessageReaded(msgMode, bookId)

        viewModel.singleMessage.observe(this) {
            // Runs for each value singleMessage emits, passing it under extra_key_message.
            startActivity(
                Intent(this, MessageDetailActivity::class.java).apply {
                    putExtra("extra_key_message", it)
                }
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra("title") ?: ""
        msgMode = intent.getStringExtra("msgMode") ?: ""
        bookId = intent.getStringExtra("bookId") ?: ""
        storeId = intent.getStringExtra("storeId") ?: ""

        setContent {
            suiThemeImmersion {
                MessageDetailScreen(title, viewModel) { handleEvent(it) }
            }
        }

        initData()
        // Only three modes send tracking; book_msg also sends bookId as syncId and storeId in a
        // JSON string.
        when (msgMode) {
            "system_msg" -> {
                EventTracker6.uploadView("全部消息列表页_系统消息")
            }
            "activity_msg" -> {
                EventTracker6.uploadView("全部消息列表页_活动通知")
            }
            "book_msg" -> {
                EventTracker6.uploadViewEvent("全部消息列表页_账本消息", JSONObject().apply {
                    put("syncId", bookId)
                    put("storeId", storeId)
                }.toString())
            }
        }
    }
}
