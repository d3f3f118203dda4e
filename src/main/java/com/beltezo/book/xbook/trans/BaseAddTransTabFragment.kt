/*
 * Base class for tabs of the add-transaction screen. It keeps the Intent handed to it and fetches
 * the activity-scoped AddTransViewModelForXBook once the activity exists, and it gives subclasses
 * empty hooks for events, tab reset and key codes.
 */
package com.beltezo.book.xbook.trans

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.beltezo.base.ui.BaseObserverFragment

abstract class BaseAddTransTabFragment : BaseObserverFragment() {

    private var transIntent: Intent? = null

    /**
     * Stays null until onActivityCreated runs with an attached activity, so callers of
     * getViewModel must handle null.
     */
    private var viewModel: AddTransViewModelForXBook? = null

    fun getTransIntent(): Intent? {
        return transIntent
    }

    open fun setTransIntent(intent: Intent) {
        transIntent = intent
    }

    fun getViewModel(): AddTransViewModelForXBook? {
        return viewModel
    }

    /**
     * Declares no supported keys; a subclass that needs events overrides this.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // Scoping to the activity rather than the fragment gives every tab in the same
            // activity the same view model instance.
            viewModel = ViewModelProvider(it)
                .get(AddTransViewModelForXBook::class.java)
        }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {

    }

    open fun onTabReset() {

    }

    /**
     * Returns false, meaning the key was not handled, unless a subclass overrides it.
     */
    open fun handleKeyCode(keyCode: Int): Boolean {
        return false
    }
}
