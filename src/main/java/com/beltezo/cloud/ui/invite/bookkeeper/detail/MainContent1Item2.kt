package com.beltezo.cloud.ui.invite.bookkeeper.detail

import androidx.compose.foundation.lazy.LazyItemScope

// List item with the remark text field.
private typealias MainContent1Item2 = (LazyItemScope) -> Unit
