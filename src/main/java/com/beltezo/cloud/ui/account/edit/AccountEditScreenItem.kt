/*
 * Packages the edit screen's list state and click callbacks into one callable object that, when
 * invoked for a lazy list item, renders AccountEditContent with those values passed through
 * unchanged.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.beltezo.cloud.data.Account

/**
 * The hidden and counted-out-assets handlers return Boolean, unlike the other click handlers, and
 * their results reach AccountEditContent as they are.
 */
internal class AccountEditScreenItem(
    private val lazyListState: LazyListState,
    private val onInstitutionClick: () -> Unit,
    private val onIconClick: () -> Unit,
    private val onCurrencyClick: () -> Unit,
    private val onHiddenClick: () -> Boolean,
    private val onCountedOutAssetsClick: () -> Boolean,
    private val onAddSubAccountClick: () -> Unit,
    private val onSubAccountClick: (Account) -> Unit,
    private val onDeleteClick: () -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Each stored value is forwarded to the parameter of the same name.
        AccountEditContent(
            lazyListState = lazyListState,
            onInstitutionClick = onInstitutionClick,
            onIconClick = onIconClick,
            onCurrencyClick = onCurrencyClick,
            onHiddenClick = onHiddenClick,
            onCountedOutAssetsClick = onCountedOutAssetsClick,
            onAddSubAccountClick = onAddSubAccountClick,
            onSubAccountClick = onSubAccountClick,
            onDeleteClick = onDeleteClick,
        )
    }
}
