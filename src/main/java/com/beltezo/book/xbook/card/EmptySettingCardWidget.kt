/*
 * Setting card with no content of its own; each constructor only forwards to
 * BaseSettingCardWidget, so it keeps that class's EventBus handling unchanged.
 */
package com.beltezo.book.xbook.card

import android.content.Context
import android.util.AttributeSet

class EmptySettingCardWidget : BaseSettingCardWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
