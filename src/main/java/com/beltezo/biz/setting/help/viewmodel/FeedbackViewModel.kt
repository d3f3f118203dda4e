/*
 * Holds the help and feedback screen state in one MutableStateFlow and fills it from two sources.
 * The first is a hot-question request on the API. The second is a customer-service config lookup
 * whose callback sets the bottom bar. Each change goes through update and copy, so loading
 * questions only touches questionCard and the config callback only touches bottomBar. The API
 * instance is created on first use.
 */
package com.beltezo.biz.setting.help.viewmodel

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import com.beltezo.R
import com.beltezo.api.SsjApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.setting.help.screen.QuestionItem
import com.beltezo.biz.setting.help.screen.UserFeedbackUiState
import com.beltezo.helper.CustomerServiceVisBmsConfigHelper
import com.ixterio.ui.toast.SuiToast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedbackViewModel : BaseViewModel() {
    private val logTag = "UserFeedbackViewModel"
    /**
     * Lazy creation means SsjApi.create runs only when loadHotQuestions first reaches api;
     * showCustomerService never triggers it.
     */
    private val apiLazy = lazy { createApi() }
    private val api get() = apiLazy.value

    private fun createApi(): SsjApi = SsjApi.create()
    val uiState = MutableStateFlow(UserFeedbackUiState())

    /**
     * An empty title falls back to the customer-service string resource; url is stored exactly as
     * given.
     */
    fun updateBottomBar(show: Boolean, url: String, title: String) {
        uiState.update {
            it.copy(
                bottomBar = it.bottomBar.copy(
                    title = title.ifEmpty { BaseApplication.context.getString(R.string.setting_customer_service) },
                    link = url)
            )
        }
    }

    fun loadHotQuestions() {
        viewModelScope.launch {

            // runCatching turns any exception thrown by the request into a failure result, so the
            // coroutine reports it instead of crashing.
            val result = runCatching { api.getHotQuestions() }

            result.onSuccess { result ->
                uiState.update {
                    // Each returned item becomes a QuestionItem holding its link and a lambda that
                    // builds an AnnotatedString from the item's name.
                    val questionCard = it.questionCard.copy(
                        questions = result.data.map { item ->
                            QuestionItem(item.link) { AnnotatedString(item.name) }
                        }
                    )
                    it.copy(questionCard = questionCard)
                }
            }

            result.onFailure {
                // On failure the list is emptied, so questions from an earlier successful load are
                // not left on screen, then a toast is shown and the error logged.
                uiState.update { state ->
                    val questionCard = state.questionCard.copy(questions = emptyList())
                    state.copy(questionCard = questionCard)
                }
                SuiToast.show(BaseApplication.getResString(R.string.setting_feedback_main_activity_tip_load_hot_questions_failed))
                TLog.logError("反馈", "MyMoney", logTag, "loadHotQuestions error", it)
            }
        }
    }

    fun showCustomerService() {
        // The two keys are passed through unchanged, and the helper's callback forwards show, url
        // and title straight to updateBottomBar.
        CustomerServiceVisBmsConfigHelper.loadVisOrBMSConfig(
            "WDQZFKKF",
            "customer_service_config") { show, url, title ->
            updateBottomBar(show, url, title)
        }
    }
}
