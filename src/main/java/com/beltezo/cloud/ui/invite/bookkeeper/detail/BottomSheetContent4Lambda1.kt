package com.beltezo.cloud.ui.invite.bookkeeper.detail

// Passes the entered text on to the view model.
private typealias BottomSheetContent4Lambda1 = (String) -> Unit
