/*
 * Card view that listens on EventBus through a WeakEventReceiver wrapping itself, registering in
 * every constructor and again on attach, and unregistering on detach. By default it handles no
 * events, lists no keys and reports the current account book's group as its own; subclasses
 * override these to take part.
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

/**
 * 卡片widget的基类。如果你的widget需要和EventBus通信，请继承自此类
 */
abstract class BaseCardWidget : FrameLayout, GroupedEventReceiver {

    /**
     * The bus is handed this wrapper, never the view itself.
     */
    private val lifecycleHelper = WeakEventReceiver(this)

    constructor(context: Context) : super(context) {
        // Each constructor registers, and onAttachedToWindow registers again; only
        // onDetachedFromWindow unregisters.
        EventBus.register(lifecycleHelper)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {

    }

    override fun getGroup(): String {
        // Looked up on every call, so it follows whichever book is current at that moment.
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

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        EventBus.register(lifecycleHelper)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        EventBus.register(lifecycleHelper)
    }
}
