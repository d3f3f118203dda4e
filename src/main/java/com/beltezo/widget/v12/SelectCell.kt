/*
 * A clickable option cell: a FrameLayout holding a centered single-line label and a small check
 * icon at its bottom-right, switching between selected and unselected on each click. initViews
 * builds both children in the constructor, reads the label and initial selection from XML
 * attributes, and finishes by calling setSelectedItem. That method stores the flag, swaps the
 * label's background and text color, and shows or hides the icon; getSelectedStatus reads the flag
 * back.
 */
package com.beltezo.widget.v12

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beltezo.widget.R

import unnamed.TintDrawableFactory
import unnamed.dimensionToPx

class SelectCell : FrameLayout {

    /**
     * Property initializers run after the superclass constructor but before the constructor body,
     * so context is already set here and both views exist by the time initViews runs.
     */
    private val contentText: TextView = TextView(context)
    private val selectedIcon: ImageView = ImageView(context)
    private var selected = false

    /**
     * With no attributes both loaders return their defaults, so the cell starts unselected with an
     * empty label.
     */
    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initViews(attrs, defStyleAttr)
    }

    fun getSelectedStatus(): Boolean{
        return selected
    }

    fun setContent(contentStr: String){
        contentText.text = contentStr
    }

    /**
     * Rebuilds every drawable on each call, even when the value is unchanged, and notifies nobody;
     * code that needs the state reads it through getSelectedStatus.
     */
    fun setSelectedItem(selected: Boolean){
        this.selected = selected
        if (selected) {
            selectedIcon.visibility = View.VISIBLE
            val selectDrawable = TintDrawableFactory.createGradientDrawable(context, 0,
                    Color.parseColor("#FB7B00"), Color.parseColor("#FF9E00"),
                    GradientDrawable.Orientation.LEFT_RIGHT, dimensionToPx(context, 4f).toFloat())
            // The pressed variant repeats the same colors with an 80 alpha prefix, so a press dims
            // the gradient without changing its hue.
            val pressSelectDrawable = TintDrawableFactory.createGradientDrawable(context, 0,
                    Color.parseColor("#80FB7B00"), Color.parseColor("#80FF9E00"),
                    GradientDrawable.Orientation.LEFT_RIGHT, dimensionToPx(context, 4f).toFloat())
            val bgSelected = TintDrawableFactory.createStateDrawable(selectDrawable, pressSelectDrawable)
            contentText.background = bgSelected
            contentText.setTextColor(TintDrawableFactory.createAlphaColorStateList(ContextCompat.getColor(context, R.color.white)))
        } else {
            selectedIcon.visibility = View.GONE
            val unSelectDrawable = TintDrawableFactory.createGradientDrawable(context, 0,
                    Color.parseColor("#ECECEF"), Color.parseColor("#F1F1F3"),
                    GradientDrawable.Orientation.LEFT_RIGHT, dimensionToPx(context, 4f).toFloat())
            val pressUnSelectDrawable = TintDrawableFactory.createGradientDrawable(context, 0,
                    Color.parseColor("#80ECECEF"), Color.parseColor("#80F1F1F3"),
                    GradientDrawable.Orientation.LEFT_RIGHT, dimensionToPx(context, 4f).toFloat())
            val bgUnselected = TintDrawableFactory.createStateDrawable(unSelectDrawable, pressUnSelectDrawable)
            contentText.background = bgUnselected
            contentText.setTextColor(TintDrawableFactory.createAlphaColorStateList(ContextCompat.getColor(context, R.color.color_a)))
        }
    }

    /**
     * Also writes selected as a side effect, which setSelectedItem then overwrites with the same
     * value; yields false when attrs is null or the attribute is absent.
     */
    private fun loadSelectedAttr(attrs: AttributeSet?, defStyleAttr: Int): Boolean{
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SelectCell, defStyleAttr, 0)
            selected = typedArray.getBoolean(R.styleable.SelectCell_selectcell_select, false)
            typedArray.recycle()
            return selected
        }
        return false
    }

    /**
     * A missing attribute gives null, which orEmpty turns into an empty label.
     */
    private fun loadTextAttr(attrs: AttributeSet?, defStyleAttr: Int): String{
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SelectCell, defStyleAttr, 0)
            val text = typedArray.getString(R.styleable.SelectCell_selectcell_text)
            typedArray.recycle()
            return text.orEmpty()
        }
        return ""
    }

    /**
     * RtlHardcoded is suppressed because the icon uses Gravity.RIGHT and rightMargin, which stay
     * on the right in right-to-left layouts.
     */
    @SuppressLint("RtlHardcoded")
    private fun initViews(attrs: AttributeSet?, defStyleAttr: Int) {

        val textLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionToPx(context, 26f))
        textLayoutParams.setMargins(dimensionToPx(context, 13f), dimensionToPx(context, 8f),
                dimensionToPx(context, 13f), dimensionToPx(context, 8f))
        contentText.layoutParams = textLayoutParams
        contentText.includeFontPadding = false
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_sui_list_txt_a2))
        contentText.gravity = Gravity.CENTER
        contentText.isSingleLine = true
        // Long labels stay on one line with the ellipsis in the middle, so both ends stay visible.
        contentText.ellipsize = TextUtils.TruncateAt.MIDDLE
        contentText.text = loadTextAttr(attrs, defStyleAttr)
        // The click listener sits on the cell, so the label must copy the cell's pressed state for
        // its pressed background to show.
        contentText.isDuplicateParentStateEnabled = true
        addView(contentText)

        val selectIconLayoutParams = FrameLayout.LayoutParams(dimensionToPx(context, 16f), dimensionToPx(context, 16f))
        // The icon is added after the label, so the FrameLayout draws it on top of the label's
        // background.
        selectIconLayoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        selectIconLayoutParams.rightMargin = dimensionToPx(context, 7.5f)
        selectIconLayoutParams.bottomMargin = dimensionToPx(context, 6.5f)
        selectedIcon.layoutParams = selectIconLayoutParams
        selectedIcon.setImageResource(R.drawable.ui_kit_icon_selected)
        selectedIcon.isDuplicateParentStateEnabled = true
        addView(selectedIcon)

        setOnClickListener {
            setSelectedItem(!selected)
        }

        // Runs last so both children already exist when their visibility and background are set.
        setSelectedItem(loadSelectedAttr(attrs, defStyleAttr))

    }

}
