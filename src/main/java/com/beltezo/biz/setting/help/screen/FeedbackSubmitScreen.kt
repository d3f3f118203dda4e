package com.beltezo.biz.setting.help.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

data class FeedbackSubmitUiState(
    val selectedType: FeedbackType? = null,
    val content: String = "",
    val images: List<String> = emptyList(),
    val url: String = "",
    /** Whether the app's log goes with the feedback. */
    val checked: Boolean = false,
    val contact: String = "",
    /** How many of the user's feedback have a reply. */
    val repliedCount: Int = 0,
    val submitting: Boolean = false
) {
    companion object {
        const val MAX_IMAGES = 4
    }
}

@Composable
fun FeedbackSubmitScreen(
    state: FeedbackSubmitUiState,
    onBack: () -> Unit,
    onRecordClick: () -> Unit,
    onNotifyClick: () -> Unit,
    logClickType: () -> Unit,
    onItemFeedbackTypeSelected: (FeedbackType) -> Unit,
    onContentChanged: (String) -> Unit,
    onSelectPhotoRequest: (Int) -> Unit,
    onUrlChanged: (String) -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onContactChanged: (String) -> Unit,
    onClickSubmit: () -> Unit
) {
    var typesShown by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
        TopAppBar(
            title = { Text("意见反馈") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "返回")
                }
            },
            actions = {
                TextButton(onClick = onRecordClick) { Text("反馈记录", color = Color.White) }
            }
        )
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (state.repliedCount > 0) {
                Text(
                    "你有${state.repliedCount}条反馈已收到回复，点击查看",
                    fontSize = 14.sp,
                    color = Color(0xFF4A7DDB),
                    modifier = Modifier.fillMaxWidth().background(Color(0xFFEEF3FC)).clickable { onNotifyClick() }.padding(12.dp)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().clickable {
                    logClickType()
                    typesShown = !typesShown
                }.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("反馈类型", fontSize = 15.sp)
                Text(state.selectedType?.title ?: "请选择", fontSize = 15.sp, color = Color.Gray)
            }
            if (typesShown) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FeedbackType.entries.forEach { type ->
                        val selected = type == state.selectedType
                        Text(
                            type.title,
                            fontSize = 14.sp,
                            color = if (selected) Color(0xFF4A7DDB) else Color.DarkGray,
                            modifier = Modifier
                                .border(1.dp, if (selected) Color(0xFF4A7DDB) else Color.LightGray, RoundedCornerShape(16.dp))
                                .clickable {
                                    onItemFeedbackTypeSelected(type)
                                    typesShown = false
                                }
                                .padding(horizontal = 12.dp, vertical = 6.dp)
                        )
                    }
                }
            }
            OutlinedTextField(
                value = state.content,
                onValueChange = onContentChanged,
                placeholder = { Text("请描述你遇到的问题或建议") },
                modifier = Modifier.fillMaxWidth().height(140.dp)
            )
            Text("图片（${state.images.size}/${FeedbackSubmitUiState.MAX_IMAGES}）", fontSize = 14.sp, color = Color.Gray)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                state.images.forEach { path ->
                    AsyncImage(
                        model = path,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(64.dp)
                    )
                }
                if (state.images.size < FeedbackSubmitUiState.MAX_IMAGES) {
                    Box(
                        modifier = Modifier.size(64.dp).border(1.dp, Color.LightGray)
                            .clickable { onSelectPhotoRequest(FeedbackSubmitUiState.MAX_IMAGES - state.images.size) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("添加图片", fontSize = 12.sp, color = Color.Gray)
                    }
                }
            }
            OutlinedTextField(
                value = state.url,
                onValueChange = onUrlChanged,
                placeholder = { Text("相关链接（选填）") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = state.contact,
                onValueChange = onContactChanged,
                placeholder = { Text("联系方式（手机号或邮箱）") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = state.checked, onCheckedChange = onCheckedChanged)
                Text("同时上传日志，帮助我们定位问题", fontSize = 14.sp)
            }
            Spacer(Modifier.height(8.dp))
        }
        Button(
            onClick = onClickSubmit,
            enabled = !state.submitting,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            Text("提交")
        }
    }
}
