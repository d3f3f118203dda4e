/*
 * Setting card that fills itself with a single GenericTextCell at full width and wrap height. Each
 * of the three constructors builds and adds the cell in the same way, so any change to that setup
 * has to be made in all three.
 */
package com.beltezo.book.xbook.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.beltezo.widget.v12.GenericTextCell

class SettingCommonCardWidget : BaseSettingCardWidget {

    private lateinit var textCell: GenericTextCell

    constructor(context: Context) : super(context) {
        // The cell is built with the view's own context once the super constructor has run.
        textCell = GenericTextCell(this.context)
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(textCell, params)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        textCell = GenericTextCell(this.context)
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(textCell, params)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textCell = GenericTextCell(this.context)
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(textCell, params)
    }
}
