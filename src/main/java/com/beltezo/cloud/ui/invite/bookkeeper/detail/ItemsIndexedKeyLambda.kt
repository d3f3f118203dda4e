package com.beltezo.cloud.ui.invite.bookkeeper.detail

// Maps a list index to the key of the item at that index.
private typealias ItemsIndexedKeyLambda = (Int) -> Any
