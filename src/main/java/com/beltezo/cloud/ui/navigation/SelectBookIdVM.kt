/*
 * Backs a screen that lists cloud account books other than a given one and can upgrade a chosen
 * book's template version. Screen data is published through uiState, and each change is a copy
 * applied with update. One-shot actions such as finishing or a successful upgrade go out through
 * the events LiveData. refreshCloudBookList fetches without cache, then filters the books and
 * splits those the user owns from those they take part in. upgradeBookCul calls the update API,
 * fetches again and emits the refreshed book. On failure the code shows a toast and logs the
 * error, then either finishes or clears the upgrading flag.
 */
package com.beltezo.cloud.ui.navigation

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.StoreManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import unnamed.CloudAccountBook
import unnamed.LogHelper
import unnamed.SelectBookIdUiState
import unnamed.ToastUtils
import unnamed.compareVersionStrings

class SelectBookIdVM : BaseViewModel() {

    private val _uiState = MutableStateFlow(SelectBookIdUiState())
    val uiState: StateFlow<SelectBookIdUiState> = _uiState


    /**
     * Because this is LiveData, a newly attached observer receives the most recent event again.
     */
    val events = MutableLiveData<UiEvent>()

    sealed class UiEvent {
        object Finish : UiEvent()
        data class UpgradeBookSuccess(val accBook: CloudAccountBook) : UiEvent()
    }

    fun finishActivity() {
        vmScopeLaunch { events.value = UiEvent.Finish }
    }


    fun resetState() {
        // This changes only selectSuccess; loading, the lists and upgrading keep their values.
        _uiState.update { it.copy(selectSuccess = true) }
    }


    /**
     * 刷新云账本列表
     */
    fun refreshCloudBookList(filterBookId: String, maxCulVersion: String) {
        vmLaunchOnError({
            // 拉取列表
            StoreManager.getCloudBookList(notUseCache = true)
            // If the store has no list after the fetch, the coroutine ends silently: no toast, no
            // finish, and loading is left unchanged.
            val books = StoreManager.getBookList() ?: return@vmLaunchOnError

            val filtered = books.filter {
                // An empty maxCulVersion keeps every version. Otherwise a book passes only when
                // maxCulVersion compares at or above its templateVersion. With compareTo-style
                // ordering, a max of 3.2 keeps 3.1 and 3.2 and drops 3.3.
                val versionMatched = if (maxCulVersion.isEmpty()) { // 为空不过滤版本
                    true
                } else {
                    maxCulVersion.compareVersionStrings(it.templateVersion) >= 0
                }
                it.bookId != filterBookId
                        && versionMatched
                        && it.isNormal
                        && it.isTemplateEnabled
            }

            // When no book is left to choose, the screen closes after the toast instead of showing
            // empty lists.
            if (filtered.isEmpty()) {
                ToastUtils.show("没有符合条件的账本")
                finishActivity()
            } else {
                // createBookList and participateBookList split filtered by isOwner, so each
                // filtered book lands in exactly one of them.
                _uiState.update {
                    it.copy(
                        loading = false,
                        cloudBookList = filtered,
                        createBookList = filtered.filter { v -> v.isOwner },
                        participateBookList = filtered.filterNot { v -> v.isOwner },
                    )
                }
            }

        }, { throwable ->
            if (throwable !is CancellationException) {
                // Cancellation is skipped so that leaving the screen causes no toast or finish;
                // any other error is logged, shown and closes the screen.
                LogHelper.logCaught("COMET", "suicloud", "SelectBookIdVM", throwable)
                ToastUtils.show("账本数据更新失败，请稍后重试")
                finishActivity()
            }
        })
    }


    /**
     * 升级账本CUL
     */
    fun upgradeBookCul(accBook: CloudAccountBook, upgradeToCulVersion: String) {
        // This is the shared failure path for a non-success response, a book missing after the
        // refetch, and thrown errors. It always resets upgrading to false.
        val onUpgradeFail = { throwable: Throwable ->
            ToastUtils.show("加载失败，请稍后重试")
            _uiState.update { it.copy(upgrading = false) }
            LogHelper.logCaught("COMET", "suicloud", "SelectBookIdVM", throwable)

        }
        vmLaunchOnError({
            // This is set before the network call, and every exit path below clears it again.
            _uiState.update { it.copy(upgrading = true) }

            val resp = CheckUpdateApi.createApi().update(
                bookId = accBook.bookId,
                targetCulVersion = upgradeToCulVersion,
                fromCulVersion = accBook.templateVersion,
                toCulVersion = upgradeToCulVersion,
            )
            // A non-success response does not throw, so it is turned into an exception carrying
            // the book id, both versions and the error body, then handed to onUpgradeFail.
            if (!resp.isSuccessful) {
                return@vmLaunchOnError onUpgradeFail(
                    Exception("升级账本失败(bookId: ${accBook.bookId}, version: ${accBook.templateVersion}" +
                            " to $upgradeToCulVersion), errorResponse：${resp.errorBody()?.string() ?: ""}")
                )
            }
            // 升级成功后，重新拉取列表
            StoreManager.getCloudBookList(notUseCache = true)
            // The book is looked up again after the refetch so the event carries the refetched
            // copy rather than the object passed in.
            val refreshedBook = StoreManager.findBookById(accBook.bookId)

            if (refreshedBook != null) {
                vmScopeLaunch { events.value = UiEvent.UpgradeBookSuccess(accBook = refreshedBook) }
                _uiState.update { it.copy(upgrading = false) }
            } else {
                onUpgradeFail(IllegalStateException("Book not found: ${accBook.bookId}"))
            }
        }, { throwable ->
            if (throwable !is CancellationException) {
                onUpgradeFail(throwable)
            }
        })
    }

    companion object {}

}
