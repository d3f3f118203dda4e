/*
 * A view model that holds two flows for a forum detail screen, a message count state and a stream
 * of search-bar event codes, and bridges each to a caller's lifecycle scope.
 */
package com.beltezo.bbs.biz.forum.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ForumDetailVM : BaseViewModel() {

    val searchBarEvents = MutableSharedFlow<Int>()

    val messageCount = MutableStateFlow(0)

    /**
     * Collection runs in lifecycleScope until that scope is cancelled, and StateFlow replays its
     * current value, so the callback fires at once with 0 or the latest count.
     */
    fun observerMessageCount(lifecycleOwner: LifecycleOwner, callback: (Int) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            messageCount.collect {
                callback.invoke(it)
            }
        }
    }

    /**
     * The SharedFlow has no replay or buffer, so emit waits for active collectors, and an event
     * sent while no one collects is lost.
     */
    fun sendSearchBarEvent(lifecycleOwner: LifecycleOwner, event: Int) {
        lifecycleOwner.lifecycleScope.launch {
            searchBarEvents.emit(event)
        }
    }
}
