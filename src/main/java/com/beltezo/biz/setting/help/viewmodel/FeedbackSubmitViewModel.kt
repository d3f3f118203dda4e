package com.beltezo.biz.setting.help.viewmodel

import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import com.beltezo.R
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.setting.help.screen.FeedbackStatus
import com.beltezo.biz.setting.help.screen.FeedbackSubmitUiState
import com.beltezo.biz.setting.help.screen.FeedbackType
import com.beltezo.utils.AppInfoUtil
import com.ixterio.ui.toast.SuiToast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import unnamed.AppPreferences
import unnamed.FeedbackLogFile
import unnamed.LogHelper
import unnamed.RequestUtil

class FeedbackSubmitViewModel : BaseViewModel() {
    private val logTag = "FeedbackSubmitViewModel"
    private val api by lazy { FeedbackApi.create() }
    val uiState = MutableStateFlow(FeedbackSubmitUiState())

    /**
     * Fills the contact with the address kept from the last feedback (while the field is empty)
     * and counts the user's replied feedback for the reply bar.
     */
    fun loadData() {
        uiState.update {
            if (it.contact.isEmpty()) it.copy(contact = AppPreferences.getFeedbackEmailAddr().orEmpty()) else it
        }
        viewModelScope.launch {
            runCatching { api.getFeedbackList(FeedbackStatus.Replied.value) }
                .onSuccess { list -> uiState.update { it.copy(repliedCount = list.data.orEmpty().size) } }
                .onFailure { TLog.logError("反馈", "MyMoney", logTag, "load replied feedback error", it) }
        }
    }

    fun selectFeedbackType(type: FeedbackType) {
        uiState.update { it.copy(selectedType = type) }
    }

    fun updateContent(content: String) {
        uiState.update { it.copy(content = content) }
    }

    fun updateUrl(url: String) {
        uiState.update { it.copy(url = url) }
    }

    fun updateChecked(checked: Boolean) {
        uiState.update { it.copy(checked = checked) }
    }

    fun updateContact(contact: String) {
        uiState.update { it.copy(contact = contact) }
    }

    /**
     * Picked images are added after those already chosen, up to the page's limit.
     */
    fun addImages(paths: List<String>) {
        uiState.update { it.copy(images = (it.images + paths).distinct().take(FeedbackSubmitUiState.MAX_IMAGES)) }
    }

    /**
     * The list the preview page hands back, after the user removed some.
     */
    fun updateImages(paths: List<String>) {
        uiState.update { it.copy(images = paths.take(FeedbackSubmitUiState.MAX_IMAGES)) }
    }

    fun submit() {
        val state = uiState.value
        if (state.submitting) {
            return
        }
        val type = state.selectedType
        if (type == null) {
            SuiToast.show("请选择反馈类型")
            return
        }
        if (state.content.isBlank()) {
            SuiToast.show(BaseApplication.getResString(R.string.SettingFeedbackActivity_res_id_2))
            return
        }
        uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            val result = runCatching {
                val parts = withContext(Dispatchers.IO) { buildParts(state, type) }
                api.submitFeedback(parts).close()
            }
            result.onSuccess {
                if (state.contact.isNotEmpty()) {
                    AppPreferences.setFeedbackEmailAddr(state.contact)
                }
                uiState.update {
                    it.copy(submitting = false, content = "", url = "", images = emptyList(), checked = false)
                }
                SuiToast.show(BaseApplication.getResString(R.string.SettingFeedbackActivity_res_id_16))
            }
            result.onFailure { e ->
                uiState.update { it.copy(submitting = false) }
                SuiToast.show(BaseApplication.getResString(R.string.SettingFeedbackActivity_res_id_17))
                TLog.logError("反馈", "MyMoney", logTag, "submit error", e)
            }
        }
    }

    private fun buildParts(state: FeedbackSubmitUiState, type: FeedbackType): List<MultipartBody.Part> {
        val parts = mutableListOf(
            MultipartBody.Part.createFormData("type", type.value.toString()),
            MultipartBody.Part.createFormData("content", state.content.trim()),
            MultipartBody.Part.createFormData("contact", state.contact),
            MultipartBody.Part.createFormData("url", state.url),
            MultipartBody.Part.createFormData("system", "ANDROID"),
            MultipartBody.Part.createFormData("version", AppInfoUtil.getVersionName(BaseApplication.context).orEmpty()),
            MultipartBody.Part.createFormData("deviceinfo", RequestUtil.getDeviceInfoJson())
        )
        state.images.map { File(it) }.filter { it.exists() }.forEach {
            parts += MultipartBody.Part.createFormData("images", it.name, it.asRequestBody("image/*".toMediaType()))
        }
        if (state.checked) {
            // A log that cannot be exported leaves the feedback without it.
            val log = runCatching { FeedbackLogFile.exportLogFile(LogHelper.logDirectory) }.getOrNull()
            if (log != null && log.exists()) {
                parts += MultipartBody.Part.createFormData("log", log.name, log.asRequestBody("application/octet-stream".toMediaType()))
            }
        }
        return parts
    }
}
