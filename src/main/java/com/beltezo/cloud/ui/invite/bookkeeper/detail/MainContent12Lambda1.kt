package com.beltezo.cloud.ui.invite.bookkeeper.detail

// Stores the edited remark and passes it on to the view model.
private typealias MainContent12Lambda1 = (String) -> Unit
