/*
 * A settings card that holds one full-width text cell with a contact title and a hotline icon, and
 * tapping the cell asks WidgetManager to open a QQ group. Each of the three constructors repeats
 * the same setup after its superclass call, so the card looks and acts the same however it is
 * built, whether from code or from XML with or without a default style.
 */
package com.beltezo.overtimebook.xbook.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zenlanix.lib.base.R
import com.beltezo.book.xbook.card.BaseSettingCardWidget
import com.beltezo.widget.v12.GenericTextCell
import unnamed.WidgetManager

class ContactUsCardWidget : BaseSettingCardWidget {
    /**
     * Kotlin runs this initializer after the superclass constructor and before any constructor
     * body below, so context is set and the cell exists when addView runs.
     */
    var contactCell = GenericTextCell(context)

    constructor(context: Context) : super(context) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        addView(contactCell, layoutParams)
        contactCell.setPrimaryTitle(null, "联系我们")
        contactCell.setPrimaryIcon(null, R.drawable.icon_setting_hot_line_v12)
        // Called only after both title and icon are set, so the refresh covers both values.
        contactCell.refreshViews()
        contactCell.setOnClickListener { openQqGroup() }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        addView(contactCell, layoutParams)
        contactCell.setPrimaryTitle(null, "联系我们")
        contactCell.setPrimaryIcon(null, R.drawable.icon_setting_hot_line_v12)
        contactCell.refreshViews()
        contactCell.setOnClickListener { openQqGroup() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        addView(contactCell, layoutParams)
        contactCell.setPrimaryTitle(null, "联系我们")
        contactCell.setPrimaryIcon(null, R.drawable.icon_setting_hot_line_v12)
        contactCell.refreshViews()
        contactCell.setOnClickListener { openQqGroup() }
    }


    /**
     * Every constructor's click listener routes here, and it passes this view's context to the
     * WidgetManager singleton.
     */
    private fun openQqGroup() {
        WidgetManager.getInstance().navQQGroup(context)
    }
}
