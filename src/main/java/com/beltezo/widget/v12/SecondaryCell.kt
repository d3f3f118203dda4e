/*
 * A title row whose text view takes its title and an optional fixed height from XML attributes.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitSecondaryCellBinding

class SecondaryCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: UiKitSecondaryCellBinding =
        UiKitSecondaryCellBinding.inflate(LayoutInflater.from(context), this)

    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecondaryCell, defStyleAttr, 0)
        var title = typedArray.getString(R.styleable.SecondaryCell_cell_title)
        // hasValue guards getLayoutDimension, which throws when the attribute is absent, so a
        // missing height leaves the inflated height untouched.
        var hasHeight = typedArray.hasValue(R.styleable.SecondaryCell_cell_content_height)
        var height = 0
        if (hasHeight) {
            // Gives pixels or the MATCH_PARENT/WRAP_CONTENT constants, e.g. 48dp at density 2
            // gives 96.
            height = typedArray.getLayoutDimension(R.styleable.SecondaryCell_cell_content_height, "cell_content_height")
        }
        // Recycled before use because the title and height were already copied out.
        typedArray.recycle()
        setTitle(title)
        if (hasHeight) {
            var layoutParams = binding.v12SecondaryCellTextId.layoutParams
            layoutParams.height = height
            binding.v12SecondaryCellTextId.layoutParams = layoutParams
        }
    }

    /**
     * Null clears the text.
     */
    fun setTitle(text: String?) {
        binding.v12SecondaryCellTextId.text = text
    }
}
