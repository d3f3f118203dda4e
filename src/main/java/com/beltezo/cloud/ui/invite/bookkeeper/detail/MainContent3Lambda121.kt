package com.beltezo.cloud.ui.invite.bookkeeper.detail

// Sends a click event without extra data.
private typealias MainContent3Lambda121 = () -> Unit
