/*
 * Card widget with no content or behaviour of its own; each constructor only forwards to
 * BaseCardWidget, which registers it on EventBus.
 */
package com.beltezo.book.xbook.card

import android.content.Context
import android.util.AttributeSet

class EmptyCardWidget : BaseCardWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
