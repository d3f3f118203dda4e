/*
 * Holds the shared UI state of the add-transaction screen as nine LiveData holders, each created
 * once and exposed through a getter that returns the mutable instance itself, so any caller can
 * both set and observe it. BaseAddTransTabFragment gets it scoped to the host activity, so all
 * tabs of that activity share one instance.
 */
package com.beltezo.book.xbook.trans

import androidx.lifecycle.MutableLiveData

import com.beltezo.base.mvvm.BaseViewModel

class AddTransViewModelForXBook : BaseViewModel() {

    /**
     * None of the holders is given an initial value, so reading a value returns null and observers
     * receive nothing until something sets it.
     */
    private val loading = MutableLiveData<Boolean>()
    private val saveEnabled = MutableLiveData<Boolean>()
    private val title = MutableLiveData<String>()
    private val visible = MutableLiveData<Boolean>()
    /**
     * Typed as CharSequence rather than String, so the hint can carry styled text.
     */
    private val hint = MutableLiveData<CharSequence>()
    private val errorMessage = MutableLiveData<String>()
    private val focused = MutableLiveData<Boolean>()
    private val costDetailVisible = MutableLiveData<Boolean>()
    private val panelClosed = MutableLiveData<Boolean>()

    fun getSaveEnabled(): MutableLiveData<Boolean> {
        return saveEnabled
    }

    fun getTitle(): MutableLiveData<String> {
        return title
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getHint(): MutableLiveData<CharSequence> {
        return hint
    }

    fun getVisible(): MutableLiveData<Boolean> {
        return visible
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun getFocused(): MutableLiveData<Boolean> {
        return focused
    }

    /** Whether the page shows the text under its amount button. */
    fun getCostDetailVisible(): MutableLiveData<Boolean> {
        return costDetailVisible
    }

    /** Set when the page has closed (reset) its bottom panel. */
    fun getPanelClosed(): MutableLiveData<Boolean> {
        return panelClosed
    }
}
