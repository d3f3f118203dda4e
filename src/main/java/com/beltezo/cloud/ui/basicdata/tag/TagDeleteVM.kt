/*
 * Prepares the confirmation shown before tags are deleted and exposes it as a state flow.
 * confirmDelete picks the path. Account and category types trigger an asynchronous count of the
 * linked transactions, using a filter from buildFilter. Other types get an immediate warning that
 * linked transactions will be reset.
 */
package com.beltezo.cloud.ui.basicdata.tag

import androidx.lifecycle.viewModelScope
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.repo.TransRepository
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TagDeleteVM : BaseViewModel() {
    private val uiState = MutableStateFlow(TagDeleteUiState())

    /**
     * Returns the mutable flow itself, so callers can both observe and update it.
     */
    fun currentState() = uiState

    fun confirmDelete(bookId: String, tagType: TagTypeForPicker, transFilter: SuperTransFilter) {
        if (isAccountOrCategory(tagType)) {
            loadContainsTransCount(bookId, tagType, transFilter)
        } else {
            uiState.update {
                it.copy(
                    pageMode = PageMode.Normal,
                    deleteAlert = "删除${tagType.title}后，所关联的流水将被重置为无${tagType.title}，确定删除吗？",
                    isLoading = false
                )
            }
        }
    }

    fun isAccountOrCategory(tagType: TagTypeForPicker): Boolean {
        return tagType == TagTypeForPicker.Account ||
                tagType == TagTypeForPicker.SubAccount ||
                tagType == TagTypeForPicker.IncomeCategory ||
                tagType == TagTypeForPicker.PayoutCategory
    }

    fun loadContainsTransCount(
        bookId: String,
        tagType: TagTypeForPicker,
        transFilter: SuperTransFilter
    ) {
        // The count arrives later on viewModelScope, and until then the state keeps its previous
        // fields. The coroutine is cancelled along with the ViewModel.
        viewModelScope.launch {
            // count the transactions that reference the tags about to be deleted
            val transCount = TransRepository.getTransCount(bookId, transFilter)
            uiState.update {
                it.copy(
                    pageMode = PageMode.Normal,
                    transCount = transCount
                )
            }
        }
    }

    fun buildFilter(
        tagType: TagTypeForPicker,
        idList: List<String>,
        displayNames: List<String>
    ): SuperTransFilter {
        // Only Account and SubAccount go into the account fields; every other type is filtered by
        // category.
        if (tagType != TagTypeForPicker.Account && tagType != TagTypeForPicker.SubAccount) {
            return SuperTransFilter(categories = idList, categoryNames = displayNames)
        }
        return SuperTransFilter(accounts = idList, accountNames = displayNames)
    }
}
