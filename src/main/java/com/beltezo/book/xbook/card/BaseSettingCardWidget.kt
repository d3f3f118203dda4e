/*
 * Setting card view that joins EventBus through a WeakEventReceiver wrapping itself, but only
 * while it is attached. It registers in onAttachedToWindow, unregisters in onDetachedFromWindow
 * and does not register in any constructor. By default it handles no events, lists no keys and
 * uses the current account book's group.
 */
package com.beltezo.book.xbook.card

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.WeakEventReceiver

abstract class BaseSettingCardWidget : FrameLayout, GroupedEventReceiver {

    private val lifecycleHelper = WeakEventReceiver(this)

    override fun onReceive2(event: String, eventArgs: Bundle) {
    }

    override fun getGroup(): String {
        // Looked up on every call rather than stored.
        return AccountBookManager.getInstance().getCurrentBook().group
    }

    override fun getSupportedKeys(): Array<String> {
        return emptyArray()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(lifecycleHelper)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(lifecycleHelper)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

}
