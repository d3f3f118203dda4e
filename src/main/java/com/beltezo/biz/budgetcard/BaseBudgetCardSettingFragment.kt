package com.beltezo.biz.budgetcard

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.widget.v12.GenericCheckCell
import unnamed.dipToPx

/**
 * 预算卡片设置页的基类: a scrolling vertical list that the subclass fills in populateItems, with
 * group headers and single-choice rows. One row of the whole page is checked at a time.
 */
abstract class BaseBudgetCardSettingFragment : BaseObserverFragment() {

    private val choiceItems = mutableListOf<GenericCheckCell>()

    abstract fun populateItems(listView: LinearLayout)

    override fun getSupportedKeys(): Array<String> = emptyArray()

    override fun onReceive2(event: String, eventArgs: Bundle) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val listView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ScrollView(context).apply { addView(listView) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        choiceItems.clear()
        populateItems((view as ViewGroup).getChildAt(0) as LinearLayout)
    }

    /** A grey section title above a group of rows. */
    fun createGroupItem(context: Context, title: String): View {
        return TextView(context).apply {
            text = title
            textSize = 13f
            setTextColor(Color.parseColor("#FFAAAAAA"))
            setPadding(context.dipToPx(18f), context.dipToPx(16f), context.dipToPx(18f), context.dipToPx(8f))
        }
    }

    /**
     * A row with a title, an optional description under it and a check mark when selected. A tap
     * hands the row to onItemClick (which calls updateSelection).
     */
    fun createMultipleChoiceItem(
        context: Context,
        title: String,
        isFirstItem: Boolean = false,
        description: String? = null,
        isSelected: Boolean = false,
        bgDrawableId: Int? = null,
        onItemClick: (View) -> Unit
    ): View {
        val cell = GenericCheckCell(context)
        cell.setPrimaryTitle(text = title)
        cell.setSecondaryTitle(text = description)
        cell.topShape = isFirstItem
        if (bgDrawableId != null) {
            cell.setBackgroundResource(bgDrawableId)
        }
        cell.setChecked(isSelected)
        cell.refreshViews()
        cell.setOnClickListener { onItemClick(it) }
        choiceItems.add(cell)
        return cell
    }

    /** Checks the tapped row and clears every other row of the page. */
    fun updateSelection(selected: View) {
        for (item in choiceItems) {
            item.setChecked(item === selected)
        }
    }
}
