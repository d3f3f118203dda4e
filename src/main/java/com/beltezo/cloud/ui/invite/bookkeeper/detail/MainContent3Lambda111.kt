package com.beltezo.cloud.ui.invite.bookkeeper.detail

import unnamed.PremiumFeatureState

// Wraps the selected state into a click event.
private typealias MainContent3Lambda111 = (PremiumFeatureState) -> Unit
