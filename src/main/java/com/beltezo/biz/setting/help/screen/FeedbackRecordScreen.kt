package com.beltezo.biz.setting.help.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.biz.setting.help.viewmodel.FeedbackRecord
import com.beltezo.utils.DateUtils

/**
 * Which of the user's feedback the record page lists; [value] is the "type" the list call sends.
 */
enum class FeedbackStatus(val value: Int) {
    All(1),
    Replied(2)
}

data class FeedbackRecordUiState(
    val status: FeedbackStatus = FeedbackStatus.All,
    val loading: Boolean = false,
    val failed: Boolean = false,
    val records: List<FeedbackRecord> = emptyList()
)

@Composable
fun FeedbackRecordScreen(state: FeedbackRecordUiState, onBack: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        TopAppBar(
            title = { Text("反馈记录") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "返回")
                }
            }
        )
        when {
            state.loading && state.records.isEmpty() -> Unit
            state.failed -> Text("加载失败，请稍后重试", modifier = Modifier.padding(16.dp))
            state.records.isEmpty() -> Text(
                if (state.status == FeedbackStatus.Replied) "暂无已回复的反馈" else "暂无反馈记录",
                modifier = Modifier.padding(16.dp)
            )
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(state.records) { record ->
                    FeedbackRecordItem(record)
                    Divider()
                }
            }
        }
    }
}

@Composable
private fun FeedbackRecordItem(record: FeedbackRecord) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        val type = FeedbackType.entries.firstOrNull { it.value == record.type }
        Text(
            (type?.title?.let { "$it · " } ?: "") + DateUtils.formatDate(record.createTime, "yyyy-MM-dd HH:mm"),
            fontSize = 12.sp,
            color = Color.Gray
        )
        Spacer(Modifier.height(4.dp))
        Text(record.content.orEmpty(), fontSize = 15.sp)
        val reply = record.reply
        if (!reply.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text("回复：$reply", fontSize = 14.sp, color = Color(0xFF4A7DDB))
        } else {
            Spacer(Modifier.height(8.dp))
            Text("待回复", fontSize = 12.sp, color = Color.Gray)
        }
    }
}
