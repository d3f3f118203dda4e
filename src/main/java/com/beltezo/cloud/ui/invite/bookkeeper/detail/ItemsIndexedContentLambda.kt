package com.beltezo.cloud.ui.invite.bookkeeper.detail

// Maps a list index to the content type of the item at that index.
private typealias ItemsIndexedContentLambda = (Int) -> Any?
