package com.beltezo.cloud.ui.invite.bookkeeper.detail

import androidx.compose.foundation.lazy.LazyItemScope

// List item showing the member's avatar and name.
private typealias MainContent1Item1 = (LazyItemScope) -> Unit
