package com.beltezo.biz.message.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.biz.message.vm.MessageCenterViewModel
import com.ixterio.compose.components.SuiBaseTopAppBar
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import com.zenlanix.lib.base.R as BaseR
import unnamed.MessageItemEvent
import unnamed.BookMessage
import unnamed.MessageInfo
import unnamed.SCThemeHolder

/**
 * The message center: the activity and system notice rows, then one row per book with messages.
 * Taps go out as MessageCenterActivity's action ids: 0 back, 1 activity notices, 2 system notices,
 * 3 a book's messages (data: the book id), 4 mark all read, 5 reminder settings.
 */
@Composable
fun MessageCenterScreen(viewModel: MessageCenterViewModel, onAction: (MessageItemEvent) -> Unit) {
    val state by viewModel.uiState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.list.background)
    ) {
        SuiBaseTopAppBar(
            title = "消息中心",
            leftContent = {
                Image(
                    painter = ImageLoader.loadImagePaint(com.pritaro.ui.R.drawable.back),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).alphaClick { onAction(MessageItemEvent(0)) }
                )
            },
            rightContent = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The clean-all entry shows only while something is unread.
                    if (!state.isHideAllCleanRedPoint) {
                        Text(
                            text = "一键已读",
                            modifier = Modifier.padding(end = 12.dp).alphaClick { onAction(MessageItemEvent(4)) },
                            style = TextStyle(color = SCThemeHolder.colors.text.title, fontSize = 14.sp)
                        )
                    }
                    Image(
                        painter = ImageLoader.loadImagePaint(BaseR.drawable.icon_setting_more_v12),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).alphaClick { onAction(MessageItemEvent(5)) }
                    )
                }
            },
            backgroundColor = SCThemeHolder.colors.surface.main,
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                MessageCenterRow("活动通知", state.activityMsg) { onAction(MessageItemEvent(1)) }
                MessageCenterRow("系统通知", state.systemMsg) { onAction(MessageItemEvent(2)) }
                Spacer(modifier = Modifier.height(8.dp))
            }
            items(state.bookMessageList) { book: BookMessage ->
                MessageCenterRow(
                    book.bookName,
                    MessageInfo(book.des, book.messageTime, book.redPointNum)
                ) { onAction(MessageItemEvent(3, book.bookId)) }
            }
        }
    }
}

/** One row: the title with its unread count, the latest message's text and time below. */
@Composable
private fun MessageCenterRow(title: String, info: MessageInfo?, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCThemeHolder.colors.surface.main)
            .noRippleClickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                style = TextStyle(color = SCThemeHolder.colors.text.title, fontSize = 16.sp, fontWeight = FontWeight.W500)
            )
            val unread = info?.unReadMsgCount ?: 0
            if (unread > 0) {
                Text(
                    text = " ($unread)",
                    style = TextStyle(color = SCThemeHolder.colors.text.action, fontSize = 14.sp)
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = info?.time ?: "",
                style = TextStyle(color = SCThemeHolder.colors.text.hint, fontSize = 12.sp)
            )
        }
        Text(
            text = info?.content ?: "这里没有任何消息呢",
            modifier = Modifier.padding(top = 4.dp),
            maxLines = 1,
            style = TextStyle(color = SCThemeHolder.colors.text.body, fontSize = 14.sp)
        )
    }
}
