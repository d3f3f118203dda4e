/*
 * Lays out a list cell with up to two right-hand sub texts and an arrow, on top of BasicCell.
 * Values come from XML attributes or from setSubText1 and setSubText2, which only store CellText
 * records. refreshViews later pushes those records into the bound views and picks the title's end
 * margin. Each CellText is built from the one it replaces, so a setter call that passes only some
 * values keeps the others.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.GenericDetailTextCellV12Binding
import com.beltezo.widget.R.styleable

class GenericDetailTextCell @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasicCell(context, attrs, defStyleAttr) {
    /**
     * Only the setters and readAttributes replace these records; a null record hides its view in
     * bindText.
     */
    private var subText1: CellText? = null
    private var subText2: CellText? = null
    /**
     * Comes from XML with a default of true, so the arrow shows unless the layout turns it off.
     */
    private var arrowVisible: Boolean = false
    private lateinit var binding: GenericDetailTextCellV12Binding

    init {
        // All three right-side views start hidden until refreshViews decides what to show.
        binding.v12RightText1Id.visibility = View.GONE
        binding.v12RightText2Id.visibility = View.GONE
        binding.v12RightArrowId.visibility = View.GONE
        readAttributes(context, attrs, defStyleAttr)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The colour and size fallbacks here match CellText's own defaults, so a missing attribute
        // gives the same result as a first setter call with no value.
        val array = context.obtainStyledAttributes(attrs, styleable.GenericTextCell, defStyleAttr, 0)
        // On this first call there is no previous record, so a missing cell_sub_text1 leaves the
        // text null and the view hidden.
        setSubText1(
            text = array.getString(styleable.GenericTextCell_cell_sub_text1),
            isDigit = array.getBoolean(styleable.GenericTextCell_cell_sub_text1_digit, false),
            colorValue = array.getColor(
                styleable.GenericTextCell_cell_sub_text1_color,
                ContextCompat.getColor(context, R.color.color_sui_num_list_a3)
            ),
            textSize = array.getDimensionPixelSize(
                styleable.GenericTextCell_cell_sub_text1_size,
                context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1)
            ),
        )
        setSubText2(
            text = array.getString(styleable.GenericTextCell_cell_sub_text2),
            isDigit = array.getBoolean(styleable.GenericTextCell_cell_sub_text2_digit, false),
            colorValue = array.getColor(
                styleable.GenericTextCell_cell_sub_text2_color,
                ContextCompat.getColor(context, R.color.color_sui_num_list_a3)
            ),
            textSize = array.getDimensionPixelSize(
                styleable.GenericTextCell_cell_sub_text2_size,
                context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1)
            ),
        )
        arrowVisible = array.getBoolean(styleable.GenericTextCell_cell_arrow_visible, true)
        // The TypedArray must be recycled after the reads above and not used afterwards.
        array.recycle()
    }

    /**
     * The font is reloaded from assets on each call, and any failure is swallowed, which leaves
     * the view's current typeface in place.
     */
    private fun setDigitFontInternal(view: TextView) {
        try {
            val typeface = Typeface.createFromAsset(context.assets, "fonts/Sui-Cardniu-Bold.otf")
            view.typeface = typeface
        } catch (e: Exception) {
        }
    }

    override fun refreshViews() {
        super.refreshViews()
        // bindText runs first because the margin check below reads the visibility it sets.
        bindText(binding.v12RightText1Id, subText1)
        bindText(binding.v12RightText2Id, subText2)
        binding.v12RightArrowId.visibility = if (arrowVisible) View.VISIBLE else View.GONE
        // With nothing shown on the right, the title keeps the end margin; otherwise the regular one
        if (binding.v12RightText1Id.visibility == View.GONE && binding.v12RightText2Id.visibility == View.GONE && binding.v12RightArrowId.visibility == View.GONE) {
            // This branch runs only when both texts are null or missing and arrowVisible is false.
            primaryTitleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                rightMargin =
                    context.resources.getDimensionPixelSize(R.dimen.default_primary_title_margin_end_v12)
            }
        } else {
            primaryTitleView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                rightMargin = context.resources.getDimensionPixelSize(R.dimen.default_primary_title_margin_v12)
            }
        }
    }

    override fun inflateContent(context: Context) {
        binding = GenericDetailTextCellV12Binding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Every argument is optional: a null one falls back to the previous record, then to the
     * defaults. The views change only on the next refreshViews.
     */
    fun setSubText1(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        remainText: Boolean? = null,
        isDigit: Boolean? = null,
        @ColorRes colorRes: Int? = null,
        @ColorInt colorValue: Int? = null,
        @DimenRes textSizeRes: Int? = null,
        @Px textSize: Int? = null
    ) {
        subText1 = CellText(
            context,
            subText1,
            res,
            text,
            remainText,
            isDigit,
            colorRes,
            colorValue,
            textSizeRes,
            textSize
        )
    }

    fun setSubText2(
        @StringRes res: Int? = null,
        text: CharSequence? = null,
        remainText: Boolean? = null,
        isDigit: Boolean? = null,
        @ColorRes colorRes: Int? = null,
        @ColorInt colorValue: Int? = null,
        @DimenRes textSizeRes: Int? = null,
        @Px textSize: Int? = null
    ) {
        subText2 = CellText(
            context,
            subText2,
            res,
            text,
            remainText,
            isDigit,
            colorRes,
            colorValue,
            textSizeRes,
            textSize
        )
    }

    /**
     * Hides the view when either the record or its text is null. Otherwise it shows the text and
     * applies the font, colour and pixel size.
     */
    fun bindText(view: TextView, cellText: CellText?) {
        if (cellText == null) {
            view.visibility = View.GONE
            return
        }
        val text = cellText.text
        if (text == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // The text is parsed as HTML, so tags style it and a literal '<' or '&' must be escaped.
        view.text = Html.fromHtml(text.toString())
        if (cellText.digit) {
            // A false digit flag never resets the typeface, so a view keeps the digit font once it
            // has been set.
            setDigitFontInternal(view)
        }
        view.setTextColor(cellText.color)
        // The size is already in pixels, so COMPLEX_UNIT_PX stops Android scaling it again as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellText.textSize.toFloat())
    }

    // Values not given fall back to the previous data, then to the defaults
    class CellText(
        context: Context,
        oldTextData: CellText?,
        @StringRes textRes: Int?,
        textValue: CharSequence?,
        remainText: Boolean?,
        digit: Boolean?,
        @ColorRes colorRes: Int?,
        @ColorInt colorValue: Int?,
        @DimenRes textSizeRes: Int?,
        @Px textSizeValue: Int?,

        ) {
        /**
         * An explicit value wins over a resource. The old text is kept unless remainText is false:
         * with old text "12", remainText=false and nothing else passed, the result is null and the
         * view is hidden.
         */
        val text: CharSequence? = textValue ?: when {
            textRes != null -> context.getString(textRes)
            remainText != false && oldTextData != null -> oldTextData.text
            else -> null
        }
        /**
         * The order is value, then resource, then the previous colour, then the default list
         * colour. Passing only colorRes after a text keeps that text.
         */
        val color: Int = when {
            colorValue != null -> colorValue
            colorRes != null -> ContextCompat.getColor(context, colorRes)

            oldTextData != null -> oldTextData.color
            else -> ContextCompat.getColor(context, R.color.color_sui_num_list_a3)
        }

        /**
         * Sizes stay in pixels and are stored as Float so bindText can pass them straight to
         * setTextSize.
         */
        val textSize: Float = when {
            textSizeValue != null -> textSizeValue.toFloat()
            textSizeRes != null -> context.resources.getDimensionPixelSize(textSizeRes).toFloat()

            oldTextData != null -> oldTextData.textSize
            else -> context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1).toFloat()
        }
        /**
         * Defaults to false only when neither this call nor any earlier record set it.
         */
        val digit: Boolean = digit ?: oldTextData?.digit ?: false
    }
}
