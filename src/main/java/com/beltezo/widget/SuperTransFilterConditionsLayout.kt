/*
 * Shows up to three label/content rows of filter conditions, taken from the inflated layout. The
 * init block collects the rows' TextViews into two index-aligned lists. setFilterConditionData
 * fills the first rows from the data and hides the rest.
 */
package com.beltezo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.trans.R
import unnamed.isEmptyCollection

class SuperTransFilterConditionsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Index i here pairs with index i in contentViews; both lists hold exactly three views.
   */
  private val labelViews = ArrayList<TextView>()
  private val contentViews = ArrayList<TextView>()

  init {
    inflateConditionViews()
  }

  private fun inflateConditionViews() {
    View.inflate(context, R.layout.super_trans_filter_condition_layout_v12, this)
    val firstLabelTv = findViewById<TextView>(R.id.first_condition_label_tv)
    val firstContentTv = findViewById<TextView>(R.id.first_condition_content_tv)
    val secondLabelTv = findViewById<TextView>(R.id.second_condition_label_tv)
    val secondContentTv = findViewById<TextView>(R.id.second_condition_content_tv)
    val thirdLabelTv = findViewById<TextView>(R.id.third_condition_label_tv)
    val thirdContentTv = findViewById<TextView>(R.id.third_condition_content_tv)
    labelViews.add(firstLabelTv)
    labelViews.add(secondLabelTv)
    labelViews.add(thirdLabelTv)
    contentViews.add(firstContentTv)
    contentViews.add(secondContentTv)
    contentViews.add(thirdContentTv)
  }

  /**
   * Returns without touching any row when the list is empty, so earlier rows stay as they were.
   * Entries beyond the third are ignored. Example: two pairs fill rows 0 and 1 and hide the parent
   * of row 2's label.
   */
  fun setFilterConditionData(filterConditionData: ArrayList<Pair<String, String>>) {
    if (filterConditionData.isEmptyCollection()) {
      return
    }
    for (index in labelViews.indices) {
      val labelView = labelViews[index]
      val contentView = contentViews[index]
      if (index >= filterConditionData.size) {
        // Hides the label's parent ViewGroup rather than the label, so the whole row goes.
        labelView.parent.let {
          (it as ViewGroup).visibility = View.GONE
        }
      } else {
        labelView.parent.let {
          (it as ViewGroup).visibility = View.VISIBLE
        }
        labelView.text = filterConditionData[index].first
        contentView.text = filterConditionData[index].second
      }
    }
  }
}
